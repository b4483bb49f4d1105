/*
 * Paged list of registration progress records for one tab type, with pull-to-refresh at the top
 * and the bottom. createView wires the refresh view and the adapter around the shared msgs list,
 * reads the type from the arguments, then either calls querWorks or, for the login name
 * "00000000001", fills two fixed demo rows chosen by type. querWorks sends a signed page request;
 * on success page 1 replaces the list and sets the total, and later pages append to it. Header
 * refresh and the "reflash_list" broadcast reset to page 1, footer refresh requests whatever page
 * the refresh view holds, and an item tap opens a detail screen chosen by businessOperate.
 */
package cn.com.zennelia.szgs.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.activity.MsgActivity_;
import cn.com.zennelia.szgs.activity.MsgReOffActivity_;
import cn.com.zennelia.szgs.activity.change.MsgChangeActivity_;
import cn.com.zennelia.szgs.adapter.MSgListAdapter;
import cn.com.zennelia.szgs.base.BaseFragment;
import cn.com.zennelia.szgs.mode.MsgInfo;
import cn.com.zennelia.szgs.mode.MsgResults;
import cn.com.zennelia.szgs.mode.Response;
import cn.com.zennelia.szgs.mode.SthType;
import cn.com.zennelia.szgs.net.OkHttpRequest;
import cn.com.zennelia.szgs.net.ResultCallback;
import cn.com.zennelia.szgs.util.ErrorcodeUtil;
import cn.com.zennelia.szgs.util.SHA1;
import cn.com.zennelia.szgs.util.SharedPredUtil;
import cn.com.zennelia.szgs.view.DialogControl;
import cn.com.zennelia.szgs.view.PullToRefreshView;

import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

/**
 * 消息列表
 *
 */
@EFragment(R.layout.fragment_work)
public class WorkedFragment extends BaseFragment  implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {


    @ViewById(R.id.layout_right)
    RelativeLayout layout_right;
    @ViewById(R.id.listView)
    ListView mListView;
    @ViewById(R.id.empty)
    TextView empty;
    @ViewById(R.id.pull_refresh_view)
    PullToRefreshView mPullToRefreshView;
    MSgListAdapter adapter = null;
    /**
     * Passed to the adapter in createView and only cleared or appended in place, never reassigned,
     * so the adapter's list and this one stay the same object.
     */
    List<MsgResults> msgs = new ArrayList<MsgResults>();
    /**
     * Tab code from the arguments, "01" or "02" as WorkFragment builds them; it is sent as the
     * request type and picks the demo rows.
     */
    String type;

    /**
     * The SthType goes into the arguments Bundle so it survives re-creation; createView reads it
     * back under the same "SthType" key.
     */
    public static WorkedFragment_ newInstance(SthType informationType) {
        WorkedFragment_ fragment = new WorkedFragment_();
        Bundle args = new Bundle();
        args.putSerializable("SthType", informationType);
        fragment.setArguments(args);
        return fragment;
    }

    @AfterViews
    void createView() {
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setFocusable(false);
        mPullToRefreshView.setClickable(false);
        adapter = new MSgListAdapter(getActivity().getApplicationContext(), msgs);
        mListView.setAdapter(adapter);
        // A fragment not made through newInstance has no arguments and fails here with a
        // NullPointerException.
        SthType sthType = (SthType) getArguments().getSerializable("SthType");
        type = sthType.getType();
        // Other accounts load from the server; the fixed login name gets local demo rows and makes
        // no request.
        if (!SharedPredUtil.getLoginName(context).equals("00000000001")) {
            querWorks(null, context,type);
        } else {
            // 体验账号显示演示数据
            if (type.equals("01")) {
                for(int i=0;i<2;i++){
                    MsgResults msgadd=new MsgResults();
                    msgadd.setBusinessId("");
                    if(i==0){
                        msgadd.setCorpName("吴中区城区坤记螃蟹店");
                        msgadd.setBusinessName("个体工商户网上开业");
                        // createTime is stored as millisecond text; subtracting 966452 ms dates
                        // this row about 16 minutes ago.
                        msgadd.setCreateTime(""+(System.currentTimeMillis()-966452));
                        msgadd.setRegisteredCapital("29.41");
                        // businessOperate "01" opens MsgActivity_ and "03" opens
                        // MsgChangeActivity_ in ItemCilick.
                        msgadd.setBusinessOperate("01");
                        msgadd.setCorpAddress("吴中区城区北京东路14号");
                        msgadd.setRegisteredAuthority("苏州市吴中区市场监督管理局");

                    }else if(i==1){
                        msgadd.setCorpName("姑苏区阿龙麻辣烫");
                        msgadd.setBusinessName("个体工商户网上变更");
                        msgadd.setCreateTime(""+(System.currentTimeMillis()-453212));
                        msgadd.setRegisteredCapital("23");
                        msgadd.setBusinessOperate("03");
                        msgadd.setCorpAddress("姑苏区苏远街道132号");
                        msgadd.setRegisteredAuthority("苏州市姑苏区市场监督管理局苏州国家历史文化名城保护区市场监督管理局");
                    }

                    msgadd.setStatusName("");
                    // 给个默认受理状态
                    msgadd.setStatusType(context.getString(R.string.state1));
                    msgadd.setCancelReason("");
                    msgs.add(msgadd);
                }
                // Scrolls to the first row of the current page; for example page 1 gives (1 - 1) *
                // perpage = 0, the top of the list.
                mListView.setSelection((mPullToRefreshView.getPage() - 1) * mPullToRefreshView.getPerpage());
                adapter.notifyDataSetChanged();
                // With two rows just added, the visible branch is the one taken here.
                if (msgs.size() != 0) {
                    mPullToRefreshView.setVisibility(View.VISIBLE);
                }
                if (msgs.size() == 0) {
                    mPullToRefreshView.setVisibility(View.GONE);
                    empty.setText(getResources().getString(R.string.works_nodata));
                }
            }
            else {
                for(int i=0;i<2;i++){
                    MsgResults msgadd=new MsgResults();
                    msgadd.setBusinessId("");
                    if(i==0){
                        msgadd.setCorpName("吴中区城区老王自行车店");
                        msgadd.setBusinessName("个体工商户网上开业");
                        msgadd.setCreateTime(""+(System.currentTimeMillis()-14121412));
                        msgadd.setRegisteredCapital("211.13");
                        // Rows in this tab carry their own status strings, while the "01" tab
                        // gives both rows state1.
                        msgadd.setStatusType(context.getString(R.string.state2));
                        msgadd.setBusinessOperate("01");
                        msgadd.setCorpAddress("吴中区城区长江路23号");
                        msgadd.setRegisteredAuthority("苏州市吴中区市场监督管理局");
                        msgadd.setCancelReason("");

                    }else if(i==1){
                        msgadd.setCorpName("姑苏区耐克专营店");
                        msgadd.setBusinessName("个体工商户网上注销");
                        msgadd.setCreateTime(""+(System.currentTimeMillis()-13412));
                        msgadd.setRegisteredCapital("652.21");
                        msgadd.setStatusType(context.getString(R.string.state3));
                        msgadd.setBusinessOperate("02");
                        msgadd.setCorpAddress("姑苏区上海路34号");
                        msgadd.setRegisteredAuthority("苏州市姑苏区市场监督管理局苏州国家历史文化名城保护区市场监督管理局");
                        // Only the deregistration row fills in a cancel reason; the others get an
                        // empty one.
                        msgadd.setCancelReason("个体工商户登记依法被撤销或者个体工商户营业执照被依法吊销的");
                    }

                    msgadd.setStatusName("");

                    msgs.add(msgadd);
                }
                mListView.setSelection((mPullToRefreshView.getPage() - 1) * mPullToRefreshView.getPerpage());
                adapter.notifyDataSetChanged();
                if (msgs.size() != 0) {
                    mPullToRefreshView.setVisibility(View.VISIBLE);
                }
                if (msgs.size() == 0) {
                    mPullToRefreshView.setVisibility(View.GONE);
                    empty.setText(getResources().getString(R.string.works_nodata));
                }
            }
        }
    }

    /**
     * view_pub and the context go to the request builder, and the context is cast to DialogControl
     * there, so a context not implementing it throws ClassCastException before any request is
     * sent.
     */
    public void querWorks(final PullToRefreshView view_pub, final Context context, String type) {
        SharedPreferences userSharedPred = getActivity().getSharedPreferences("szgs", Context.MODE_PRIVATE);//读取账号设置
        String access_token = userSharedPred.getString("access_token", "");
        Map<String, String> map = new HashMap<String, String>();
        // Both branches send the refresh view's page number as text; the first page is "1".
        if (mPullToRefreshView.getPage() == 1) {
            map.put("page", "1");
        } else {
            map.put("page", "" + mPullToRefreshView.getPage());
        }
        map.put("type", type);
        // Page size comes from the refresh view; after the first successful page it is set to 10.
        map.put("count", "" + mPullToRefreshView.getPerpage());
        // The signature covers page, type and count only, taken before "sign" itself is added; the
        // access token goes in the query string, outside the signed parameters.
        String sign = SHA1.signRequestParameters(map);
        map.put("sign", sign);
        new OkHttpRequest.Builder().url("https://api.registry-service.example:8002/api/progress/search?access_token=" + access_token).params(map).post(new ResultCallback<Response<MsgInfo>>() {
            // A failed request leaves the list and page state unchanged.
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(Response<MsgInfo> daoResponse) {
                if (daoResponse != null) {
                    // Code 1 means the call went through, and the body's success flag is checked
                    // next; failing either shows an error tip via ErrorcodeUtil.
                    if (daoResponse.getCode() == 1) {//请求成功
                        if (daoResponse.getBody().getSuccess()) {
                            List<MsgResults> listMsg = daoResponse.getBody().getData().getContent();
                            // Only page 1 clears the old rows and records the server total, so a
                            // header refresh replaces the list and a footer refresh appends.
                            if (mPullToRefreshView.getPage() == 1) {
                                msgs.clear();
                                mPullToRefreshView.setTotalCount(daoResponse.getBody().getData().getTotal());
                                mPullToRefreshView.setPerpage(10);
                            }
                            if (listMsg != null && listMsg.size() > 0) {
                                for (int i = 0; i < listMsg.size(); i++) {
                                    msgs.add(listMsg.get(i));
                                }
                                // Example: page 3 with 10 per page scrolls to position 20, the
                                // first row of the newly loaded page.
                                mListView.setSelection((mPullToRefreshView.getPage() - 1) * mPullToRefreshView.getPerpage());
                                adapter.notifyDataSetChanged();
                            }
                            // An empty page 1 hides the refresh view and shows the no-data text;
                            // on later pages the rows already loaded keep it visible.
                            if (msgs.size() != 0) {
                                mPullToRefreshView.setVisibility(View.VISIBLE);
                            }
                            if (msgs.size() == 0) {
                                mPullToRefreshView.setVisibility(View.GONE);
                                empty.setText(getResources().getString(R.string.works_nodata));
                            }
                        } else {
                            // The error value is concatenated with "" so it can be looked up as a
                            // String code.
                            tip(ErrorcodeUtil.getErrorCodeMsg(daoResponse.getBody().getError() + "", context));
                        }
                    } else {
                        tip(ErrorcodeUtil.getErrorMsg(daoResponse.getCode(), context));
                    }
                }
            }

        }, (DialogControl) context, view_pub);
    }

    @ItemClick(R.id.listView)
    public void ItemCilick(MsgResults s) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("corp_info", s);
        if (s.getBusinessOperate().equals("01")) {  //新开业
            jumpNewActivity(MsgActivity_.class, bundle);
        } else if (s.getBusinessOperate().equals("02")) {//注销
            jumpNewActivity(MsgReOffActivity_.class, bundle);
        } else if (s.getBusinessOperate().equals("03")) {//变更
            jumpNewActivity(MsgChangeActivity_.class, bundle);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver added in onCreate.
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("reflash_list");
        // Receives the "reflash_list" broadcast that WorkFragment sends on every tab change, and
        // that the result screens send while this one is paused, so it is kept until onDestroy.
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Built with the fragment, so it already exists when onCreate registers it.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The context parameter here is the receiver's own; querWorks is given the fragment's
            // context field, which is the one cast to DialogControl.
            if (intent.getAction().equals("reflash_list")) {
                // The demo account ignores refreshes, so its fixed rows are never replaced.
                if (!SharedPredUtil.getLoginName(context).equals("00000000001")) {
                    if (intent != null) {
                        // Resetting to page 1 makes the response clear the list and reload it from
                        // the top.
                        mPullToRefreshView.setPage(1);
                        querWorks(mPullToRefreshView, WorkedFragment.this.context, type);
                    }
                }
            }
        }
    };


    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Page is left as the refresh view holds it, so the response appends rather than replacing
        // the list.
        if (!SharedPredUtil.getLoginName(context).equals("00000000001")) {
            querWorks(mPullToRefreshView, context, type);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if (!SharedPredUtil.getLoginName(context).equals("00000000001")) {
            // Page 1 makes querWorks clear and reload the list, as the broadcast receiver does.
            mPullToRefreshView.setPage(1);
            querWorks(mPullToRefreshView, context, type);
        }
    }

}
