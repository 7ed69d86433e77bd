/*
 * Drives one launch of the downloader activity under Robolectric and prints where it ends up. It
 * optionally plants a given file as the expansion file and wires the download service's binder. It
 * then runs the launcher, delivers the service start if one was requested, and follows a hand-off
 * to the game activity. The final activity's class, and for the downloader its status text and
 * visible buttons, go to standard output.
 */
package com.allatia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import b.b.a.c.a.a.f;

import com.allatia.teslaforce.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app as its users do, under Robolectric, and prints what the screen shows. Not part
 * of the test run: mvn -q test -Dtest=Start [-Dexpansion=FILE], where FILE is copied into the OBB
 * folder as the main expansion file first.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String expansion = System.getProperty("expansion");
        if (expansion != null) {
            // The package's version code is narrowed to int for f.f.
            int version = (int) app.getPackageManager().getPackageInfo(app.getPackageName(), 0).getLongVersionCode();
            new File(f.h(app)).mkdirs();
            // The directory from f.h is created first, and the copy replaces any file already at
            // the target path.
            Files.copy(Paths.get(expansion), Paths.get(f.b(app, f.f(app, true, version))),
                    StandardCopyOption.REPLACE_EXISTING);
        }

        // Android's part: the download service runs and answers the bind; the check runs inline.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Same wiring as the downloader tests: bindService calls for this component get the
        // created service's binder.
        ServiceController<GoogleDownloaderService> service = Robolectric.buildService(GoogleDownloaderService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, GoogleDownloaderService.class), service.get().onBind(null));

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, GooglePlayDownloader.class);
        Activity activity = Robolectric.buildActivity(GooglePlayDownloader.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric lists starts and binds alike: more than the client's bind means a start.
        if (shadowOf(app).getAllStartedServices().size() > 1) {
            // Delivers the pending start by hand so the download actually begins.
            service.startCommand(0, 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        // When validation passed and the game was started, that Intent builds the game activity,
        // so the printout names it.
        if (next != null && next.getComponent().getClassName().equals(JNexusInterface.class.getName())) {
            activity = Robolectric.buildActivity(JNexusInterface.class, next).setup().get();
        }

        System.out.println("activity: " + activity.getClass().getName());
        // Only the downloader screen has a status text and buttons to print.
        if (activity instanceof GooglePlayDownloader) {
            System.out.println("status: " + ((TextView) activity.findViewById(R.id.statusText)).getText());
            printButtons(activity.findViewById(R.id.rootLayout));
        }
    }

    /**
     * Walks the view tree depth first and prints each shown button's label; isShown also needs
     * every ancestor visible, so buttons in hidden panels are skipped.
     */
    private static void printButtons(View view) {
        if (view instanceof Button && view.isShown()) {
            System.out.println("button: " + ((Button) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printButtons(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
