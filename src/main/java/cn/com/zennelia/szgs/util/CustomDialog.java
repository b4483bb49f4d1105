/*
 * Builds a white, vertically stacked dialog in code: a centred title, an edit field and one
 * button, themed with R.style.dialog. The Builder only stores values, and create reads them all at
 * once, so setters called after create do not change that dialog.
 */
package cn.com.zennelia.szgs.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.zennelia.szgs.R;

/**
 * A message dialog with an optional edit field and one button.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private final Context context;
        private String title;
        /**
         * Defaults to true, so the edit field is shown unless edtshow(false) is called.
         */
        private boolean edtshow = true;
        private String negativeText;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int resId) {
            title = context.getString(resId);
            return this;
        }

        public Builder edtshow(boolean show) {
            edtshow = show;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /** Callers only use the "one" style: the title, the edit field if shown, one button. */
        public CustomDialog create(String style) {
            // Declared final so the click listener below can hand this dialog to the caller's
            // listener.
            final CustomDialog dialog = new CustomDialog(context, R.style.dialog);
            // 16dp in pixels; the minimum width is sixteen times that, 256dp, e.g. 32px padding
            // and 512px width at density 2.
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(Color.WHITE);
            layout.setPadding(padding, padding, padding, padding);
            layout.setMinimumWidth(padding * 16);
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextColor(Color.BLACK);
            titleView.setGravity(Gravity.CENTER);
            layout.addView(titleView);
            EditText edit = new EditText(context);
            // GONE rather than INVISIBLE, so a hidden field takes no space and the button moves up
            // under the title.
            edit.setVisibility(edtshow ? View.VISIBLE : View.GONE);
            layout.addView(edit);
            Button button = new Button(context);
            button.setText(negativeText);
            // The click only forwards to the listener with the dialog and BUTTON_NEGATIVE; the
            // dialog stays open unless the listener dismisses it.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });
            layout.addView(button);
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
