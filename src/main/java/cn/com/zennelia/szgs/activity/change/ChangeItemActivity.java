/*
 * Lets a user choose which registration details of an individual business to change, and collects
 * those edits before the next step. On creation it either fetches the business record from the
 * server through getIndividInfo or builds a local sample record. It then shows the name and
 * licence number and seeds webChangeRegMap with one WebChangeReg per change kind. Each row click
 * opens an editing screen with the current record. onActivityResult and the broadcast receiver
 * take the edited record back, update the matching map entry and put text in that row's summary
 * view. The next-step button copies only the marked entries into changedRegMap and passes both
 * records and that map on.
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
import cn.com.zennelia.szgs.mode.ChangeTypeResult;
import cn.com.zennelia.szgs.mode.GetIndivToChangeInfo;
import cn.com.zennelia.szgs.mode.Response;
import cn.com.zennelia.szgs.model.BusinessSite;
import cn.com.zennelia.szgs.model.ChangeType;
import cn.com.zennelia.szgs.model.IndividualBizChangeInfo;
import cn.com.zennelia.szgs.model.IndividualBizDelegate;
import cn.com.zennelia.szgs.model.IndividualBizParticipant;
import cn.com.zennelia.szgs.model.WebChangeReg;
import cn.com.zennelia.szgs.net.OkHttpRequest;
import cn.com.zennelia.szgs.net.ResultCallback;
import cn.com.zennelia.szgs.util.ActivityStack;
import cn.com.zennelia.szgs.util.CloneUtils;
import cn.com.zennelia.szgs.util.ErrorcodeUtil;
import cn.com.zennelia.szgs.util.SHA1;
import cn.com.zennelia.szgs.util.SerializableMap;
import cn.com.zennelia.szgs.util.SharedPredUtil;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_change_item)
public class ChangeItemActivity extends BaseActivity {

    @ViewById(R.id.name)
    TextView name;

    @ViewById(R.id.licenceNumber)
    TextView licenceNumber;

    @ViewById(R.id.listview)
    ListView listView;

    @ViewById(R.id.nopass_info)
    LinearLayout nopass_info;
    @ViewById(R.id.nopass_remark_val)
    TextView nopass_remark_val;
    /**
     * Registration number of the business to load; getIndividInfo sends it as reg_no. The local
     * sample path never reads it.
     */
    @Extra("corpIdentifier")
    String corpIdentifier;

    /**
     * Filled only by querySubject from the change-type response and handed to the list adapter.
     */
    private List<ChangeType> changeTypeList = new ArrayList<>();

    private ChangeItemAdapter adapter;
    /**
     * One entry per change kind, keyed by the Const ids. It is seeded when the record loads, and
     * the result handlers and the receiver then edit the entries in place.
     */
    private Map<Long, WebChangeReg> webChangeRegMap = new HashMap<>();
    /**
     * Subset of webChangeRegMap sent to the next step. The next-step listener only adds to it and
     * nothing here removes entries, so a field marked on an earlier click stays in it.
     */
    private Map<Long, WebChangeReg> changedRegMap = new HashMap<>();

    /**
     * These summary views double as change flags: each stays empty until a result handler or the
     * receiver sets it to info_changed, and the next-step listener tests their text to decide
     * which entries to send.
     */
    @ViewById(R.id.samp_man)
    TextView samp_man;
    @ViewById(R.id.property_change)
    TextView property_change;
    @ViewById(R.id.operate_place_change)
    TextView operate_place_change;
    @ViewById(R.id.operate_range_change)
    TextView operate_range_change;
    @ViewById(R.id.relevant_change)
    TextView relevant_change;

    /**
     * Working record that is passed to each editing screen and replaced whenever a screen returns
     * a record that differs from it.
     */
    private IndividualBizChangeInfo individualBizChangeInfo;
    /**
     * Copy taken via CloneUtils right after the record loads. It is sent on as the before state
     * and never reassigned after loading.
     */
    private IndividualBizChangeInfo old_individualBizChangeInfo;

    /**
     * Line limit applied to nopass_remark_val in the shrunk state.
     */
    private static final int VIDEO_CONTENT_DESC_MAX_LINE = 2;
    //hides the description operation
    private static final int SHRINK_UP_STATE = 1;
    //shows expanded description operation
    private static final int SPREAD_STATE = 2;

    /**
     * Static, so the expanded or shrunk state outlives this activity instance and is seen by the
     * next instance in the same process.
     */
    private static int mState = SHRINK_UP_STATE;

    /**
     * Runs after view binding, so name, licenceNumber and the summary views are non-null by the
     * time either branch writes to them.
     */
    @AfterViews
    void createview() {
        setLeft(0, R.drawable.back);

        ActivityStack.getInstance().addChangeActivity(this);

        setTitleText(getString(R.string.self_employed_change_title));
        // Any login name other than this fixed value gets the checking next-step listener and a
        // server fetch. That one value instead gets the locally built record and a listener that
        // sends whatever is in changedRegMap.
        if(!SharedPredUtil.getLoginName(context).equals("00000000001")) {
            setRight(R.string.next_step, 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-empty summary TextView means onActivityResult or the receiver set it
                    // to info_changed. Only those fields are copied into changedRegMap.
                    if (!samp_man.getText().toString().isEmpty())
                        changedRegMap.put(Const.CHANGE_NAME_VALUEID, webChangeRegMap.get(Const.CHANGE_NAME_VALUEID));
                    if (!property_change.getText().toString().isEmpty())
                        changedRegMap.put(Const.CHANGE_ORGANIZATION_FORM_VALUEID, webChangeRegMap.get(Const.CHANGE_ORGANIZATION_FORM_VALUEID));
                    if (!operate_place_change.getText().toString().isEmpty())
                        changedRegMap.put(Const.CHANGE_PLACE_BUSINESS_VALUEID, webChangeRegMap.get(Const.CHANGE_PLACE_BUSINESS_VALUEID));
                    if (!operate_range_change.getText().toString().isEmpty())
                        changedRegMap.put(Const.CHANGE_SCORP_BUSINESS_VALUEID, webChangeRegMap.get(Const.CHANGE_SCORP_BUSINESS_VALUEID));
                    if (!relevant_change.getText().toString().isEmpty())
                        changedRegMap.put(Const.CHANGE_RESIDENCE, webChangeRegMap.get(Const.CHANGE_RESIDENCE));

                    // Proceeds only when the record has loaded and at least one summary was
                    // marked. Example: only the name was edited, so samp_man holds info_changed,
                    // changedRegMap gets one entry and ChangeSecondActivity opens. If nothing was
                    // edited, the map stays empty and the prompt_less_one tip shows.
                    if (individualBizChangeInfo != null && changedRegMap.size() > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("IndividualBizChangeInfo", individualBizChangeInfo);
                        bundle.putSerializable("old_IndividualBizChangeInfo", old_individualBizChangeInfo);
                        SerializableMap myMap = new SerializableMap();
                        myMap.setMap(changedRegMap);
                        bundle.putSerializable("webChangeRegMap", myMap);
                        // Request code 108 has no branch in onActivityResult, so returning from
                        // the next step changes nothing on this screen.
                        jumpNewActivityForResult(ChangeSecondActivity_.class, 108, bundle);
                    } else {
                        tip(getResources().getString(R.string.prompt_less_one));
                    }
                }
            });
            // The fetch is asynchronous. Until its response arrives, individualBizChangeInfo is
            // null, so row clicks do nothing and next-step shows the prompt.
            getIndividInfo();
        }else{
            // demo account: fill in local sample data instead of querying the server
            individualBizChangeInfo = new IndividualBizChangeInfo();
            individualBizChangeInfo.setRegisteredCapital("24.52");
            individualBizChangeInfo.setOrganizeMode("部");
            individualBizChangeInfo.setRegisteredAuthority("苏州市吴中区市场监督管理局");
            individualBizChangeInfo.setCorpIdentifier("3201200001419371");
            individualBizChangeInfo.setIndustryCharacteristic("售卖");
            individualBizChangeInfo.setOrganizationForm("1933");
            individualBizChangeInfo.setBizLicenseCopies("1");
            individualBizChangeInfo.setNumberOfMembers(23L);
            individualBizChangeInfo.setBusinessScope("饮料，食品，零售行业");
            individualBizChangeInfo.setChineseName("某某水果");
            individualBizChangeInfo.setDistrict("321");
            individualBizChangeInfo.setName("吴中区某某水果部");
            individualBizChangeInfo.setDistrictName("苏州相城区");
            individualBizChangeInfo.setIdentifier("3204155109104241");


            // Only the first sample participant gets type "1873", so it is the one the map seeding
            // below picks up for the organization-form and residence entries.
            List<IndividualBizParticipant> sampleParts = new ArrayList<>();
            for(int i=0;i<2;i++){
                IndividualBizParticipant ind = new IndividualBizParticipant();
                if(i==0){
                    ind.setName("王明");
                    ind.setIdNumber("320000199001010011");
                    ind.setAddress("苏州市相城区示例路1号");
                    ind.setPoliticalRole("团员");
                    ind.setType("1873");
                    ind.setWorkStatus("全日制高校毕业生");
                    ind.setPhoneNumber("13800000001");
                    ind.setEmail("demo@mail.example");
                    ind.setNation("汉族");
                    ind.setNationId("412");
                    ind.setWorkStatusId("412");
                    ind.setPoliticalRoleId("412");
                    ind.setGenderId("12");
                    ind.setZipCode("210010");

                }else if(i==1){
                    ind.setName("赵亮");
                    ind.setIdNumber("320000199202020022");
                    ind.setAddress("苏州市相城区示例路2号");
                    ind.setPoliticalRole("团员");
                    ind.setType("22974");
                    ind.setWorkStatus("全日制高校毕业生");
                    ind.setPhoneNumber("13800000001");
                    ind.setEmail("demo@mail.example");
                    ind.setNation("汉族");
                    ind.setNationId("412");
                    ind.setWorkStatusId("412");
                    ind.setPoliticalRoleId("412");
                }

                sampleParts.add(ind);
            }


            BusinessSite businessSite = new BusinessSite();
            businessSite.setZipCode("210001");
            businessSite.setPhoneNumber("13800000002");
            businessSite.setStreetAddress("苏州市相城区示例路3号");
            businessSite.setDistrictId("312");
            businessSite.setPropertyOwnership("123456");

            individualBizChangeInfo.setParticipants(sampleParts);
            individualBizChangeInfo.setBusinessSite(businessSite);
            individualBizChangeInfo.setDelegate(new IndividualBizDelegate());
            // The snapshot is taken only after participants, site and delegate are attached, so
            // the old record holds them too.
            old_individualBizChangeInfo = CloneUtils.clone(individualBizChangeInfo);

            if (individualBizChangeInfo != null) {
                name.setText(individualBizChangeInfo.getName());
                licenceNumber.setText(individualBizChangeInfo.getCorpIdentifier() + "");

                if (individualBizChangeInfo != null && individualBizChangeInfo.getParticipants() != null) {
                    List<IndividualBizParticipant> listParts = individualBizChangeInfo.getParticipants();
                    for (int i = 0; i < listParts.size(); i++) {
                        IndividualBizParticipant indPart = listParts.get(i);
                        // Participants whose type is "1873" drive the seeding. The
                        // organization-form entry carries that participant's name as its fourth
                        // argument and the residence entry takes the name as content. If several
                        // participants match, the last one wins because each match overwrites the
                        // same keys.
                        if (indPart.getType().equals("1873")) {
                            webChangeRegMap.put(Const.CHANGE_NAME_VALUEID,
                                    new WebChangeReg(Const.CHANGE_NAME_VALUEID, individualBizChangeInfo.getName(), ""));
                            webChangeRegMap.put(Const.CHANGE_ORGANIZATION_FORM_VALUEID,
                                    new WebChangeReg(Const.CHANGE_ORGANIZATION_FORM_VALUEID, "", "", indPart.getName()));
                            webChangeRegMap.put(Const.CHANGE_SCORP_BUSINESS_VALUEID,
                                    new WebChangeReg(Const.CHANGE_SCORP_BUSINESS_VALUEID, individualBizChangeInfo.getBusinessScope(), ""));
                            // A record without a business site still gets a place entry with empty
                            // text, so the place row and its result handler find an entry.
                            if (individualBizChangeInfo.getBusinessSite() != null) {
                                webChangeRegMap.put(Const.CHANGE_PLACE_BUSINESS_VALUEID,
                                        new WebChangeReg(Const.CHANGE_PLACE_BUSINESS_VALUEID, individualBizChangeInfo.getBusinessSite().getStreetAddress(), ""));
                            } else {
                                webChangeRegMap.put(Const.CHANGE_PLACE_BUSINESS_VALUEID,
                                        new WebChangeReg(Const.CHANGE_PLACE_BUSINESS_VALUEID, "", ""));
                            }
                            webChangeRegMap.put(Const.CHANGE_RESIDENCE,
                                    new WebChangeReg(Const.CHANGE_RESIDENCE, indPart.getName(), ""));
                        }
                    }
                }
            }
            // This listener sends changedRegMap as it is, even when it is empty, with no
            // non-empty checks and no prompt.
            setRight(R.string.next_step, 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("IndividualBizChangeInfo", individualBizChangeInfo);
                    bundle.putSerializable("old_IndividualBizChangeInfo", old_individualBizChangeInfo);
                    SerializableMap myMap = new SerializableMap();
                    myMap.setMap(changedRegMap);
                    bundle.putSerializable("webChangeRegMap", myMap);
                    jumpNewActivityForResult(ChangeSecondActivity_.class, 108, bundle);

                }
            });
        }
    }

    /**
     * Posts the stored access token to fetch the change types. On code 1 with success it builds a
     * new adapter over the returned list and sets it on the list view. On any other code it shows
     * the message mapped from the body's error value.
     */
    void querySubject() {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", preferences.getString("access_token", ""));
        new OkHttpRequest.Builder().url("https://www.szsgsj.gov.cn:8002/api/change_type/get").params(map).post(new ResultCallback<Response<ChangeTypeResult>>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(Response<ChangeTypeResult> response) {
                if (response != null) {
                    if (response.getCode() == 1) {
                        if (response.getBody().getSuccess()) {
                            changeTypeList = response.getBody().getData().getChangeType();
                            adapter = new ChangeItemAdapter(context, changeTypeList);
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        tip(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError() + "", context));
                    }
                } else {
                    tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                }
            }
        }, null, null);
    }

    /**
     * Each editing branch does nothing until a record is loaded, and each passes the current
     * record plus that row's map entry under the key "WebChangeReg".
     */
    @Click({R.id.layout_change_name, R.id.layout_organization_form, R.id.layout_change_place_business, R.id.layout_change_scorp_business, R.id.all_part, R.id.layout_relevant})
    void clickAction(View view) {
        switch (view.getId()) {
            case R.id.layout_change_name:
                if (individualBizChangeInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("IndividualBizChangeInfo", individualBizChangeInfo);
                    WebChangeReg webChangeReg = webChangeRegMap.get(Const.CHANGE_NAME_VALUEID);
                    bundle.putSerializable("WebChangeReg", webChangeReg);
                    // Code 102 comes back through onActivityResult, which updates the name entry
                    // and marks samp_man.
                    jumpNewActivityForResult(ChangeNameActivity_.class, 102, bundle);
                }
                break;
            case R.id.layout_organization_form:
                if (individualBizChangeInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("IndividualBizChangeInfo", individualBizChangeInfo);
                    WebChangeReg webChangeReg = webChangeRegMap.get(Const.CHANGE_ORGANIZATION_FORM_VALUEID);
                    // Unlike the other rows, the entry is attached only if present, and the screen
                    // opens only when the record has an organization form. Code 103 has no branch
                    // in onActivityResult; the receiver's CHANGE_ORGANIZATION_FORM_VALUEID action
                    // is what marks property_change.
                    if (webChangeReg != null)
                        bundle.putSerializable("WebChangeReg", webChangeReg);
                    if (individualBizChangeInfo.getOrganizationForm() != null) {
                        jumpNewActivityForResult(SelectOrganizationFormActivity_.class, 103, bundle);
                    } else {
                        tip(getResources().getString(R.string.prompt_no_compsiteform));
                    }
                }
                break;
            case R.id.layout_change_place_business:
                if (individualBizChangeInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("IndividualBizChangeInfo", individualBizChangeInfo);
                    // Only this row also passes the load-time snapshot, under the key
                    // "oldIndividualBizChangeInfo", which differs from the
                    // "old_IndividualBizChangeInfo" key used by the next step.
                    bundle.putSerializable("oldIndividualBizChangeInfo", old_individualBizChangeInfo);
                    WebChangeReg webChangeReg = webChangeRegMap.get(Const.CHANGE_PLACE_BUSINESS_VALUEID);
                    bundle.putSerializable("WebChangeReg", webChangeReg);
                    jumpNewActivityForResult(ChangePlaceBusinessActivity_.class, 104, bundle);
                }
                break;
            case R.id.layout_change_scorp_business:
                if (individualBizChangeInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("IndividualBizChangeInfo", individualBizChangeInfo);
                    WebChangeReg webChangeReg = webChangeRegMap.get(Const.CHANGE_SCORP_BUSINESS_VALUEID);
                    bundle.putSerializable("WebChangeReg", webChangeReg);
                    jumpNewActivityForResult(ChangeScopeBusinessActivity_.class, 105, bundle);
                }
                break;
            // The relevant-party row looks up the organization-form entry, not the residence
            // entry, to pick its screen.
            case R.id.layout_relevant:
                if (individualBizChangeInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("IndividualBizChangeInfo", individualBizChangeInfo);
                    WebChangeReg webChangeReg = webChangeRegMap.get(Const.CHANGE_ORGANIZATION_FORM_VALUEID);
                    bundle.putSerializable("WebChangeReg", webChangeReg);
                    // A pending organization-form choice takes precedence over the record's own
                    // form. Example: the record has "1933" but the receiver stored newContent
                    // "1934", so ChangeOperatorNameActivity opens. Any value other than those two
                    // opens nothing and shows no tip.
                    if (webChangeReg != null && !(webChangeReg.getNewContent().isEmpty())) {
                        if (webChangeReg.getNewContent().equals("1933")) {
                            jumpNewActivityForResult(ChangeOperatorActivity_.class, 109, bundle);
                        }
                        if (webChangeReg.getNewContent().equals("1934")) {
                            jumpNewActivityForResult(ChangeOperatorNameActivity_.class, 109, bundle);
                        }
                    } else if (individualBizChangeInfo.getOrganizationForm() != null) {
                        if (individualBizChangeInfo.getOrganizationForm().equals("1933")) {
                            jumpNewActivityForResult(ChangeOperatorActivity_.class, 109, bundle);
                        }
                        if (individualBizChangeInfo.getOrganizationForm().equals("1934")) {
                            jumpNewActivityForResult(ChangeOperatorNameActivity_.class, 109, bundle);
                        }
                    } else {
                        tip(getResources().getString(R.string.prompt_no_compsiteform));
                    }
                }
                break;
            // Toggles the remark between two lines and unlimited lines; requestLayout makes the
            // new line limit take effect.
            case R.id.all_part:
                if (mState == SPREAD_STATE) {
                    //  shrink up
                    nopass_remark_val.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE);
                    nopass_remark_val.requestLayout();
                    mState = SHRINK_UP_STATE;

                } else if (mState == SHRINK_UP_STATE) {
                    //  spread out
                    nopass_remark_val.setMaxLines(Integer.MAX_VALUE);
                    nopass_remark_val.requestLayout();
                    mState = SPREAD_STATE;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Loads the record for corpIdentifier and seeds webChangeRegMap. Row clicks and the next-step
     * button depend on this finishing first.
     */
    private void getIndividInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("reg_no", corpIdentifier);
        // The signature is computed over reg_no alone, because sign and access_token are added to
        // the map only afterwards.
        String sign = SHA1.signRequestParameters(map);
        map.put("sign", sign);
        map.put("access_token", preferences.getString("access_token", ""));
        new OkHttpRequest.Builder().url("https://www.szsgsj.gov.cn:8002/api/change_details/show").params(map).post(new ResultCallback<Response<GetIndivToChangeInfo>>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(Response<GetIndivToChangeInfo> response) {
                if (response != null) {
                    if (response.getCode() == 1) {
                        if (response.getBody().getSuccess()) {
                            // Replacing the record and the snapshot together keeps the before
                            // state equal to what the server returned.
                            individualBizChangeInfo = response.getBody().getData().getIndividualBizChangeInfo();
                            old_individualBizChangeInfo = CloneUtils.clone(individualBizChangeInfo);
                            if (individualBizChangeInfo != null) {
                                name.setText(individualBizChangeInfo.getName());
                                licenceNumber.setText(individualBizChangeInfo.getCorpIdentifier() + "");
                                // The entries of a record without a participant of type "1873"; the
                                // loop below replaces them when there is one.
                                webChangeRegMap.put(Const.CHANGE_NAME_VALUEID, new WebChangeReg(Const.CHANGE_NAME_VALUEID, individualBizChangeInfo.getName(), ""));
                                // Fallback entries for a record without a participant of type
                                // "1873". The organization-form and residence entries start with
                                // empty text here.
                                webChangeRegMap.put(Const.CHANGE_ORGANIZATION_FORM_VALUEID, new WebChangeReg(Const.CHANGE_ORGANIZATION_FORM_VALUEID, "", "", ""));
                                webChangeRegMap.put(Const.CHANGE_SCORP_BUSINESS_VALUEID, new WebChangeReg(Const.CHANGE_SCORP_BUSINESS_VALUEID, individualBizChangeInfo.getBusinessScope(), ""));
                                webChangeRegMap.put(Const.CHANGE_PLACE_BUSINESS_VALUEID, new WebChangeReg(Const.CHANGE_PLACE_BUSINESS_VALUEID,
                                        individualBizChangeInfo.getBusinessSite() != null ? individualBizChangeInfo.getBusinessSite().getStreetAddress() : "", ""));
                                webChangeRegMap.put(Const.CHANGE_RESIDENCE, new WebChangeReg(Const.CHANGE_RESIDENCE, "", ""));

                                // Same seeding as the local path: each participant of type "1873"
                                // rewrites all five entries, and the last match wins.
                                if (individualBizChangeInfo != null && individualBizChangeInfo.getParticipants() != null) {
                                    List<IndividualBizParticipant> listParts = individualBizChangeInfo.getParticipants();
                                    for (int i = 0; i < listParts.size(); i++) {
                                        IndividualBizParticipant indPart = listParts.get(i);
                                        if (indPart.getType().equals("1873")) {
                                            webChangeRegMap.put(Const.CHANGE_NAME_VALUEID,
                                                    new WebChangeReg(Const.CHANGE_NAME_VALUEID, individualBizChangeInfo.getName(), ""));
                                            webChangeRegMap.put(Const.CHANGE_ORGANIZATION_FORM_VALUEID,
                                                    new WebChangeReg(Const.CHANGE_ORGANIZATION_FORM_VALUEID, "", "", indPart.getName()));
                                            webChangeRegMap.put(Const.CHANGE_SCORP_BUSINESS_VALUEID,
                                                    new WebChangeReg(Const.CHANGE_SCORP_BUSINESS_VALUEID, individualBizChangeInfo.getBusinessScope(), ""));
                                            if (individualBizChangeInfo.getBusinessSite() != null) {
                                                webChangeRegMap.put(Const.CHANGE_PLACE_BUSINESS_VALUEID,
                                                        new WebChangeReg(Const.CHANGE_PLACE_BUSINESS_VALUEID, individualBizChangeInfo.getBusinessSite().getStreetAddress(), ""));
                                            } else {
                                                webChangeRegMap.put(Const.CHANGE_PLACE_BUSINESS_VALUEID,
                                                        new WebChangeReg(Const.CHANGE_PLACE_BUSINESS_VALUEID, "", ""));
                                            }
                                            webChangeRegMap.put(Const.CHANGE_RESIDENCE,
                                                    new WebChangeReg(Const.CHANGE_RESIDENCE, indPart.getName(), ""));
                                        }
                                    }
                                }
                            }
                        } else {
                            tip(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError() + "", context));
                        }
                    } else {
                        tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                    }
                }
            }
        }, this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result branch serialises the current and returned records with Gson and compares
        // the JSON strings. Example: the user opens the name screen and backs out with the record
        // unchanged, so both strings match, nothing is replaced and samp_man stays empty, leaving
        // the name out of the next step.
        if (requestCode == 102 && data != null) {
            IndividualBizChangeInfo newindividualBizChangeInfo = (IndividualBizChangeInfo) data.getSerializableExtra("IndividualBizChangeInfo");
            if (!new Gson().toJson(individualBizChangeInfo).equals(new Gson().toJson(newindividualBizChangeInfo))) {
                individualBizChangeInfo = newindividualBizChangeInfo;
                WebChangeReg webChangeReg = (WebChangeReg) data.getSerializableExtra("WebChangeReg");
                if (webChangeReg != null) {
                    WebChangeReg oldNameReg = webChangeRegMap.get(Const.CHANGE_NAME_VALUEID);
                    // Mutates the object held in webChangeRegMap in place, so no put is needed.
                    // The entry must already exist from seeding, which happens only once a record
                    // has loaded.
                    oldNameReg.setNewContent(webChangeReg.getNewContent());
                    samp_man.setText(getResources().getString(R.string.info_changed));
                }
            }
        }

        // For the business place, both the content and the new content are taken from the returned
        // entry, whereas the name and scope branches copy only the new content.
        if (requestCode == 104 && data != null) {
            IndividualBizChangeInfo newindividualBizChangeInfo = (IndividualBizChangeInfo) data.getSerializableExtra("IndividualBizChangeInfo");
            if (!new Gson().toJson(individualBizChangeInfo).equals(new Gson().toJson(newindividualBizChangeInfo))) {
                individualBizChangeInfo = newindividualBizChangeInfo;
                WebChangeReg webChangeReg = (WebChangeReg) data.getSerializableExtra("WebChangeReg");
                if (webChangeReg != null) {
                    WebChangeReg oldPlaceReg = webChangeRegMap.get(Const.CHANGE_PLACE_BUSINESS_VALUEID);
                    oldPlaceReg.setNewContent(webChangeReg.getNewContent());
                    oldPlaceReg.setContent(webChangeReg.getContent());
                    operate_place_change.setText(getResources().getString(R.string.info_changed));
                }
            }
        }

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

        // Code 109 comes from either operator screen. The returned entry's new content goes into
        // both the organization-form entry's content and the residence entry's new content, and
        // relevant_change is marked.
        if (requestCode == 109 && data != null) {
            IndividualBizChangeInfo newindividualBizChangeInfo = (IndividualBizChangeInfo) data.getSerializableExtra("IndividualBizChangeInfo");
            if (!new Gson().toJson(individualBizChangeInfo).equals(new Gson().toJson(newindividualBizChangeInfo))) {
                individualBizChangeInfo = newindividualBizChangeInfo;
                WebChangeReg webChangeReg = (WebChangeReg) data.getSerializableExtra("WebChangeReg");
                WebChangeReg oldOrganizationReg = webChangeRegMap.get(Const.CHANGE_ORGANIZATION_FORM_VALUEID);
                WebChangeReg oldResidenceReg = webChangeRegMap.get(Const.CHANGE_RESIDENCE);
                if (webChangeReg != null) {
                    oldOrganizationReg.setContent(webChangeReg.getNewContent());
                    oldResidenceReg.setNewContent(webChangeReg.getNewContent());
                    relevant_change.setText(getResources().getString(R.string.info_changed));
                }
            }
        }

        // Runs after the branches so the superclass still receives every result code, including
        // the unhandled 103 and 108.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** The receiver is registered on the first resume only, as onDestroy releases it once. */
    private boolean receiverRegistered = false;

    /**
     * onResume runs on every return to this screen, and the flag keeps the receiver from being
     * registered more than once for the single unregister in onDestroy.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (receiverRegistered) {
            return;
        }
        receiverRegistered = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("CHANGE_ORGANIZATION_FORM_VALUEID");
        intentFilter.addAction("GET_INDIVIDUALBIZCHANGEINFO");
        // The three-argument overload with RECEIVER_NOT_EXPORTED exists from API 33, and it keeps
        // broadcasts from other apps out; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(broadcastReceiver, intentFilter);
        }
    }


    /**
     * Handles two actions. CHANGE_ORGANIZATION_FORM_VALUEID carries an edited record and entry for
     * the organization form. GET_INDIVIDUALBIZCHANGEINFO replaces the working record without
     * marking any summary.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("CHANGE_ORGANIZATION_FORM_VALUEID")) {
                if (intent != null) {
                    IndividualBizChangeInfo newindividualBizChangeInfo = (IndividualBizChangeInfo) intent.getSerializableExtra("changeInfo");
                    // As in onActivityResult, an identical JSON serialisation means the form was
                    // not changed, so nothing is updated.
                    if (!new Gson().toJson(individualBizChangeInfo).equals(new Gson().toJson(newindividualBizChangeInfo))) {
                        WebChangeReg webChangeReg = (WebChangeReg) intent.getSerializableExtra("WebChangeReg");
                        if (webChangeReg != null) {
                            property_change.setText(getResources().getString(R.string.info_changed));
                            // All three texts of the organization-form entry are copied, so the
                            // later lookup in clickAction sees the chosen form as newContent.
                            WebChangeReg oldOrganizationReg = webChangeRegMap.get(Const.CHANGE_ORGANIZATION_FORM_VALUEID);
                            oldOrganizationReg.setContent(webChangeReg.getContent());
                            oldOrganizationReg.setNewContent(webChangeReg.getNewContent());
                            oldOrganizationReg.setOldContent(webChangeReg.getOldContent());
                            WebChangeReg oldResidenceReg = webChangeRegMap.get(Const.CHANGE_RESIDENCE);
                            if (individualBizChangeInfo.getParticipants() != null && individualBizChangeInfo.getParticipants().size() > 0) {
                                List<IndividualBizParticipant> listParts = individualBizChangeInfo.getParticipants();
                                // Finds the first participant of type "1873" in the current record
                                // and in the returned one. A missing one stays null, which Gson
                                // serialises as "null", so adding or removing such a participant
                                // also counts as a difference.
                                IndividualBizParticipant oldtempOperate = null;
                                if (listParts != null && listParts.size() > 0) {
                                    for (int i = 0; i < listParts.size(); i++) {
                                        if (listParts.get(i).getType().equals("1873")) {
                                            oldtempOperate = listParts.get(i);
                                            break;
                                        }
                                    }
                                }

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

                                // The relevant-party row is marked only when that participant
                                // itself differs. Example: the user changes the form but the type
                                // "1873" participant serialises the same before and after, so
                                // relevant_change stays empty.
                                if (!new Gson().toJson(oldtempOperate).equals(new Gson().toJson(tempOperate))) {
                                    oldResidenceReg.setNewContent(webChangeReg.getContent());
                                    relevant_change.setText(getResources().getString(R.string.info_changed));
                                }
                            } else {
                                // With no participants on the current record, there is nothing to
                                // compare, so the residence change is always marked.
                                oldResidenceReg.setNewContent(webChangeReg.getContent());
                                relevant_change.setText(getResources().getString(R.string.info_changed));
                            }
                            // The replacement must come after the comparison above, which reads
                            // participants from the record being replaced. The new form value is
                            // then written onto the adopted record so later clicks see it.
                            individualBizChangeInfo = newindividualBizChangeInfo;
                            individualBizChangeInfo.setOrganizationForm(webChangeReg.getNewContent());
                        }
                    }
                }
            }
            // Replaces the working record as sent, without touching webChangeRegMap or any
            // summary, so it does not add anything to the next step.
            if (intent.getAction().equals("GET_INDIVIDUALBIZCHANGEINFO")) {
                if (intent != null) {
                    individualBizChangeInfo = (IndividualBizChangeInfo) intent.getSerializableExtra("IndividualBizChangeInfo");
                }
            }
        }
    };

    /**
     * Releases the receiver registered on the first onResume before the superclass tears the
     * activity down.
     */
    @Override
    protected void onDestroy() {
        context.unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }


}
