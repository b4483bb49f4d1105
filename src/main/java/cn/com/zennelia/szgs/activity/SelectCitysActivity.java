/*
 * Single-choice city picker that returns a display name and id to its caller. It builds a
 * three-row list from parallel name and id arrays and pre-checks the row whose name equals the
 * "city" extra. Picking a row updates name and typeId through the adapter callback, and the
 * title-bar "complete" button returns both with RESULT_OK and finishes. If nothing matches and
 * nothing is tapped, both are returned as empty strings.
 */
package cn.com.zennelia.szgs.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.adapter.SelectRadioAdapter;
import cn.com.zennelia.szgs.base.BaseActivity;
import cn.com.zennelia.szgs.util.AdaptiveUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 选择城市页面
 */
@EActivity(R.layout.activity_select_city)
public class SelectCitysActivity extends BaseActivity {
    @Extra("type")
    String type;
    @Extra("city")
    String cityName;
    @ViewById(R.id.select_list)
    ListView select_list;

    /**
     * Row position to checked flag, handed to SelectRadioAdapter; only the matching row starts as
     * true.
     */
    private Map<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

    /**
     * Ids paired by index with the names built in initLayout: index 0 pairs with "2", 1 with
     * "138", 2 with "122". Both arrays must keep the same length and order.
     */
    String[] city_id = {"2","138","122"};
    // 资源在 Activity 创建后才可用,在 initLayout 中赋值
    String[] city;

    List<Map<String, Object>> mMapList = new ArrayList<Map<String, Object>>();
    SelectRadioAdapter radioAdapter = null;

    /**
     * Current selection; stays "" unless the extra matches a row or the user taps one.
     */
    String name = "";
    String typeId = "";

    @AfterViews
    void afterCreateView() {
        setLeft(0, R.drawable.back);
        setRight(R.string.complate, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent();
                mIntent.putExtra("name", name);
                mIntent.putExtra("id", typeId + "");
                setResult(RESULT_OK, mIntent);
                finish();
            }
        });

        initLayout();
    }

    private void initLayout(){
        if (type != null) {
            if (type.equals("city")) {
                setTitleText(getResources().getString(R.string.title_select));
            }
        }

        // Names are read from resources here because resources are needed to build them; their
        // order must match city_id.
        city = new String[]{getResources().getString(R.string.nanjing),getResources().getString(R.string.suqian),getResources().getString(R.string.zhenjiang)};

        for (int i = 0; i < city_id.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("ItemText", city[i]);
            map.put("ItemId", city_id[i]);
            mMapList.add(map);
        }

        for (int i = 0; i < city.length; i++) {
            // cityName must be non-null; equals is called on it for every row.
            if (cityName.equals(city[i])) {
                isSelected.put(i, true);
                name = cityName;
                typeId = city_id[i];
            } else{
                isSelected.put(i, false);
            }
        }

        radioAdapter = new SelectRadioAdapter(context, mMapList, isSelected);
        select_list.setAdapter(radioAdapter);
        select_list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        radioAdapter.setCallbackListener(new SelectRadioAdapter.Callback() {// 点击单选框触发的事件
            @Override
            public void click(Map<String, Object> bean) {
                // A null bean from the adapter clears the selection to empty strings instead of
                // throwing.
                name = bean == null ? "" : (String) bean.get("ItemText");
                typeId = bean == null ? "" : (String) bean.get("ItemId");
            }
        });
        // Sizes the ListView to the full height of its rows, so all three are laid out without the
        // list scrolling itself.
        AdaptiveUtil.setListViewHeightBasedOnChildren(select_list);
        radioAdapter.notifyDataSetChanged();
    }
}
