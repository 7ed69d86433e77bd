package b.b.a.a.a.a.d;

/** Stand-in for Play services' table from the sign-in kind (b_2.f() - 1) to its intent's case. */
public class i {
    public static final int[] a = {2, 1, 3};
}
