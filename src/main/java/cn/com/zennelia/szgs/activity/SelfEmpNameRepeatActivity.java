/*
 * Shows the name-check step of the individual-business flow. afterCreateView sets the title,
 * registers the screen with ActivityStack and adds a back button. The complete button only closes
 * this screen and returns no result.
 */
package cn.com.zennelia.szgs.activity;

import android.view.View;
import android.widget.RelativeLayout;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.base.BaseActivity;
import cn.com.zennelia.szgs.util.ActivityStack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_self_emp_name_rep)
public class SelfEmpNameRepeatActivity extends BaseActivity {
    @ViewById(R.id.select_name_code)
    RelativeLayout selectNameCode;

    @AfterViews
    void afterCreateView() {
        setTitleText(this.getResources().getString(R.string.gthky));
        ActivityStack.getInstance().addActivityList(this);
        setLeft(0, R.drawable.back);
        setRight(R.string.complate, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
