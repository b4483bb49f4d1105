/*
 * Runs the second password-reset step for the number passed in as "mobile". Two password fields
 * each have a checkbox that shows or masks their text. After local validation, the new password is
 * posted, signed, to the forget endpoint, and success opens ReSetPwdTrdActivity_ with the same
 * number. When mobile equals 00000000001, validation and the request are both skipped and the
 * final step opens directly.
 */
package cn.com.zennelia.szgs.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.base.BaseActivity;
import cn.com.zennelia.szgs.mode.Response;
import cn.com.zennelia.szgs.net.OkHttpRequest;
import cn.com.zennelia.szgs.net.ResultCallback;
import cn.com.zennelia.szgs.util.ErrorcodeUtil;
import cn.com.zennelia.szgs.util.SHA1;

import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_reset_pwd_second)
public class ReSetPwdSndActivity extends BaseActivity {
    @ViewById(R.id.login_newpassword)
    EditText login_newpassword;
    @ViewById(R.id.login_newpassword2)
    EditText login_newpassword2;
    @ViewById(R.id.radio2)
    CheckBox radio2;
    @ViewById(R.id.radio3)
    CheckBox radio3;

    /**
     * Injected from the "mobile" intent extra; ReSetPwdFstActivity supplies this key when it opens
     * this screen.
     */
    @Extra("mobile")
    String mobile;

    @AfterViews
    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText(getString(R.string.reset_pwd_title));
        // Checking the box switches the first field to visible-password input, and unchecking it
        // returns the field to masked password input. The whole input type is replaced each time.
        radio2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    login_newpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    login_newpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        // Does the same for the confirmation field, independently of the first checkbox.
        radio3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    login_newpassword2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    login_newpassword2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
    }

    @Click(R.id.set_pwd)
    public void clickAction(View v) {
        switch (v.getId()) {
            case R.id.set_pwd:
                // The fixed number goes straight to the completion screen without checking the
                // fields or calling the server.
                if(mobile.equals("00000000001")){
                    jumpNewActivity(ReSetPwdTrdActivity_.class, mobileBundle());
                }else {
                    if(checkIsEmpty()){
                        // The value sent is the first field's text; at this point checkIsEmpty has
                        // confirmed it equals the confirmation field.
                        reSetPwd(login_newpassword.getText().toString());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order, and only the first failure is reported. An empty confirmation field or
     * an empty new field shows check_pwd_4. A mismatch shows check_pwd_3 and clears both fields.
     * Matching text shorter than 6 characters shows check_pwd_4 and clears both; for example,
     * "abc12" typed twice is 5 characters and is rejected. The method returns true only when none
     * of these apply.
     */
    private boolean checkIsEmpty() {
        boolean success = false;
        if ((login_newpassword2.getText().toString() == null || login_newpassword2.getText().toString().equals(""))) {
            tip(R.string.check_pwd_4);
        }else if ((login_newpassword.getText().toString() == null || login_newpassword.getText().toString().equals(""))) {
            tip(R.string.check_pwd_4);
        }else if (!login_newpassword2.getText().toString().equals(login_newpassword.getText().toString())) {
            tip(R.string.check_pwd_3);
            login_newpassword.setText("");
            login_newpassword2.setText("");
        } else if (login_newpassword.getText().toString().length() < 6
                || login_newpassword2.getText().toString().length() < 6) {
            tip(R.string.check_pwd_4);
            login_newpassword.setText("");
            login_newpassword2.setText("");
        } else if (login_newpassword.getText().toString().length() < 6
                || login_newpassword2.getText().toString().length() < 6) {
            tip(getResources().getString(R.string.prompt_psw_length));
            login_newpassword.setText("");
            login_newpassword2.setText("");
        } else {
            success = true;
        }
        return success;
    }

    private void reSetPwd(String new_pwd) {
        Map<String, String> params = new HashMap<>();
        // The number is added only when it is non-null and non-empty. Otherwise the request
        // carries new_password alone, and only that value is signed.
        if (mobile != null && !mobile.equals(""))
            params.put("mobile", mobile);
        params.put("new_password", new_pwd);
        // The signature covers the map as it is built so far, meaning mobile (if present) and
        // new_password, and it is added last.
        String sign = SHA1.signRequestParameters(params);
        params.put("sign", sign);
        new OkHttpRequest.Builder()
                .url("https://api.service.example:8002/api/password/forget")
                .params(params)
                .post(new ResultCallback<Response<String>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        tip(getResources().getString(R.string.print_server_error));
                    }

                    @Override
                    public void onResponse(Response<String> response) {
                        // A code of 1 plus a successful body opens the completion step. A body
                        // failure maps its error code to a message, and a non-1 code or a null
                        // response shows an error tip.
                        if(response != null){
                            if(response.getCode() == 1){
                                if(response.getBody().getSuccess()){
                                    // 跳转到完成页面
                                    jumpNewActivity(ReSetPwdTrdActivity_.class, mobileBundle());
                                }else{
                                    tip(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError() + "", context));
                                }
                            }else{
                                tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                            }
                        }else{
                            tip(getResources().getString(R.string.print_server_error));
                        }
                    }
                }, this, null);
    }

    /**
     * Packs the current number under "mobile", which is the key ReSetPwdTrdActivity reads as its
     * extra.
     */
    private Bundle mobileBundle() {
        Bundle b = new Bundle();
        b.putString("mobile", mobile);
        return b;
    }
}
