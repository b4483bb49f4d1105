/*
 * Shared base for the app's screens. onCreate registers the activity with ActivityStack and opens
 * the private "szgs" preferences. onResume and onPause register and unregister a receiver for the
 * "TIME_OUT" broadcast, which opens a dialog that clears the stored user, finishes every tracked
 * activity and starts the login screen. Subclasses also get title-bar helpers that fill or hide
 * the left, centre and right views, a wait dialog shared by pending requests, main-thread toasts,
 * navigation helpers, and keyboard hiding on taps outside the focused EditText. Two methods post a
 * change application as JSON with the stored access_token, then open the result screen on success
 * or show a mapped error message.
 */
package cn.com.zennelia.szgs.base;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.activity.LoginActivity_;
import cn.com.zennelia.szgs.activity.change.ChangeResultActivity_;
import cn.com.zennelia.szgs.mode.Response;
import cn.com.zennelia.szgs.model.IndividualBizChangeInfo;
import cn.com.zennelia.szgs.net.OkHttpRequest;
import cn.com.zennelia.szgs.net.ResultCallback;
import cn.com.zennelia.szgs.util.ActivityStack;
import cn.com.zennelia.szgs.util.CustomDialog;
import cn.com.zennelia.szgs.util.DialogHelper;
import cn.com.zennelia.szgs.util.ErrorcodeUtil;
import cn.com.zennelia.szgs.util.SHA1;
import cn.com.zennelia.szgs.util.SharedPredUtil;
import cn.com.zennelia.szgs.util.ToastUtil;
import cn.com.zennelia.szgs.view.DialogControl;
import cn.com.zennelia.szgs.view.WaitDialog;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends FragmentActivity implements DialogControl {
    /**
     * Name of the private preferences file opened in onCreate; both request methods read
     * access_token from this file.
     */
    public static final String SP_NAME = "szgs";
    /**
     * Set to this activity in onCreate; the toasts, dialogs and intents built in the callbacks
     * below use it, so none of them may run before onCreate.
     */
    protected Context context;
    public SharedPreferences preferences;
    /**
     * One dialog shared by all pending requests; showWaitDialog creates it lazily and
     * hideWaitDialog sets it back to null once its request list is empty, so the next show builds
     * a fresh one.
     */
    private WaitDialog waitDialog;
    /**
     * Bound to the main looper, so tip can be called from any thread, including network callbacks,
     * and the toast is still shown on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added here and removed in onDestroy; loginTimeOut relies on this stack to finish every
        // open screen.
        ActivityStack.getInstance().addActivity(this);
        context = this;
        preferences=context.getSharedPreferences(SP_NAME,MODE_PRIVATE);
    }

    /**
     * 获取内存读取权限
     */
    public static boolean isGrantExternalRW(Activity activity) {
        // Below API 23 it returns true without asking, because runtime permissions start at 23.
        // Otherwise only write access is checked, while read and write are requested together with
        // request code 1. A false return means the system prompt was raised and the answer arrives
        // later in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23 && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

            return false;
        }

        return true;
    }
    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("TIME_OUT");
        // Only the screen in front receives the "TIME_OUT" action: onPause unregisters it.
        context.registerReceiver(broadcastReceiver, filter);
    }

    @Override
    protected void onPause() {
        // Mirrors the registration in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException, so the two calls must stay paired.
        context.unregisterReceiver(broadcastReceiver);
        super.onPause();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * 设置当前Activity的状态栏颜色
     * activity 当前的activity
     * colorRes 颜色资源（color）文件
     */
    public static void setWindowStatusBarColor(Activity activity, int colorRes) {
        try {
            // Status bar colouring needs API 21, so on older devices this does nothing.
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set or setStatusBarColor has no visible
            // effect. colorRes is a color resource id, not an ARGB value; a bad id throws and is
            // only logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(activity.getResources().getColor(
                        colorRes));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Sets or clears only the translucent-status bit and leaves the other window flags as they
        // are; e.g. flags of 0 with on=true become exactly FLAG_TRANSLUCENT_STATUS, and on=false
        // then returns them to 0.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 设置标题
     *
     * @param titleStrId
     */
    protected void setTitleText(int titleStrId) {

        // Looked up in the current content view, so call this after setContentView; a layout
        // without tx_title_center is skipped silently.
        TextView txTitle = findViewById(R.id.tx_title_center);
        if (txTitle != null) {
            txTitle.setText(titleStrId);
        }
    }

    protected void setTitleText(String titleStr) {

        TextView txTitle = findViewById(R.id.tx_title_center);
        if (txTitle != null) {
            txTitle.setText(titleStr);
        }
    }

    /**
     * 设置右边按钮，0则不显示该按钮
     *
     * @param strId（文字view）、drawableId(图标view)
     */
    protected void setRight(int strId, int drawableId, View.OnClickListener... clickListener) {

        TextView txRightTitle = findViewById(R.id.tx_title_right);
        if (txRightTitle != null) {
            // A zero strId hides the text. Otherwise the text is shown, and the passed listener is
            // used only when exactly one is given; with none or several, the default listener that
            // finishes the activity is installed.
            if (strId == 0) {
                txRightTitle.setVisibility(View.GONE);
            } else {
                txRightTitle.setVisibility(View.VISIBLE);
                txRightTitle.setText(strId);
                if (clickListener != null && clickListener.length == 1) {

                    txRightTitle.setOnClickListener(clickListener[0]);
                } else {
                    txRightTitle
                            .setOnClickListener(new OnTitleClickDefaultListener());
                }
            }
        }
        ImageView imvRightTitle = findViewById(R.id.imv_title_right);
        RelativeLayout layoutRight = findViewById(R.id.layout_right);
        // Visibility and the click handler go on the enclosing layout_right rather than on the
        // ImageView, so the whole area reacts to taps and hiding it hides everything inside it.
        if (imvRightTitle != null) {
            if (drawableId == 0) {
                layoutRight.setVisibility(View.GONE);
            } else {
                layoutRight.setVisibility(View.VISIBLE);
                imvRightTitle.setImageResource(drawableId);
                if (clickListener != null && clickListener.length == 1) {


                    layoutRight.setOnClickListener(clickListener[0]);
                } else {
                    layoutRight
                            .setOnClickListener(new OnTitleClickDefaultListener());
                }
            }
        }

    }

    /**
     * 设置左边按钮，0则不显示该按钮
     *
     * @param strId（文字）、drawableId（图标）
     */
    protected void setLeft(int strId, int drawableId, View.OnClickListener... clickListener) {
        TextView txLeftTitle = findViewById(R.id.tx_title_left);
        if (txLeftTitle != null) {
            // Same rules as setRight: zero hides, exactly one listener is used, and any other
            // count gets a finishing default.
            if (strId == 0) {
                txLeftTitle.setVisibility(View.GONE);
            } else {
                txLeftTitle.setVisibility(View.VISIBLE);
                txLeftTitle.setText(strId);
                if (clickListener != null && clickListener.length == 1) {

                    txLeftTitle.setOnClickListener(clickListener[0]);
                } else {
                    txLeftTitle
                            .setOnClickListener(new OnTitleClickDefaultListener());
                }
            }
        }
        ImageView imvLeftTitle = findViewById(R.id.imv_title_left);
        RelativeLayout layoutleft = findViewById(R.id.layout_left);
        if (imvLeftTitle != null) {
            if (drawableId == 0) {
                layoutleft.setVisibility(View.GONE);
            } else {
                layoutleft.setVisibility(View.VISIBLE);
                imvLeftTitle.setImageResource(drawableId);

                if (clickListener != null && clickListener.length == 1) {

                    layoutleft.setOnClickListener(clickListener[0]);
                } else {
                    // Both default listener classes finish with the same slide-out-right
                    // animation, so either gives the same back behaviour on the left icon.
                    layoutleft
                            .setOnClickListener(new OnRightClickDefaultListener());
                }
            }
        }
    }

    /**
     * Removes one request and dismisses the dialog only when none remain. For example, two shows
     * followed by one hide leave the dialog visible, and the second hide closes it and nulls the
     * field. Exceptions are logged and swallowed.
     */
    public void hideWaitDialog(Request request) {
        if (waitDialog != null) {
            try {
                if (waitDialog.getRequestList().size() != 0) {

                    waitDialog.removeRequest(request);
                    if (waitDialog.getRequestList().size() == 0) {
                        waitDialog.dismiss();
                        waitDialog = null;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The message is applied only when the dialog is created. A later call while the dialog is
     * open adds its request but keeps the first message. Each call must be matched by a
     * hideWaitDialog with the same request, or the dialog stays up.
     */
    public WaitDialog showWaitDialog(String message, Request request) {
        if (waitDialog == null) {
            waitDialog = DialogHelper.getWaidDialog(this, message);
        }
        // If the helper gave back null, no request is tracked and null is returned to the caller.
        if (waitDialog != null) {
            if (!waitDialog.isShowing()) {
                waitDialog.show();
            }
            waitDialog.addRequest(request);
        }
        return waitDialog;
    }

    public void jumpNewActivity(Class newClass, Bundle... bundle) {

        Intent intent = new Intent();
        intent.setClass(context, newClass);
        // REORDER_TO_FRONT brings an existing instance of the target forward instead of stacking a
        // new one. Extras are added only when exactly one Bundle is passed.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (bundle != null && bundle.length == 1) {
            intent.putExtras(bundle[0]);
        }
        startActivity(intent);
    }


    public void jumpNewActivityForResult(Class newClass, int requestCode, Bundle... bundle) {

        Intent intent = new Intent();
        intent.setClass(context, newClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (bundle != null && bundle.length == 1) {
            intent.putExtras(bundle[0]);
        }
        // The result returns to this activity's onActivityResult with the same requestCode.
        startActivityForResult(intent, requestCode);
    }

    public void tip(final int strId) {
        // Posting instead of showing directly lets the response callbacks below call tip without
        // first switching threads.
        handler.post(new Runnable() {

            @Override
            public void run() {
                ToastUtil.show(context, strId, Toast.LENGTH_SHORT);
            }
        });
    }

    public void tip(final String str) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                ToastUtil.show(context, str, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 标题栏左边图标默认事件
     */
    public class OnRightClickDefaultListener implements View.OnClickListener {


        @Override
        public void onClick(View v) {
            finish();
            // Called after finish so that it applies to this exit, making the screen slide out to
            // the right.
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    /**
     * 标题栏按钮默认事件
     */
    public class OnTitleClickDefaultListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }


    public void startActivity(Context fromClass, Class<?> toClass) {

        // Unlike jumpNewActivity, these overloads set no intent flags and start from the given
        // context, which need not be this activity; a null bundle adds no extras.
        startActivity(fromClass, toClass, null);
    }

    public void startActivity(Context fromClass, Class<?> toClass,
                              Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(fromClass, toClass);
        if (bundle != null) {

            intent.putExtras(bundle);
        }
        fromClass.startActivity(intent);

    }

    @Override
    public void onBackPressed() {
        // Finishes directly, without the slide animation used by the title-bar defaults.
        finish();
    }

    /**
     * 判断当前焦点是否为EditText且点击位置在其区域之外
     */
    public boolean isClickEt(View v, MotionEvent event) {
        // Returns true only when the focused view is an EditText and the touch lies outside its
        // rectangle; a null or non-EditText focus returns false.
        boolean cancel = false;
        if (v != null) {

            if (v instanceof EditText) {
                int[] location = {0, 0};
                v.getLocationInWindow(location);
                int left = location[0];
                int top = location[1];
                int bottom = top + v.getHeight();
                int right = left + v.getWidth();
                // For example, an EditText placed at (100,200) and sized 300x50 spans x 100–400
                // and y 200–250, so a touch at (50,220) returns true. Points exactly on an edge
                // count as outside.
                if (event.getX() > left && event.getX() < right
                        && event.getY() > top && event.getY() < bottom) {
                    // 点击的是输入框区域，保留点击EditText的事件
                    cancel = false;
                } else {
                    cancel = true;
                }
            }

        }
        return cancel;

    }

    /**
     * 点击空白处键盘消失
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean flag;
        // The keyboard check runs only on ACTION_DOWN, so each gesture hides it at most once. The
        // event is then dispatched normally, so the touched view still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isClickEt(v, ev)) {// 点击的不是EditText的区域
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);// 隐藏键盘

                }

            }
            flag = super.dispatchTouchEvent(ev);

        } else {
            // For non-down actions this matches Activity.dispatchTouchEvent, which calls
            // onUserInteraction only on ACTION_DOWN: the window gets the event first, then
            // onTouchEvent if no view consumed it.
            flag = getWindow().superDispatchTouchEvent(ev)
                    || onTouchEvent(ev);
        }
        return flag;


    }

    // 捕获登录失效的广播
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("TIME_OUT")) {
                loginTimeOut();

            }
        }
    };

    /**
     * Builds a one-button dialog with its input field hidden; pressing OK clears the stored user
     * before leaving.
     */
    void loginTimeOut() {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle(R.string.time_out);
        builder.edtshow(false);
        builder.setNegativeButton(getResources().getString(R.string.ok_btn1),
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        SharedPredUtil.setClearUser(context);
                        // The sweep runs before the login screen is started, so the new login
                        // activity is not yet on the stack and is not closed by it.
                        ActivityStack.getInstance().finishAllActivity();
                        jumpNewActivity(LoginActivity_.class);
                    }
                });
        builder.create("one").show();
    }

    /**
     * Serialises detail with Gson as the JSON body; access_token travels only in the query string.
     * A response with code 1 and a true success flag opens the result screen, while a false flag
     * shows the message mapped from the body's error. Any other code is mapped by getErrorMsg. A
     * null response and onError both leave the screen unchanged.
     */
    public void ChangeApplicationSave(IndividualBizChangeInfo detail) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", preferences.getString("access_token", ""));
        String jsonMessage = new Gson().toJson(detail);
        new OkHttpRequest.Builder().url("https://www.szsgsj.gov.cn:8002/api/change_application/save"
                + "?access_token=" + preferences.getString("access_token", "")).json(jsonMessage).postJson(new ResultCallback<Response<String>>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(Response<String> response) {
                if (response != null) {
                    if (response.getCode() == 1) {
                        if (response.getBody().getSuccess()) {
                            jumpNewActivity(ChangeResultActivity_.class);

                        } else {
                            // The empty-string concatenation turns the error into a String key, so
                            // an error of 12 is looked up as "12".
                            tip(ErrorcodeUtil.getErrorCodeMsg("" + response.getBody().getError(), context));
                        }
                    } else {
                        tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                    }
                }
            }
        }, this, null);
    }

    /**
     * Handles the response exactly like ChangeApplicationSave, but posts to the individual submit
     * endpoint with sign and business_id added to the query string.
     */
    public void ChangeApplicationUpdate(IndividualBizChangeInfo detail, String business_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("business_id", business_id);
        String sign = SHA1.signRequestParameters(params);
        params.put("access_token", preferences.getString("access_token", ""));
        String jsonMessage = new Gson().toJson(detail);
        // The signature covers only business_id, because access_token is added to the map after
        // signing. Adding more parameters before signing would change the sign value the server
        // must match.
        new OkHttpRequest.Builder().url("https://www.szsgsj.gov.cn:8002/api/individual_change_application/submit" +
                "?" + "sign=" + sign + "&business_id=" + business_id +
                "&access_token=" + preferences.getString("access_token", "")).json(jsonMessage).postJson(new ResultCallback<Response<String>>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(Response<String> response) {
                if (response != null) {
                    if (response.getCode() == 1) {
                        if (response.getBody().getSuccess()) {
                            jumpNewActivity(ChangeResultActivity_.class);

                        } else {
                            tip(ErrorcodeUtil.getErrorCodeMsg("" + response.getBody().getError(), context));
                        }
                    } else {
                        tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                    }
                }
            }
        }, this, null);
    }
}
