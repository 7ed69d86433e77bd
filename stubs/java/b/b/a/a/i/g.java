package b.b.a.a.i;

import java.util.concurrent.Executor;

/** Stand-in for Play services' queued completion listener: tells it on its executor. */
public class g<T> {
    private final Executor executor;
    private final a_2<T> listener;

    public g(Executor executor, a_2<T> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    void a(final d<T> task) {
        executor.execute(new Runnable() {
            public void run() {
                listener.onComplete(task);
            }
        });
    }
}
