/*
 * Intercepts vertical drags over a wrapped list and turns them into refresh or load-more gestures.
 * onInterceptTouchEvent records the start point and decides the kind of pull. Once it returns
 * true, the rest of the gesture goes to onTouchEvent, which drags the list by half the finger
 * distance and fires the listener on a release past the threshold. The refreshing flag is set on
 * firing and cleared by either complete method, and it blocks new pulls; OkHttpRequest calls both
 * complete methods after a request ends. Paging state lives here, and the footer listener reads
 * getPage after it has been advanced.
 */
package cn.com.zennelia.szgs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

/**
 * Wraps a list (an AdapterView anywhere inside). A drag down past a threshold while the list is
 * at its top calls the header listener; a drag up at its bottom advances the page and calls the
 * footer listener while page * perpage is below the total count. No new pull starts until the
 * running one is completed.
 */
public class PullToRefreshView extends LinearLayout {
    private static final int NONE = 0;
    private static final int HEADER = 1;
    private static final int FOOTER = 2;

    private OnHeaderRefreshListener onHeaderRefreshListener;
    private OnFooterRefreshListener onFooterRefreshListener;
    /**
     * 1-based page; together with perpage and totalCount it decides whether a footer pull is
     * offered.
     */
    private int page = 1;
    private int perpage = 10;
    private long totalCount;
    private final int touchSlop;
    /**
     * 60dp in pixels, e.g. 120px at density 2; a release must exceed it to fire.
     */
    private final int threshold;
    private float downY;
    private int pulling = NONE;
    private boolean refreshing;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            // Each new touch starts with no pull, so a pull lasts only one gesture.
            pulling = NONE;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing) {
            float dy = ev.getY() - downY;
            AdapterView<?> list = findList(this);
            if (list == null) {
                return false;
            }
            if (dy > touchSlop && onHeaderRefreshListener != null && atTop(list)) {
                pulling = HEADER;
            } else if (dy < -touchSlop && onFooterRefreshListener != null && hasMore() && atBottom(list)) {
                pulling = FOOTER;
            }
        }
        return pulling != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pulling == NONE) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - downY;
        AdapterView<?> list = findList(this);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            // Half the finger distance, so the list lags behind the finger as visual resistance.
            list.setTranslationY(dy / 2);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            list.setTranslationY(0);
            int pulled = pulling;
            pulling = NONE;
            // CANCEL or a short release only snaps the list back without firing.
            if (action == MotionEvent.ACTION_UP && Math.abs(dy) > threshold) {
                refreshing = true;
                if (pulled == HEADER) {
                    onHeaderRefreshListener.onHeaderRefresh(this);
                } else {
                    // Advanced before the listener runs, so the listener sees the page to load:
                    // from page 1 it requests page 2.
                    page++;
                    onFooterRefreshListener.onFooterRefresh(this);
                }
            }
        }
        return true;
    }

    private boolean hasMore() {
        // The long product avoids int overflow. Page 2, perpage 10 and total 25 give 20 < 25, so
        // there is more to load; page 3 gives 30, so there is none.
        return (long) page * perpage < totalCount;
    }

    private static boolean atTop(AdapterView<?> list) {
        // An empty list counts as at the top; otherwise the first item must be visible and not
        // scrolled above the top padding.
        return list.getChildCount() == 0 || (list.getFirstVisiblePosition() == 0
                && list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    private static boolean atBottom(AdapterView<?> list) {
        int count = list.getChildCount();
        return count == 0 || (list.getLastVisiblePosition() == list.getCount() - 1
                && list.getChildAt(count - 1).getBottom() <= list.getHeight() - list.getPaddingBottom());
    }

    /**
     * Depth-first, so the first AdapterView in child order is the one dragged.
     */
    private static AdapterView<?> findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof AdapterView) {
                return (AdapterView<?>) child;
            }
            if (child instanceof ViewGroup) {
                AdapterView<?> list = findList((ViewGroup) child);
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    public void onHeaderRefreshComplete() {
        refreshing = false;
    }

    public void onFooterRefreshComplete() {
        refreshing = false;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        onHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        onFooterRefreshListener = listener;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPerpage() {
        return perpage;
    }

    public void setPerpage(int perpage) {
        this.perpage = perpage;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }
}
