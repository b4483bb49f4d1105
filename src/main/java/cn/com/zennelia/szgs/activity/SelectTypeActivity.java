/*
 * A single-choice picker screen that the caller configures through the "type" extra and that
 * returns the chosen label and id through setResult. initLayout routes "type" to one loader, and
 * each loader appends rows of ItemText/ItemId maps to mMapList and fills isSelected by row index.
 * Both lists are shared with the SelectRadioAdapter, and the adapter's click callback writes the
 * tapped row into name and typeId. Most loaders read lists cached in SharedPredUtil and run
 * synchronously, while getDepertment and getLocation post signed requests and fill the list later
 * from their callbacks. The "complete" button reads name and typeId, and for "area_street" it
 * walks two steps: first a district, then its streets.
 */
package cn.com.zennelia.szgs.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.adapter.SelectRadioAdapter;
import cn.com.zennelia.szgs.base.BaseActivity;
import cn.com.zennelia.szgs.mode.Response;
import cn.com.zennelia.szgs.mode.SelectDepertsTypes;
import cn.com.zennelia.szgs.mode.SelectDictTypes;
import cn.com.zennelia.szgs.model.AgentCertificateType;
import cn.com.zennelia.szgs.model.CompositionForm;
import cn.com.zennelia.szgs.model.DictTMUnit;
import cn.com.zennelia.szgs.model.MainPlaceProperty;
import cn.com.zennelia.szgs.model.Nation;
import cn.com.zennelia.szgs.model.OccupationalStatus;
import cn.com.zennelia.szgs.model.PersonnelType;
import cn.com.zennelia.szgs.model.PoliticalOutlook;
import cn.com.zennelia.szgs.model.SetOrg;
import cn.com.zennelia.szgs.net.OkHttpRequest;
import cn.com.zennelia.szgs.net.ResultCallback;
import cn.com.zennelia.szgs.util.ErrorcodeUtil;
import cn.com.zennelia.szgs.util.SHA1;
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
public class SelectTypeActivity extends BaseActivity {

    @ViewById(R.id.select_list)
    ListView select_list;
    /**
     * Created in initLayout over mMapList and isSelected, so every loader that changes those lists
     * must call notifyDataSetChanged on this adapter afterwards.
     */
    SelectRadioAdapter radioAdapter = null;
    @ViewById(R.id.place_val)
    TextView place_val;
    @ViewById(R.id.layout_list)
    LinearLayout layout_list;
    @ViewById(R.id.empty)
    TextView empty;
    /**
     * Radio state keyed by row position, shared with the adapter; a loader sets key i for each row
     * i it adds, with true only for the row whose label equals select_name.
     */
    private Map<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
    /**
     * Rows shown in the list; each map holds "ItemText", the label, and "ItemId", which the click
     * callback casts to long.
     */
    List<Map<String, Object>> mMapList = new ArrayList<Map<String, Object>>();
    /**
     * Label of the item the caller already has; a row whose text equals it starts checked and
     * seeds name and typeId, so pressing complete without tapping returns it unchanged.
     */
    @Extra("select_name")
    String select_name;
    @Extra("area_id")
    String area_id;
    /**
     * Current choice, set either by a loader matching select_name or by the adapter's click
     * callback, and read by the complete button.
     */
    String name = "";
    /**
     * Id of the current choice; 0 means nothing is chosen and blocks the "area_street" flow at the
     * complete button.
     */
    long typeId = 0;
    /**
     * Selects both which loader runs in initLayout and which branch the complete button takes.
     */
    @Extra("type")
    String type;
    @ViewById(R.id.linearall_me)
    LinearLayout linearall_me;
    /**
     * Step flag for "area_street": false while districts are shown, true once the street list has
     * been requested, after which complete returns the result.
     */
    boolean falg = false;

    @AfterViews
    void afterCreateView() {
        setLeft(0, R.drawable.back);
        // The complete button finishes the screen with RESULT_OK, except in the first
        // "area_street" step, where it swaps the list for streets instead.
        setRight(R.string.complate, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equals("area_street")) {
                    StringBuilder sb = new StringBuilder();
                    // With no district chosen, only a tip is shown and the screen stays open.
                    if (name == null || typeId == 0) {
                        tip(getResources().getString(R.string.prompt_select_area));
                        return;
                    } else {
                        sb.append(name);
                        // Second step: the result is the suzhou_city string resource followed by
                        // the chosen street name, and no id is returned in this branch.
                        if (falg) {
                            Intent intent = new Intent();
                            intent.putExtra("name", getResources().getString(R.string.suzhou_city) + sb.toString());
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            // First step: the chosen district is shown in place_val, and the list
                            // is emptied before getLocation refills it with that district's
                            // streets.
                            setTitleText(getResources().getString(R.string.street_title));
                            place_val.setText(name);
                            if (typeId != 0) {
                                // Rows are cleared here but isSelected is not; getLocation
                                // overwrites keys 0..n-1 with false for the new rows.
                                mMapList.clear();
                                radioAdapter.notifyDataSetChanged();
                                getLocation(typeId + "");
                                // Set right after the request is sent and before it answers, so
                                // the next press of complete finishes with whatever name holds at
                                // that moment.
                                falg = true;
                            }
                        }
                    }

                } else {
                    // Every type other than "area_street" returns straight away, with name and
                    // typeId as "name" and "id"; with nothing chosen, the id is "0".
                    Intent intent = new Intent();
                    intent.putExtra("name", name);
                    intent.putExtra("id", typeId + "");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        initLayout();
    }

    private void initLayout() {
        // The adapter gets the same list and map instances, not copies, so later additions by the
        // loaders show up after notifyDataSetChanged.
        radioAdapter = new SelectRadioAdapter(context, mMapList, isSelected);
        select_list.setAdapter(radioAdapter);
        select_list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        radioAdapter.setCallbackListener(new SelectRadioAdapter.Callback() {
            @Override
            public void click(Map<String, Object> map) {
                // A null map clears the choice: name becomes "" and typeId 0.
                name = map == null ? "" : (String) map.get("ItemText");
                // The cast unboxes ItemId, so each row's ItemId must be a Long; for example,
                // getFormType stores 12L because a plain 12 would box to Integer and make this
                // cast throw.
                typeId = map == null ? 0 : (long) map.get("ItemId");
            }
        });
        // layout_list is shown in place of the list while the adapter has no rows.
        select_list.setEmptyView(layout_list);
        // Each type string runs exactly one loader; an unknown type loads nothing and falls into
        // the empty-data case below.
        if (type.equals("type")) {
            getType();
        } else if (type.equals("documentsType")) {
            getIdType();
        } else if (type.equals("property")) {
            setTitleText(getResources().getString(R.string.perporty_title));
            getPropertyType();
        } else if (type.equals("polity")) {
            setTitleText(getResources().getString(R.string.polity_title));
            getPolityType();
        } else if (type.equals("job_status")) {
            setTitleText(getResources().getString(R.string.job_title));
            getJobType();
        } else if (type.equals("nature")) {
            getNatureType();
        } else if (type.equals("area")) {
            setTitleText(getResources().getString(R.string.area_title));
            getLocationType();
        } else if (type.equals("nation")) {
            setTitleText(getResources().getString(R.string.nation_title));
            getNationType();
        } else if (type.equals("form")) {
            setTitleText(getResources().getString(R.string.form_title));
            getFormType();
        } else if (type.equals("area_street")) {
            // "area_street" starts on the same cached district list as "area", but also shows the
            // place_val header, which the complete button later updates with the district.
            place_val.setVisibility(View.VISIBLE);
            place_val.setText("苏州市");
            setTitleText(getResources().getString(R.string.area_title));
            getLocationType();
        } else if (type.equals("property_name")) {
            getPropertyNameType();
        } else if (type.equals("depertment")) {
            setTitleText(getResources().getString(R.string.depart_title));
            // Without an area_id extra no request is sent, and the list stays empty.
            if (area_id != null) {
                getDepertment(area_id);
            }
        } else if (type.equals("street")) {
            setTitleText(getResources().getString(R.string.street_title));
            // Only the account with that fixed login name gets the cached street list; all others
            // fetch streets of area_id from the server.
            if (!SharedPredUtil.getLoginName(context).equals("00000000001")) {
                if (area_id != null) {
                    getLocation(area_id);
                }
            } else {
                getdeType();
            }
        }

        // This check sees only what the synchronous loaders added; for the network types the list
        // is still empty here, so linearall_me is hidden until their callbacks make it visible
        // again.
        if (mMapList.size() == 0) {
            linearall_me.setVisibility(View.GONE);
            empty.setText(getResources().getString(R.string.nodata_select));
        }
        radioAdapter.notifyDataSetChanged();
        // Scrolls back to the first row at offset 0 after the data is bound.
        select_list.setSelectionFromTop(0, 0);
    }

    /**
     * Fills the list from the cached street units in SharedPredUtil, using their name and id, then
     * checks the row that matches select_name.
     */
    public void getdeType() {
        List<DictTMUnit> streets = SharedPredUtil.getStreetOrg(context);
        for (int i = 0; i < streets.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("ItemText", streets.get(i).getName());
            map.put("ItemId", streets.get(i).getId());
            mMapList.add(map);
        }
        // Example: for rows A, B, C and select_name "B", isSelected becomes {0:false, 1:true,
        // 2:false}, and name and typeId take B's values; if several rows share the label, the last
        // match sets name and typeId.
        for (int i = 0; i < streets.size(); i++) {
            if (select_name != null) {
                if (select_name.equals(streets.get(i).getName())) {
                    isSelected.put(i, true);
                    name = streets.get(i).getName();
                    typeId = streets.get(i).getId();
                } else {
                    isSelected.put(i, false);
                }
            } else {
                isSelected.put(i, false);
            }
        }
    }

    /**
     * Posts the org_id to the set_org search endpoint and, on success, appends the returned orgs
     * as rows with none checked.
     */
    private void getDepertment(String area_id) {
        SharedPreferences shedPreferences = context.getSharedPreferences("szgs", MODE_PRIVATE);
        String access_token = shedPreferences.getString("access_token", "");
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("org_id", area_id);
        // The sign is computed over the map while it holds only org_id, so neither sign nor
        // access_token is part of the signed parameters; adding a parameter before this line
        // changes what is signed.
        String sign = SHA1.signRequestParameters(parms);
        parms.put("sign", sign);
        parms.put("access_token", access_token);
        new OkHttpRequest.Builder()
                .url("https://api.registry.example:8002/api/set_org/search")
                .params(parms)
                .post(new ResultCallback<Response<SelectDepertsTypes>>() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(Response<SelectDepertsTypes> response) {
                        // Status code 1 means the call itself succeeded, and the body's success
                        // flag then decides between using the data and showing the body's error
                        // code as a tip.
                        if (response != null) {
                            //请求成功
                            if (response.getCode() == 1) {
                                //返回数据成功
                                if (response.getBody().getSuccess()) {
                                    // Rows are appended, not replaced, so the list must already be
                                    // empty when this runs.
                                    List<SetOrg> listOrg = response.getBody().getData().getSetOrg();
                                    linearall_me.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < listOrg.size(); i++) {
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("ItemText", listOrg.get(i).getName());
                                        map.put("ItemId", listOrg.get(i).getId());
                                        mMapList.add(map);
                                    }
                                    // Keys are row indices starting at 0, which match the
                                    // positions of the new rows only because the list started
                                    // empty.
                                    for (int i = 0; i < listOrg.size(); i++) {
                                        isSelected.put(i, false);
                                    }
                                    radioAdapter.notifyDataSetChanged();
                                    // Hides the list container again when the server returns no
                                    // orgs.
                                    if (mMapList.size() == 0) {
                                        linearall_me.setVisibility(View.GONE);
                                    }
                                } else {
                                    tip(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError() + "", context));
                                }
                            } else {
                                tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                            }
                        }
                    }
                }, SelectTypeActivity.this, null);
    }

    /**
     * Posts parent_id with type "02" to the location search endpoint and appends the child
     * locations as unchecked rows; used both for the "street" type and for the second
     * "area_street" step.
     */
    private void getLocation(String area_id) {
        SharedPreferences shedPreferences = context.getSharedPreferences("szgs", MODE_PRIVATE);
        String access_token = shedPreferences.getString("access_token", "");
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("parent_id", area_id);
        parms.put("type", "02");
        // As in getDepertment, only parent_id and type are covered by the sign, since it is taken
        // before sign and access_token are put into the map.
        String sign = SHA1.signRequestParameters(parms);
        parms.put("sign", sign);
        parms.put("access_token", access_token);
        new OkHttpRequest.Builder()
                .url("https://api.registry.example:8002/api/location/search")
                .params(parms)
                .post(new ResultCallback<Response<SelectDictTypes>>() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(Response<SelectDictTypes> response) {
                        if (response != null) {
                            //请求成功
                            if (response.getCode() == 1) {
                                //返回数据成功
                                if (response.getBody().getSuccess()) {
                                    // Same flow as getDepertment: rows are appended to mMapList,
                                    // indices 0..n-1 in isSelected are set to false, the adapter
                                    // is refreshed, and the container is hidden if nothing came
                                    // back.
                                    List<DictTMUnit> listDictTMUnitLists = response.getBody().getData().getLocation();
                                    linearall_me.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < listDictTMUnitLists.size(); i++) {
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("ItemText", listDictTMUnitLists.get(i).getName());
                                        map.put("ItemId", listDictTMUnitLists.get(i).getId());
                                        mMapList.add(map);
                                    }
                                    for (int i = 0; i < listDictTMUnitLists.size(); i++) {
                                        isSelected.put(i, false);
                                    }
                                    radioAdapter.notifyDataSetChanged();
                                    if (mMapList.size() == 0) {
                                        linearall_me.setVisibility(View.GONE);
                                    }
                                } else {
                                    tip(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError() + "", context));
                                }
                            } else {
                                tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                            }
                        }
                    }
                }, null, null);
    }

    /**
     * Loads the cached location units from SharedPredUtil by name and id, and preselects the one
     * whose name equals select_name.
     */
    public void getLocationType() {
        List<DictTMUnit> locations = SharedPredUtil.getDictTMUnit(context);
        for (int i = 0; i < locations.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("ItemText", locations.get(i).getName());
            map.put("ItemId", locations.get(i).getId());
            mMapList.add(map);
        }
        // All cached loaders share this pattern: a first pass builds the rows, and a second pass
        // writes isSelected for the same indices and seeds name and typeId from a match.
        for (int i = 0; i < locations.size(); i++) {
            if (select_name != null) {
                if (select_name.equals(locations.get(i).getName())) {
                    isSelected.put(i, true);
                    name = locations.get(i).getName();
                    typeId = locations.get(i).getId();
                } else {
                    isSelected.put(i, false);
                }
            } else {
                isSelected.put(i, false);
            }
        }
    }

    /**
     * Builds rows from the cached personnel types, using getValue as the label and getValueId as
     * the id.
     */
    public void getType() {
        List<PersonnelType> personnelTypes = SharedPredUtil.getPersonnelType(context);
        for (int i = 0; i < personnelTypes.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("ItemText", personnelTypes.get(i).getValue());
            map.put("ItemId", personnelTypes.get(i).getValueId());
            mMapList.add(map);
        }
        //设置默认选中
        for (int i = 0; i < personnelTypes.size(); i++) {
            if (select_name != null) {
                if (select_name.equals(personnelTypes.get(i).getValue())) {
                    isSelected.put(i, true);
                    name = personnelTypes.get(i).getValue();
                    typeId = personnelTypes.get(i).getValueId();
                } else {
                    isSelected.put(i, false);
                }
            } else {
                isSelected.put(i, false);
            }
        }
    }

    /**
     * Same pattern over the cached agent certificate types, keyed by value and valueId.
     */
    public void getIdType() {
        List<AgentCertificateType> agentCertificateTypes = SharedPredUtil.getAgentCertificateType(context);
        for (int i = 0; i < agentCertificateTypes.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("ItemText", agentCertificateTypes.get(i).getValue());
            map.put("ItemId", agentCertificateTypes.get(i).getValueId());
            mMapList.add(map);
        }
        for (int i = 0; i < agentCertificateTypes.size(); i++) {
            if (select_name != null) {
                if (select_name.equals(agentCertificateTypes.get(i).getValue())) {
                    isSelected.put(i, true);
                    name = agentCertificateTypes.get(i).getValue();
                    typeId = agentCertificateTypes.get(i).getValueId();
                } else {
                    isSelected.put(i, false);
                }
            } else {
                isSelected.put(i, false);
            }
        }
    }

    /**
     * Reads the same cached main place properties as getNatureType and builds identical rows; the
     * two differ only in the type string that selects them.
     */
    public void getPropertyNameType() {
        List<MainPlaceProperty> mainPlaceProperties = SharedPredUtil.getMainPlaceProperty(context);
        for (int i = 0; i < mainPlaceProperties.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("ItemText", mainPlaceProperties.get(i).getValue());
            map.put("ItemId", mainPlaceProperties.get(i).getValueId());
            mMapList.add(map);
        }
        for (int i = 0; i < mainPlaceProperties.size(); i++) {
            if (select_name != null) {
                if (select_name.equals(mainPlaceProperties.get(i).getValue())) {
                    isSelected.put(i, true);
                    name = mainPlaceProperties.get(i).getValue();
                    typeId = mainPlaceProperties.get(i).getValueId();
                } else {
                    isSelected.put(i, false);
                }
            } else {
                isSelected.put(i, false);
            }
        }
    }

    /**
     * Used for the "nature" type; no title is set for it in initLayout.
     */
    public void getNatureType() {
        List<MainPlaceProperty> mainPlaceProperties = SharedPredUtil.getMainPlaceProperty(context);
        for (int i = 0; i < mainPlaceProperties.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("ItemText", mainPlaceProperties.get(i).getValue());
            map.put("ItemId", mainPlaceProperties.get(i).getValueId());
            mMapList.add(map);
        }
        for (int i = 0; i < mainPlaceProperties.size(); i++) {
            if (select_name != null) {
                if (select_name.equals(mainPlaceProperties.get(i).getValue())) {
                    isSelected.put(i, true);
                    name = mainPlaceProperties.get(i).getValue();
                    typeId = mainPlaceProperties.get(i).getValueId();
                } else {
                    isSelected.put(i, false);
                }
            } else {
                isSelected.put(i, false);
            }
        }
    }

    /**
     * Serves the "property" type, listing cached composition forms by value and valueId.
     */
    public void getPropertyType() {
        List<CompositionForm> compositionForm = SharedPredUtil.getCompositionForm(context);
        for (int i = 0; i < compositionForm.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("ItemText", compositionForm.get(i).getValue());
            map.put("ItemId", compositionForm.get(i).getValueId());
            mMapList.add(map);
        }
        for (int i = 0; i < compositionForm.size(); i++) {
            if (select_name != null) {
                if (select_name.equals(compositionForm.get(i).getValue())) {
                    isSelected.put(i, true);
                    name = compositionForm.get(i).getValue();
                    typeId = compositionForm.get(i).getValueId();
                } else {
                    isSelected.put(i, false);
                }
            } else {
                isSelected.put(i, false);
            }
        }
    }

    /**
     * Lists the cached political outlook values for the "polity" type.
     */
    public void getPolityType() {
        List<PoliticalOutlook> politicalOutlook = SharedPredUtil.getPoliticalOutlook(context);
        for (int i = 0; i < politicalOutlook.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("ItemText", politicalOutlook.get(i).getValue());
            map.put("ItemId", politicalOutlook.get(i).getValueId());
            mMapList.add(map);
        }
        for (int i = 0; i < politicalOutlook.size(); i++) {
            if (select_name != null) {
                if (select_name.equals(politicalOutlook.get(i).getValue())) {
                    isSelected.put(i, true);
                    name = politicalOutlook.get(i).getValue();
                    typeId = politicalOutlook.get(i).getValueId();
                } else {
                    isSelected.put(i, false);
                }
            } else {
                isSelected.put(i, false);
            }
        }
    }

    /**
     * Lists the cached occupational statuses for the "job_status" type.
     */
    public void getJobType() {
        List<OccupationalStatus> occupationalStatuses = SharedPredUtil.getOccupationalStatus(context);
        for (int i = 0; i < occupationalStatuses.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("ItemText", occupationalStatuses.get(i).getValue());
            map.put("ItemId", occupationalStatuses.get(i).getValueId());
            mMapList.add(map);
        }
        for (int i = 0; i < occupationalStatuses.size(); i++) {
            if (select_name != null) {
                if (select_name.equals(occupationalStatuses.get(i).getValue())) {
                    isSelected.put(i, true);
                    name = occupationalStatuses.get(i).getValue();
                    typeId = occupationalStatuses.get(i).getValueId();
                } else {
                    isSelected.put(i, false);
                }
            } else {
                isSelected.put(i, false);
            }
        }
    }

    /**
     * Unlike most value-based loaders, nations are matched and labelled by getName and identified
     * by getId.
     */
    public void getNationType() {
        List<Nation> nations = SharedPredUtil.getNation(context);
        for (int i = 0; i < nations.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("ItemText", nations.get(i).getName());
            map.put("ItemId", nations.get(i).getId());
            mMapList.add(map);
        }
        for (int i = 0; i < nations.size(); i++) {
            if (select_name != null) {
                if (select_name.equals(nations.get(i).getName())) {
                    isSelected.put(i, true);
                    name = nations.get(i).getName();
                    typeId = nations.get(i).getId();
                } else {
                    isSelected.put(i, false);
                }
            } else {
                isSelected.put(i, false);
            }
        }
    }

    /**
     * Builds the rows from the form_type string array resource instead of the SharedPredUtil
     * cache.
     */
    public void getFormType() {
        String[] formType = getResources().getStringArray(R.array.form_type);
        if (formType != null) {
            for (int i = 0; i < formType.length; i++) {
                Map<String, Object> map = new HashMap<>();
                map.put("ItemText", formType[i]);
                // Every row gets the same ItemId, so a row tapped in the list always returns id
                // 12, whichever label it carries.
                map.put("ItemId", 12L);
                mMapList.add(map);
            }
            for (int i = 0; i < formType.length; i++) {
                if (select_name != null) {
                    if (select_name.equals(formType[i])) {
                        isSelected.put(i, true);
                        name = formType[i];
                        // A row matched through select_name seeds typeId with 1, not the row's
                        // ItemId, so the returned id depends on whether the user tapped a row or
                        // kept the preselection.
                        typeId = 1;
                    } else {
                        isSelected.put(i, false);
                    }
                } else {
                    isSelected.put(i, false);
                }
            }
        }
    }

}
