package b.b.a.c.a.a.j;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import b.b.a.c.a.a.c;
import b.b.a.c.a.a.d;
import b.b.a.c.a.a.f;

import java.io.File;

/**
 * Stand-in for the expansion-file downloader's service. The licence server is not rebuilt: its
 * stand-in refuses every key, so the service reports "failed: unlicensed" (15) and never
 * downloads a file.
 */
public abstract class e extends Service {
    private static final String LOG_TAG = "DownloaderService";
    private static final int STATE_PAUSED_BY_REQUEST = 7;
    private static final int STATE_FAILED_UNLICENSED = 15;

    /** The flags the client set; flag 1 allows downloading over cellular. */
    public int flags;
    private int state;
    private Messenger client;

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case d.MSG_PAUSE:
                    report(STATE_PAUSED_BY_REQUEST);
                    break;
                case d.MSG_CONTINUE:
                    checkLicence();
                    break;
                case d.MSG_SET_FLAGS:
                    flags = msg.arg1;
                    break;
                case d.MSG_CLIENT_UPDATED:
                    client = msg.replyTo;
                    if (state != 0) {
                        report(state);
                    }
                    break;
            }
        }
    });

    /** The licence key, handed over by the subclass. */
    protected abstract String a();

    /**
     * Returns 0 when the main expansion file for the app's version code is in the OBB folder;
     * else starts the service and returns 2 (a download is required).
     */
    public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationIntent,
            Class<?> serviceClass) throws PackageManager.NameNotFoundException {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        String name = f.f(context, true, (int) info.getLongVersionCode());
        // Only the main file's presence counts, not its size or a patch file, and
        // notificationIntent is unused; the library consults its download database and passes the
        // intent to the service for its notification.
        if (new File(f.b(context, name)).exists()) {
            return 0;
        }
        context.startService(new Intent(context, serviceClass));
        return 2;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        checkLicence();
        return START_NOT_STICKY;
    }

    private void checkLicence() {
        Log.i(LOG_TAG, "licence check " + (a() == null ? "without a key" : "with the app's key") + ": refused");
        report(STATE_FAILED_UNLICENSED);
    }

    private void report(int newState) {
        state = newState;
        if (client != null) {
            try {
                client.send(Message.obtain(null, c.MSG_STATE_CHANGED, newState, 0));
            } catch (RemoteException e) {
                Log.e(LOG_TAG, "state " + newState + " not reported", e);
            }
        }
    }
}
