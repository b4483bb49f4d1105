/*
 * Personal settings screen that shows the saved name and mobile number plus the app version, and
 * opens the profile and password screens or logs out through a bottom popup. afterCreatView fills
 * the labels from the "szgs" preferences, then reads the version name and code from the package
 * manager. The logout tile opens a SelectPicPopupWindow whose listener, on btn_2, blanks the
 * stored account fields, finishes the tracked activities and opens the login screen. The blank
 * password is what HomeFragment2 later reads as logged out.
 */
package cn.com.zennelia.szgs.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.activity.LoginActivity_;
import cn.com.zennelia.szgs.activity.PersonInfoActivity_;
import cn.com.zennelia.szgs.activity.UPdatePasswordActivity_;
import cn.com.zennelia.szgs.base.BaseFragment;
import cn.com.zennelia.szgs.util.ActivityStack;
import cn.com.zennelia.szgs.widget.SelectPicPopupWindow;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 个人设置首页
 *
 */
@EFragment(R.layout.fragment_person)
public class PersonFragment extends BaseFragment {

    /**
     * Must match the file name HomeFragment2 uses, so that both read and clear the same account
     * data.
     */
    public static final String SP_NAME = "szgs";
    @ViewById(R.id.phone)
    TextView phone;
    @ViewById(R.id.name)
    TextView name;
    @ViewById(R.id.version)
    TextView version;
    /**
     * A new popup is built each time logout is chosen; itemsOnClick dismisses whichever one is
     * current.
     */
    private SelectPicPopupWindow menuWindow;
    private SharedPreferences userSharedPreferences;

    /**
     * Returns the generated PersonFragment_, where the view injection and click binding take
     * place.
     */
    public static PersonFragment_ getInstance() {
        PersonFragment_ personFragment = new PersonFragment_();
        return personFragment;
    }

    @AfterViews
    void afterCreatView() {
        // Missing keys show as empty labels, not as null.
        userSharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);// 读取账号设置
        name.setText(userSharedPreferences.getString("name", ""));
        phone.setText(userSharedPreferences.getString("mobile", ""));

        // A failed package lookup is only logged, so the version label keeps its layout text.
        try {
            // Example: version name "1.2" with code 5 shows "V1.2#5" followed by four spaces.
            version.setText("V" + getVersionName()+"#"+getVersionCode()+"    ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取版本名称
     *
     * @return
     * @throws Exception
     */
    private String getVersionName() throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = getActivity().getPackageManager();
        // getPackageName()是当前应用的包名，0代表是获取版本信息
        PackageInfo packInfo = packageManager.getPackageInfo(getActivity().getPackageName(),
                0);
        // getPackageInfo throws NameNotFoundException for an unknown package, which is why both
        // version getters declare Exception.
        return packInfo.versionName;
    }
    /**
     * 获取版本号
     *
     * @return
     * @throws Exception
     */
    private int getVersionCode() throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = getActivity().getPackageManager();
        // getPackageName()是当前应用的包名，0代表是获取版本信息
        PackageInfo packInfo = packageManager.getPackageInfo(getActivity().getPackageName(),
                0);
        // Reads the integer version code declared in the manifest.
        return packInfo.versionCode;
    }
    /**
     * 退出登录弹窗
     */
    private void ShowPickDialog() {
        // 实例化SelectPicPopupWindow
        menuWindow = new SelectPicPopupWindow(getActivity(),
                itemsOnClick, "LOGOUT");
        // 显示窗口
        // This fragment's view, attached to the screen's window, is the anchor for showAtLocation.
        // The popup sits at the bottom centre with no offset.
        menuWindow.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER, 0, 0);
    }

    /**
     * 为弹出窗口实现监听类
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // Any button closes the popup first; only btn_2 goes on to log out.
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_2://注销
                    menuWindow.dismiss();
                    SharedPreferences userSharedPred = getActivity().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);// 读取账号设置
                    SharedPreferences.Editor editors = userSharedPred.edit();// 清除账号设置
                    // A blank password is the logged-out marker HomeFragment2 checks; "mobile" is
                    // not among the cleared keys and stays stored.
                    editors.putString("password", "");// 密码
                    editors.putString("expiry", "");
                    editors.putString("access_token", "");
                    editors.putString("identifier", "");
                    editors.putString("staff_code", "");
                    editors.putString("name", "");
                    editors.putString("email", "");
                    editors.putString("lastLogin", "");
                    // commit writes synchronously, so the blanked values are saved before the
                    // login screen starts.
                    editors.commit();
                    // The tracked activities are finished so that back cannot return to account
                    // screens after logout.
                    ActivityStack.getInstance().finishAllActivity();
                    jumpNewActivity(LoginActivity_.class);
                    break;
                default:
                    break;
            }

        }

    };

    /**
     * 设置点击事件
     *
     * @param view
     */
    @Click({R.id.person_info_layout, R.id.layout_update_pwd, R.id.layout_version, R.id.exit_login_layout, R.id.layout_about})
    void clickAction(View view) {
        // layout_version and layout_about are bound here too but fall to default, so tapping them
        // does nothing.
        switch (view.getId()) {
            case R.id.person_info_layout://个人信息
                jumpNewActivity(PersonInfoActivity_.class);
                break;
            case R.id.layout_update_pwd://修改密码
                jumpNewActivity(UPdatePasswordActivity_.class);
                break;
            case R.id.exit_login_layout://退出登录
                ShowPickDialog();
                break;
            default:
                break;
        }
    }


}
