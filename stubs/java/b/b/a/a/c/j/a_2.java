package b.b.a.a.c.j;

/** Stand-in for Play services' API descriptors. */
public class a_2 {
    public static class g<O> {
    }
}
