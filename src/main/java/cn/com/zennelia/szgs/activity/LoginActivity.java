/*
 * Login screen. It checks that both fields are filled in, then either lets the fixed demo account
 * straight through or posts the name and password, signed with SHA1, to the login endpoint. A
 * successful reply stores the user bean, the login name and a digest of the password, then
 * replaces this screen with HomeActivity_. Failures become messages through ErrorcodeUtil. The
 * register and forgot-password links open the first step of each flow, and the name field is
 * refilled from SharedPredUtil every time the screen resumes.
 */
package cn.com.zennelia.szgs.activity;

import android.view.View;
import android.widget.EditText;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.base.BaseActivity;
import cn.com.zennelia.szgs.mode.Response;
import cn.com.zennelia.szgs.mode.UserBean;
import cn.com.zennelia.szgs.net.OkHttpRequest;
import cn.com.zennelia.szgs.net.ResultCallback;
import cn.com.zennelia.szgs.util.ErrorcodeUtil;
import cn.com.zennelia.szgs.util.SHA1;
import cn.com.zennelia.szgs.util.SharedPredUtil;

import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 登录：成功后保存会话并打开首页；也是注册和找回密码的入口
 */
@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity {
    @ViewById(R.id.login_name)
    EditText login_name;
    @ViewById(R.id.password)
    EditText password;

    @AfterViews
    void afterCreateView() {
        setTitleText(getResources().getString(R.string.login_title));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 注册完成后回到本页时显示新的登录名
        login_name.setText(SharedPredUtil.getLoginName(context));
    }

    /**
     * The checks run in order, so an empty name is reported even when the password is also empty,
     * and only a fully filled form reaches the demo check or the request.
     */
    @Click({R.id.btn_login, R.id.tx_register, R.id.tx_forget_pwd})
    public void clickAction(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                String name = login_name.getText().toString();
                String pwd = password.getText().toString();
                if (name.isEmpty()) {
                    tip(R.string.input_phone);
                } else if (pwd.isEmpty()) {
                    tip(R.string.input_password);
                } else if (name.equals("00000000001")) {
                    // 演示账号：不访问服务端
                    SharedPredUtil.setLoginName(context, name);
                    savePassword(pwd);
                    openHome();
                } else {
                    login(name, pwd);
                }
                break;
            case R.id.tx_register:
                jumpNewActivity(RegisterFstActivity_.class);
                break;
            case R.id.tx_forget_pwd:
                jumpNewActivity(ReSetPwdFstActivity_.class);
                break;
            default:
                break;
        }
    }

    private void login(final String name, final String pwd) {
        Map<String, String> params = new HashMap<>();
        params.put("login_name", name);
        params.put("password", pwd);
        // The argument is evaluated before put runs, so the signature covers only login_name and
        // password, never the sign entry itself.
        params.put("sign", SHA1.signRequestParameters(params));
        new OkHttpRequest.Builder()
                .url("https://gateway.example:8002/api/login")
                .params(params)
                .post(new ResultCallback<Response<UserBean>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        tip(R.string.print_server_error);
                    }

                    @Override
                    public void onResponse(Response<UserBean> response) {
                        // The body is read only when code is 1. An unsuccessful body has its error
                        // joined with an empty string for the lookup, so a null error is looked up
                        // as the text "null".
                        if (response.getCode() == 1) {
                            if (response.getBody().getSuccess()) {
                                SharedPredUtil.setUser(context, response.getBody().getData());
                                SharedPredUtil.setLoginName(context, name);
                                savePassword(pwd);
                                openHome();
                            } else {
                                tip(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError() + "", context));
                            }
                        } else {
                            tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                        }
                    }
                }, this, null);
    }

    /**
     * 保存输入密码的摘要（不存密码本身）：它是已登录的标记，修改密码时与原密码的摘要比较
     */
    private void savePassword(String pwd) {
        // commit writes synchronously, so the digest is stored before openHome finishes this
        // activity.
        preferences.edit().putString("password", SharedPredUtil.digest(pwd)).commit();
    }

    private void openHome() {
        // finish removes the login screen from the back stack, so pressing back on the home screen
        // does not return here.
        jumpNewActivity(HomeActivity_.class);
        finish();
    }
}
