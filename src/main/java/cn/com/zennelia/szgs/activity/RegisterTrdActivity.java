/*
 * Third registration step: it collects name, ID number and a password typed twice, checks them
 * locally, then posts them with the phone number and SMS code carried over from the previous step.
 * The request is signed over all five fields; a successful reply opens RegisterFthActivity_ with
 * the phone number. For the phone number "00000000001" validation and the request are skipped, and
 * the next screen opens at once.
 */
package cn.com.zennelia.szgs.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.base.BaseActivity;
import cn.com.zennelia.szgs.mode.Response;
import cn.com.zennelia.szgs.mode.SelectDepertsTypes;
import cn.com.zennelia.szgs.model.IndividualBizParticipant;
import cn.com.zennelia.szgs.net.OkHttpRequest;
import cn.com.zennelia.szgs.net.ResultCallback;
import cn.com.zennelia.szgs.util.ActivityStack;
import cn.com.zennelia.szgs.util.ErrorcodeUtil;
import cn.com.zennelia.szgs.util.RegexUtils;
import cn.com.zennelia.szgs.util.SHA1;

import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 注册第三步,设置密码
 */
@EActivity(R.layout.activity_register_trd)
public class RegisterTrdActivity extends BaseActivity {
    @ViewById(R.id.name_val)
    EditText name_val;
    @ViewById(R.id.idcode_val)
    EditText idcode_val;
    @ViewById(R.id.psw_val)
    EditText psw_val;
    @ViewById(R.id.again_pwd_val)
    EditText again_pwd_val;
    @Extra("phone_number")
    String phoneNum;
    /**
     * SMS code passed from RegisterSndActivity; it is sent again here as validate_code, not
     * re-entered.
     */
    @Extra("code")
    String code;

    String MAN = "2568";
    String WOMAN = "2569";

    private IndividualBizParticipant participant;

    @AfterViews
    void afterCreateView() {
        setTitleText(getResources().getString(R.string.register_title));
        setLeft(0, R.drawable.back);
        ActivityStack.getInstance().addActivityList(this);
        participant = new IndividualBizParticipant();
    }

    @Click(R.id.next_layout)
    public void clickAction(View v) {
        switch (v.getId()) {
            case R.id.next_layout:
                // equals is called on the extra, so phone_number must be present.
                if (phoneNum.equals("00000000001")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("phone_number", phoneNum);
                    jumpNewActivity(RegisterFthActivity_.class, bundle);
                } else {
                    // registerInfo runs only when every local check passes; a failing check has
                    // already shown its prompt.
                    if (checkIsEmpty()) {
                        registerInfo(code);
                    }
                }

                break;

            default:
                break;
        }
    }

    /**
     * Returns true only when all four fields are non-empty, the ID passes RegexUtils.checkIdCard,
     * both passwords match, and they are at least 6 characters. The checks run in that order and
     * only the first failure is reported. Whitespace counts as content, so "   " is not empty.
     * Example: "abc12" in both password boxes passes the match check, fails the length check (5),
     * and both boxes are cleared.
     */
    private boolean checkIsEmpty() {
        boolean isFinish = true;
        boolean isSumbit = false;
        if (name_val.getText().toString().isEmpty()) {
            isFinish = false;
        }
        if (idcode_val.getText().toString().isEmpty()) {
            isFinish = false;
        }
        if (psw_val.getText().toString().isEmpty()) {
            isFinish = false;
        }
        if (again_pwd_val.getText().toString().isEmpty()) {
            isFinish = false;
        }
        if (!isFinish) {
            tip(R.string.input_empty);
        } else {
            if (!RegexUtils.checkIdCard(idcode_val.getText().toString())) {
                tip(R.string.idcode_waring);
            } else {
                if (!psw_val.getText().toString().equals(again_pwd_val.getText().toString())) {
                    tip(R.string.pwd_waring);
                    // Both password boxes are cleared on a mismatch so the user retypes the pair
                    // together.
                    psw_val.setText("");
                    again_pwd_val.setText("");
                } else {
                    // The two strings are already equal here, so testing both lengths gives the
                    // same result as testing one.
                    if (psw_val.getText().toString().length() < 6 || again_pwd_val.getText().toString().length() < 6) {
                        tip(getResources().getString(R.string.prompt_psw_length));
                        psw_val.setText("");
                        again_pwd_val.setText("");
                    } else {
                        isSumbit = true;
                    }
                }
            }
        }
        return isSumbit;
    }


    /**
     * 注册
     */
    private void registerInfo(String code) {
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("mobile", phoneNum);
        maps.put("id_number", idcode_val.getText().toString());
        maps.put("password", psw_val.getText().toString());
        maps.put("user_name", name_val.getText().toString());
        maps.put("validate_code", code);
        // The signature is taken over the five fields before "sign" is added, so the sign value is
        // not part of its own input.
        String sign = SHA1.signRequestParameters(maps);
        maps.put("sign", sign);
        new OkHttpRequest.Builder().url("https://www.szsgsj.gov.cn:8002/api/register/new_user")
                .params(maps)
                .post(new ResultCallback<Response<SelectDepertsTypes>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        tip(getResources().getString(R.string.print_server_error));
                    }

                    @Override
                    public void onResponse(Response<SelectDepertsTypes> response) {
                        // A null reply and a transport error are handled differently: onError
                        // shows the server error, a null reply shows nothing.
                        if (response != null) {
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("phone_number", phoneNum);
                                    jumpNewActivity(RegisterFthActivity_.class, bundle);
                                } else {
                                    // Appending "" turns the body's error value into the String
                                    // key that getErrorCodeMsg expects.
                                    tip(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError() + "", context));
                                }
                            } else {
                                tip(ErrorcodeUtil.getErrorMsg(
                                        response.getCode(),
                                        context));
                            }
                        }
                    }
                }, this, null);
    }

}
