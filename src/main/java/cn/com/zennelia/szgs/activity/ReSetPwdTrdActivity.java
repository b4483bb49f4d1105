/*
 * Ends the password-reset flow. Tapping set_pwd blanks the saved password, expiry and access_token
 * in the "szgs" preferences. It then finishes every activity tracked by ActivityStack and opens
 * LoginActivity_.
 */
package cn.com.zennelia.szgs.activity;

import android.content.SharedPreferences;
import android.view.View;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.base.BaseActivity;
import cn.com.zennelia.szgs.util.ActivityStack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_reset_pwd_trd)
public class ReSetPwdTrdActivity extends BaseActivity {
    @Extra("mobile")
    String mobile;

    @AfterViews
    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText(getString(R.string.reset_pwd_title));
    }

    @Click({R.id.set_pwd})
    public void clickAction(View v) {
        switch (v.getId()) {
            case R.id.set_pwd:
                // Mode 0 is Context.MODE_PRIVATE.
                SharedPreferences sp = getSharedPreferences("szgs", 0);
                SharedPreferences.Editor editors = sp.edit();
                editors.putString("password", "");
                editors.putString("expiry", "");
                editors.putString("access_token", "");
                // commit writes synchronously, so the blanked credentials are stored before the
                // activities are closed and login opens.
                editors.commit();
                // Clearing the stack before the jump leaves the login screen as the only new
                // activity started here.
                ActivityStack.getInstance().finishAllActivity();
                jumpNewActivity(LoginActivity_.class);

                break;
        }
    }
}
