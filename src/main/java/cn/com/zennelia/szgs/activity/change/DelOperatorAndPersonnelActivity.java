/*
 * Shows the personnel information screen with a back icon on the left and a red delete label on
 * the right of the title bar. Pressing delete only calls finish, so the screen closes and this
 * class changes no record.
 */
package cn.com.zennelia.szgs.activity.change;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_del_operator_personnel)
public class DelOperatorAndPersonnelActivity extends BaseActivity {

    @ViewById(R.id.layout_tel)
    LinearLayout layout_tel;

    @ViewById(R.id.tx_title_right)
    TextView txRightTitle;

    @AfterViews
    void createview(){
        setLeft(0, R.drawable.back);
        setTitleText(getString(R.string.personnel_information_title));
        txRightTitle.setTextColor(getResources().getColor(R.color.myred));
        setRight(R.string.del, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
