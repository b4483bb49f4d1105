/*
 * Runs the first registration step. The user enters a phone number, which must be non-empty and
 * exactly 11 characters. The number is then sent as login_name to the login-name validation
 * endpoint. Success opens RegisterSndActivity_ with the number under "phone_number". The screen
 * registers itself on ActivityStack, so later steps that call finishActivities, such as
 * RegisterFthActivity, close it too.
 */
package cn.com.zennelia.szgs.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_register_fst)
public class RegisterFstActivity extends BaseActivity {
    @ViewById(R.id.start_layout)
    Button start_layout;
    @ViewById(R.id.edit_phone)
    EditText edit_phone;

    @AfterViews
    void afterCreateView() {
        setTitleText(getResources().getString(R.string.register_title));
        setLeft(0, R.drawable.back);
        // Adding this screen to the stack lets the last registration step close the whole flow at
        // once.
        ActivityStack.getInstance().addActivityList(this);
    }

    @Click(R.id.start_layout)
    public void clickAction(View v) {
        switch (v.getId()) {
            case R.id.start_layout:
                // The request is sent only after the local checks pass. Navigation happens in the
                // asynchronous response callback.
                if (checkIsEmpty()) {
                    checkPhoneIsExist(edit_phone.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks that the number is not empty, then that it is exactly 11 characters. No
     * RegexUtils.checkMobile check runs here, so "12345abcdef" passes.
     */
    private boolean checkIsEmpty() {
        boolean isFinish = true;
        if(edit_phone.getText().toString().isEmpty()){
            tip(R.string.input_phone);
            isFinish = false;
        }else if(edit_phone.getText().toString().length() != 11 ){
            tip(R.string.input_phone_length);
            isFinish = false;
        }
        return isFinish;
    }

    /**
     * 校验登录名是否存在
     */
    private void checkPhoneIsExist(String loginName){
        // For the fixed value 00000000001, the server call is skipped and the next step opens
        // directly with the same number.
        if (loginName.equals("00000000001")) {
            Bundle b = new Bundle();
            b.putString("phone_number", edit_phone.getText().toString());
            jumpNewActivity(RegisterSndActivity_.class, b);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("login_name", loginName);
            // The signature is computed over login_name alone, before "sign" is added to the map.
            String sign = SHA1.signRequestParameters(params);
            params.put("sign", sign);
            new OkHttpRequest.Builder()
                    .url("https://api.service.example:8002/api/validate/login_name")
                    .params(params)
                    .post(new ResultCallback<Response<String>>() {
                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(Response<String> response) {
                            if (response != null) {
                                // A code of 1 means the call went through. The body's success flag
                                // then decides between moving on and showing the mapped error
                                // code.
                                if (response.getCode() == 1) {
                                    if (response.getBody().getSuccess()) {// 请求成功
                                        Bundle b = new Bundle();
                                        // The number is read from the field again when the
                                        // response arrives, rather than taken from the loginName
                                        // argument.
                                        b.putString("phone_number", edit_phone.getText().toString());
                                        jumpNewActivity(RegisterSndActivity_.class, b);
                                    } else {// 服务端异常
                                        tip(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError() + "", context));
                                    }
                                } else { // 服务请求失败

                                    tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                                }
                            } else { // 服务器请求失败
                                // A null response is treated as a server failure and shows the
                                // generic error tip.
                                tip(getResources().getString(R.string.print_server_error));
                            }
                        }
                    }, this, null);
        }
    }
}
