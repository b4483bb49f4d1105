/*
 * Builds WaitDialog instances styled with myDialogTheme, in three variants. Each method returns
 * null if building the dialog throws, so callers must check the result before showing it.
 */
package cn.com.zennelia.szgs.util;

import android.app.Activity;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.view.WaitDialog;

/**
 * 加载等待对话框辅助类
 */
public class DialogHelper {
	/**
	 * getWaidDialog and getWaitMsgDialog build the same dialog. A tap outside it does not dismiss
	 * it.
	 */
	public static WaitDialog getWaidDialog(Activity activity, String msg) {
		WaitDialog waitDialog = null;
		try {
			waitDialog = new WaitDialog(activity,
					R.style.myDialogTheme, msg);
			waitDialog.setCanceledOnTouchOutside(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return waitDialog;
	}

	public static WaitDialog getWaitMsgDialog(Activity activity, String text) {
		WaitDialog waitDialog = null;
		try {
			waitDialog = new WaitDialog(activity,
					R.style.myDialogTheme, text);
			waitDialog.setCanceledOnTouchOutside(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return waitDialog;
	}

	public static WaitDialog getCancelableWaitDialog(Activity activity,
			String msg) {
		WaitDialog waitDialog = null;
		try {
			waitDialog = new WaitDialog(activity,
					R.style.myDialogTheme, msg);
			// Only cancelable is set here, so whether a tap outside dismisses the dialog is left
			// at the dialog's default.
			waitDialog.setCancelable(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return waitDialog;
	}
}
