/*
 * Opens a system date picker set to today and, when a date is confirmed, passes it to the listener
 * as zero-padded text; the listener is read at confirm time, so it may be set after show.
 */
package cn.com.zennelia.szgs.pickerview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择弹框，确定后回调 "yyyy-MM-dd"
 */
public class PopBirthHelper {
    private Context context;
    private OnClickOkListener onClickOkListener;

    public PopBirthHelper(Context context) {
        this.context = context;
    }

    public void setOnClickOkListener(OnClickOkListener onClickOkListener) {
        this.onClickOkListener = onClickOkListener;
    }

    public void show(View anchor) {
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                if (onClickOkListener != null) {
                    // The picker's month is zero-based, hence month + 1: 5 January 2020 arrives as
                    // (2020, 0, 5) and becomes "2020-01-05"; Locale.US keeps the digits ASCII.
                    onClickOkListener.onClickOk(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    public interface OnClickOkListener {
        void onClickOk(String date);
    }
}
