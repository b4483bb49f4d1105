/*
 * Second registration step: it shows the phone number passed in, asks the server to text a code to
 * it, and lets the user enter that code and continue. When the number is the literal
 * "00000000001", neither network call is made: resend only restarts the countdown and Next
 * forwards whatever was typed. Otherwise Next checks the input locally, then posts a signed
 * validation request, and only a successful reply opens RegisterTrdActivity_ with the phone number
 * and code. The field time and the reset_send label are shared between the send callback, the
 * resend click and the TimeCount ticks.
 */
package cn.com.zennelia.szgs.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.base.BaseActivity;
import cn.com.zennelia.szgs.mode.Response;
import cn.com.zennelia.szgs.net.OkHttpRequest;
import cn.com.zennelia.szgs.net.ResultCallback;
import cn.com.zennelia.szgs.util.ActivityStack;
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

/**
 * 注册第二步,验证码
 */
@EActivity(R.layout.activity_register_snd)
public class RegisterSndActivity extends BaseActivity {
    /**
     * Must be supplied: afterCreateView and clickAction call equals on it, so a missing extra
     * throws NullPointerException.
     */
    @Extra("phone_number")
    String phone_number;
    @ViewById(R.id.input_msg_code)
    EditText input_msg_code;
    @ViewById(R.id.reset_send)
    TextView reset_send;
    @ViewById(R.id.phone_num)
    TextView phone_num;
    @ViewById(R.id.tishi)
    TextView tishi;
    @ViewById(R.id.next_layout)
    Button next_layout;

    /**
     * Latest resend countdown; a new TimeCount is created on each successful send and on each
     * resend for the special number.
     */
    private TimeCount time;

    @AfterViews
    void afterCreateView() {
        setTitleText(getResources().getString(R.string.register_title));
        setLeft(0, R.drawable.back);
        ActivityStack.getInstance().addActivityList(this);
        phone_num.setText(phone_number);
        // Html.fromHtml turns the font tag into a colored span, so only the word for "code" is
        // shown in blue.
        tishi.setText(Html.fromHtml("<span>我们已经发送了<font color='#0e8bee'>验证码</font>到您的手机</span>"));
        // 发送验证
        if (!phone_number.equals("00000000001")) {
            // The first code is requested as soon as the views are bound, so entering the screen
            // already counts as one send.
            sendMsgCodeForPhone();
        }
        // The watcher is attached last, so the Next button keeps its layout state until the first
        // edit.
        input_msg_code.addTextChangedListener(watcher);
    }

    @Click({R.id.reset_send, R.id.next_layout})
    public void clickAction(View v) {
        switch (v.getId()) {
            case R.id.reset_send:
                if (phone_number.equals("00000000001")) {
                    // For the special number the countdown runs without any request: 30000 ms in
                    // 1000 ms ticks.
                    time = new TimeCount(30000, 1000);
                    time.start();
                } else {
                    sendMsgCodeForPhone();
                }
                break;

            case R.id.next_layout:
                if (phone_number.equals("00000000001")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("phone_number", phone_number);
                    bundle.putString("code", input_msg_code.getText().toString());
                    jumpNewActivity(RegisterTrdActivity_.class, bundle);
                } else {
                    // Its boolean result is not used here; any prompt is shown inside checkMsgCode
                    // itself.
                    checkMsgCode(input_msg_code.getText().toString());
                }
                break;
        }
    }

    /**
     * Returns true only when the request was sent. Null or blank input gives the "enter code"
     * prompt; any other length than 6 gives the six-digit prompt, e.g. "12345" (5). Length is
     * checked on the untrimmed text, so " 12345" passes and is sent as typed.
     */
    private boolean checkMsgCode(String value) {
        boolean isFinish = false;
        if (value == null
                || value.trim().equals("")) {
            tip(getResources().getString(R.string.prompt_input_vcode));
        } else if (value.length() != 6) {
            tip(getResources().getString(R.string.prompt_input_six_num));
        } else {
            checkMsgCodeForPhone(value);
            isFinish = true;
        }
        return isFinish;
    }

    /**
     *短信验证检测
     */
    private void checkMsgCodeForPhone(final String code) {
        // The signature is computed before "sign" is added, so it covers only mobile and
        // validate_code. Any parameter put in after the signing line is not signed.
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("mobile", phone_number);
        maps.put("validate_code", code);
        String sign = SHA1.signRequestParameters(maps);
        maps.put("sign", sign);
        // The callback gives three outcomes: transport failure and null reply show the server
        // error, a non-1 envelope code is mapped by ErrorcodeUtil, and code 1 then depends on the
        // body's success flag.
        new OkHttpRequest.Builder().url("https://www.szsgsj.gov.cn:8002/api/sms/validate")
                .params(maps)
                .post(new ResultCallback<Response<String>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        tip(getResources().getString(R.string.print_server_error));
                    }

                    @Override
                    public void onResponse(Response<String> response) {
                        if (response != null) {
                            // Code 1 only means the envelope is valid; whether the code matched
                            // comes from getBody().getSuccess().
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("phone_number", phone_number);
                                    // The code forwarded is read again from the input box when the
                                    // reply arrives, not taken from the code parameter.
                                    bundle.putString("code", input_msg_code.getText().toString());
                                    jumpNewActivity(RegisterTrdActivity_.class, bundle);
                                } else {
                                    tip(getResources().getString(R.string.prompt_check_vcode));
                                }
                            } else {
                                tip(ErrorcodeUtil.getErrorMsg(
                                        response.getCode(),
                                        context));
                            }
                        } else {
                            tip(getResources().getString(R.string.print_server_error));
                        }
                    }
                }, this, null);
    }

    /**
     * 发送验证码
     */
    private void sendMsgCodeForPhone() {
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("mobile", phone_number);
        // Fixed type value; it is put in before signing, so it is covered by the signature along
        // with mobile.
        maps.put("type", "3057807");
        String sign = SHA1.signRequestParameters(maps);
        maps.put("sign", sign);
        new OkHttpRequest.Builder().url("https://www.szsgsj.gov.cn:8002/api/sms/send")
                .params(maps)
                .post(new ResultCallback<Response<String>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        tip(getResources().getString(R.string.print_server_error));
                    }

                    @Override
                    public void onResponse(Response<String> response) {
                        if (response != null) {
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    // The countdown starts only after the server confirms the
                                    // send, so a failed send leaves reset_send clickable for
                                    // another try.
                                    time = new TimeCount(30000, 1000);
                                    time.start();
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

                        } else {
                            tip(getResources().getString(R.string.print_server_error));
                        }
                    }
                }, this, null);
    }

    /**
     * Non-static inner class so its callbacks can reach reset_send of the enclosing activity.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the resend label and makes it clickable again once the full 30 s has
            // elapsed.
            reset_send.setText(R.string.security_retransmission);
            reset_send.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Disabled on every tick, so taps during the countdown are ignored.
            reset_send.setClickable(false);
            // Integer division gives whole seconds, e.g. 12500 ms left shows "重发 (12)".
            reset_send.setText("重发" + " (" + millisUntilFinished / 1000 + ")");
        }
    }

    /**
     * 检查输入框的内容，确认下一步按钮是否可用
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only exactly six characters enable Next: "12345" leaves it gray and disabled,
            // "123456" enables it with the normal background.
            if (s.toString().length() != 6) {
                next_layout.setEnabled(false);
                next_layout.setBackground(getResources().getDrawable(R.drawable.login_btn_bg_gray));
            } else {
                next_layout.setEnabled(true);
                next_layout.setBackground(getResources().getDrawable(R.drawable.login_btn_bg));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
