/*
 * Lets the logged-in user change the password. The complete button validates the three fields with
 * checkIsEmpty and then posts the old and new password, with a signature and the stored access
 * token, to the password-change service. For one fixed login name, the button skips all of this
 * and goes straight to the login screen. Three checkboxes switch each field between masked and
 * visible text. After a successful change, a dialog clears the stored password and expiry, sets
 * firstInstallation, closes every activity and opens the login screen.
 */
package cn.com.zennelia.szgs.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;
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
import cn.com.zennelia.szgs.util.ActivityStack;
import cn.com.zennelia.szgs.util.CustomDialog;
import cn.com.zennelia.szgs.util.ErrorcodeUtil;
import cn.com.zennelia.szgs.util.SHA1;
import cn.com.zennelia.szgs.util.SharedPredUtil;

import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_update_pwd)
public class UPdatePasswordActivity extends BaseActivity {
    @ViewById(R.id.login_oldpassword)
    EditText login_oldpassword;
    @ViewById(R.id.login_newpassword)
    EditText login_newpassword;
    @ViewById(R.id.login_newpassword2)
    EditText login_newpassword2;
    @ViewById(R.id.radio1)
    CheckBox radio1;
    @ViewById(R.id.radio2)
    CheckBox radio2;
    @ViewById(R.id.radio3)
    CheckBox radio3;

    @AfterViews
    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText(getString(R.string.update_pwd_title));
        setRight(R.string.complate, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every other login name goes through validation and the network request.
                if(!SharedPredUtil.getLoginName(context).equals("00000000001")){
                    //修改演示账号修改密码时跳转到登录界面
                    if (checkIsEmpty())
                        updatepwd(login_oldpassword.getText().toString(), login_newpassword.getText().toString());

                }else {
                    // The activity stack is cleared before LoginActivity_ starts, so back cannot
                    // return into the settings screens.
                    ActivityStack.getInstance().finishAllActivity();
                    jumpNewActivity(LoginActivity_.class);
                }

            }
        });

        // Checked shows the old password as plain text, and unchecked masks it again. The
        // variation flag only applies together with TYPE_CLASS_TEXT.
        radio1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    login_oldpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    login_oldpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        radio2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    login_newpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    login_newpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        radio3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    login_newpassword2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    login_newpassword2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

    }

    /**
     * The first failing check wins and shows its own tip. The order is: old, new and repeated
     * passwords non-empty; the digest of the old password equals the stored "password" value; both
     * new entries match; both are at least 6 characters; and the new password differs from the
     * old. For example, old "abc123" with new "abc123" typed twice passes every earlier check and
     * stops at check_pwd_5.
     */
    private boolean checkIsEmpty() {
        boolean isFinish = true;
        String pwd = preferences.getString("password", "");
        if (login_oldpassword.getText().toString().isEmpty()) {
            isFinish = false;
            tip(R.string.check_pwd_1);
        } else if (login_newpassword.getText().toString().isEmpty()) {
            isFinish = false;
            tip(R.string.check_pwd_11);
        } else if (login_newpassword2.getText().toString().isEmpty()) {
            isFinish = false;
            tip(R.string.check_pwd_111);
        } else if (!SharedPredUtil.digest(login_oldpassword.getText().toString()).equals(pwd)) {
            isFinish = false;
            tip(R.string.check_pwd_2);
        } else if (!login_newpassword2.getText().toString().equals(login_newpassword.getText().toString())) {
            isFinish = false;
            tip(R.string.check_pwd_3);
            // A mismatch or a too-short password clears both new fields so they are typed again
            // together.
            login_newpassword.setText("");
            login_newpassword2.setText("");
        } else if (!(login_newpassword.getText().toString().length() >= 6 && login_newpassword2.getText().toString().length() >= 6)) {
            isFinish = false;
            tip(R.string.check_pwd_4);
            login_newpassword.setText("");
            login_newpassword2.setText("");
        } else if (login_newpassword.getText().toString().equals(login_oldpassword.getText().toString()) &&
                login_newpassword2.getText().toString().equals(login_oldpassword.getText().toString())) {
            isFinish = false;
            tip(R.string.check_pwd_5);
        } else if (!(login_newpassword.getText().toString().length() >= 6 && login_newpassword2.getText().toString().length() >= 6)) {
            isFinish = false;
            tip(getResources().getString(R.string.prompt_psw_length));
            login_newpassword.setText("");
            login_newpassword2.setText("");
        }
        return isFinish;
    }

    /**
     * The access token comes from the "szgs" preferences. The sign is computed over only
     * old_password and new_password, before sign and access_token are added, so neither of those
     * two is covered by it.
     */
    private void updatepwd(String oldPassword, String newPassword) {
        SharedPreferences preferences;
        preferences = context.getSharedPreferences("szgs", MODE_PRIVATE);
        String access_token = preferences.getString("access_token", "");
        Map<String, String> map = new HashMap<>();
        map.put("old_password", oldPassword);
        map.put("new_password", newPassword);
        String sign = SHA1.signRequestParameters(map);
        map.put("sign", sign);
        map.put("access_token", access_token);
        new OkHttpRequest.Builder().url("https://www.szsgsj.gov.cn:8002/api/password/change").params(map).post(new ResultCallback<Response<String>>() {

            @Override
            public void onError(Request request, Exception e) {
                tip(getResources().getString(R.string.print_server_error));
            }

            @Override
            public void onResponse(Response<String> response) {
                // A null response gives the server-error tip. A code other than 1 is mapped
                // through getErrorMsg. Code 1 with an unsuccessful body is mapped from the body's
                // error code, and only a successful body opens the confirmation dialog.
                if (response != null) {
                    if (response.getCode() == 1) {
                        if (response.getBody().getSuccess()) {

                            final CustomDialog.Builder dialog = new CustomDialog.Builder(context);
                            dialog.setTitle(R.string.pwd_reset);
                            dialog.edtshow(false);
                            // On confirm, the saved password and expiry are blanked and
                            // firstInstallation is set before everything is closed, so the user
                            // must log in again with the new password.
                            dialog.setNegativeButton(getResources().getString(R.string.ok_btn1), new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    SharedPreferences sp = getSharedPreferences("szgs", MODE_PRIVATE);
                                    SharedPreferences.Editor editors = sp.edit();
                                    editors.putString("password", "");
                                    editors.putString("expiry", "");
                                    editors.putBoolean("firstInstallation", true);
                                    editors.commit();
                                    ActivityStack.getInstance().finishAllActivity();
                                    jumpNewActivity(LoginActivity_.class);
                                }
                            });
                            dialog.create("one").show();
                        } else {
                            tip(ErrorcodeUtil.getErrorCodeMsg("" + response.getBody().getError(), context));
                        }
                    } else {
                        tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                    }
                } else {
                    tip(getResources().getString(R.string.print_server_error));
                }

            }
        }, UPdatePasswordActivity.this, null);

    }

}
