/*
 * Shows the strings from setListItem as a full-width list popup at the bottom of the window,
 * reports the tapped string to the listener and closes. The Window given to the constructor is
 * only touched on dismiss, when its alpha is set back to 1.0, so any dimming applied to it before
 * show is undone however the popup closes.
 */
package cn.com.zennelia.szgs.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * 单项选择弹框，关闭时恢复窗口透明度
 */
public class PopOneHelper {
    private Context context;
    private Window window;
    private List<String> listItem;
    private OnClickOkListener onClickOkListener;

    public PopOneHelper(Context context, Window window) {
        this.context = context;
        this.window = window;
    }

    public void setListItem(List<String> listItem) {
        this.listItem = listItem;
    }

    public void setOnClickOkListener(OnClickOkListener onClickOkListener) {
        this.onClickOkListener = onClickOkListener;
    }

    public void show(View anchor) {
        ListView listView = new ListView(context);
        // setListItem must have been called before show, since the adapter is built from the list
        // held at this moment.
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, listItem));
        // The popup is focusable, so it takes key events such as back; with the background and the
        // outside-touchable flag below, a tap outside also dismisses it.
        final PopupWindow popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = 1.0f;
                window.setAttributes(lp);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onClickOkListener != null) {
                    onClickOkListener.onClickOk(listItem.get(position));
                }
                // Dismissing here also runs the dismiss listener above, which restores the window
                // alpha.
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public interface OnClickOkListener {
        void onClickOk(String item);
    }
}
