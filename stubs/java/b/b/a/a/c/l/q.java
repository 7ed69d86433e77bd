package b.b.a.a.c.l;

import com.google.android.gms.common.api.Status;

/** Stand-in for Play services' conversion of a failed status to a task's exception. */
public class q {
    public interface b_2 {
        Exception a(Status status);
    }

    public static final b_2 a = new b_2() {
        public Exception a(Status status) {
            // Plain Exception; Play services gives ApiException.
            return new Exception(status.toString());
        }
    };
}
