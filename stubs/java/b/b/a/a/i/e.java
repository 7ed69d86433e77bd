package b.b.a.a.i;

/** Stand-in for Play services' task completion source: completes its task a. */
public class e<T> {
    public final m<T> a = new m<T>();

    public void b(T result) {
        a.b(result, null);
    }

    public void c(Exception error) {
        a.b(null, error);
    }
}
