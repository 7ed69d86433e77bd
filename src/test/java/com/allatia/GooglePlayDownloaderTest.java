/*
 * Drives the expansion-file launcher activity under Robolectric with the download service bound
 * in-process and background tasks run inline. Each test places a fake expansion file of a chosen
 * size, or none, in the package's OBB folder, launches the activity as the home screen would, and
 * checks what follows. That covers validation and hand-off to the game, the download start and its
 * unlicensed failure, the control buttons, the storage permission requests, progress formatting,
 * the engine's status query and the Wi-Fi lock.
 */
package com.allatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import b.b.a.c.a.a.a_2;

import com.allatia.teslaforce.R;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayDownloaderTest {
    /**
     * Validation accepts exactly this many bytes; one byte less fails, as two tests check.
     */
    private static final long EXPANSION_SIZE = 1048576;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The file name follows the standard main.<version>.<package>.obb form with version code 1.
     */
    private final File obbDir = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.allatia.teslaforce");
    private final File expansionFile = new File(obbDir, "main.1.com.allatia.teslaforce.obb");
    private ServiceController<GoogleDownloaderService> service;
    private ActivityController<GooglePlayDownloader> controller;

    /** Android's part: the download service runs and answers the client's bind. */
    @Before
    public void bindDownloadService() {
        // AsyncTasks run on the calling thread, so background work finishes during the call that
        // starts it, before the next assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // bindService calls for this component are answered with the running service's binder, so
        // the client connects without a real system service.
        service = Robolectric.buildService(GoogleDownloaderService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, GoogleDownloaderService.class), service.get().onBind(null));
    }

    private GooglePlayDownloader launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, GooglePlayDownloader.class);
        controller = Robolectric.buildActivity(GooglePlayDownloader.class, intent).setup();
        // Runs work posted during setup, such as the service connection, before the test looks.
        idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void writeExpansionFile(long size) throws IOException {
        obbDir.mkdirs();
        // The contents are never written; the tests show that a file of the right length passes.
        try (RandomAccessFile file = new RandomAccessFile(expansionFile, "rw")) {
            file.setLength(size);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the snackbar shown last: the bar that the stand-in adds at the bottom. */
    private static String snackbarText(Activity activity) {
        ViewGroup root = activity.findViewById(R.id.rootLayout);
        ViewGroup bar = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
        return ((TextView) bar.getChildAt(0)).getText().toString();
    }

    private void startDownloadAndExpectUnlicensed(GooglePlayDownloader activity) {
        // Robolectric lists the start and the client's bind alike
        List<Intent> started = shadowOf(app).getAllStartedServices();
        // Two entries, with the service start first, and nothing else.
        assertEquals(2, started.size());
        assertEquals(GoogleDownloaderService.class.getName(), started.get(0).getComponent().getClassName());
        // The start command is delivered by hand; the status then reads unlicensed and the
        // dashboard is hidden.
        service.startCommand(0, 1);
        idle();
        assertEquals(app.getString(b.b.a.c.a.a.R.string.state_failed_unlicensed), text(activity, R.id.statusText));
        assertEquals(View.GONE, activity.findViewById(R.id.downloaderDashboard).getVisibility());
    }

    @Test
    public void deliveredFileIsValidatedAndStartsTheGame() throws IOException {
        writeExpansionFile(EXPANSION_SIZE);
        GooglePlayDownloader activity = launch();

        // A valid file skips the download: the game activity starts, the launcher finishes, and
        // the file's path is saved as obb_path_main, where XmlReader looks for it.
        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals(JNexusInterface.class.getName(), game.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals(expansionFile.getPath(), app.getSharedPreferences("shared_settings", Context.MODE_PRIVATE)
                .getString("obb_path_main", null));
    }

    @Test
    public void missingFileStartsTheDownloadWhichTheLicenceCheckRefuses() {
        GooglePlayDownloader activity = launch();

        // With no file, launching creates the OBB folder before starting the download.
        assertTrue(obbDir.isDirectory());
        startDownloadAndExpectUnlicensed(activity);
    }

    @Test
    public void buttonsReachTheDownloadService() {
        controller = Robolectric.buildActivity(GooglePlayDownloader.class).create().start();
        // This click lands before any service connection, and the rest of the test still expects
        // the normal flow.
        controller.get().findViewById(R.id.pauseButton).performClick(); // before the service connects
        controller.resume().visible();
        idle();
        GooglePlayDownloader activity = controller.get();
        startDownloadAndExpectUnlicensed(activity);
        View pause = activity.findViewById(R.id.pauseButton);

        // The button toggles: after the unlicensed failure the first click resumes and the second
        // pauses, which leaves the paused status and a resume label.
        pause.performClick(); // resume
        pause.performClick(); // pause
        idle();
        assertEquals(app.getString(b.b.a.c.a.a.R.string.state_paused_by_request), text(activity, R.id.statusText));
        assertEquals(activity.getString(R.string.text_button_resume), text(activity, R.id.pauseButton));

        pause.performClick(); // resume: the licence check runs again
        idle();
        assertEquals(app.getString(b.b.a.c.a.a.R.string.state_failed_unlicensed), text(activity, R.id.statusText));

        // State 9 shows the cellular approval panel; accepting it sets the service's flags to 1
        // and hides the panel again.
        activity.onDownloadStateChanged(9);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.approveCellular).getVisibility());
        activity.findViewById(R.id.resumeOverCellular).performClick();
        idle();
        assertEquals(1, service.get().flags);
        assertEquals(View.GONE, activity.findViewById(R.id.approveCellular).getVisibility());

        activity.findViewById(R.id.wifiSettingsButton).performClick();
        // The Wi-Fi button opens the system Wi-Fi settings screen.
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void wrongSizeFailsValidationAndCancelFinishes() throws IOException {
        writeExpansionFile(EXPANSION_SIZE - 1);
        GooglePlayDownloader activity = launch();

        // One byte short fails validation, and the pause button then finishes the activity instead
        // of pausing.
        assertEquals(activity.getString(R.string.text_validation_failed), text(activity, R.id.statusText));
        activity.findViewById(R.id.pauseButton).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void writePermissionIsAskedWhenTheObbFolderCannotBeMade() throws IOException {
        // A plain file where the OBB folder should be stops mkdirs, which makes the activity ask
        // for write permission.
        obbDir.getParentFile().mkdirs();
        obbDir.createNewFile();
        GooglePlayDownloader activity = launch();

        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(activity.getString(R.string.read_permission_requesting), snackbarText(activity));
        // Request code 2 carries the write-permission result: a denial changes the snackbar and a
        // grant starts the download.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.write_permission_denied), snackbarText(activity));

        // Clears the earlier start and bind so the helper again sees exactly one start and one
        // bind.
        shadowOf(app).clearStartedServices();
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        startDownloadAndExpectUnlicensed(activity);
    }

    @Test
    public void readPermissionResultValidatesOrSaysDenied() throws IOException {
        writeExpansionFile(EXPANSION_SIZE - 1);
        GooglePlayDownloader activity = launch();

        // Request code 1 carries the read result, and an empty grant array counts as denied.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[0]);
        assertEquals(activity.getString(R.string.read_permission_denied), snackbarText(activity));

        // The file is corrected before the grant so the validation that the grant runs passes.
        writeExpansionFile(EXPANSION_SIZE);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals(activity.getString(R.string.text_validation_complete), text(activity, R.id.statusText));
        // Once validation has completed, the pause button starts the game.
        activity.findViewById(R.id.pauseButton).performClick();
        assertEquals(JNexusInterface.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void progressShowsSpeedTimePercentFractionAndScaledBar() {
        GooglePlayDownloader activity = launch();

        // 3221225472 and 1610612736 bytes show as 3072.00MB and 1536.00MB (each divided by
        // 1048576) and 50%; the bar's max and progress are the same counts divided by 256; 75000
        // shows as 1:15, which is 75 seconds; 2.048 shows as 2.00.
        activity.onDownloadProgress(new a_2(3221225472L, 1610612736L, 75000, 2.048f));
        assertEquals(activity.getString(R.string.kilobytes_per_second, "2.00"), text(activity, R.id.progressAverageSpeed));
        assertEquals(activity.getString(R.string.time_remaining, "1:15"), text(activity, R.id.progressTimeRemaining));
        assertEquals("50%", text(activity, R.id.progressAsPercentage));
        assertEquals("1536.00MB / 3072.00MB", text(activity, R.id.progressAsFraction));
        ProgressBar bar = activity.findViewById(R.id.progressBar);
        assertEquals(12582912, bar.getMax());
        assertEquals(6291456, bar.getProgress());
    }

    @Test
    public void downloaderStatusIsNotReadyUntilTheFileIsValidated() throws IOException {
        GooglePlayDownloader activity = launch();
        // downloader_status answers NOTREADY before validation, and any other method is not taken.
        assertEquals("NOTREADY", activity.CallExtension(null, "downloader_status", ""));
        assertEquals("NOTPROCESSED", activity.CallExtension(null, "other", ""));

        writeExpansionFile(EXPANSION_SIZE);
        // A state change with no progress reported before still runs validation.
        activity.onDownloadStateChanged(5); // completed with no progress reported before
        idle();
        // This query differs in case from the one above and is expected to answer NOTPROCESSED.
        assertEquals("NOTPROCESSED", activity.CallExtension(null, "Downloader_Status", ""));
        assertEquals(activity.getString(R.string.text_validation_complete), text(activity, R.id.statusText));
    }

    @Test
    public void wifiLockIsHeldUntilDestroy() {
        GooglePlayDownloader activity = launch();
        // wifi_lock is read directly: it is held from launch and released only by destroy.
        assertTrue(activity.wifi_lock.isHeld());
        controller.pause().stop().destroy();
        assertFalse(activity.wifi_lock.isHeld());
    }
}
