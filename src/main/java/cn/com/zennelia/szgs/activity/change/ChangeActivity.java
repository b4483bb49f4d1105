/*
 * Lists the registered subjects the logged-in user can change, lets one be picked, and passes its
 * identifier to ChangeItemActivity_. createview either starts a paged server query through
 * querySubject or, for one fixed login name, fills three local sample entries. On success
 * querySubject fills subjectList, marks one row per position in isSelected and installs a "next
 * step" action; that action calls checkIsChange, whose success opens ChangeItemActivity_. Header
 * refresh and a tap on layout_list reset the view to page 1 so the list is cleared before
 * refilling, while footer refresh queries the page the PullToRefreshView currently holds. The
 * adapter shares subjectList and isSelected, and its tap callback keeps corpIdentifier in step
 * with the highlighted row.
 */
package cn.com.zennelia.szgs.activity.change;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.adapter.SubjectAdapter;
import cn.com.zennelia.szgs.base.BaseActivity;
import cn.com.zennelia.szgs.mode.Response;
import cn.com.zennelia.szgs.mode.Subject;
import cn.com.zennelia.szgs.mode.SubjectResult;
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

@EActivity(R.layout.activity_change)
public class ChangeActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    @ViewById(R.id.subject_listview)
    ListView listView;
    @ViewById(R.id.pull_refresh_view)
    PullToRefreshView mPullToRefreshView;
    @ViewById(R.id.remark_tip)
    TextView remark_tip;
    @ViewById(R.id.empty)
    TextView empty;
    @ViewById(R.id.layout_list)
    LinearLayout layout_list;
    @ViewById(R.id.layout_right)
    RelativeLayout layout_right;
    /**
     * Only the sample branch assigns this, leaving the last sample in it. Its next-step action
     * treats null as "nothing chosen".
     */
    Subject corpation = null;
    private SubjectAdapter adapter;
    /**
     * Backing list shared with the adapter. It is changed in place and followed by
     * notifyDataSetChanged, so the adapter never needs to be rebuilt.
     */
    private List<Subject> subjectList = new ArrayList<>();
    /**
     * Selection flags keyed by row position, where true marks the highlighted row. The adapter
     * reads this same map instance.
     */
    private Map<Integer, Boolean> isSelected = new HashMap<>();
    /**
     * Identifier sent on "next step". The empty string means no subject is selected, and the
     * server-backed action refuses to continue in that state.
     */
    private String corpIdentifier = "";

    @AfterViews
    void createview() {
        setLeft(0, R.drawable.back);
        ActivityStack.getInstance().addChangeActivity(this);
        setTitleText(getString(R.string.self_employed_change_title));
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setFocusable(false);
        mPullToRefreshView.setClickable(false);

        if (!SharedPredUtil.getLoginName(context).equals("00000000001")) {
            // Starts the query without a refresh view. The adapter built next wraps the same
            // subjectList and isSelected objects that the response handler fills.
            querySubject(null);
            adapter = new SubjectAdapter(context, subjectList, isSelected);
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listView.setAdapter(adapter);
            // Scrolls to the first row of the current page: with page 1 and 10 per page that is
            // position 0, and with page 3 it is 20.
            listView.setSelection((mPullToRefreshView.getPage() - 1)
                    * mPullToRefreshView.getPerpage());
        } else {
            // Demo account: show a fixed set of sample entries instead of querying the server
            isSelected = new HashMap<>();
            // The map was just replaced, so the adapter and the puts in the loop below share this
            // new instance.
            adapter = new SubjectAdapter(context, subjectList, isSelected);
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listView.setAdapter(adapter);
            listView.setSelection((mPullToRefreshView.getPage() - 1)
                    * mPullToRefreshView.getPerpage());
            // Records the tapped subject's identifier, and a null bean clears it to "". Before a tap
            // it holds the first entry's, the row that starts highlighted.
            adapter.setCallbackListener(new SubjectAdapter.Callback() {
                @Override
                public void click(Subject bean) {
                    if (bean == null) {
                        corpIdentifier = "";
                    } else {
                        corpIdentifier = bean.getCorpIdentifier();
                    }
                }
            });
            // Builds three sample subjects. The first one starts selected and corpIdentifier holds
            // its identifier, which matches the adapter's initial highlight.
            for (int i = 0; i < 3; i++) {
                Subject corpations = null;
                if (i == 0) {
                    corpations = new Subject("吴中区城区坤记螃蟹店");
                    corpations.setCorpIdentifier("R321050330056231");
                } else if (i == 1) {
                    corpations = new Subject("吴中区城区老王自行车店");
                    corpations.setCorpIdentifier("R321011000051523");
                } else if (i == 2) {
                    corpations = new Subject("姑苏区耐克专营店");
                    corpations.setCorpIdentifier("R321984229900012");
                }
                subjectList.add(corpations);
                // After the loop this holds the third sample, so the null check in the next-step
                // action passes for the sample list.
                corpation = corpations;
                if (i == 0) {
                    corpIdentifier = corpations.getCorpIdentifier();
                    isSelected.put(subjectList.indexOf(corpations), true);
                } else {
                    isSelected.put(subjectList.indexOf(corpations), false);
                }

            }
            adapter.notifyDataSetChanged();
            // In the sample flow, "next step" goes straight to ChangeItemActivity_ without the
            // server check that checkIsChange performs.
            setRight(R.string.next_step, 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (subjectList.size() == 0) {
                        tip(R.string.select_str);
                    } else if (corpation == null) {
                        tip(R.string.select_corp_str1);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("corpIdentifier", corpIdentifier);
                        jumpNewActivity(ChangeItemActivity_.class, bundle);
                    }
                }
            });

            if (subjectList.size() != 0) {
                mPullToRefreshView.setVisibility(View.VISIBLE);
                remark_tip.setVisibility(View.VISIBLE);
            }
            if (subjectList.size() == 0) {
                mPullToRefreshView.setVisibility(View.GONE);
                remark_tip.setVisibility(View.GONE);
                layout_right.setVisibility(View.GONE);
                empty.setText(getResources().getString(R.string.off_nodata));
            }
        }
    }

    /**
     * Posts a search for one page of subjects. view is handed to the request together with this
     * activity, and header and footer refresh pass their PullToRefreshView here, while the initial
     * load and the layout_list tap pass null.
     */
    void querySubject(final PullToRefreshView view) {
        Map<String, String> map = new HashMap<>();
        map.put("page", mPullToRefreshView.getPage() + "");
        map.put("count", mPullToRefreshView.getPerpage() + "");
        // The signature covers only page and count. It is computed before "sign" and
        // "access_token" are put, so changing this order would change what gets signed.
        String sign = SHA1.signRequestParameters(map);
        map.put("sign", sign);
        map.put("access_token", preferences.getString("access_token", ""));
        new OkHttpRequest.Builder().url("https://www.szgs.example:8002/api/register_corps/search").params(map)
                .post(new ResultCallback<Response<SubjectResult>>() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(Response<SubjectResult> response) {
                        if (response != null) {
                            // A code of 1 means the transport-level reply is usable. The body's
                            // success flag is then checked separately, and each failure level maps
                            // to its own message lookup.
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    // Page 1 replaces the list, and any later page appends to it.
                                    // isSelected is not cleared, but its positions are overwritten
                                    // as rows are re-added from 0.
                                    if (ChangeActivity.this.mPullToRefreshView.getPage() == 1) {
                                        subjectList.clear();
                                    }

                                    List<Subject> subjectsAll = response.getBody().getData().getContent();
                                    // The server-backed "next step" is installed only when this
                                    // page returned at least one subject. An empty first page
                                    // leaves whatever right-hand action was set before.
                                    if (response.getBody().getData().getContent() != null && subjectsAll.size() > 0) {
                                        mPullToRefreshView.setTotalCount(response.getBody().getData().getTotal());
                                        setRight(R.string.next_step, 0, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (corpIdentifier.isEmpty()) {
                                                    tip(getResources().getString(R.string.prompt_select_main1));
                                                } else {
                                                    checkIsChange(corpIdentifier);
                                                }
                                            }
                                        });
                                    }
                                    for (int i = 0; subjectsAll != null && i < subjectsAll.size(); i++) {
                                        Subject subject = subjectsAll.get(i);
                                        subjectList.add(subject);
                                        // Only the first item of page 1 becomes the default
                                        // selection. Items from later pages are added unselected,
                                        // so an earlier choice survives paging.
                                        if (i == 0 && mPullToRefreshView.getPage() == 1) {
                                            corpIdentifier = subject.getCorpIdentifier();
                                            // The subject was just appended, so indexOf gives its
                                            // row position as the key.
                                            isSelected.put(subjectList.indexOf(subject), true);
                                        } else {
                                            isSelected.put(subjectList.indexOf(subject), false);
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                    // The tap callback is reinstalled after every successful page.
                                    // A null bean from the adapter clears the selection to "".
                                    adapter.setCallbackListener(new SubjectAdapter.Callback() {
                                        @Override
                                        public void click(Subject bean) {
                                            if (bean == null) {
                                                corpIdentifier = "";
                                            } else {
                                                corpIdentifier = bean.getCorpIdentifier();
                                            }
                                        }
                                    });
                                    if (subjectList.size() != 0) {
                                        mPullToRefreshView.setVisibility(View.VISIBLE);
                                        remark_tip.setVisibility(View.VISIBLE);
                                    }
                                    // When nothing is listed, the list, the tip and the right-hand
                                    // action are hidden, and the empty view shows the
                                    // change_nodata text.
                                    if (subjectList.size() == 0) {
                                        mPullToRefreshView.setVisibility(View.GONE);
                                        remark_tip.setVisibility(View.GONE);
                                        layout_right.setVisibility(View.GONE);
                                        empty.setText(getResources().getString(R.string.change_nodata));
                                    }
                                } else {
                                    // The body's error code is converted to a string and mapped to
                                    // a message through ErrorcodeUtil.
                                    tip(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError() + "", ChangeActivity.this.context));
                                }
                            } else {
                                tip(ErrorcodeUtil.getErrorMsg(response.getCode(), ChangeActivity.this.context));
                            }
                        } else {
                            tip(getResources().getString(R.string.print_server_error));
                        }
                    }
                }, this, view);
    }

    /**
     * Asks the server whether the subject with this reg_no may be changed. On success it opens
     * ChangeItemActivity_ with the same identifier; otherwise it shows the mapped error. The
     * parameter is final so the callback can capture it, and it shadows the field of the same
     * name.
     */
    private void checkIsChange(final String corpIdentifier) {
        // Reads the token from the "szgs" preferences file directly, while querySubject uses the
        // inherited preferences field.
        SharedPreferences preferences = context.getSharedPreferences("szgs", MODE_PRIVATE);
        String access_token = preferences.getString("access_token", "");
        Map<String, String> map = new HashMap<>();
        map.put("reg_no", corpIdentifier);
        // As in querySubject, only reg_no is signed, because sign is computed before the token is
        // added.
        String sign = SHA1.signRequestParameters(map);
        map.put("sign", sign);
        map.put("access_token", access_token);
        new OkHttpRequest.Builder().url("https://www.szgs.example:8002/api/judge/change").params(map)
                .post(new ResultCallback<Response<String>>() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(Response<String> response) {
                        if (response != null) {
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("corpIdentifier", corpIdentifier);
                                    jumpNewActivity(ChangeItemActivity_.class, bundle);
                                } else {
                                    tip(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError() + "", ChangeActivity.this.context));
                                }
                            } else {
                                tip(ErrorcodeUtil.getErrorMsg(response.getCode(), ChangeActivity.this.context));
                            }
                        }
                    }
                }, this, null);

    }

    /**
     * Tapping the list area reloads from page 1, which also resets the default selection to the
     * first item.
     */
    @Click(R.id.layout_list)
    public void actionClick(View view) {
        switch (view.getId()) {
            case R.id.layout_list:
                mPullToRefreshView.setPage(1);
                querySubject(null);
                break;
        }
    }

    /**
     * Queries whatever page the view currently holds. Because the page is not 1, the results are
     * appended rather than replacing the list.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        querySubject(view);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The page is reset before querying, so the response handler clears subjectList and
        // reselects the first item.
        mPullToRefreshView.setPage(1);
        querySubject(view);
    }

}
