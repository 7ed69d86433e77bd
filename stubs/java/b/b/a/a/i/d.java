package b.b.a.a.i;

/** Stand-in for Play services' task. */
public abstract class d<T> {
    /** Tells the listener the result on the main thread once the task has succeeded. */
    public abstract void a(b_2<T> listener);
}
