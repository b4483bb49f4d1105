package cn.com.zennelia.szgs.view;

import com.squareup.okhttp.Request;

/**
 * Shows and hides the wait dialog around a request.
 */
public interface DialogControl {
    void hideWaitDialog(Request request);

    WaitDialog showWaitDialog(String message, Request request);
}
