/*
 * Builds a one-column list of reservation business types from string resources and opens
 * ReservationSndActivity_ when any row is tapped, whichever type is chosen.
 */
package cn.com.zennelia.szgs.activity;

import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.base.BaseActivity;
import cn.com.zennelia.szgs.util.AdaptiveUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_reservation_fst)
public class ReservationFstActivity extends BaseActivity {

    @ViewById(R.id.list_items)
    ListView list_items;

    /**
     * The order here is the order of the rows shown.
     */
    private int[] items = {R.string.set_up, R.string.change,
            R.string.reoff, R.string.filing, R.string.restructuring, R.string.merge, R.string.divide, R.string.holder_register};

    @AfterViews
    void afterCreateView() {
        setTitleText(getResources().getString(R.string.yybs_title));
        setLeft(0, R.drawable.back);
        initLayout();
    }

    private void initLayout() {
        int length = items.length;
        // Each row is a single-entry map whose "ItemText" key the SimpleAdapter binds to
        // operate_name_text in operate_item.
        ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("ItemText", getResources().getString(items[i]));
            lstImageItem.add(map);
        }
        SimpleAdapter saImageItems = new SimpleAdapter(context,
                lstImageItem,
                R.layout.operate_item,
                new String[]{"ItemText"},
                new int[]{R.id.operate_name_text});
        list_items.setAdapter(saImageItems);
        // Called after setAdapter so the height is worked out from the rows just bound.
        AdaptiveUtil.setListViewHeightBasedOnChildren(list_items);
    }

    @ItemClick(R.id.list_items)
    public void listviewItemClicked(Map<String,Object> params) {
        jumpNewActivity(ReservationSndActivity_.class);
    }
}
