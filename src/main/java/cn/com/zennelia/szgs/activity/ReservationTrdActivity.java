/*
 * Reservation step whose submit button opens ReservationFthActivity_, with no input read or
 * checked before moving on.
 */
package cn.com.zennelia.szgs.activity;

import android.view.View;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_reservation_trd)
public class ReservationTrdActivity extends BaseActivity {

    @AfterViews
    void afterCreateView() {
        setTitleText(getResources().getString(R.string.yybs_title));
        setLeft(0, R.drawable.back);
        // The submit listener only navigates to the next screen; it passes no bundle.
        setRight(R.string.submit_text, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpNewActivity(ReservationFthActivity_.class);
            }
        });
        initLayout();
    }

    private void initLayout() {
    }
}
