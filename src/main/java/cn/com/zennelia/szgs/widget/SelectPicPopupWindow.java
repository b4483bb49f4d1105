/*
 * Builds a bottom popup menu in code: a vertical LinearLayout holds one action button, picked by
 * mode, with a cancel button under it, and both buttons fill the width. The caller's listener gets
 * clicks on the action button. The cancel button only dismisses the popup.
 */
package cn.com.zennelia.szgs.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.com.zennelia.szgs.R;

/**
 * 底部弹出菜单："LOGOUT" 模式只有退出登录按钮(btn_2)，否则为操作按钮(btn_take_photo)，都带取消按钮
 */
public class SelectPicPopupWindow extends PopupWindow {
    /**
     * Assigned only in the non-"LOGOUT" branch, so settext can relabel the action button after
     * construction.
     */
    private Button btn_take_photo;

    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        // A null mode fails the "LOGOUT" comparison, so this constructor always builds the
        // action-button variant.
        this(context, itemsOnClick, null);
    }

    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick, String mode) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        if ("LOGOUT".equals(mode)) {
            addButton(layout, R.id.btn_2, "退出登录", itemsOnClick);
        } else {
            btn_take_photo = addButton(layout, R.id.btn_take_photo, "", itemsOnClick);
        }
        // Added last so cancel sits below the action button. It carries no id and its own
        // listener, so the caller's listener never sees it.
        addButton(layout, View.NO_ID, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Together with focusable and a background drawable, this lets a tap outside the window
        // dismiss it.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /**
     * Creates a full-width, wrap-height button with the given id, label and listener and appends
     * it, so buttons stack in call order.
     */
    private Button addButton(LinearLayout layout, int id, String text, View.OnClickListener listener) {
        Button button = new Button(layout.getContext());
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(listener);
        layout.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return button;
    }

    public void settext(String text) {
        btn_take_photo.setText(text);
    }
}
