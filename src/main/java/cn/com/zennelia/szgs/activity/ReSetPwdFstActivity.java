/*
 * Runs the first step of a password reset. The user types a phone number and requests an SMS code,
 * and the sign-protected send request starts a 30-second TimeCount only after the server confirms.
 * The user then enters the six-character code, which is validated by a second signed request, and
 * success opens ReSetPwdSndActivity_ with the number under "mobile". When the phone field holds
 * exactly 00000000001, both buttons skip the network: sending just starts the countdown and
 * continuing opens the next step directly.
 */
package cn.com.zennelia.szgs.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.base.BaseActivity;
import cn.com.zennelia.szgs.mode.Response;
import cn.com.zennelia.szgs.net.OkHttpRequest;
import cn.com.zennelia.szgs.net.ResultCallback;
import cn.com.zennelia.szgs.util.ErrorcodeUtil;
import cn.com.zennelia.szgs.util.RegexUtils;
import cn.com.zennelia.szgs.util.SHA1;

import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_reset_pwd_first)
public class ReSetPwdFstActivity extends BaseActivity {
    @ViewById(R.id.edit_phone)
    EditText edit_phone;
    @ViewById(R.id.input_msg_code)
    EditText input_msg_code;
    @ViewById(R.id.reset_send)
    TextView reset_send;

    /**
     * Holds the countdown that is running. It is reassigned each time a send succeeds or the fixed
     * number is used.
     */
    private TimeCount time;

    @AfterViews
    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText(getString(R.string.forget_pwd));
    }

    /**
     * AndroidAnnotations routes both views' clicks here, and the switch tells them apart by view
     * id.
     */
    @Click({R.id.start_layout, R.id.reset_send})
    public void clickAction(View v) {
        switch (v.getId()) {
            case R.id.start_layout:
                // For this fixed value, the code check and the validation request are both
                // skipped, and the number is passed on as "mobile".
                if(edit_phone.getText().toString().equals("00000000001")){
                    Bundle b = new Bundle();
                    b.putString("mobile", edit_phone.getText().toString());
                    jumpNewActivity(ReSetPwdSndActivity_.class, b);
                }else{
                    // Only the local length check runs here. Navigation happens later, inside
                    // CheckMsgCode's asynchronous callback.
                    if (checkIsEmpty()) {
                        CheckMsgCode();
                    }
                }
                break;
            case R.id.reset_send:
                if(edit_phone.getText().toString().equals("00000000001")){
                    // Runs 30000 ms in total and ticks every 1000 ms, so onTick updates the button
                    // label about once a second.
                    time = new TimeCount(30000, 1000);
                    time.start();
                }else{
                    sendMsgCodeForPhone();
                }
                break;
        }
    }

    /**
     * Checks the trimmed code in two steps, empty first and then length. Returns true only when
     * the code is exactly 6 characters. Its content is not checked, so "12ab56" passes.
     */
    private boolean checkIsEmpty() {
        boolean isFinish = true;
        if(input_msg_code.getText().toString().trim().isEmpty()){
            tip(getResources().getString(R.string.prompt_input_vcode));
            isFinish = false;
        }else if(input_msg_code.getText().toString().trim().length() != 6){
            tip(getResources().getString(R.string.prompt_input_six_num));
            isFinish = false;
        }
        return isFinish;
    }

    /**
     * 发送短信验证码
     */
    private void sendMsgCodeForPhone(){
        // Three checks run in order: not empty, exactly 11 characters, then
        // RegexUtils.checkMobile. The first one that fails shows its tip and skips the rest. The
        // request is posted only if all three pass.
        boolean isReady = true;
        if(edit_phone.getText().toString().isEmpty()){
            tip(R.string.input_phone);
            isReady = false;
        }else if(edit_phone.getText().toString().length() != 11 ){
            tip(R.string.input_phone_length);
            isReady = false;
        }else if(!RegexUtils.checkMobile(edit_phone.getText().toString())){
            tip(R.string.phone_waring);
            isReady = false;
        }
        if(isReady){
            Map<String, String> params = new HashMap<>();
            params.put("mobile", edit_phone.getText().toString());
            params.put("type", "3058749");
            // The signature is computed over mobile and type before "sign" itself is put into the
            // map, so the sign is not part of its own input.
            String sign = SHA1.signRequestParameters(params);
            params.put("sign", sign);
            new OkHttpRequest.Builder()
                    .url("https://api.service.example:8002/api/sms/send")
                    .params(params)
                    .post(new ResultCallback<Response<String>>() {
                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(Response<String> response) {
                            // A null response shows nothing. A code of 1 means the call itself
                            // succeeded, and the body's success flag then decides the outcome. Any
                            // other code is turned into a message by ErrorcodeUtil.getErrorMsg.
                            if(response != null){
                                if(response.getCode() == 1){
                                    if(response.getBody().getSuccess()){
                                        //请求成功，发送定时器
                                        time = new TimeCount(30000, 1000);
                                        // The countdown starts only after the server reports the
                                        // SMS was sent, so a failed send leaves the button
                                        // clickable.
                                        time.start();
                                    }else
                                        tip(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError() + "", context));
                                }else{
                                    tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                                }
                            }
                        }
                    }, this, null);
        }
    }

    /**
     * Posts the phone number and the entered code, signed the same way as the send request. The
     * phone number is read from the field again when the response arrives, so the next step
     * receives whatever the field holds at that moment.
     */
    private void CheckMsgCode() {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", edit_phone.getText().toString());
        params.put("validate_code", input_msg_code.getText().toString());
        String sign = SHA1.signRequestParameters(params);
        params.put("sign", sign);
        new OkHttpRequest.Builder()
                .url("https://api.service.example:8002/api/sms/validate")
                .params(params)
                .post(new ResultCallback<Response<String>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // Network or transport failures show the generic server-error tip, and so
                        // does a null response in onResponse.
                        tip(getResources().getString(R.string.print_server_error));
                    }

                    @Override
                    public void onResponse(Response<String> response) {
                        if(response != null){
                            if(response.getCode() == 1){
                                if(response.getBody().getSuccess()){
                                    // 校验成功，跳转设置新密码页面
                                    Bundle bundle = new Bundle();
                                    bundle.putString("mobile", edit_phone.getText().toString());
                                    jumpNewActivity(ReSetPwdSndActivity_.class, bundle);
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
     * While the timer ticks, it keeps the send button unclickable and the phone field disabled, so
     * the number cannot be edited while a sent code is pending. onFinish restores both and
     * switches the label to the retransmit text.
     */
    class TimeCount extends CountDownTimer{
        public TimeCount(long millisInFuture, long countDownInterval){
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            reset_send.setText(R.string.security_retransmission);
            edit_phone.setEnabled(true);
            reset_send.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            reset_send.setClickable(false);
            edit_phone.setEnabled(false);
            // The label shows whole seconds left through integer division; for example, 17500 ms
            // remaining gives 17500 / 1000 = 17.
            reset_send.setText("重 发 (" + millisUntilFinished / 1000 +")");
        }
    }
}
