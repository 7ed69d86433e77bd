package b.b.a.c.a.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

/**
 * Stand-in for the expansion-file downloader's client stub: binds the client to the download
 * service and turns the service's messages into calls on the client.
 */
public class c implements i {
    public static final int MSG_STATE_CHANGED = 10;
    public static final int MSG_PROGRESS = 11;

    private final g client;
    private final Class<?> service;
    private boolean bound;

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_STATE_CHANGED) {
                client.onDownloadStateChanged(msg.arg1);
            } else if (msg.what == MSG_PROGRESS) {
                client.onDownloadProgress((a_2) msg.obj);
            }
        }
    });

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            client.onServiceConnected(new Messenger(binder));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public c(g client, Class<?> service) {
        this.client = client;
        this.service = service;
    }

    public void a(Context context) {
        // The intent carries no client messenger, and BIND_AUTO_CREATE creates the service; the
        // downloader library's stub adds its messenger to the extras and binds without creating.
        bound = context.bindService(new Intent(context, service), connection, Context.BIND_AUTO_CREATE);
    }

    public Messenger b() {
        return messenger;
    }

    public void c(Context context) {
        if (bound) {
            context.unbindService(connection);
            bound = false;
        }
    }
}
