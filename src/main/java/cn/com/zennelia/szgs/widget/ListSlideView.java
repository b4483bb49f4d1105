/*
 * A ListView whose rows reveal their R.id.tvDelete view on a leftward fling; at most one such view
 * is shown at a time, and slideBack hides it.
 */
package cn.com.zennelia.szgs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import cn.com.zennelia.szgs.R;

/**
 * 左滑行显示删除按钮(R.id.tvDelete)的列表
 */
public class ListSlideView extends ListView {
    private GestureDetector detector;
    private View openDelete;

    public ListSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only flings more horizontal than vertical count, and each of them first closes
                // the open delete view.
                if (e1 == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                slideBack();
                if (velocityX < 0) {
                    // pointToPosition gives an adapter position; subtracting the first visible
                    // position turns it into a child index.
                    View row = getChildAt(pointToPosition((int) e1.getX(), (int) e1.getY()) - getFirstVisiblePosition());
                    if (row != null) {
                        openDelete = row.findViewById(R.id.tvDelete);
                        openDelete.setVisibility(View.VISIBLE);
                    }
                }
                return true;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event goes to the detector before normal dispatch, and the detector's result is
        // ignored, so scrolling and row clicks still work.
        detector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public void slideBack() {
        if (openDelete != null) {
            openDelete.setVisibility(View.GONE);
            openDelete = null;
        }
    }
}
