/*
 * Shows the final step of the individual-business opening flow, with the time this screen was
 * opened as the review time. The back icon, the complete button and the system back key all end
 * the flow the same way: they finish the activities registered in ActivityStack and send a
 * "reflash_list" broadcast so that listening screens can reload their lists.
 */
package cn.com.zennelia.szgs.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.base.BaseActivity;
import cn.com.zennelia.szgs.util.ActivityStack;
import cn.com.zennelia.szgs.util.TimeUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_self_emp_open_fth)
public class SelfEmpOpenedFthActivity extends BaseActivity {

    @ViewById(R.id.review_time)
    TextView review_time;

    @AfterViews
    void afterCreateView() {
        setTitleText(this.getResources().getString(R.string.gthky));
        // The current time in milliseconds is passed as a string and formatted with the given
        // pattern, so the text shows when the screen opened, not a server value.
        review_time.setText(TimeUtil.getStrTime(System.currentTimeMillis() +"", "yyyy-MM-dd HH:mm:ss"));
        ActivityStack.getInstance().addActivityList(this);

        setLeft(0, R.drawable.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStack.getInstance().finishActivities();
                Intent intent = new Intent();
                // This action string must match the filter of whichever receiver reloads the list;
                // a different spelling would silently reach no one.
                intent.setAction("reflash_list");
                context.sendBroadcast(intent);
            }
        });
        setRight(R.string.complate, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStack.getInstance().finishActivities();
                Intent intent = new Intent();
                intent.setAction("reflash_list");
                context.sendBroadcast(intent);
            }
        });


    }
    @Override
    public void onBackPressed() {
        // The super call finishes this screen first, and then the rest of the registered flow is
        // closed and the list refresh is broadcast.
        super.onBackPressed();
        ActivityStack.getInstance().finishActivities();
        Intent intent = new Intent();
        intent.setAction("reflash_list");
        context.sendBroadcast(intent);
    }
}
