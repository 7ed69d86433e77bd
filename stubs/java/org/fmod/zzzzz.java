/*
 * Shows the text as a short Toast.
 */
package org.fmod;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for a bundled library's notice: shows the text in a Toast. */
public class zzzzz {
    public static void a(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
