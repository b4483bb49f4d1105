/*
 * Fragment version of the base activity's helpers: toasts, navigation, title-bar setup and a wait
 * dialog shared by pending requests. Views are found through getView(), and the host activity
 * serves as context. The context field is refreshed from getActivity() in onCreate and again in
 * onStart. The default title-bar click finishes the host activity.
 */
package cn.com.zennelia.szgs.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.util.DialogHelper;
import cn.com.zennelia.szgs.util.ToastUtil;
import cn.com.zennelia.szgs.view.DialogControl;
import cn.com.zennelia.szgs.view.WaitDialog;

import com.squareup.okhttp.Request;

public class BaseFragment extends Fragment implements DialogControl {
    /**
     * Holds the host activity from onCreate onward and is null before then, so tip and the jump
     * helpers must not run earlier.
     */
    public Context context;
    private WaitDialog waitDialog;
    /**
     * Main-looper handler, so tip works from background callbacks.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Taken again on each start, so the field follows the activity the fragment is attached
        // to.
        context = getActivity();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Goes through the fragment's startActivity, which uses the host activity. Extras are added
     * only when exactly one Bundle is passed, and REORDER_TO_FRONT reuses an existing instance of
     * the target.
     */
    public void jumpNewActivity(Class newClass, Bundle... bundle) {

        Intent intent = new Intent();
        intent.setClass(context, newClass);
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
        // With a support Fragment, the result is delivered to this fragment's onActivityResult
        // with the same requestCode.
        startActivityForResult(intent, requestCode);
    }

    public void tip(final int strId) {
        // Posted to the main thread so callers on other threads can show a toast; context must
        // already be set.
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

    protected void setTitleText(String titleStr) {

        // getView() is null before onCreateView returns and after the view is destroyed, so call
        // these title helpers only while the view exists.
        TextView txTitle =getView().findViewById(R.id.tx_title_center);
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

        TextView txRightTitle = getView().findViewById(R.id.tx_title_right);
        if (txRightTitle != null) {
            // A zero id hides the view. The single passed listener is used only when exactly one
            // is given, and otherwise the default finishes the host activity.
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
        ImageView imvRightTitle = getView().findViewById(R.id.imv_title_right);
        if (imvRightTitle != null) {
            // Unlike the activity version, visibility and clicks are set on the ImageView itself,
            // not on an enclosing layout.
            if (drawableId == 0) {
                imvRightTitle.setVisibility(View.GONE);
            } else {
                imvRightTitle.setVisibility(View.VISIBLE);
                imvRightTitle.setImageResource(drawableId);
                if (clickListener != null && clickListener.length == 1) {


                    imvRightTitle.setOnClickListener(clickListener[0]);
                } else {
                    imvRightTitle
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
        TextView txLeftTitle = getView().findViewById(R.id.tx_title_left);
        if (txLeftTitle != null) {
            // Same rules as setRight for both the text and the icon.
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
        ImageView imvLeftTitle = getView().findViewById(R.id.imv_title_left);
        if (imvLeftTitle != null) {
            if (drawableId == 0) {
                imvLeftTitle.setVisibility(View.GONE);
            } else {
                imvLeftTitle.setVisibility(View.VISIBLE);
                imvLeftTitle.setImageResource(drawableId);

                if (clickListener != null && clickListener.length == 1) {

                    imvLeftTitle.setOnClickListener(clickListener[0]);
                } else {
                    imvLeftTitle
                            .setOnClickListener(new OnTitleClickDefaultListener());
                }
            }
        }
    }

    /**
     * Dismisses and clears the shared dialog only after the last tracked request is removed;
     * exceptions are logged and swallowed.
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

    public WaitDialog showWaitDialog(String message, Request request) {
        if (waitDialog == null) {
            // Built on the host activity. The message is used only when the dialog is first
            // created, and later calls just add their request.
            waitDialog = DialogHelper.getWaidDialog(getActivity(), message);
        }
        if (waitDialog != null) {
            if (!waitDialog.isShowing()) {
                waitDialog.show();
            }
            waitDialog.addRequest(request);
        }
        return waitDialog;
    }

    /**
     * 标题栏按钮默认事件
     */

    class OnTitleClickDefaultListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Finishes the whole host activity, not just this fragment, and uses no custom
            // animation.
            getActivity().finish();
        }
    }
}
