/*
 * Shows a fixed list of company search results through ResultsAdapter and opens
 * SearchResultInfoActivity_ from either a row tap or the right-hand button.
 */
package cn.com.zennelia.szgs.activity;

import android.view.View;
import android.widget.ListView;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.adapter.ResultsAdapter;
import cn.com.zennelia.szgs.base.BaseActivity;
import cn.com.zennelia.szgs.util.AdaptiveUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_search_result)
public class SearchResultActivity extends BaseActivity {

    @ViewById(R.id.result_list)
    ListView result_list;
    /**
     * Five parallel arrays where index i across all of them describes one company. The loop length
     * comes from corp_names, so every array needs at least that many entries.
     */
    String[] corp_names = {"华岳信息", "华岳数码"};
    String[] corp_states = {"在业", "注销"};
    String[] corp_regnos = {"320123122000001", "32101241240044"};
    String[] corp_legals = {"法人：李明", "法人：王芳"};
    String[] corp_builds = {"成立：2014-10-11", "成立：2011-11-11"};

    @AfterViews
    void afterCreateView() {
        setTitleText(getResources().getString(R.string.search_result_title));
        setLeft(0, R.drawable.back);
        setRight(R.string.search, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpNewActivity(SearchResultInfoActivity_.class);
            }
        });
        initLayout();
    }

    private void initLayout() {
        int length = corp_names.length;
        List<Map<String, Object>> lstImageItem = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < length; i++) {
            // Each map carries the five "Item…" keys for one row. ResultsAdapter receives the list
            // and reads these maps to build its rows.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("ItemCorpName", corp_names[i]);
            map.put("ItemState", corp_states[i]);
            map.put("ItemRegNo", corp_regnos[i]);
            map.put("ItemLegal", corp_legals[i]);
            map.put("ItemBuild", corp_builds[i]);
            lstImageItem.add(map);
        }
        ResultsAdapter saImageItems = new ResultsAdapter(context, lstImageItem);
        result_list.setAdapter(saImageItems);
        // Sizing runs after setAdapter so it measures the rows ResultsAdapter produces.
        AdaptiveUtil.setListViewHeightBasedOnChildren(result_list);
    }

    @ItemClick(R.id.result_list)
    public void listviewItemClicked(Map<String, Object> params) {
        jumpNewActivity(SearchResultInfoActivity_.class);
    }

    @Click({R.id.refresh_item})
    public void clickAction(View v) {
        switch (v.getId()) {
            case R.id.refresh_item:
                break;
        }
    }
}
