/*
 * Password screen with a "next step" button in the title bar. Tapping it runs the same two-box
 * check as RegisterTrdActivity: both boxes filled, matching, and at least 6 characters. Failed
 * checks prompt the user, and on mismatch or short length both boxes are cleared; the tap does
 * nothing beyond these checks.
 */
package cn.com.zennelia.szgs.activity;

import android.view.View;
import android.widget.EditText;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.base.BaseActivity;
import cn.com.zennelia.szgs.util.ActivityStack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 注册第三步,下一步
 */
@EActivity(R.layout.activity_register_trd_next)
public class RegisterTrdNextActivity extends BaseActivity {


    /**
     * The extra key is "phone_number", as in the other registration steps.
     */
    @Extra("phone_number")
    String phoneNum;

    @ViewById(R.id.psw_val)
    EditText psw_val;
    @ViewById(R.id.again_pwd_val)
    EditText again_pwd_val;

    @AfterViews
    void afterCreateView() {
        setTitleText(getResources().getString(R.string.register_title));
        setLeft(0, R.drawable.back);
        ActivityStack.getInstance().addActivityList(this);

        // The right title-bar button is the only trigger for the password check on this screen.
        setRight(R.string.next_step, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkIsEmpty()){}
            }
        });
    }

    /**
     * True only if both boxes are non-empty, equal and at least 6 long. For example, "12345" in
     * both gives the length prompt and clears them, and "123456"/"123457" gives the mismatch
     * prompt.
     */
    private boolean checkIsEmpty() {
        boolean isFinish = true;
        boolean isSubmit = false;
        if (psw_val.getText().toString().isEmpty()) {
            isFinish = false;
        }
        if (again_pwd_val.getText().toString().isEmpty()) {
            isFinish = false;
        }
        if (!isFinish) {
            tip(R.string.input_empty);
        } else {
            if (!psw_val.getText().toString().equals(again_pwd_val.getText().toString())) {
                tip(R.string.pwd_waring);
                psw_val.setText("");
                again_pwd_val.setText("");
            } else {
                if (psw_val.getText().toString().length() < 6 || again_pwd_val.getText().toString().length() < 6) {
                    tip(getResources().getString(R.string.prompt_psw_length));
                    psw_val.setText("");
                    again_pwd_val.setText("");
                } else {
                    isSubmit = true;
                }
            }
        }
        return isSubmit;
    }

}
