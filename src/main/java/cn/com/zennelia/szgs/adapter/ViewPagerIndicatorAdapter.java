package cn.com.zennelia.szgs.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.com.zennelia.szgs.fragment.WorkedFragment;
import cn.com.zennelia.szgs.mode.SthType;

import java.util.List;

/**
 * Pager adapter that builds one WorkedFragment per SthType tab and titles each page with the tab's
 * name. FragmentPagerAdapter keeps the fragments it creates in the manager, so getItem is called
 * only the first time a page is needed.
 */
public class ViewPagerIndicatorAdapter extends FragmentPagerAdapter {
    private List<SthType> list;

    public ViewPagerIndicatorAdapter(FragmentManager fm, List<SthType> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return WorkedFragment.newInstance(list.get(position));
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).getName();
    }
}
