/*
 * A code-built progress dialog: a centred spinner, plus a text line when the constructor receives
 * text, and a list of the requests it is shown for.
 */
package cn.com.zennelia.szgs.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * A spinner with an optional text. Keeps the requests it waits for.
 */
public class WaitDialog extends Dialog {
    /**
     * getRequestList returns this list itself, so callers see and can change the live contents.
     */
    private final List<Request> requestList = new ArrayList<Request>();

    public WaitDialog(Context context, int theme) {
        this(context, theme, null);
    }

    public WaitDialog(Context context, int theme, String text) {
        super(context, theme);
        init(text);
    }

    public WaitDialog(Context context) {
        super(context);
        init(null);
    }

    private void init(String text) {
        // Must come before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 16dp in pixels around the spinner, e.g. 32px at density 2.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(getContext()));
        if (text != null) {
            TextView textView = new TextView(getContext());
            textView.setText(text);
            layout.addView(textView);
        }
        setContentView(layout);
    }

    public List<Request> getRequestList() {
        return requestList;
    }

    public void addRequest(Request request) {
        requestList.add(request);
    }

    public void removeRequest(Request request) {
        // remove(Object) drops only the first equal entry, so a request added twice needs two
        // removals.
        requestList.remove(request);
    }
}
