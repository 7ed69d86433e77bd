package b.b.a.a.c.l;

/** Stand-in for Play services' result holder; a sign-out carries no result. */
public class c0 {
}
