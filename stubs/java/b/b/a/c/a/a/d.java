package b.b.a.c.a.a;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

/** Stand-in for the expansion-file downloader's service proxy: sends each request as a message. */
public class d implements h {
    public static final int MSG_PAUSE = 1;
    public static final int MSG_CONTINUE = 2;
    public static final int MSG_SET_FLAGS = 3;
    public static final int MSG_CLIENT_UPDATED = 4;

    private final Messenger service;

    public d(Messenger service) {
        this.service = service;
    }

    private void send(int what, int arg, Messenger replyTo) {
        Message msg = Message.obtain(null, what, arg, 0);
        msg.replyTo = replyTo;
        try {
            service.send(msg);
        } catch (RemoteException e) {
            Log.e("DownloaderService", "request " + what + " not sent", e);
        }
    }

    public void requestPauseDownload() {
        send(MSG_PAUSE, 0, null);
    }

    public void requestContinueDownload() {
        send(MSG_CONTINUE, 0, null);
    }

    public void setDownloadFlags(int flags) {
        // The flags travel in the message's arg1 in this stub, while the library's proxy sends
        // them in a Bundle.
        send(MSG_SET_FLAGS, flags, null);
    }

    public void onClientUpdated(Messenger clientMessenger) {
        send(MSG_CLIENT_UPDATED, 0, clientMessenger);
    }
}
