package b.b.a.a.b;

/** Stand-in for Play services' argument checks. */
public class a_2 {
    public static void f(Object reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
    }
}
