/*
 * Shows the final reservation screen with only a title and a back button.
 */
package cn.com.zennelia.szgs.activity;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_reservation_fth)
public class ReservationFthActivity extends BaseActivity {

    @AfterViews
    void afterCreateView() {
        setTitleText(getResources().getString(R.string.yybs_title));
        setLeft(0, R.drawable.back);
        initLayout();
    }

    private void initLayout() {

    }
}
