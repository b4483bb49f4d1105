/*
 * Shows toasts from a string resource or a literal text with the caller's duration, skipping them
 * when the Context is null.
 */
package cn.com.zennelia.szgs.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /** Does nothing when context is null (a detached fragment). */
    public static void show(Context context, int resId, int duration) {
        if (context != null) {
            Toast.makeText(context, resId, duration).show();
        }
    }

    /**
     * Same null guard as the resource version.
     */
    public static void show(Context context, String text, int duration) {
        if (context != null) {
            Toast.makeText(context, text, duration).show();
        }
    }
}
