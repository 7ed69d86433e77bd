package b.b.a.a.c.j.l;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Play services' lifecycle fragment: the callbacks an activity keeps by tag. */
public class g {
    private final Map<String, Object> callbacks = new HashMap<String, Object>();

    public <T> T b(String tag, Class<T> type) {
        return type.cast(callbacks.get(tag));
    }

    public void a(String tag, Object callback) {
        // Reused tags overwrite; Play services' fragment throws.
        callbacks.put(tag, callback);
    }
}
