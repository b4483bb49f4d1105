/*
 * Lists service guide entries and opens the detail screen for the one tapped. createview binds an
 * initially empty list to the adapter. For the login name "00000000001" it fills the list with one
 * locally built guide. For any other login it calls queryServiceGuide, which appends the server's
 * results. The list and layout_list swap visibility depending on whether the list is empty.
 * Tapping layout_list repeats the query.
 */
package cn.com.zennelia.szgs.activity.guide;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.adapter.ServiceGuideAdapter;
import cn.com.zennelia.szgs.base.BaseActivity;
import cn.com.zennelia.szgs.mode.Response;
import cn.com.zennelia.szgs.model.ServiceGuide;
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
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

/**
 * 服务指南条目列表
 */
@EActivity(R.layout.activity_service_guide)
public class ServiceGuideActivity extends BaseActivity {

    @ViewById(R.id.listview)
    ListView listview;
    @ViewById(R.id.layout_list)
    LinearLayout layout_list;
    @ViewById(R.id.empty)
    TextView empty;
    private ServiceGuideAdapter adapter;
    /**
     * Shared with the adapter and only ever appended to, never cleared; every change is followed
     * by notifyDataSetChanged.
     */
    private List<ServiceGuide> serviceGuideList = new ArrayList<>();

    @AfterViews
    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText(getString(R.string.service_guide_title));
        adapter = new ServiceGuideAdapter(context, serviceGuideList);
        listview.setAdapter(adapter);
        layout_list.setVisibility(View.GONE);
        // The login name "00000000001" skips the network entirely. For that login the list gets a
        // single guide whose fields are filled here, including the texts the detail screen shows.
        if (!(SharedPredUtil.getLoginName(context).equals("00000000001"))) {
            queryServiceGuide();
        } else {
            List<ServiceGuide> lists = new ArrayList<>();
            ServiceGuide serviceGuide = new ServiceGuide();
            serviceGuide.setType("指南类型");
            serviceGuide.setId("1");
            serviceGuide.setTitle("个体工商户登记");
            serviceGuide.setCreateTime("2017/08/29");
            serviceGuide.setApplicationConditions("符合《中华人民共和国个体工商户条例》");
            serviceGuide.setWorkbasis(" 《中华人民共和国个体工商户条例》《个体工商户登记管理办法》");
            serviceGuide.setDepartment("市、县工商行政管理局以及大中城市工商行政管理分局负责本辖区内的个体工商户登记。登记机关根据需要可以委托工商所进行个体工商户登记");
            serviceGuide.setProcessingTime("每周1－5工作日");
            serviceGuide.setTimeLimit("法定期限：15个工作日");
            serviceGuide.setVenue("市、县工商行政管理局以及大中城市工商行政管理分局登记机关。登记机关根据需要可以委托工商所进行个体工商户登记");
            serviceGuide.setSupervisePhone("各地市场监督管理部门监督电话");
            serviceGuide.setContactPhone("各地工商行政管理登记部门电话");
            serviceGuide.setTollStandard("不收费");
            serviceGuide.setManagementProcess("《个体登记工作流程图》");
            serviceGuide.setMaterialList("《个体工商户提交材料规范》");
            serviceGuide.setRelevantFile("《个体工商户登记文书》《承诺书》");
            lists.add(serviceGuide);
            serviceGuideList.addAll(lists);
            adapter.notifyDataSetChanged();
            // The single local entry makes the size non-zero, so this path shows the ListView and
            // hides layout_list.
            if (serviceGuideList.size() != 0) {
                listview.setVisibility(View.VISIBLE);
                layout_list.setVisibility(View.GONE);
            }
            if (serviceGuideList.size() == 0) {
                listview.setVisibility(View.GONE);
                layout_list.setVisibility(View.VISIBLE);
                empty.setText(getResources().getString(R.string.no_guides));
            }
        }
    }


    /**
     * Posts only the access_token. A failed request shows the empty message in layout_list, which
     * retries.
     */
    void queryServiceGuide() {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", preferences.getString("access_token", ""));
        new OkHttpRequest.Builder().url("https://www.szsgsj.gov.cn:8002/api/search_serviceGuide").params(map).post(new ResultCallback<Response<List<ServiceGuide>>>() {
            @Override
            public void onError(Request request, Exception e) {
                listview.setVisibility(View.GONE);
                layout_list.setVisibility(View.VISIBLE);
                empty.setText(getResources().getString(R.string.no_guides));
            }

            @Override
            public void onResponse(Response<List<ServiceGuide>> response) {
                if (response != null) {
                    // Only code 1 is handled as a completed call. If the body's success flag is
                    // false or its data is null, nothing is added, and the list, if still empty,
                    // falls through to the no_guides message with no tip.
                    if (response.getCode() == 1) {
                        if (response.getBody().getSuccess() && response.getBody().getData() != null) {
                            serviceGuideList.addAll(response.getBody().getData());
                            adapter.notifyDataSetChanged();
                        }
                        // Because results are appended, a retry is only reachable while
                        // layout_list is shown, which happens when the list is empty. A retry
                        // therefore starts from an empty list and does not duplicate entries.
                        if (serviceGuideList.size() != 0) {
                            listview.setVisibility(View.VISIBLE);
                            layout_list.setVisibility(View.GONE);
                        }
                        if (serviceGuideList.size() == 0) {
                            listview.setVisibility(View.GONE);
                            layout_list.setVisibility(View.VISIBLE);
                            empty.setText(getResources().getString(R.string.no_guides));
                        }
                    } else {
                        // Any other code shows the message that ErrorcodeUtil maps from the body's
                        // error value, and leaves the view visibility as it was.
                        tip(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError()+"", context));
                    }
                } else {
                    tip(getResources().getString(R.string.print_server_error));
                }
            }
        }, this, null);
    }

    @ItemClick(R.id.listview)
    void itemClickAction(ServiceGuide serviceGuide) {
        Bundle bundle = new Bundle();
        // The key "serviceGuide" matches the @Extra that ServiceGuideDetailActivity reads into its
        // detail field.
        bundle.putSerializable("serviceGuide", serviceGuide);
        jumpNewActivity(ServiceGuideDetailActivity_.class, bundle);
    }

    @Click(R.id.layout_list)
    public void actionClick(View v) {
        switch (v.getId()) {
            case R.id.layout_list:
                queryServiceGuide();
                break;
        }
    }
}
