/*
 * Collects the parts of an individual business name (district, street, Chinese name, industry
 * feature, composition form) plus a registration authority, and rebuilds the full proposed name
 * into corp_name_input whenever one of them changes. Picker screens started with request codes
 * 200, 2000, 2001 and 2002 return their choices to onActivityResult, which updates the type_id and
 * depert_id fields that later requests and the next screen read. On start, cached dictionary lists
 * are refreshed from the server when their stored timestamps are stale, and an application passed
 * as the open_detail extra prefills the form. The next-step button validates the fields and asks
 * for confirmation. It then either posts the name for a server check and opens
 * SelfEmpOpenedSndActivity_ only when no conflicts come back, or, when the stored login name
 * equals the literal checked throughout, opens that screen without the check.
 */
package cn.com.zennelia.szgs.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.base.BaseActivity;
import cn.com.zennelia.szgs.mode.NameCheckInfo;
import cn.com.zennelia.szgs.mode.Response;
import cn.com.zennelia.szgs.mode.SelectDepertsTypes;
import cn.com.zennelia.szgs.mode.SelectDictTypes;
import cn.com.zennelia.szgs.mode.SelectOperateTypes;
import cn.com.zennelia.szgs.mode.SelectTypes;
import cn.com.zennelia.szgs.model.AgentCertificateType;
import cn.com.zennelia.szgs.model.CompositionForm;
import cn.com.zennelia.szgs.model.DictCorpType;
import cn.com.zennelia.szgs.model.DictTMUnit;
import cn.com.zennelia.szgs.model.EducationDegree;
import cn.com.zennelia.szgs.model.IndividualOpeningDetails;
import cn.com.zennelia.szgs.model.MainPlaceProperty;
import cn.com.zennelia.szgs.model.Nation;
import cn.com.zennelia.szgs.model.OccupationalStatus;
import cn.com.zennelia.szgs.model.PersonnelType;
import cn.com.zennelia.szgs.model.PoliticalOutlook;
import cn.com.zennelia.szgs.model.RegisterInfo;
import cn.com.zennelia.szgs.model.SetOrg;
import cn.com.zennelia.szgs.net.OkHttpRequest;
import cn.com.zennelia.szgs.net.ResultCallback;
import cn.com.zennelia.szgs.util.ActivityStack;
import cn.com.zennelia.szgs.util.DialogHelper;
import cn.com.zennelia.szgs.util.ErrorcodeUtil;
import cn.com.zennelia.szgs.util.SHA1;
import cn.com.zennelia.szgs.util.SharedPredUtil;
import cn.com.zennelia.szgs.view.DialogControl;
import cn.com.zennelia.szgs.view.WaitDialog;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_self_employed)
public class SelfEmployedActivity extends BaseActivity {
    /**
     * type_id holds the district id, set by the area picker or resolved from the district name
     * during prefill, and is sent as area_id to the authority and street pickers. depert_id holds
     * the registration authority id as text and is parsed to a long in setValue.
     */
    String depert_id,type_id;
    @ViewById(R.id.corp_name_input)
    TextView corp_name_input;
    @ViewById(R.id.area)
    TextView area;
    @ViewById(R.id.street_val)
    TextView street_val;
    @ViewById(R.id.chinese_name)
    EditText chinese_name;
    @ViewById(R.id.feature_val)
    EditText feature_val;
    @ViewById(R.id.form_val)
    TextView form_val;
    @ViewById(R.id.depertment)
    TextView depertment;
    /**
     * Present only when reopening an existing application; afterCreateView copies its fields into
     * the form and both forward paths pass it on to the next screen.
     */
    @Extra("open_detail")
    IndividualOpeningDetails detail;
    @ViewById(R.id.nopass_info)
    LinearLayout nopass_info;
    @ViewById(R.id.nopass_remark_val)
    TextView nopass_remark_val;
    @ViewById(R.id.scroller)
    ScrollView scroller;
    /**
     * Tracks whether the review remark is collapsed to VIDEO_CONTENT_DESC_MAX_LINE lines or fully
     * expanded. SHRINK_UP_STATE is a compile-time constant, so this reads 1 even though it is
     * declared below it. Being static, the value belongs to the class rather than to one screen
     * instance.
     */
    private static int mState = SelfEmployedActivity.SHRINK_UP_STATE;
    private static final int SHRINK_UP_STATE = 1;
    private static final int SPREAD_STATE = 2;
    private static final int VIDEO_CONTENT_DESC_MAX_LINE = 2;
    /**
     * Created on demand by showWaitDialog and cleared by hideWaitDialog once its request list is
     * empty, so one dialog covers all overlapping requests.
     */
    private WaitDialog waitDialog;
    /**
     * The text watchers are attached before the prefill below, so each setText on chinese_name or
     * feature_val during prefill already triggers reFlashText and rewrites corp_name_input.
     */
    @AfterViews
    void afterCreateView() {
        setTitleText(getResources().getString(R.string.gthky));
        ActivityStack.getInstance().addActivityList(this);

        setLeft(0, R.drawable.back);
        // The right-hand button validates before showing the confirmation dialog, so the name
        // check never runs with a blank required field.
        setRight(R.string.next_step, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkIsEmpty()) {
                    showNameDialog(corp_name_input.getText().toString());
                }
            }
        });

        //去除输入框中的空格
        chinese_name.addTextChangedListener(watcher);
        feature_val.addTextChangedListener(watcher1);

        // In the mode selected by this login-name literal, no dictionary, location or authority
        // requests are made and no prefill happens. The pickers and the cached SetOrg list in
        // onActivityResult are then the only data sources.
        if(!SharedPredUtil.getLoginName(context).equals("00000000001")){//免登陆后不主动获取数据
            // Each of these three loaders decides for itself whether its cached copy is old enough
            // to refetch, so on most launches none of them hits the network.
            getAllType();
            getOperateType();
            getLocation();

            if(detail!=null){
                area.setText(detail.getIndividualBizRegisterInfo().getDistrictName());
                chinese_name.setText(detail.getIndividualBizRegisterInfo().getChineseName());
                feature_val.setText(detail.getIndividualBizRegisterInfo().getIndustryCharacteristic());
                depert_id =""+detail.getIndividualBizRegisterInfo().getRegisteredAuthorityId();
                // The district id is not stored in the detail, so it is looked up by name in the
                // cached location list that getLocation fills. If that list lacks the name,
                // type_id becomes an empty string.
                type_id = getDistrictId(detail.getIndividualBizRegisterInfo().getDistrictName());
                form_val.setText(detail.getIndividualBizRegisterInfo().getOrganizeMode());
                if(type_id != null)
                    getDepertment(type_id,depertment);
                //已有名称登记号时不可修改
                if(detail.getNameRegNo()!=null&&!detail.getNameRegNo().equals("")){
                    // Once a name registration number exists, the parts that make up the
                    // registered name are locked, and the Chinese name also loses focus so the
                    // keyboard cannot open on it.
                    area.setEnabled(false);
                    depertment.setEnabled(false);
                    street_val.setEnabled(false);
                    chinese_name.setEnabled(false);
                    chinese_name.setFocusable(false);
                }
                nopass_remark_val.setText(detail.getBusinessOpinion());
                nopass_info.setVisibility(View.VISIBLE);
                // This runs after the fields above have fired reFlashText, so the stored full name
                // replaces the rebuilt one instead of being overwritten by it.
                corp_name_input.setText(detail.getIndividualBizRegisterInfo().getName());
            }
        }
    }

    /**
     * Walks the cached district list in order and returns the id of the first entry whose name
     * equals districtName exactly, as text. It returns an empty string when the name is null, the
     * list is empty or nothing matches.
     */
    private String getDistrictId(String districtName) {
        List<DictTMUnit> districts = SharedPredUtil.getDictTMUnit(context);
        if(districtName !=null&&districts.size()>0){
            for (int i=0;i<districts.size();i++){
                String distName = districts.get(i).getName();
                if(distName.equals(districtName))
                    return districts.get(i).getId()+"";
            }
        }
        return "";
    }

    /**
     * Builds the confirmation dialog with the proposed name inserted in colour between two
     * resource strings. Touching outside does not close it, so the user must pick OK or cancel.
     */
    private void showNameDialog(String name) {
        final Dialog dialogver = new Dialog(context, R.style.dialog);
        dialogver.setContentView(R.layout.namerepeat_dialog);
        dialogver.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Button ok = (Button) dialogver.getWindow().findViewById(R.id.ok);
        Button cancel = (Button) dialogver.getWindow().findViewById(R.id.cancel);
        TextView descripte = (TextView) dialogver.getWindow().findViewById(R.id.descripte);
        descripte.setText(Html.fromHtml(getResources().getString(R.string.name_isok1) + "<font color='#5677fc'>" + "“" + name + "”" + "</font>" + getResources().getString(R.string.name_isok2)));
        dialogver.setCanceledOnTouchOutside(false);
        dialogver.show();
        ok.setOnClickListener(new View.OnClickListener() {
            //提交
            @Override
            public void onClick(View v) {
                //判断是否免登陆未登录进行免登陆操作
                if(!SharedPredUtil.getLoginName(context).equals("00000000001")) {//过免登陆判断条件
                    // setValue must run first because NameCheckInfo serialises the registerInfo
                    // field it fills.
                    setValue();
                    NameCheckInfo(registerInfo);
                }else {
                    // This bundle skips the server check and carries no type_id or depert_id keys,
                    // unlike the one built after a successful check.
                    Bundle bundle = new Bundle();
                    bundle.putString("area",area.getText().toString());
                    bundle.putString("street",street_val.getText().toString());
                    bundle.putString("chineseName",chinese_name.getText().toString());
                    bundle.putString("name", corp_name_input.getText().toString());
                    bundle.putString("industy_name", feature_val.getText().toString());
                    bundle.putString("formation", form_val.getText().toString());
                    if(detail!=null) {
                        bundle.putSerializable("open_detail",detail);
                    }
                    jumpNewActivity(SelfEmpOpenedSndActivity_.class, bundle);
                }
                // The dialog is dismissed on both branches only after the check or the jump has
                // been started.
                dialogver.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogver.dismiss();
            }
        });
    }

    /**
     * Rebuilt from the current field values by each setValue call, so it always reflects the form
     * at the moment OK was pressed.
     */
    RegisterInfo registerInfo =null;

    //判断为空
    private boolean checkIsEmpty() {
        // Every field is tested instead of returning at the first blank one, and a single
        // empty-input tip is shown when any of area, Chinese name, authority, feature or form is
        // blank. The street is not among them.
        boolean isFinish = true;
        if (area.getText().toString().isEmpty()) {
            isFinish = false;
        }
        if (chinese_name.getText().toString().isEmpty()) {
            isFinish = false;
        }
        if (depertment.getText().toString().isEmpty()) {
            isFinish = false;
        }
        if (feature_val.getText().toString().isEmpty()) {
            isFinish = false;
        }
        if (form_val.getText().toString().isEmpty()) {
            isFinish = false;
        }

        if (!isFinish) {
            tip(R.string.input_empty);
            return false;
        }
        return true;
    }

    /**
     * Copies the visible field values into a new RegisterInfo for the name check. The authority id
     * is set only when depert_id is non-empty, and the industry id is always the fixed value
     * below.
     */
    private void setValue(){
        registerInfo = new RegisterInfo();
        registerInfo.setChineseName(chinese_name.getText().toString());
        registerInfo.setDistrict(area.getText().toString());
        registerInfo.setName(corp_name_input.getText().toString());
        registerInfo.setIndustryCharacteristic(feature_val.getText().toString());
        if(depert_id != null&&!depert_id.equals(""))
            registerInfo.setRegisteredAuthorityId(Long.parseLong(depert_id));
        registerInfo.setIndustryId(2513L);
    }

    /**
     * Each picker opens SelectTypeActivity_ with a type key, the current selection and, where
     * needed, the area id. Its request code (200 area, 2000 authority, 2001 street, 2002 form) is
     * what onActivityResult switches on.
     */
    @Click({R.id.area, R.id.depertment, R.id.street_val, R.id.form_val, R.id.all_part})
    public void clickAction(View view) {
        switch (view.getId()) {
            case R.id.area://行政区划选择

                Bundle area = new Bundle();
                area.putString("type", "area");
                area.putString("select_name", this.area.getText().toString());
                jumpNewActivityForResult(SelectTypeActivity_.class, 200, area);
                break;
            case R.id.depertment://登记机关选择
                // Authorities and streets depend on the chosen district, so both pickers refuse to
                // open until an area is shown and type_id is set.
                if(this.area.getText().toString().equals("")||type_id == null){
                    tip("请先选择行政区划！");
                    return;
                }
                Bundle depertment = new Bundle();
                depertment.putString("type", "depertment");
                depertment.putString("select_name", this.depertment.getText().toString());
                depertment.putString("area_id",type_id);
                jumpNewActivityForResult(SelectTypeActivity_.class, 2000, depertment);
                break;
            case R.id.street_val://街道选择
                if(this.area.getText().toString().equals("")||type_id == null){
                    tip("请先选择行政区划！");
                    return;
                }

                Bundle street = new Bundle();
                street.putString("type", "street");
                street.putString("select_name", this.street_val.getText().toString());
                street.putString("area_id",type_id);
                jumpNewActivityForResult(SelectTypeActivity_.class, 2001, street);
                break;
            case R.id.form_val://组成形式选择
                Bundle form = new Bundle();
                form.putString("type", "form");
                form.putString("select_name", this.form_val.getText().toString());
                jumpNewActivityForResult(SelectTypeActivity_.class, 2002, form);
                break;
            case R.id.all_part://展开或收起审核意见
                // Toggles the remark between two lines and unlimited lines. For example, in
                // SHRINK_UP_STATE a tap sets Integer.MAX_VALUE lines and moves to SPREAD_STATE,
                // and the next tap returns it to two lines.
                if (mState == SPREAD_STATE) {
                    // 当前是展开状态变成收起
                    nopass_remark_val.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE);
                    nopass_remark_val.requestLayout();
                    mState = SHRINK_UP_STATE;
                } else if (mState == SHRINK_UP_STATE) {
                    // 当前是收起状态变成展开
                    nopass_remark_val.setMaxLines(Integer.MAX_VALUE);
                    nopass_remark_val.requestLayout();
                    mState = SPREAD_STATE;
                }
                // After the height changes, the scroll view is moved back near the top so the
                // remark stays in view.
                scroller.smoothScrollTo(0, 20);
                break;
        }
    }

    /**
     * Sends the RegisterInfo as a JSON body, with the access token in the query string, to the
     * name-check service. Any reported duplicate, forbidden word or trademark match stops the flow
     * with the name-used dialog.
     */
    private void NameCheckInfo(RegisterInfo mRegisterInfo) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("access_token", preferences.getString("access_token", ""));
        String json = new Gson().toJson(mRegisterInfo)
                .toString();
        String params = "?&access_token="
                + preferences.getString("access_token", "");
        new OkHttpRequest.Builder()
                .url("https://www.market-registry.example:8002/api/name_approval/search" + params).json(json)
                .postJson(new ResultCallback<Response<NameCheckInfo>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(Response<NameCheckInfo> response) {
                        if (response != null) {
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    List<String> NameDuplicates = response
                                            .getBody().getData()
                                            .getNameDuplicates();
                                    List<String> MatchedForbiddenWords = response
                                            .getBody().getData()
                                            .getMatchedForbiddenWords();
                                    List<String> MatchedTrademark = response
                                            .getBody().getData()
                                            .getMatchedTrademark();
                                    // A null list counts as no conflict. Only a list with at least
                                    // one entry blocks the move to the next screen.
                                    if ((NameDuplicates != null && NameDuplicates
                                            .size() != 0)
                                            || (MatchedForbiddenWords != null && MatchedForbiddenWords
                                            .size() != 0)
                                            || (MatchedTrademark != null && MatchedTrademark
                                            .size() != 0)) {

                                        showDialog(corp_name_input.getText().toString());

                                    } else {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("area",area.getText().toString());
                                        bundle.putString("street",street_val.getText().toString());
                                        bundle.putString("chineseName",chinese_name.getText().toString());
                                        bundle.putString("name", corp_name_input.getText().toString());
                                        // Unlike the no-check path, this bundle also forwards the
                                        // district and authority ids, taken from the fields as
                                        // they are when the reply arrives.
                                        bundle.putString("type_id", type_id);
                                        bundle.putString("depert_id", depert_id);
                                        bundle.putString("industy_name", feature_val.getText().toString());
                                        bundle.putString("formation", form_val.getText().toString());
                                        if(detail!=null) {
                                            bundle.putSerializable("open_detail",detail);
                                        }
                                        jumpNewActivity(SelfEmpOpenedSndActivity_.class,
                                                bundle);
                                    }
                                } else {
                                    // A code of 1 with success false is reported through the
                                    // body's error code, while any other code is mapped by
                                    // getErrorMsg, and a null response gets the generic
                                    // server-error text.
                                    tip(ErrorcodeUtil
                                            .getErrorCodeMsg(
                                                    response.getBody()
                                                            .getError() + "",
                                                    context));
                                }
                            } else {
                                tip(ErrorcodeUtil.getErrorMsg(
                                        response.getCode(), context));
                            }
                        } else {
                            tip(getResources().getString(
                                    R.string.print_server_error));
                        }

                    }

                }, (DialogControl) context, null);
    }

    //检测输入框联动变化
    private void reFlashText(TextView area, TextView street_val, EditText chinese_name, EditText feature_val, TextView form_val) {
        // The full name is street + Chinese name + feature + form when a street is chosen.
        // Otherwise the district name, with its city prefix cut by checkStrContain, stands in
        // front. For example, street "S", name "C", feature "F" and form "M" give "SCFM". With no
        // street and district "D", the result is checkStrContain("D") + "CFM". It writes to the
        // corp_name_input field, not to a parameter.
        if(area != null&&street_val !=null&&chinese_name!=null){
            if(!street_val.getText().toString().equals(""))
                corp_name_input.setText(street_val.getText().toString()+chinese_name.getText().toString() + feature_val.getText().toString() + form_val.getText().toString());
            else
                corp_name_input.setText(checkStrContain(area.getText().toString())+street_val.getText().toString()+chinese_name.getText().toString() + feature_val.getText().toString() + form_val.getText().toString());
        }
    }

    //显示重名对话框
    private void showDialog(String name) {
        // Tells the user the name was rejected by the check. The text view scrolls because the
        // combined message can exceed the dialog height.
        final Dialog dialogver = new Dialog(context, R.style.dialog);
        dialogver.setContentView(R.layout.name_repeat_dialog);

        dialogver.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView descripte = (TextView) dialogver.getWindow().findViewById(
                R.id.descripte);
        LinearLayout dialog_ok = (LinearLayout) dialogver.getWindow()
                .findViewById(R.id.dialog_ok);
        descripte.setMovementMethod(ScrollingMovementMethod.getInstance());
        descripte.setText(Html.fromHtml(getResources().getString(
                R.string.chinese_code)
                + "<font color='#5677fc'>"
                + "“"
                + name
                + "”"
                + "</font>"
                + getResources().getString(R.string.name_already_used)));
        dialogver.setCanceledOnTouchOutside(false);
        dialogver.show();
        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogver.dismiss();
            }
        });

    }
    /**
     * 对某些输入框做内容更新
     */

    private TextWatcher watcher = new TextWatcher() {
        // Removes every space by splitting on " " and joining the pieces, then puts the cursor at
        // the change position. For example, typing a space at the end of "ab" gives "ab " with
        // start 2, which becomes "ab" with the cursor at 2. The setText call re-enters this
        // watcher, but the second pass finds no space and stops.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().contains(" ")) {
                String[] parts = s.toString().split(" ");
                String joined = "";
                for (int i = 0; i < parts.length; i++) {
                    joined += parts[i];
                }
                chinese_name.setText(joined);
                chinese_name.setSelection(start);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Runs after every edit, including the one made by the space removal above, so the full
        // name always tracks the cleaned text.
        @Override
        public void afterTextChanged(Editable s) {
            reFlashText(area,street_val, chinese_name, feature_val, form_val);
        }
    };

    /**
     * Same space removal as the Chinese-name watcher, applied to the industry feature field so its
     * text also feeds reFlashText without spaces.
     */
    private TextWatcher watcher1 = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().contains(" ")) {
                String[] parts = s.toString().split(" ");
                String joined = "";
                for (int i = 0; i < parts.length; i++) {
                    joined += parts[i];
                }
                feature_val.setText(joined);
                feature_val.setSelection(start);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            reFlashText(area,street_val,chinese_name, feature_val, form_val);
        }
    };
    /**
     * 全部字典表
     */
    private void getAllType() {
        // The nation timestamp alone decides whether all six dictionary lists are refetched. An
        // empty timestamp leaves betweenDay at 100, which forces a fetch, and otherwise a fetch
        // happens only after more than 50 whole days.
        String currentTime = SharedPredUtil.getNationTag(context);
        int betweenDay = 100;
        if (!currentTime.equals(""))
            betweenDay = diffTime(currentTime);
        if (betweenDay > 50) {
            SharedPreferences preferences = context
                    .getSharedPreferences("szgs", MODE_PRIVATE);
            String access_token = preferences.getString("access_token", "");
            Map<String, String> map = new HashMap<String, String>();
            map.put("access_token", access_token);
            new OkHttpRequest.Builder()
                    .url("https://www.market-registry.example:8002/api/selection_lists/search")
                    .params(map)
                    .post(new ResultCallback<Response<SelectTypes>>() {

                        @Override
                        public void onError(Request request, Exception e) {
                        }

                        @Override
                        public void onResponse(Response<SelectTypes> response) {
                            if (response != null
                                    ) {
                                if (response.getCode() == 1) {
                                    if (response.getBody().getSuccess()) {
                                        /**
                                         * 全部字典表
                                         */
                                        List<Nation> listNations = response.getBody()
                                                .getData().getNation();// 民族
                                        List<AgentCertificateType> listAgentCertificateType = response
                                                .getBody().getData()
                                                .getAgentCertificateType();// 代理人身份证件种类
                                        List<EducationDegree> listEducationDegree = response
                                                .getBody().getData()
                                                .getEducationDegree();// 文化程度
                                        List<MainPlaceProperty> listMainPlaceProperty = response
                                                .getBody().getData()
                                                .getMainPlaceProperty();// 主要经营场所性质

                                        List<OccupationalStatus> listOccupationalStatus = response
                                                .getBody().getData()
                                                .getOccupationalStatus();// 从业状况

                                        List<PoliticalOutlook> listPoliticalOutlook = response
                                                .getBody().getData()
                                                .getPoliticalOutlook();// 政治面貌

                                        // Nation, education degree, occupational status and
                                        // political outlook are stored with the current time. The
                                        // agent certificate type and main place property lists get
                                        // no timestamp here.
                                        SharedPredUtil.setNation(context, listNations, System.currentTimeMillis()+"");// 民族
                                        SharedPredUtil.setAgentCertificateType(
                                                context, listAgentCertificateType);// 代理人身份证件种类
                                        SharedPredUtil.setEducationDegree(context,
                                                listEducationDegree, System.currentTimeMillis()+"");// 文化程度
                                        SharedPredUtil.setMainPlaceProperty(context,
                                                listMainPlaceProperty);// 主要经营场所性质
                                        SharedPredUtil.setOccupationalStatus(context,
                                                listOccupationalStatus, System.currentTimeMillis()+"");// 从业状况
                                        SharedPredUtil.setPoliticalOutlook(context,
                                                listPoliticalOutlook, System.currentTimeMillis()+"");// 政治面貌
                                    } else {
                                        tip(ErrorcodeUtil
                                                .getErrorCodeMsg(
                                                        response.getBody()
                                                                .getError()
                                                                + "", context));
                                    }
                                } else {
                                    tip(ErrorcodeUtil.getErrorMsg(
                                            response.getCode(), context));
                                }
                            }
                        }

                    }, null, null);
        }
    }
    /**
     * 获取区县 街道信息
     */
    private void getLocation() {
        // The district cache is refetched after more than 15 whole days or when no timestamp is
        // stored. Its list is what getDistrictId searches during prefill.
        String currentTime = SharedPredUtil.getDictTMUnitTag(context);
        int betweenDay = 100;
        if (!currentTime.equals(""))
            betweenDay = diffTime(currentTime);
        if (betweenDay > 15) {

            SharedPreferences preferences = context
                    .getSharedPreferences("szgs", MODE_PRIVATE);
            String access_token = preferences.getString("access_token", "");
            Map<String, String> map = new HashMap<String, String>();
            map.put("parent_id", "57");
            map.put("type", "01");
            // The signature is computed over parent_id and type only. The sign and access_token
            // entries are added after it, so they are not part of what is signed.
            String sign = SHA1.signRequestParameters(map);
            map.put("sign", sign);
            map.put("access_token", access_token);
            new OkHttpRequest.Builder()
                    .url("https://www.market-registry.example:8002/api/location/search")
                    .params(map)
                    .post(new ResultCallback<Response<SelectDictTypes>>() {

                        @Override
                        public void onError(Request request, Exception e) {
                        }

                        @Override
                        public void onResponse(Response<SelectDictTypes> response) {
                            if (response != null
                                    ) {
                                if (response.getCode() == 1) {
                                    if (response.getBody().getSuccess()) {
                                        List<DictTMUnit> listDictTMUnitLists = response
                                                .getBody().getData()
                                                .getLocation();// 行政区划
                                        // Stores the returned districts together with the current
                                        // time, which becomes the timestamp read by
                                        // getDictTMUnitTag on the next launch.
                                        SharedPredUtil.setDictTMUnit(context,
                                                listDictTMUnitLists, System.currentTimeMillis()+"");// 区县

                                    } else {
                                        tip(ErrorcodeUtil
                                                .getErrorCodeMsg(
                                                        response.getBody()
                                                                .getError()
                                                                + "", context));
                                    }
                                } else {
                                    tip(ErrorcodeUtil.getErrorMsg(
                                            response.getCode(), context));
                                }
                            }
                        }

                    }, null, null);
        }
    }
    /**
     * 获取人员类型、组成形式、经济类型
     */
    private void getOperateType() {
        // This cache has the shortest life of the three loaders: the composition form timestamp
        // triggers a refetch after more than 5 whole days, or at once when it is empty.
        String currentTime = SharedPredUtil.getComFormTag(context);
        int betweenDay = 100;
        if (!currentTime.equals(""))
            betweenDay = diffTime(currentTime);

        if (betweenDay > 5) {

            SharedPreferences preferences = context
                    .getSharedPreferences("szgs", MODE_PRIVATE);
            String access_token = preferences.getString("access_token", "");
            Map<String, String> map = new HashMap<String, String>();
            map.put("access_token", access_token);
            new OkHttpRequest.Builder()
                    .url("https://www.market-registry.example:8002/api/individual_selection/search")
                    .params(map)
                    .post(new ResultCallback<Response<SelectOperateTypes>>() {

                        @Override
                        public void onError(Request request, Exception e) {
                        }

                        @Override
                        public void onResponse(Response<SelectOperateTypes> response) {
                            if (response != null
                                    ) {
                                if (response.getCode() == 1) {
                                    if (response.getBody().getSuccess()) {
                                        List<PersonnelType> listPersonnelType = response
                                                .getBody().getData()
                                                .getPersonnelType();// 人员类型
                                        List<CompositionForm> listCompositionForm = response
                                                .getBody().getData()
                                                .getCompositionForm();// 组成形式
                                        List<DictCorpType> listDictCorpType = response
                                                .getBody().getData()
                                                .getDictCorpType();// 经济类型

                                        // Personnel type and composition form are saved with the
                                        // current time, and the economic type list without one, so
                                        // only the first two can carry a freshness tag.
                                        SharedPredUtil.setPersonnelType(context,
                                                listPersonnelType, System.currentTimeMillis()+"");// 人员类型
                                        SharedPredUtil.setCompositionForm(context,
                                                listCompositionForm, System.currentTimeMillis()+"");// 组成形式
                                        SharedPredUtil.setDictCorpType(context,
                                                listDictCorpType);// 经济类型

                                    } else {
                                        tip(ErrorcodeUtil
                                                .getErrorCodeMsg(
                                                        response.getBody()
                                                                .getError()
                                                                + "", context));
                                    }
                                } else {
                                    tip(ErrorcodeUtil.getErrorMsg(
                                            response.getCode(), context));
                                }
                            }
                        }

                    }, null, null);
        }
    }
    /**
     * 字符串去掉苏州市
     */
    private String checkStrContain(String str) {
        // Null, empty and short strings fall through untouched. For a five-character district
        // whose first three characters equal R.string.suzhou_city, the result is its last two
        // characters.
        if(str!=null&&!str.equals("")){
            if(str.length() >= 3){
                // Both prefixes are taken from the string before either cut, so only one of them
                // is removed: the city name when it is there, else the short name. Strings shorter
                // than three characters are returned unchanged.
                String temp1 = str.substring(0, 2);
                String temp2 = str.substring(0, 3);
                if (temp1.equals(getResources().getString(R.string.suzhou)) && !temp2.equals(getResources().getString(R.string.suzhou_city))) {
                    str = str.substring(2, str.length());
                }
                if (temp2.equals(getResources().getString(R.string.suzhou_city)))
                    str = str.substring(3, str.length());
            }
        }
        return str;
    }

    /**
     * 时间的天数差
     */
    private int diffTime(String lastTime) {
        // Turns the stored millisecond timestamp into whole elapsed days, truncating toward zero.
        // For example, a value stored 259,200,000 ms ago gives 259200000 / 86400000 = 3. The
        // divisor 86,400,000 fits in an int, and the subtraction is done in long before the cast.
        Long time = Long.valueOf(lastTime);
        long this_time = System.currentTimeMillis();
        int between_day = (int) ((this_time - time) / (60 * 60 * 1000 * 24));
        return between_day;
    }

    /**
     * Results are acted on only for RESULT_OK with non-null data. The request code picks which
     * field and id are updated, and the base class is called afterwards in every case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 200 && data != null) {
                type_id = data.getStringExtra("id");
                String name = data.getStringExtra("name");

                // The full district name is shown in the area field, while the name field starts
                // from the prefix-stripped version. Authority and street are cleared because they
                // belonged to the previous district.
                area.setText(name);
                name = checkStrContain(name);
                corp_name_input.setText(name);
                depertment.setText("");
                street_val.setText("");
                depertment.setEnabled(false);

                // With the street now empty, this rebuilds the name as the stripped district
                // followed by the current Chinese name, feature and form.
                reFlashText(area,street_val,chinese_name, feature_val, form_val);

                //如果是免登陆未登录的情况
                if(!SharedPredUtil.getLoginName(context).equals("00000000001"))
                    getDepertment(type_id,depertment);
                else{
                    // Without the server lookup, the cached SetOrg list is scanned for an entry
                    // whose id, as text, equals the chosen district id. Each match sets the
                    // authority name, so the last match wins.
                    List<SetOrg> listOrg = SharedPredUtil.getSetOrg(context);
                    if(listOrg!=null&&listOrg.size()>0){
                        for(int i=0;i<listOrg.size();i++){
                            String orgid =""+ listOrg.get(i).getId();
                            if(orgid.equals(type_id)) {
                                depertment.setText(listOrg.get(i).getName());
                                depertment.setEnabled(false);
                            }
                        }
                    }
                }

            }

            if (requestCode == 2000 && data != null) {
                // Overwrites any authority id chosen automatically by getDepertment, so setValue
                // and the next screen use the user's pick.
                depert_id = data.getStringExtra("id");
                String name = data.getStringExtra("name");

                depertment.setText(name);
            }

            if (requestCode == 2001 && data != null) {
                // Only the street name is kept; the street id is not stored in any field.
                String id = data.getStringExtra("id");
                String name = data.getStringExtra("name");
                street_val.setText(name);
                reFlashText(area,street_val,chinese_name, feature_val, form_val);
            }
            if (requestCode == 2002 && data != null) {
                String id = data.getStringExtra("id");
                String name = data.getStringExtra("name");

                // The form name becomes the last part of the rebuilt full name.
                form_val.setText(name);
                reFlashText(area,street_val, chinese_name, feature_val, form_val);
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取登记机关
     * @param area_id
     */
    private void getDepertment(String area_id ,TextView depertment) {
        // Fetches the registration authorities for the district id, signing only org_id before the
        // sign and token are added. The reply updates the given TextView and the depert_id field.
        SharedPreferences preferences = context.getSharedPreferences("szgs", MODE_PRIVATE);
        String access_token = preferences.getString("access_token", "");
        Map<String, String> map = new HashMap<String, String>();
        map.put("org_id", area_id);

        String sign = SHA1.signRequestParameters(map);
        map.put("sign", sign);
        map.put("access_token", access_token);
        new OkHttpRequest.Builder()
                .url("https://www.market-registry.example:8002/api/set_org/search")
                .params(map)
                .post(new ResultCallback<Response<SelectDepertsTypes>>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        // Unlike the dictionary loaders, a failed authority request shows the
                        // server-error tip.
                        tip(getResources().getString(R.string.print_server_error));
                    }

                    @Override
                    public void onResponse(Response<SelectDepertsTypes> response) {
                        if (response != null
                                ) {
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    List<SetOrg> listOrg = response.getBody().getData()
                                            .getSetOrg();
                                    // Exactly one authority is filled in and locked. With several,
                                    // the first is preselected and the field stays tappable so the
                                    // picker can change it, while an empty or null list leaves the
                                    // field as it was.
                                    if(listOrg!=null&&listOrg.size()==1){
                                        depertment.setText(listOrg.get(0).getName());
                                        depert_id = listOrg.get(0).getId()+"";
                                        depertment.setEnabled(false);
                                    }else if(listOrg!=null&&listOrg.size()> 1){
                                        depertment.setText(listOrg.get(0).getName());
                                        depert_id = listOrg.get(0).getId()+"";
                                        depertment.setEnabled(true);
                                    }else if(listOrg!=null&&listOrg.size()>0)
                                        depertment.setEnabled(true);
                                } else {
                                    tip(ErrorcodeUtil
                                            .getErrorCodeMsg(
                                                    response.getBody().getError()
                                                            + "", context));
                                }
                            } else {
                                tip(ErrorcodeUtil.getErrorMsg(response.getCode(),
                                        context));
                            }
                        }
                    }

                }, null, null);
    }
    /**
     * Removes the finished request from the dialog's list and, when none remain, dismisses the
     * dialog and clears the field so showWaitDialog builds a new one next time. Any exception
     * while doing so is printed and swallowed.
     */
    @Override
    public void hideWaitDialog(Request request) {
        if (waitDialog != null) {
            try {
                if (waitDialog.getRequestList().size() != 0) {
                    waitDialog.removeRequest(request);
                    if (waitDialog.getRequestList().size() == 0) {
                        waitDialog.dismiss();
                        waitDialog = null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the dialog lazily with the R.string.print_search_msg text, shows it if hidden and
     * records the request. Overlapping requests therefore share one visible dialog until
     * hideWaitDialog has removed all of them.
     */
    @Override
    public WaitDialog showWaitDialog(String message, Request request) {
        if (waitDialog == null)
            waitDialog = DialogHelper.getWaitMsgDialog(this,
                    getResources().getString(R.string.print_search_msg));
        if (waitDialog != null) {
            if (!waitDialog.isShowing())
                waitDialog.show();
            waitDialog.addRequest(request);
        }
        return waitDialog;

    }
}
