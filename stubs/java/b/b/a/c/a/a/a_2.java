package b.b.a.c.a.a;

/**
 * Stand-in for the expansion-file downloader's progress value: total and done bytes, time left
 * in milliseconds and the speed.
 */
public class a_2 {
    public long b;
    public long c;
    public long d;
    public float e;

    public a_2(long total, long progress, long timeRemaining, float speed) {
        b = total;
        c = progress;
        d = timeRemaining;
        e = speed;
    }
}
