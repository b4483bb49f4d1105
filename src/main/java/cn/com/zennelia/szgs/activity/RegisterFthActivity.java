/*
 * Final registration screen. It shows the time it opened as the review time and adds itself to
 * ActivityStack. The back arrow and the complete button both store the registered number as the
 * login name through SharedPredUtil and then finish the activities on the stack. The hardware back
 * key is not overridden, so it only closes this screen and does not store the login name.
 */
package cn.com.zennelia.szgs.activity;

import android.view.View;
import android.widget.TextView;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.base.BaseActivity;
import cn.com.zennelia.szgs.util.ActivityStack;
import cn.com.zennelia.szgs.util.SharedPredUtil;
import cn.com.zennelia.szgs.util.TimeUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_register_fth)
public class RegisterFthActivity extends BaseActivity {
    @ViewById(R.id.review_time)
    TextView review_time;
    /**
     * Injected from the "phone_number" intent extra, which is the same key RegisterFstActivity
     * uses when it passes the number forward.
     */
    @Extra("phone_number")
    String phoneNum;

    @AfterViews
    void afterCreateView() {
        setTitleText(getResources().getString(R.string.register_title));
        String todayStr = TimeUtil.getStrTime(System.currentTimeMillis() + "", "yyyy-MM-dd HH:mm:ss");
        review_time.setText(todayStr);
        ActivityStack.getInstance().addActivityList(this);
        setLeft(0, R.drawable.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is saved before the stack is finished, so it is already stored when
                // the screens close.
                SharedPredUtil.setLoginName(context, phoneNum);
                ActivityStack.getInstance().finishActivities();
            }
        });
    }

    @Click(R.id.complate_btn)
    public void clickAction(View v) {
        switch (v.getId()) {
            case R.id.complate_btn:
                // Performs the same save-then-close sequence as the back arrow, so both controls
                // leave identical state.
                SharedPredUtil.setLoginName(context, phoneNum);
                ActivityStack.getInstance().finishActivities();
                break;
            default:
                break;
        }
    }
}
