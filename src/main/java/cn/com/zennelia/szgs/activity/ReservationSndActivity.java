/*
 * Lists departments with their addresses from two parallel arrays and moves on to
 * ReservationTrdActivity_ when any of them is tapped.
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

@EActivity(R.layout.activity_reservation_snd)
public class ReservationSndActivity extends BaseActivity {

    @ViewById(R.id.list_departs)
    ListView list_departs;

    /**
     * Index i of item_name pairs with index i of item_address. Both arrays need the same length,
     * because the loop is bounded by item_name.
     */
    private String[] item_name = {"南京市工商行政管理局", "南京市工商局高淳分局",
            "南京市工商局雨花分局", "南京市政务服务中心"};
    private String[] item_address = {"地址：南京市建邺区13号", "地址：南京市高淳区867号",
            "地址：南京市玄武区共青团路34号", "地址：南京市浦口区145号"};

    @AfterViews
    void afterCreateView() {
        setTitleText(getResources().getString(R.string.yybs_title));
        setLeft(0, R.drawable.back);
        initLayout();
    }

    private void initLayout() {
        int length = item_name.length;
        ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("ItemName", item_name[i]);
            // "TremAddress" must match the key in the from-array below exactly, or the address
            // text stays unbound.
            map.put("TremAddress", item_address[i]);
            lstImageItem.add(map);
        }
        // Keys map by position to views: "ItemName" to depart_name_text and "TremAddress" to
        // address_text.
        SimpleAdapter saImageItems =  new SimpleAdapter(context,
                lstImageItem,
                R.layout.depart_item,
                new String[]{"ItemName", "TremAddress"},
                new int[]{R.id.depart_name_text, R.id.address_text});
        list_departs.setAdapter(saImageItems);
        AdaptiveUtil.setListViewHeightBasedOnChildren(list_departs);
    }

    @ItemClick(R.id.list_departs)
    public void listviewItemClicked(Map<String,Object> params) {
        jumpNewActivity(ReservationTrdActivity_.class);
    }
}
