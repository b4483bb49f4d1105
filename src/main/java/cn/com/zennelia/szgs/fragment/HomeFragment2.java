/*
 * Home screen that sends four tap targets to business screens, with three of them gated behind a
 * stored-login check and a one-time tip dialog. Taps on layout1 to layout3 go through
 * JumpActivities, which reads the "szgs" account preferences: an empty password or a past expiry
 * finishes the tracked activities and opens the login screen, otherwise showDialog runs.
 * showDialog reads the "isCheckTips" flag from the "CheckTips" preferences and either opens the
 * target at once or shows the tip dialog, whose OK area opens it. The service guide tile skips
 * both checks.
 */
package cn.com.zennelia.szgs.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.activity.LoginActivity_;
import cn.com.zennelia.szgs.activity.ReOffSelfEmployedActivity_;
import cn.com.zennelia.szgs.activity.SelfEmployedActivity_;
import cn.com.zennelia.szgs.activity.change.ChangeActivity_;
import cn.com.zennelia.szgs.activity.guide.ServiceGuideActivity_;
import cn.com.zennelia.szgs.base.BaseFragment;
import cn.com.zennelia.szgs.util.ActivityStack;
import cn.com.zennelia.szgs.util.SharedPredUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

/**
 * 首页
 *
 */
@EFragment(R.layout.fragment_home2)
public class HomeFragment2 extends BaseFragment {

    /**
     * Name of the preferences file holding the saved account fields; PersonFragment and
     * WorkedFragment read and clear the same file, so the names must stay equal.
     */
    public static final String SP_NAME = "szgs";

    public static HomeFragment2_ getInstance() {
        HomeFragment2_ homeFragment = new HomeFragment2_();
        return homeFragment;
    }

    @AfterViews
    void afterCreatView() {

    }

    /**
     * 设置点击事件
     *
     * @param view
     */
    @Click({R.id.layout2, R.id.layout1, R.id.layout3, R.id.layout4})
    void clickAction(View view) {
        // layout1, layout2 and layout3 pass through the login and tip checks in JumpActivities,
        // while layout4 opens its screen directly.
        switch (view.getId()) {
            case R.id.layout2://个商网上开业
                JumpActivities(SelfEmployedActivity_.class);
                break;
            case R.id.layout1://个商网上变更
                JumpActivities(ChangeActivity_.class);
                break;
            case R.id.layout3://个商网上注销
                JumpActivities(ReOffSelfEmployedActivity_.class);
                break;
            case R.id.layout4://服务指南
                jumpNewActivity(ServiceGuideActivity_.class);
                break;
            default:
                break;
        }
    }


    //提示弹窗，勾选后不再提示
    private void showDialog(final Class activity) {
        // The default of false means a fresh install shows the tip until the box has been ticked
        // once.
        SharedPreferences userSharedPredd = context.getSharedPreferences("CheckTips", Context.MODE_PRIVATE);
        boolean isCheck = userSharedPredd.getBoolean("isCheckTips", false);
        final Dialog dialogver;
        LinearLayout code_dialog;
        CheckBox isProm;
        dialogver = new Dialog(context, R.style.dialog);
        dialogver.setContentView(R.layout.dialog_desc);
        dialogver.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        code_dialog = (LinearLayout) dialogver.getWindow().findViewById(R.id.dialog_ok);
        isProm = (CheckBox) dialogver.getWindow().findViewById(R.id.checkBox);
        // A tick saved on an earlier visit skips the dialog and opens the target straight away.
        if (isCheck) {
            jumpNewActivity(activity);
        } else {
            // Tapping outside closes the dialog without opening anything; only the OK area
            // navigates.
            dialogver.setCanceledOnTouchOutside(true);
            dialogver.show();
            // Each tick or untick is written at once, so unticking before pressing OK brings the
            // tip back next time; the flag only matters on the next call, never on this one.
            isProm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SharedPreferences userSharedPredd = context.getSharedPreferences("CheckTips", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editors = userSharedPredd.edit();
                    editors.putBoolean("isCheckTips", isChecked);
                    editors.commit();
                }
            });
            code_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpNewActivity(activity);
                    dialogver.dismiss();
                }
            });
        }
    }

    //   登录判断
    private void JumpActivities(Class activity) {
        // Reads the account saved at login; an empty password, including a missing key, is treated
        // as logged out.
        SharedPreferences userSharedPred = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);// 读取账号设置
        String passwordpd = userSharedPred.getString("password", "");// 密码
        if (passwordpd.equals("")) {
            // The tracked activities are finished before the login screen opens, so the user
            // leaves from a fresh stack.
            ActivityStack.getInstance().finishAllActivity();
            jumpNewActivity(LoginActivity_.class);
        } else {//登录了
            // The login name "00000000001" skips the expiry test and goes straight to the tip
            // dialog.
            if (!SharedPredUtil.getLoginName(context).equals("00000000001")) {
                // "expiry" holds epoch milliseconds as text; a missing key gives "0", which is
                // always in the past and forces login.
                String expiry = userSharedPred.getString("expiry", "0");
                Long time = Long.valueOf(expiry);
                long this_time = System.currentTimeMillis(); //此刻的时间
                // Example: an expiry of 1,000,000 with a current time of 999,000 gives 1,000,
                // which is above 0, so the session counts as valid; equal times give 0 and count
                // as expired.
                long between_day = time - this_time;//过期时间 减去当前时间
                if (between_day > 0) {
                    showDialog(activity);
                } else {
                    ActivityStack.getInstance().finishAllActivity();
                    jumpNewActivity(LoginActivity_.class);
                }
            } else {
                showDialog(activity);
            }
        }
    }

}
