/*
 * Shows a single-choice list of reasons and hands the picked text and id back to the calling
 * screen. afterCreateView sets up the title bar and a completion button, then initLayout wires the
 * adapter and its selection callback and fills the list. Rows come either from the reason list
 * cached in SharedPredUtil or, through getReasonType and getReasons, from a POST request whose
 * result is cached with a timestamp. mMapList and isSelected are filled position by position and
 * handed to the adapter. notifyDataSetChanged is then called to redraw the list.
 */
package cn.com.zennelia.szgs.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.adapter.SelectReasonAdapter;
import cn.com.zennelia.szgs.base.BaseActivity;
import cn.com.zennelia.szgs.mode.ReOffInfo;
import cn.com.zennelia.szgs.mode.Response;
import cn.com.zennelia.szgs.model.ReasonInfo;
import cn.com.zennelia.szgs.net.OkHttpRequest;
import cn.com.zennelia.szgs.net.ResultCallback;
import cn.com.zennelia.szgs.util.ErrorcodeUtil;
import cn.com.zennelia.szgs.util.SharedPredUtil;

import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_select_type)
public class SelectReasonActivity extends BaseActivity {
    //区域id
    @Extra("area_id")
    String area_id;
    //类型
    @Extra("type")
    String type;
    //已选择数据
    @Extra("select_name")
    String select_name;
    /**
     * 控件绑定
     */
    //列表选项
    @ViewById(R.id.select_list)
    ListView select_list;
    //无数据时显示的布局
    @ViewById(R.id.layout_list)
    LinearLayout layout_list;
    //无数据提示
    @ViewById(R.id.empty)
    TextView empty;
    //列表容器
    @ViewById(R.id.linearall_me)
    LinearLayout linearall_me;

    /**
     * 数据绑定
     */
    //选中状态
    private Map<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
    //数据列表
    List<Map<String, Object>> mMapList = new ArrayList<Map<String, Object>>();
    //数据适配器
    SelectReasonAdapter radioAdapter = null;
    //选择的数据
    String name = "";
    /**
     * Id of the chosen reason, 0 until a row is picked.
     */
    long typeId = 0;
    /**
     * 初始化加载
     */
    @AfterViews
    void afterCreateView() {
        setTitleText(getResources().getString(R.string.reason_title));
        setLeft(0, R.drawable.back);
        // Returns whatever the callback last recorded; with no pick the result carries name "" and
        // id "0".
        setRight(R.string.complate, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent=new Intent();
                intent.putExtra("name",name);
                intent.putExtra("id",typeId+"");
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        initLayout();
    }

    /**
     * 初始化列表
     */
    private void initLayout() {
        // The adapter receives mMapList and isSelected here, before they are filled, so each later
        // fill must be followed by notifyDataSetChanged.
        radioAdapter = new SelectReasonAdapter(context, mMapList, isSelected);
        select_list.setAdapter(radioAdapter);
        select_list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        radioAdapter.setCallbackListener(new SelectReasonAdapter.Callback() {
            @Override
            public void click(Map<String, Object> bean) {
               // A null bean resets the choice to "" and 0. ItemId is cast by unboxing, so every
               // row must store it as a Long.
               name=bean==null?"":(String) bean.get("ItemText");
               typeId=bean==null?0:(long)bean.get("ItemId");

            }
        });
        // Only the "reason" type loads any rows; other types leave the list empty.
        if (type.equals("reason")) {
            // Other login names go through the cache-age rules in getReasonType. The one fixed
            // name reads the cache directly and never makes a request, even when the cache is
            // empty.
            if(!SharedPredUtil.getLoginName(context).equals("00000000001")){
              getReasonType();
            }else{
                List<ReasonInfo> reasonInfo=SharedPredUtil.getReasonInfo(context);
                for (int i = 0; i < reasonInfo.size(); i++) {
                    Map<String, Object> map = new HashMap<String, Object>();//listItem 数据
                    map.put("ItemText", reasonInfo.get(i).getValue());
                    map.put("ItemId", reasonInfo.get(i).getValueId());
                    mMapList.add(map);
                }
                // Keys are row positions, all false, so no row starts checked.
                for(int i=0;i<reasonInfo.size();i++){
                    isSelected.put(i,false);
                }
                // With no rows the list container is hidden and the no-data text is set; otherwise
                // layout_list is hidden.
                if(mMapList.size()==0){
                    linearall_me.setVisibility(View.GONE);
                    empty.setText(getResources().getString(R.string.nodata_select));
                }else{
                    linearall_me.setVisibility(View.VISIBLE);
                    layout_list.setVisibility(View.GONE);
                }
            }


        }
        // Runs before any network reply can arrive; the asynchronous path notifies again on its
        // own.
        radioAdapter.notifyDataSetChanged();
    }
    /**
     * 获取原因列表，缓存超过10天则重新请求
     */
    public void getReasonType() {
        // Default of 100 makes a missing timestamp count as stale, which forces a request.
        int time = 100;

        String reasonTag = SharedPredUtil.getReasonInfoTag(context);
        if(!reasonTag.equals("")){
            time = diffTime(reasonTag);
        }

        // Days are truncated to whole numbers. For example, 10 days and 23 hours gives 10, so the
        // cache is used; 11 days triggers a new request.
        if (time > 10) {
            getReasons();
        } else {
            List<ReasonInfo> reasonInfo = SharedPredUtil.getReasonInfo(context);
            // A fresh timestamp with an empty cached list still leads to a request for any login
            // name but the fixed one.
            if (reasonInfo.size()==0)
            {
                if(!SharedPredUtil.getLoginName(context).equals("00000000001")){
                    getReasons();
                }else{
                    for (int i = 0; i < reasonInfo.size(); i++) {
                        Map<String, Object> map = new HashMap<String, Object>();//listItem 数据
                        map.put("ItemText", reasonInfo.get(i).getValue());
                        map.put("ItemId", reasonInfo.get(i).getValueId());
                        mMapList.add(map);
                    }

                    for(int i=0;i<reasonInfo.size();i++){
                        isSelected.put(i,false);
                    }
                }


            } else {

                for (int i = 0; i < reasonInfo.size(); i++) {
                    Map<String, Object> map = new HashMap<String, Object>();//listItem 数据
                    map.put("ItemText", reasonInfo.get(i).getValue());
                    map.put("ItemId", reasonInfo.get(i).getValueId());
                    mMapList.add(map);
                }

                for(int i=0;i<reasonInfo.size();i++){
                    isSelected.put(i,false);
                }

            }

            // Same visibility rule as in initLayout, applied to the cached rows.
            if(mMapList.size()==0){
                linearall_me.setVisibility(View.GONE);
                empty.setText(getResources().getString(R.string.nodata_select));
            }else{
                linearall_me.setVisibility(View.VISIBLE);
                layout_list.setVisibility(View.GONE);
            }
        }

    }
    /**
     * 获取原因
     */
    private void getReasons() {
        // The token is read from the "szgs" preferences; if none is stored, "" is sent.
        SharedPreferences preferences = context.getSharedPreferences("szgs", Context.MODE_PRIVATE);
        String access_token = preferences.getString("access_token", "");

        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", access_token);

        OkHttpRequest.Builder builder = new OkHttpRequest.Builder();
        String url = "https://www.business-portal.example:8002/api/cancel_reason/show";
        builder.url(url).params(params).post(new ResultCallback<Response<ReOffInfo>>() {
            @Override
            public void onError(Request request, Exception e) {
                // On a transport failure only a message is shown, and the list keeps its current
                // rows.
                tip(getResources().getString(R.string.print_server_error));
            }

            @Override
            public void onResponse(Response<ReOffInfo> response) {
                // On a null response nothing is shown and the list stays empty.
                if (response != null) {
                    // A code of 1 is checked first, then the body's success flag. Other codes and
                    // body errors are turned into messages through ErrorcodeUtil.
                    if (response.getCode() == 1) {//业务code
                        if (response.getBody().getSuccess()) {
                            List<ReasonInfo> selFields = response.getBody().getData().getCancelReason();
                            // Rows are appended after any existing ones, so positions here must
                            // line up with the isSelected keys set below.
                            for (int i = 0; i < selFields.size(); i++) {
                                Map<String, Object> map = new HashMap<String, Object>();//listItem 数据
                                map.put("ItemText", selFields.get(i).getValue());
                                map.put("ItemId", selFields.get(i).getValueId());
                                mMapList.add(map);
                            }

                            for(int i=0;i<selFields.size();i++){
                                isSelected.put(i,false);
                            }
                            radioAdapter.notifyDataSetChanged();
                            // Stores the list with the current time in milliseconds as a string.
                            // diffTime later parses it, so every successful load restarts the
                            // ten-day window.
                            SharedPredUtil.setReasonInfo(context,selFields,System.currentTimeMillis()+"");
                            if(mMapList.size()==0){
                                linearall_me.setVisibility(View.GONE);
                                empty.setText(getResources().getString(R.string.nodata_select));
                            }else{
                                linearall_me.setVisibility(View.VISIBLE);
                                layout_list.setVisibility(View.GONE);
                            }

                        } else {
                            tip(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError() + "", context));
                        }

                    } else {
                        tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                    }
                }
            }
        }, this,null);

    }

    /**
     * 获取距上次更新的天数
     */
    private int diffTime(String lastTime) {
        // lastTime must be a decimal millisecond count, because Long.valueOf throws
        // NumberFormatException on anything else. For example, 90,000,000 ms elapsed divided by
        // 86,400,000 gives 1 day.
        Long time = Long.valueOf(lastTime);
        long this_time = System.currentTimeMillis();
        int day = (int) ((this_time - time) / (24 * 60 * 60 * 1000));
        return day;
    }


}
