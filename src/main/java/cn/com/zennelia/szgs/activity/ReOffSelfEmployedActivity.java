/*
 * Shows the logged-in account's registered entities in a paged, pull-to-refresh list so the user
 * can pick one for cancellation. For most accounts, the Next step button first checks the picked
 * entity's registration number with the server and opens the next screen only if the check
 * succeeds. afterCreateView wires the list, adapter and refresh listeners. It then either loads
 * the first page and refreshes the cached cancel reasons, or, for one fixed login name, fills the
 * list with three local entries. lstImageItem and isSelected are shared with the adapter, and
 * corpation holds the current pick. querCorps reads the page number and page size from the refresh
 * view, and a header refresh resets that page to 1.
 */
package cn.com.zennelia.szgs.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.adapter.SelcMainBodyAdapter;
import cn.com.zennelia.szgs.base.BaseActivity;
import cn.com.zennelia.szgs.mode.CorpsInfo;
import cn.com.zennelia.szgs.mode.ReOffInfo;
import cn.com.zennelia.szgs.mode.Response;
import cn.com.zennelia.szgs.model.Corpations;
import cn.com.zennelia.szgs.model.ReasonInfo;
import cn.com.zennelia.szgs.net.OkHttpRequest;
import cn.com.zennelia.szgs.net.ResultCallback;
import cn.com.zennelia.szgs.util.ActivityStack;
import cn.com.zennelia.szgs.util.ErrorcodeUtil;
import cn.com.zennelia.szgs.util.SHA1;
import cn.com.zennelia.szgs.util.SharedPredUtil;
import cn.com.zennelia.szgs.view.PullToRefreshView;

import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * AndroidAnnotations generates a subclass with a trailing underscore that injects the views and
 * calls afterCreateView, which is why navigation targets ReOffSelfEmployedFstActivity_ rather than
 * the plain class.
 */
@EActivity(R.layout.activity_reoffself_employed)
public class ReOffSelfEmployedActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    @ViewById(R.id.pull_refresh_view)
    PullToRefreshView mPullToRefreshView;
    @ViewById(R.id.main_body_list)
    ListView main_body_list;
    @ViewById(R.id.layout_list)
    LinearLayout layout_list;
    @ViewById(R.id.remark_tip)
    TextView remark_tip;
    @ViewById(R.id.empty)
    TextView empty;
    @ViewById(R.id.layout_right)
    RelativeLayout layout_right;

    /**
     * Maps a row position in lstImageItem to whether that row is shown as selected; the adapter
     * holds the same map, so keys must stay equal to list indices.
     */
    private Map<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
    List<Corpations> lstImageItem = null;
    SelcMainBodyAdapter saImageItems = null;
    /**
     * The entity handed to the next screen; null until the adapter callback or a first-page load
     * sets it.
     */
    Corpations corpation = null;

    @AfterViews
    void afterCreateView() {
        setTitleText(getResources().getString(R.string.gthzx_title));

        setLeft(0, R.drawable.back);
        ActivityStack.getInstance().addActivityList(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        // Must run before the branch below, because both paths add to lstImageItem, which stays
        // null until initLayout creates it.
        initLayout();
        if (!SharedPredUtil.getLoginName(context).equals("00000000001")) {
            querCorps();
            getReasons();
        } else {
            // Demo account: show fixed sample entries instead of querying the server
            for (int i = 0;i<3;i++) {
                Corpations corpations = new Corpations();
                // Gives the sample entries the ids "10", "11" and "12".
                corpations.setCorpId("1"+i);
                if (i == 0) {
                    corpations.setName("吴中区城区坤记螃蟹店");
                    corpations.setCorpIdentifier("R321050330056231");
                } else if (i == 1) {
                    corpations.setName("吴中区城区老王自行车店");
                    corpations.setCorpIdentifier("R321011000051523");
                } else if (i == 2) {
                    corpations.setName("姑苏区耐克专营店");
                    corpations.setCorpIdentifier("R321984229900012");
                }

                lstImageItem.add(corpations);
                if (i == 0) {
                    corpation = corpations;
                    // indexOf right after add returns the new position, so the keys are 0, 1 and
                    // 2, and only the first entry starts selected and is stored as corpation.
                    isSelected.put(lstImageItem.indexOf(corpations),true);
                } else {
                    isSelected.put(lstImageItem.indexOf(corpations),false);
                }
            }
            // Scrolls to the first row of the current page, for example page 2 with 20 per page
            // gives position 20, and page 1 gives 0.
            main_body_list.setSelection((mPullToRefreshView.getPage()-1)*mPullToRefreshView.getPerpage());
            saImageItems.notifyDataSetChanged();
            // On this path, Next step opens the next screen directly, without the server check
            // that checkIsReoff performs.
            setRight(R.string.next_step, 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lstImageItem.size() == 0) {
                        tip(R.string.select_str);
                    } else if (corpation == null) {
                        tip(R.string.select_corp_str);
                    }  else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("corpation", corpation);
                        jumpNewActivity(ReOffSelfEmployedFstActivity_.class, bundle);
                    }
                }
            });
            if (lstImageItem.size() != 0) {
                mPullToRefreshView.setVisibility(View.VISIBLE);
                remark_tip.setVisibility(View.VISIBLE);
            }
            if (lstImageItem.size() == 0) {
                mPullToRefreshView.setVisibility(View.GONE);
                remark_tip.setVisibility(View.GONE);
                layout_right.setVisibility(View.GONE);
                empty.setText(getResources().getString(R.string.off_nodata));
            }
        }
    }

    private void initLayout() {
        lstImageItem = new ArrayList<Corpations>();
        // The adapter receives this same list and map, so later changes here become visible once
        // notifyDataSetChanged is called.
        saImageItems = new SelcMainBodyAdapter(context, lstImageItem, isSelected);
        main_body_list.setAdapter(saImageItems);
        saImageItems.setCallbackListener(new SelcMainBodyAdapter.Callback() {
            @Override
            public void click(Corpations corpations) {
                // A row tap in the adapter replaces the pick that the Next step button will send.
                corpation = corpations;
            }
        });
    }

    private void checkIsReoff(String corpIdentifier) {
        // Captured when the request starts, so a different row tapped while the request is pending
        // does not change which entity is sent forward.
        final Corpations checked = corpation;
        String access_token = context.getSharedPreferences("szgs", context.MODE_PRIVATE).getString("access_token", "");
        Map<String, String> map = new HashMap<String, String>();
        map.put("reg_no",corpIdentifier);
        // The signature covers only reg_no, because sign and access_token are added to the map
        // after it is computed.
        String sign = SHA1.signRequestParameters(map);
        map.put("sign",sign);
        map.put("access_token",access_token);

        new OkHttpRequest.Builder()
                .url("https://www.szsgsj.gov.cn:8002/api/judge/change")
                .params(map)
                .post(new ResultCallback<Response<String>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        tip(getResources().getString(R.string.print_server_error));
                    }

                    @Override
                    public void onResponse(Response<String> response) {
                        if (response != null) {
                            // A code of 1 leads on to the body's success flag, and any other code
                            // is turned into a message by ErrorcodeUtil; a null response shows
                            // nothing.
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    Bundle bundle = new Bundle();
                                    // Sends the entity selected when Next step was tapped, the
                                    // one whose identifier was checked.
                                    bundle.putSerializable("corpation", checked);
                                    jumpNewActivity(ReOffSelfEmployedFstActivity_.class, bundle);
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

    public void querCorps() {
        String access_token = context.getSharedPreferences("szgs", context.MODE_PRIVATE).getString("access_token", "");
        Map<String, String> map = new HashMap<String, String>();
        if (mPullToRefreshView.getPage() == 1) {
            map.put("page", "1");
        } else {
            map.put("page", mPullToRefreshView.getPage()+"");
        }

        // Only page and count are signed; the token and signature travel in the query string
        // instead of the posted parameters.
        map.put("count", mPullToRefreshView.getPerpage()+"");
        String sign = SHA1.signRequestParameters(map);
        new OkHttpRequest.Builder()
                .url("https://www.szsgsj.gov.cn:8002/api/register_corps/search"+"?access_token="+access_token+"&sign="+sign)
                .params(map)
                .post(new ResultCallback<Response<CorpsInfo>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(Response<CorpsInfo> response) {
                        if (response != null) {
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    List<Corpations> listMsg = response.getBody().getData().getContent();
                                    // Page 1 replaces the list and records the server's total, so
                                    // a header refresh starts afresh, while later pages append to
                                    // the rows already loaded.
                                    if (mPullToRefreshView.getPage() == 1) {
                                        lstImageItem.clear();
                                        mPullToRefreshView.setTotalCount(response.getBody().getData().getTotal());
                                        mPullToRefreshView.setPerpage(20);
                                    }
                                    if (listMsg != null && listMsg.size() > 0) {
                                        Corpations corpations;
                                        for (int i = 0; i < listMsg.size();i++) {
                                            corpations = listMsg.get(i);
                                            lstImageItem.add(corpations);
                                            // Only the first row of page 1 is preselected. Rows
                                            // from later pages start unselected, for example with
                                            // 20 rows already loaded, the first new row gets key
                                            // 20 and the value false.
                                            if (i == 0 && mPullToRefreshView.getPage() == 1) {
                                                corpation = corpations;
                                                isSelected.put(lstImageItem.indexOf(corpations),true);
                                            } else {
                                                isSelected.put(lstImageItem.indexOf(corpations),false);
                                            }
                                        }
                                        main_body_list.setSelection((mPullToRefreshView.getPage()-1)*mPullToRefreshView.getPerpage());
                                        saImageItems.notifyDataSetChanged();
                                        // The button is rebound only when the response brought
                                        // rows, and on this path its tap goes through
                                        // checkIsReoff.
                                        setRight(R.string.next_step, 0, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (lstImageItem.size() == 0) {
                                                    tip(R.string.select_str);
                                                } else if (corpation == null) {
                                                    tip(R.string.select_corp_str);
                                                }  else {
                                                    checkIsReoff(corpation.getCorpIdentifier());
                                                }
                                            }
                                        });
                                    }
                                    if (lstImageItem.size() != 0) {
                                        mPullToRefreshView.setVisibility(View.VISIBLE);
                                        remark_tip.setVisibility(View.VISIBLE);
                                    }
                                    // An empty list after the response hides the list, the tip and
                                    // the right-hand button area, and shows the no-data text.
                                    if (lstImageItem.size() == 0) {
                                        mPullToRefreshView.setVisibility(View.GONE);
                                        remark_tip.setVisibility(View.GONE);
                                        layout_right.setVisibility(View.GONE);
                                        empty.setText(getResources().getString(R.string.off_nodata));
                                    }
                                } else {
                                    tip(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError() + "", context));
                                }
                            } else {
                                tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                            }
                        }
                    }
                }, this, mPullToRefreshView);
    }

    /**
     * Tapping this area requests the current page again without resetting it.
     */
    @Click(R.id.layout_list)
    public void actionClick(View view) {
        switch (view.getId()) {
            case R.id.layout_list:
                querCorps();
                break;
        }
    }

    private void getReasons() {
        String currentTime = SharedPredUtil.getReasonInfoTag(context);
        // Starts above the threshold so that a missing timestamp always triggers a download.
        int betweenDay = 100;
        if (!currentTime.equals("")) {
            // For example, a timestamp 12 days old gives 12 and triggers a fetch, while one
            // exactly 10 days old gives 10 and keeps the cache.
            betweenDay = diffTime(currentTime);
        }
        // Refresh the cached cancel reasons when they are older than 10 days
        if (betweenDay > 10) {
            String access_token = context.getSharedPreferences("szgs", context.MODE_PRIVATE).getString("access_token", "");
            Map<String, String> map = new HashMap<String, String>();
            map.put("access_token",access_token);

            new OkHttpRequest.Builder()
                    .url("https://www.szsgsj.gov.cn:8002/api/cancel_reason/show")
                    .params(map)
                    .post(new ResultCallback<Response<ReOffInfo>>() {
                        @Override
                        public void onError(Request request, Exception e) {
                        }

                        @Override
                        public void onResponse(Response<ReOffInfo> response) {
                            if (response != null) {
                                if (response.getCode() == 1) {
                                    if (response.getBody().getSuccess()) {
                                        List<ReasonInfo> reasonInfos = response.getBody().getData().getCancelReason();
                                        // Stores the reasons together with the current time in
                                        // milliseconds, the format that diffTime parses on later
                                        // visits.
                                        SharedPredUtil.setReasonInfo(context,reasonInfos,""+System.currentTimeMillis());
                                    } else {
                                        tip(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError() + "", context));
                                    }
                                } else {
                                    tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                                }
                            }
                        }
                    }, null,null);
        }

    }

    private int diffTime(String lastTime) {
        Long time = Long.valueOf(lastTime);//上次时间戳
        long this_time = System.currentTimeMillis();//当前时间戳
        // Integer division by 86,400,000 ms truncates to whole days, for example 1.9 days gives 1.
        // A non-numeric timestamp makes Long.valueOf throw NumberFormatException.
        int between_day = (int) ((this_time - time) / (1000 * 60 * 60 * 24));//转化为时间差
        return between_day;
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Requests the page currently held by the refresh view; this method itself does not change
        // the page number.
        querCorps();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resetting to page 1 makes querCorps clear the list and preselect the first row again.
        mPullToRefreshView.setPage(1);
        querCorps();
    }
}
