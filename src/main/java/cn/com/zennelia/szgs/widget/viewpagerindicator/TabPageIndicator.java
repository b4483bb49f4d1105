/*
 * Shows one text tab per ViewPager page in a horizontal scroll view. Clicking a tab sets the
 * pager's current item. The pager's page-change callbacks, which reach this view once setViewPager
 * has registered it, recolour the selected tab and are then passed on to an optional outside
 * listener. setViewPager must come before notifyDataSetChanged, because rebuilding the tabs reads
 * the pager's adapter and current item.
 */
package cn.com.zennelia.szgs.widget.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标题栏：每页一个标签，点击切换页面，选中的标签变色
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    /**
     * This is the scroll view's only child. Its children are the tabs in page order, and selectTab
     * relies on that order to match a tab index to a page position.
     */
    private LinearLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Gets every pager callback after this view has handled it. It may be null, so each forward is
     * guarded.
     */
    private ViewPager.OnPageChangeListener listener;

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches tabLayout to at least the visible width, so the weighted tabs share the whole
        // width instead of shrinking to their text.
        setFillViewport(true);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void notifyDataSetChanged() {
        // Clears the old tabs first, so calling this again after the adapter changes doesn't leave
        // duplicates.
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // Converts 10dp to pixels. For example, density 2.0 gives 20 px of top and bottom padding.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy per iteration, so each click listener sends its own page index rather
            // than the loop variable.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab.setPadding(0, padding, 0, padding);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            // Zero width with weight 1 splits the row equally. With four pages, each tab gets a
            // quarter of the width.
            tabLayout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // Highlights the page already showing, because onPageSelected only fires on later changes.
        selectTab(viewPager.getCurrentItem());
    }

    /**
     * Marks the tab at position as selected in the highlight colour and greys all others. A
     * position outside the child range leaves every tab grey.
     */
    private void selectTab(int position) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? Color.rgb(0x1E, 0x88, 0xE5) : Color.GRAY);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Recolours the tabs before forwarding, so the outside listener runs with the highlight
        // already updated.
        selectTab(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
