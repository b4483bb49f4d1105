/*
 * Gives a ListView a fixed height equal to its full content, so it can sit inside a scrolling
 * parent without scrolling itself.
 */
package cn.com.zennelia.szgs.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class AdaptiveUtil {

    /** Sets the list's height to the sum of its rows and dividers (a list inside a ScrollView). */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        int width = listView.getWidth();
        // Before layout the width is 0, so rows are then measured at their natural width instead
        // of at zero width.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width,
                width > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, heightSpec);
            height += item.getMeasuredHeight();
        }
        // n rows have n-1 dividers: 3 rows of 50px with a 2px divider give 150 + 4 = 154px, and
        // the list's top and bottom padding are added below; an empty adapter leaves only the
        // padding.
        if (adapter.getCount() > 1) {
            height += listView.getDividerHeight() * (adapter.getCount() - 1);
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
    }
}
