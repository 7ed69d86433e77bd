package b.b.a.a.i;

/** Stand-in for Play services' task completion listener. */
public interface a_2<T> {
    void onComplete(d<T> task);
}
