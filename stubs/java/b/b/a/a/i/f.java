package b.b.a.a.i;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** Stand-in for Play services' task executors: a runs on the main thread. */
public class f {
    public static final Executor a = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        public void execute(Runnable command) {
            handler.post(command);
        }
    };
}
