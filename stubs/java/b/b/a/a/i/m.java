package b.b.a.a.i;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for Play services' task: a result or an error, and the listeners waiting for it. */
public class m<T> extends d<T> {
    /** The listeners an activity holds for its tasks. */
    public static class a_2 {
        public final List<WeakReference<?>> c = new ArrayList<WeakReference<?>>();

        public a_2(b.b.a.a.c.j.l.g fragment) {
            // Nothing here empties c on stop, unlike Play services' TaskOnStopCallback, which
            // drops listeners.
            fragment.a("TaskOnStopCallback", this);
        }
    }

    public static class ListenerQueue<T> {
        private final List<g<T>> queue = new ArrayList<g<T>>();

        public synchronized void b(g<T> listener) {
            queue.add(listener);
        }

        synchronized void flush(m<T> task) {
            for (g<T> listener : queue) {
                listener.a(task);
            }
            queue.clear();
        }
    }

    public final ListenerQueue<T> b_4 = new ListenerQueue<T>();
    private boolean complete;
    private T result;
    private Exception error;

    void b(T result, Exception error) {
        // A second completion overwrites; Play services' tasks throw.
        this.result = result;
        this.error = error;
        complete = true;
        d();
    }

    @Override
    public void a(final b_2<T> listener) {
        b_4.b(new g<T>(f.a, new b.b.a.a.i.a_2<T>() {
            public void onComplete(d<T> task) {
                if (error == null) {
                    listener.onSuccess(result);
                }
            }
        }));
        d();
    }

    /** Runs the queued listeners once the task is complete. */
    public void d() {
        if (complete) {
            b_4.flush(this);
        }
    }
}
