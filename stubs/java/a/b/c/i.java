package a.b.c;

import android.app.Activity;

/** Stand-in for the support library's compat activity: a plain activity. */
public class i extends Activity {
}
