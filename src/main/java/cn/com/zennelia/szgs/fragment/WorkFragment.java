/*
 * Message-centre page that puts two list tabs, coded "01" and "02", into a ViewPager with a tab
 * indicator. Selecting either tab sends the "reflash_list" broadcast so the list fragments reload.
 */
package cn.com.zennelia.szgs.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.adapter.ViewPagerIndicatorAdapter;
import cn.com.zennelia.szgs.base.BaseFragment;
import cn.com.zennelia.szgs.mode.SthType;
import cn.com.zennelia.szgs.widget.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 消息中心-首页
 */
@EFragment(R.layout.fragment_search)
public class WorkFragment extends BaseFragment {

    @ViewById
    TabPageIndicator tabPageIndicator;
    @ViewById
    ViewPager viewPager;

    /**
     * Returns the generated WorkFragment_, which carries the view injection.
     */
    public static WorkFragment_ getInstance() {
        WorkFragment_ workFragment = new WorkFragment_();
        return workFragment;
    }

    @AfterViews
    void createView() {
        setTitleText(getResources().getString(R.string.works_title));
        // Each SthType pairs a type code with its tab title; the order added here is the tab
        // order.
        List<SthType> list = new ArrayList<SthType>();
        list.add(new SthType("01", getResources().getString(R.string.working)));
        list.add(new SthType("02", getResources().getString(R.string.worked)));

        FragmentPagerAdapter adapter = new ViewPagerIndicatorAdapter(getActivity().getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);
        tabPageIndicator.setViewPager(viewPager);
        tabPageIndicator.setOnPageChangeListener(new PageChangeListener());
        tabPageIndicator.notifyDataSetChanged();

    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The broadcast carries only an action, so every registered "reflash_list" receiver
            // reloads its first page on each tab change, including WorkedFragment's receiver,
            // which each list instance registers.
            Intent intent = new Intent();
            intent.setAction("reflash_list");
            WorkFragment.this.context.sendBroadcast(intent);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

}
