/*
 * Summary screen for changing an individual business's registration. It takes the change record
 * from the IndividualChangingDetails extra and files each WebChangeReg in webChangeRegMap by
 * change item id. Each row whose entry exists gets the "info changed" label. Row taps open editor
 * screens under request codes 103, 104, 105 and 109. Their results are merged back in
 * onActivityResult, while organization-form changes are applied only by the broadcast receiver.
 * "Next step" gathers the labelled rows into changedRegMap and sends it, with the current and
 * original change info, to MsgChangeSecondActivity_.
 */
package cn.com.zennelia.szgs.activity.change;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zennelia.szgs.Const;
import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.adapter.ChangeItemAdapter;
import cn.com.zennelia.szgs.base.BaseActivity;
import cn.com.zennelia.szgs.mode.IndividualChangingDetails;
import cn.com.zennelia.szgs.model.BusinessSite;
import cn.com.zennelia.szgs.model.ChangeType;
import cn.com.zennelia.szgs.model.IndividualBizChangeInfo;
import cn.com.zennelia.szgs.model.IndividualBizParticipant;
import cn.com.zennelia.szgs.model.WebChangeReg;
import cn.com.zennelia.szgs.util.ActivityStack;
import cn.com.zennelia.szgs.util.SerializableMap;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 个体户变更，主信息界面
 */
@EActivity(R.layout.activity_change_item)
public class MsgChangeItemActivity extends BaseActivity {
    @ViewById(R.id.listview)
    ListView listView;
    /**
     * Read without a null check in createview and initData, so starting this screen without this
     * extra fails when the views are bound.
     */
    @Extra("IndividualChangingDetails")
    IndividualChangingDetails detail;//变更信息

    @ViewById(R.id.samp_man)
    TextView samp_man;//姓名

    @ViewById(R.id.property_change)
    TextView property_change;//组成形式

    @ViewById(R.id.operate_place_change)
    TextView operate_place_change;//经营场所

    @ViewById(R.id.name)
    TextView name;
    @ViewById(R.id.licenceNumber)
    TextView licenceNumber;

    @ViewById(R.id.relevant_change)
    TextView relevant_change;//经营者居住地址

    @ViewById(R.id.operate_range_change)
    TextView operate_range_change;//经营范围

    @ViewById(R.id.nopass_info)
    LinearLayout nopass_info;

    @ViewById(R.id.nopass_remark_val)
    TextView nopass_remark_val;//不通过备注

    @Extra("business_id")
    String business_id;

    private ChangeItemAdapter adapter;
    private List<ChangeType> changeTypeList = new ArrayList<ChangeType>();
    /**
     * One entry per screen row, keyed by change item id; after initData has run with non-null
     * change info, the organization form, scope, place and residence keys are all present, which
     * the receiver and onActivityResult rely on when they call setters on the looked-up entries.
     */
    private Map<Long, WebChangeReg> webChangeRegMap = new HashMap<>();
    /**
     * Subset of webChangeRegMap for rows whose label text is non-empty, built when "next step" is
     * pressed; it is never cleared, so entries from earlier presses stay.
     */
    private Map<Long, WebChangeReg> changedRegMap = new HashMap<>();
    /**
     * Working copy that is replaced whenever an editor screen or broadcast returns data differing
     * from it, and is what gets forwarded to the next step.
     */
    private IndividualBizChangeInfo individualBizChangeInfo;
    /**
     * Original record from the OriginalChangingDetails extra, copied in initData and passed on
     * unchanged for comparison.
     */
    private IndividualBizChangeInfo old_individualBizChangeInfo;

    @Extra("OriginalChangingDetails")
    IndividualBizChangeInfo originalChangeInfo;
    /**
     * Static, so the expanded or collapsed state of the remark outlives a single instance;
     * SHRINK_UP_STATE is a compile-time constant, so this forward reference still starts at 1
     * (collapsed).
     */
    private static int mState = MsgChangeItemActivity.SHRINK_UP_STATE;
    private static final int SPREAD_STATE = 2;
    private static final int SHRINK_UP_STATE = 1;
    /**
     * Line count the rejection remark collapses to when the all_part area is tapped in the
     * expanded state.
     */
    private static final int VIDEO_CONTENT_DESC_MAX_LINE = 2;
    //接收下级返回数据，更新变更项界面状态
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles an organization-form update; nothing changes unless the incoming info
            // serializes differently from the current copy.
            if (intent.getAction().equals("CHANGE_ORGANIZATION_FORM_VALUEID") && intent != null) {
                IndividualBizChangeInfo newindividualBizChangeInfo = (IndividualBizChangeInfo) intent.getSerializableExtra("changeInfo");
                // Equality is judged by comparing Gson JSON strings, so two objects with the same
                // field values count as unchanged; a null on both sides gives "null" twice and is
                // also skipped.
                if (!new Gson().toJson(individualBizChangeInfo).equals(new Gson().toJson(newindividualBizChangeInfo))) {
                    WebChangeReg webChangeReg = (WebChangeReg) intent.getSerializableExtra("WebChangeReg");
                    if (webChangeReg != null) {
                        property_change.setText(getResources().getString(R.string.info_changed));
                        // Copies content, new and old content into the existing map entry rather
                        // than replacing it, so the same object already stored for this key is
                        // updated.
                        WebChangeReg oldOrganizationReg = webChangeRegMap.get(Const.CHANGE_ORGANIZATION_FORM_VALUEID);
                        oldOrganizationReg.setContent(webChangeReg.getContent());
                        oldOrganizationReg.setNewContent(webChangeReg.getNewContent());
                        oldOrganizationReg.setOldContent(webChangeReg.getOldContent());
                        WebChangeReg oldResidenceReg = webChangeRegMap.get(Const.CHANGE_RESIDENCE);

                        // With no participants, any organization-form change also marks the
                        // residence row and stores the form's content as the residence entry's new
                        // content.
                        if (individualBizChangeInfo.getParticipants() == null || individualBizChangeInfo.getParticipants().size() <= 0) {
                            oldResidenceReg.setNewContent(webChangeReg.getContent());
                            relevant_change.setText(getResources().getString(R.string.info_changed));
                        } else {
                            // Finds the first participant of type "1873" in the current info; it
                            // stays null if none matches.
                            List<IndividualBizParticipant> listParts = individualBizChangeInfo.getParticipants();
                            IndividualBizParticipant oldtempOperate = null;
                            if (listParts != null && listParts.size() > 0) {
                                for (int i = 0; i < listParts.size(); i++) {
                                    if (listParts.get(i).getType().equals("1873")) {
                                        oldtempOperate = listParts.get(i);
                                        break;
                                    }
                                }
                            }
                            // Same search in the incoming info, so the two matches can be
                            // compared.
                            List<IndividualBizParticipant> newListParts = newindividualBizChangeInfo.getParticipants();
                            IndividualBizParticipant tempOperate = null;
                            if (newListParts != null && newListParts.size() > 0) {
                                for (int i = 0; i < newListParts.size(); i++) {
                                    if (newListParts.get(i).getType().equals("1873")) {
                                        tempOperate = newListParts.get(i);
                                        break;
                                    }
                                }
                            }
                            // The residence row is marked only when the matched participant
                            // differs between old and new info, compared via Gson JSON; both
                            // missing gives "null" equal to "null", so no mark.
                            if (!new Gson().toJson(oldtempOperate).equals(new Gson().toJson(tempOperate))) {
                                oldResidenceReg.setNewContent(webChangeReg.getContent());
                                relevant_change.setText(getResources().getString(R.string.info_changed));
                            }
                        }
                        // The incoming info becomes the working copy, with its organization form
                        // overwritten by the broadcast entry's new content.
                        individualBizChangeInfo = newindividualBizChangeInfo;
                        individualBizChangeInfo.setOrganizationForm(webChangeReg.getNewContent());
                    }
                }
            }
            // Replaces the working copy wholesale without touching any row label or map entry.
            if (intent.getAction().equals("GET_INDIVIDUALBIZCHANGEINFO") && intent != null) {
                individualBizChangeInfo = (IndividualBizChangeInfo) intent.getSerializableExtra("IndividualBizChangeInfo");
            }
        }
    };

    @AfterViews
    void createview() {
        setLeft(0, R.drawable.back);
        // Registers this screen with the shared ActivityStack's change-activity group.
        ActivityStack.getInstance().addChangeActivity(this);
        setTitleText(this.getString(R.string.self_employed_change_title));
        setRight(R.string.next_step, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A row counts as changed only if its label text is non-empty; labels here are
                // only ever set to "info changed", so a labelled row means its map entry is sent
                // on.
                if (!property_change.getText().toString().isEmpty()) {
                    changedRegMap.put(Const.CHANGE_ORGANIZATION_FORM_VALUEID, webChangeRegMap.get(Const.CHANGE_ORGANIZATION_FORM_VALUEID));
                }
                if (!operate_place_change.getText().toString().isEmpty()) {
                    changedRegMap.put(Const.CHANGE_PLACE_BUSINESS_VALUEID, webChangeRegMap.get(Const.CHANGE_PLACE_BUSINESS_VALUEID));
                }
                if (!operate_range_change.getText().toString().isEmpty()) {
                    changedRegMap.put(Const.CHANGE_SCORP_BUSINESS_VALUEID, webChangeRegMap.get(Const.CHANGE_SCORP_BUSINESS_VALUEID));
                }
                if (!relevant_change.getText().toString().isEmpty()) {
                    changedRegMap.put(Const.CHANGE_RESIDENCE, webChangeRegMap.get(Const.CHANGE_RESIDENCE));
                }

                // Needs a working copy and at least one changed row; otherwise the "at least one"
                // prompt is shown and nothing is launched.
                if (individualBizChangeInfo != null && changedRegMap.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("IndividualBizChangeInfo", individualBizChangeInfo);
                    bundle.putSerializable("old_individualBizChangeInfo", old_individualBizChangeInfo);
                    SerializableMap myMap = new SerializableMap();
                    myMap.setMap(changedRegMap);
                    bundle.putSerializable("webChangeRegMap", myMap);
                    //传入原变更详情
                    bundle.putString("business_id", detail.getBusinessId());
                    bundle.putString("businessOpinion", detail.getBusinessOpinion());
                    // Request code 108 has no branch in onActivityResult, so only the base class
                    // sees that result.
                    jumpNewActivityForResult(MsgChangeSecondActivity_.class, 108, bundle);
                } else {
                    tip(getResources().getString(R.string.prompt_less_one));
                }

            }


        });
        // Must run before any row tap or broadcast, because it fills webChangeRegMap, which the
        // other handlers read.
        initData();
        // The rejection panel is always shown, filled with the business opinion from the details
        // extra.
        nopass_info.setVisibility(View.VISIBLE);
        nopass_remark_val.setText(detail.getBusinessOpinion());
    }


    /**
     * Copies the change record into the working and original fields, labels rows from its change
     * list, then adds default entries for rows that had none.
     */
    void initData() {//获得数据
        String manageName = "";
        BusinessSite manageAddress = null;
        // If the details carry no change info, nothing below runs and webChangeRegMap stays empty.
        individualBizChangeInfo = detail.getIndividualBizChangeInfo();
        old_individualBizChangeInfo = originalChangeInfo;
        if (individualBizChangeInfo != null) {
            name.setText(individualBizChangeInfo.getName());
            licenceNumber.setText(individualBizChangeInfo.getCorpIdentifier());
            //将标签名和值对应起来（通过变更项Id）
            if (individualBizChangeInfo.getWebChangeRegList() != null && individualBizChangeInfo.getWebChangeRegList().size() > 0) {
                // Entries with a null change item number are skipped; if several entries share an
                // item number, the later one overwrites the earlier in the map.
                for (int i = 0; i < individualBizChangeInfo.getWebChangeRegList().size(); i++) {
                    WebChangeReg msg = individualBizChangeInfo.getWebChangeRegList().get(i);
                    if (msg.getChangeItemNo() == null) {
                        continue;
                    }
                    if (msg.getChangeItemNo().equals(Const.CHANGE_ORGANIZATION_FORM_VALUEID)) {
                        property_change.setText(getResources().getString(R.string.info_changed));
                        webChangeRegMap.put(Const.CHANGE_ORGANIZATION_FORM_VALUEID, msg);
                    }
                    if (msg.getChangeItemNo().equals(Const.CHANGE_SCORP_BUSINESS_VALUEID)) {
                        operate_range_change.setText(getResources().getString(R.string.info_changed));
                        webChangeRegMap.put(Const.CHANGE_SCORP_BUSINESS_VALUEID, msg);
                    }
                    if (msg.getChangeItemNo().equals(Const.CHANGE_PLACE_BUSINESS_VALUEID)) {
                        operate_place_change.setText(getResources().getString(R.string.info_changed));
                        webChangeRegMap.put(Const.CHANGE_PLACE_BUSINESS_VALUEID, msg);
                    }
                    // The three operator-related item ids all land in the single CHANGE_RESIDENCE
                    // slot, and only when there is at least one participant; the last matching
                    // entry in the list wins.
                    if (msg.getChangeItemNo().equals(Const.CHANGE_MAMAGE_BUSINESS_VALUEID)) {
                        if (individualBizChangeInfo.getParticipants() != null && individualBizChangeInfo.getParticipants().size() != 0) {
                            relevant_change.setText(getResources().getString(R.string.info_changed));
                            webChangeRegMap.put(Const.CHANGE_RESIDENCE, msg);
                        }
                    }
                    if (msg.getChangeItemNo().equals(Const.CHANGE_MAMAGE_INFO_VALUEID)) {
                        if (individualBizChangeInfo.getParticipants() != null && individualBizChangeInfo.getParticipants().size() != 0) {
                            relevant_change.setText(getResources().getString(R.string.info_changed));
                            webChangeRegMap.put(Const.CHANGE_RESIDENCE, msg);
                        }
                    }
                    if (msg.getChangeItemNo().equals(Const.CHANGE_MAMAGE_PLACE_VALUEID)) {
                        if (individualBizChangeInfo.getParticipants() != null && individualBizChangeInfo.getParticipants().size() != 0) {
                            relevant_change.setText(getResources().getString(R.string.info_changed));
                            webChangeRegMap.put(Const.CHANGE_RESIDENCE, msg);
                        }
                    }
                }
            }
            if (individualBizChangeInfo != null) {
                if (individualBizChangeInfo.getParticipants() != null) {
                    // Loops without breaking, so the name comes from the last participant of type
                    // "1873"; the business site is kept only when such a participant exists.
                    List<IndividualBizParticipant> listParts = individualBizChangeInfo.getParticipants();
                    for (int i = 0; i < listParts.size(); i++) {
                        IndividualBizParticipant indPart = listParts.get(i);
                        if (indPart.getType().equals("1873")) {
                            manageName = indPart.getName();
                            manageAddress = individualBizChangeInfo.getBusinessSite();
                        }
                    }
                }
            }

            // The lookups below decide which of the four rows still need a default entry.
            WebChangeReg organizationReg = webChangeRegMap.get(Const.CHANGE_ORGANIZATION_FORM_VALUEID);
            WebChangeReg scopeReg = webChangeRegMap.get(Const.CHANGE_SCORP_BUSINESS_VALUEID);
            WebChangeReg placeReg = webChangeRegMap.get(Const.CHANGE_PLACE_BUSINESS_VALUEID);
            WebChangeReg residenceReg = webChangeRegMap.get(Const.CHANGE_RESIDENCE);
            // Default organization-form entry carrying the operator name found above, or "" if no
            // type "1873" participant exists.
            if (organizationReg == null) {
                webChangeRegMap.put(Const.CHANGE_ORGANIZATION_FORM_VALUEID, new WebChangeReg(Const.CHANGE_ORGANIZATION_FORM_VALUEID, "", "", manageName));
            }
            if (scopeReg == null) {
                // Default scope entry built from the change info's business scope.
                webChangeRegMap.put(Const.CHANGE_SCORP_BUSINESS_VALUEID, new WebChangeReg(Const.CHANGE_SCORP_BUSINESS_VALUEID, individualBizChangeInfo.getBusinessScope(), ""));
            }
            // manageAddress is non-null only when a type "1873" participant exists and the
            // business site is non-null; the street address is then read from the business site,
            // otherwise empty strings are used.
            if (placeReg == null) {
                if (manageAddress != null) {
                    webChangeRegMap.put(Const.CHANGE_PLACE_BUSINESS_VALUEID, new WebChangeReg(Const.CHANGE_PLACE_BUSINESS_VALUEID, individualBizChangeInfo.getBusinessSite().getStreetAddress(), ""));
                } else {
                    webChangeRegMap.put(Const.CHANGE_PLACE_BUSINESS_VALUEID, new WebChangeReg(Const.CHANGE_PLACE_BUSINESS_VALUEID, "", ""));
                }
            }
            if (residenceReg == null) {
                webChangeRegMap.put(Const.CHANGE_RESIDENCE, new WebChangeReg(Const.CHANGE_RESIDENCE, manageName, ""));
            }
        }
    }

    /**
     * layout_change_name is bound here but has no case below, so tapping it does nothing.
     */
    @Click({R.id.layout_change_name, R.id.layout_organization_form, R.id.layout_change_place_business, R.id.layout_change_scorp_business, R.id.all_part, R.id.layout_relevant})
    void clickAction(View view) {
        switch (view.getId()) {
            //跳转变更组成形式
            case R.id.layout_organization_form:
                if (individualBizChangeInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("IndividualBizChangeInfo", individualBizChangeInfo);
                    // Key "oldIndividualBizChangeInfo" here differs from
                    // "old_individualBizChangeInfo" sent to the next step, so each target reads
                    // its own key.
                    bundle.putSerializable("oldIndividualBizChangeInfo", old_individualBizChangeInfo);
                    WebChangeReg webChangeReg = webChangeRegMap.get(Const.CHANGE_ORGANIZATION_FORM_VALUEID);
                    //不为空时才传值
                    if (webChangeReg != null) {
                        bundle.putSerializable("WebChangeReg", webChangeReg);
                    }
                    // The organization-form editor opens only if the working copy has a form set;
                    // otherwise a prompt is shown.
                    if (individualBizChangeInfo.getOrganizationForm() != null) {
                        jumpNewActivityForResult(SelectOrganizationFormActivity_.class, 103, bundle);
                    } else {
                        tip(getResources().getString(R.string.prompt_no_compsiteform));
                    }
                }
                break;
            case R.id.layout_change_place_business://跳转 经营场所
                if (individualBizChangeInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("IndividualBizChangeInfo", individualBizChangeInfo);
                    // Place editing gets the original record too; scope and operator editing below
                    // do not.
                    bundle.putSerializable("oldIndividualBizChangeInfo", old_individualBizChangeInfo);
                    WebChangeReg webChangeReg = webChangeRegMap.get(Const.CHANGE_PLACE_BUSINESS_VALUEID);
                    bundle.putSerializable("WebChangeReg", webChangeReg);
                    jumpNewActivityForResult(ChangePlaceBusinessActivity_.class, 104, bundle);
                }
                break;
            case R.id.layout_change_scorp_business://跳转 经营范围
                if (individualBizChangeInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("IndividualBizChangeInfo", individualBizChangeInfo);
                    WebChangeReg webChangeReg = webChangeRegMap.get(Const.CHANGE_SCORP_BUSINESS_VALUEID);
                    bundle.putSerializable("WebChangeReg", webChangeReg);
                    jumpNewActivityForResult(ChangeScopeBusinessActivity_.class, 105, bundle);
                }
                break;
            case R.id.layout_relevant://跳转 经营者居住地
                if (individualBizChangeInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("IndividualBizChangeInfo", individualBizChangeInfo);
                    WebChangeReg webChangeReg = webChangeRegMap.get(Const.CHANGE_RESIDENCE);
                    bundle.putSerializable("WebChangeReg", webChangeReg);
                    jumpNewActivityForResult(ChangeOperatorActivity_.class, 109, bundle);
                }
                break;
            case R.id.all_part:
                // Toggles the remark between two lines and unlimited; since mState starts
                // collapsed, the first tap expands it.
                if (mState == SPREAD_STATE) {//展开状态，收起为两行
                    nopass_remark_val.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE);
                    nopass_remark_val.requestLayout();
                    mState = SHRINK_UP_STATE;
                } else if (mState == SHRINK_UP_STATE) {
                    nopass_remark_val.setMaxLines(Integer.MAX_VALUE);
                    nopass_remark_val.requestLayout();
                    mState = SPREAD_STATE;
                }
                break;
        }
    }

    //接收下级界面返回数据，更新变更项界面状态
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // resultCode is not checked, so any returned Intent is processed, and each branch applies
        // only when the returned info serializes differently from the working copy.
        if (requestCode == 102 && data != null) {
            IndividualBizChangeInfo newindividualBizChangeInfo = (IndividualBizChangeInfo) data.getSerializableExtra("IndividualBizChangeInfo");
            if (!new Gson().toJson(individualBizChangeInfo).equals(new Gson().toJson(newindividualBizChangeInfo))) {
                individualBizChangeInfo = newindividualBizChangeInfo;
                WebChangeReg webChangeReg = (WebChangeReg) data.getSerializableExtra("WebChangeReg");
                if (webChangeReg != null) {
                    // Request 102 updates the name entry's new content and marks the name row.
                    WebChangeReg oldNameReg = webChangeRegMap.get(Const.CHANGE_NAME_VALUEID);
                    oldNameReg.setNewContent(webChangeReg.getNewContent());
                    samp_man.setText(getResources().getString(R.string.info_changed));
                }
            }
        }
        // Place result: replaces the working copy, then copies new content and content into the
        // existing place entry.
        if (requestCode == 104 && data != null) {
            IndividualBizChangeInfo newindividualBizChangeInfo = (IndividualBizChangeInfo) data.getSerializableExtra("IndividualBizChangeInfo");
            if (!new Gson().toJson(individualBizChangeInfo).equals(new Gson().toJson(newindividualBizChangeInfo))) {
                individualBizChangeInfo = newindividualBizChangeInfo;
                WebChangeReg webChangeReg = (WebChangeReg) data.getSerializableExtra("WebChangeReg");
                if (webChangeReg != null) {
                    WebChangeReg oldPlaceReg = webChangeRegMap.get(Const.CHANGE_PLACE_BUSINESS_VALUEID);
                    // Both fields are copied here, while the scope branch below copies only new
                    // content.
                    oldPlaceReg.setNewContent(webChangeReg.getNewContent());
                    oldPlaceReg.setContent(webChangeReg.getContent());
                    operate_place_change.setText(getResources().getString(R.string.info_changed));
                }
            }
        }
        // Scope result: only the scope entry's new content is updated, and the scope row is
        // labelled.
        if (requestCode == 105 && data != null) {
            IndividualBizChangeInfo newindividualBizChangeInfo = (IndividualBizChangeInfo) data.getSerializableExtra("IndividualBizChangeInfo");
            if (!new Gson().toJson(individualBizChangeInfo).equals(new Gson().toJson(newindividualBizChangeInfo))) {
                individualBizChangeInfo = newindividualBizChangeInfo;
                WebChangeReg webChangeReg = (WebChangeReg) data.getSerializableExtra("WebChangeReg");
                if (webChangeReg != null) {
                    WebChangeReg oldScopeReg = webChangeRegMap.get(Const.CHANGE_SCORP_BUSINESS_VALUEID);
                    oldScopeReg.setNewContent(webChangeReg.getNewContent());
                    operate_range_change.setText(getResources().getString(R.string.info_changed));
                }
            }
        }
        // Operator result: the returned entry's new content is written into two entries, the
        // organization form's content and the residence's new content, and only the residence row
        // is labelled.
        if (requestCode == 109 && data != null) {
            IndividualBizChangeInfo newindividualBizChangeInfo = (IndividualBizChangeInfo) data.getSerializableExtra("IndividualBizChangeInfo");
            if (!new Gson().toJson(individualBizChangeInfo).equals(new Gson().toJson(newindividualBizChangeInfo))) {
                individualBizChangeInfo = newindividualBizChangeInfo;
                WebChangeReg webChangeReg = (WebChangeReg) data.getSerializableExtra("WebChangeReg");
                // Both lookups are made before the null check; initData guarantees these keys
                // exist.
                WebChangeReg oldOrganizationReg = webChangeRegMap.get(Const.CHANGE_ORGANIZATION_FORM_VALUEID);
                WebChangeReg oldResidenceReg = webChangeRegMap.get(Const.CHANGE_RESIDENCE);
                if (webChangeReg != null) {
                    oldOrganizationReg.setContent(webChangeReg.getNewContent());
                    oldResidenceReg.setNewContent(webChangeReg.getNewContent());
                    relevant_change.setText(getResources().getString(R.string.info_changed));
                }
            }
        }
        // Base handling runs after this class has merged its results.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** The receiver is registered on the first resume only, as onDestroy releases it once. */
    private boolean receiverRegistered = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes return early, so the receiver is registered once per instance, matching
        // the single unregister in onDestroy.
        if (receiverRegistered) {
            return;
        }
        receiverRegistered = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("CHANGE_ORGANIZATION_FORM_VALUEID");//更新组成形式
        intentFilter.addAction("GET_INDIVIDUALBIZCHANGEINFO");
        // From API 33 the export flag is passed; RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the receiver registered in onResume before the activity is torn down.
        context.unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
}
