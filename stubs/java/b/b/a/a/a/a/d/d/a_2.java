package b.b.a.a.a.a.d.d;

/** Stand-in for Play services' sign-in options extension. */
public class a_2 {
}
