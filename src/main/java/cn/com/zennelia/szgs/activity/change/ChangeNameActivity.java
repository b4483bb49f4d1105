/*
 * Edits the name of an individual business change. The screen shows the old and proposed names
 * from webChangeReg, prefills the name parts from detail, and rebuilds the proposed name in
 * corp_name_input whenever a part changes. Area, department, street and form are picked in
 * SelectTypeActivity_ under four request codes, and onActivityResult applies each answer. On
 * completion the code checks the fields, confirms the name, copies the fields into detail and a
 * fresh RegisterInfo, and posts them for a name check. If the server reports no conflicts, the
 * activity returns both extras. Several selection lists cached through SharedPredUtil are
 * refetched when they are older than a set number of days; type_id, depert_id and waitDialog are
 * shared by these paths.
 */
package cn.com.zennelia.szgs.activity.change;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.activity.SelectTypeActivity_;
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
import cn.com.zennelia.szgs.model.IndividualBizChangeInfo;
import cn.com.zennelia.szgs.model.MainPlaceProperty;
import cn.com.zennelia.szgs.model.Nation;
import cn.com.zennelia.szgs.model.OccupationalStatus;
import cn.com.zennelia.szgs.model.PersonnelType;
import cn.com.zennelia.szgs.model.PoliticalOutlook;
import cn.com.zennelia.szgs.model.RegisterInfo;
import cn.com.zennelia.szgs.model.SetOrg;
import cn.com.zennelia.szgs.model.WebChangeReg;
import cn.com.zennelia.szgs.net.OkHttpRequest;
import cn.com.zennelia.szgs.net.ResultCallback;
import cn.com.zennelia.szgs.util.DialogHelper;
import cn.com.zennelia.szgs.util.ErrorcodeUtil;
import cn.com.zennelia.szgs.util.SHA1;
import cn.com.zennelia.szgs.util.SharedPredUtil;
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

@EActivity(R.layout.activity_change_name)
public class ChangeNameActivity extends BaseActivity {
    /**
     * Shows the chosen district name, while its id is kept in type_id. Its text, stripped by
     * checkStrContain, becomes the name prefix whenever no street is chosen.
     */
    @ViewById(R.id.area)
    TextView area;
    /**
     * The part of the name the user types. Edits rebuild corp_name_input through watcher, which is
     * attached only once the field has gained focus.
     */
    @ViewById(R.id.chinese_name)
    EditText chinese_name;
    /**
     * Set only by the street picker (request 2001). When its text is non-empty, it replaces the
     * area as the leading part of the rebuilt name.
     */
    @ViewById(R.id.street_val)
    TextView street_val;
    /**
     * Registration authority name. It is filled by getDepertment when the server returns exactly
     * one organisation, or by the department picker (request 2000), and it is cleared whenever the
     * area changes.
     */
    @ViewById(R.id.depertment)
    TextView depertment;
    /**
     * Typed part of the name that follows chinese_name. A watcher attached directly in createview
     * makes every edit rebuild the name.
     */
    @ViewById(R.id.feature_val)
    EditText feature_val;
    /**
     * Last part of the rebuilt name, set from the form picker (request 2002). setValue also stores
     * it as the organize mode.
     */
    @ViewById(R.id.form_val)
    TextView form_val;
    /**
     * Read-only display of the content before the change, taken from webChangeReg.
     */
    @ViewById(R.id.oldName)
    TextView oldName;
    /**
     * Holds the assembled name that reFlashText writes. setValue sends it as the RegisterInfo
     * name, and on a clean name check it becomes webChangeReg's new content.
     */
    @ViewById(R.id.corp_name_input)
    TextView corp_name_input;
    /**
     * Must be non-null, because createview reads it unguarded. setValue overwrites its fields in
     * place, and it is returned unchanged in identity as the "IndividualBizChangeInfo" result
     * extra.
     */
    @Extra("IndividualBizChangeInfo")
    IndividualBizChangeInfo detail;
    /**
     * One dialog shared by every request routed through showWaitDialog and hideWaitDialog. It is
     * created lazily and set back to null once its request list empties.
     */
    private WaitDialog waitDialog;
    /**
     * type_id is the area id, taken from detail.getDistrict or the area picker, and it gates the
     * department and street pickers. depert_id is fed to Long.parseLong in setValue, so any
     * non-empty value must be a decimal number or a NumberFormatException is thrown.
     */
    String type_id,depert_id;
    /**
     * Stays null until setValue runs, and each later call to setValue replaces it. nameCheckInfo
     * serialises whatever instance is current.
     */
    private RegisterInfo registerInfo = null;
    /**
     * Must be non-null, since createview reads it unguarded. Only its new content is changed, and
     * only after a name check reports no conflicts.
     */
    @Extra("WebChangeReg")
    WebChangeReg webChangeReg;

    /**
     * Order matters here. reFlashText runs after chinese_name, area, feature_val and form_val are
     * filled. The watcher is attached only after the fields are set, so filling them from detail
     * does not trigger further rebuilds.
     */
    @AfterViews
    void createview() {
        // Sets up the title bar: a back icon on the left and a completion button on the right.
        setLeft(0, R.drawable.back);
        setTitleText(getString(R.string.change_name_title));
        setRight(R.string.complate, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkIsEmpty already calls setValue when every required field is filled, so
                // detail is updated even if the confirm dialog is then cancelled.
                if (checkIsEmpty()) {
                    showNameDialog(corp_name_input.getText().toString());
                }
            }
        });
        // The new content set here is overwritten almost at once: reFlashText below rebuilds
        // corp_name_input from the bound views, because its null checks pass once the views exist.
        oldName.setText(webChangeReg.getOldContent());
        corp_name_input.setText(webChangeReg.getNewContent());
        chinese_name.setText(detail.getChineseName());
        area.setText(detail.getDistrictName());
        // Seeding type_id lets the department and street pickers open without the user re-picking
        // the area. The server call may also fill depertment and depert_id when exactly one
        // organisation matches.
        if (detail.getDistrict()!=null){
            type_id=detail.getDistrict();
            getDepertment(detail.getDistrict(),depertment);
        }

        feature_val.setText(detail.getIndustryCharacteristic());
        form_val.setText(detail.getOrganizeMode());
        reFlashText(area,street_val,chinese_name,feature_val,form_val);
        // These three calls each check their own cache age and may fire independent background
        // requests. None of them affects the fields on this screen.
        getAllType();
        getOperateType();
        getLocation();
        // The chinese_name watcher is added when the field gains focus rather than at once, so the
        // setText from detail above fires no rebuild.
        chinese_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    chinese_name.addTextChangedListener(watcher);
                }
            }
        });
        // Area, street and form are plain TextViews changed only in onActivityResult, which calls
        // reFlashText itself; so only the two typed fields need watchers.
        feature_val.addTextChangedListener(watcher);

    }
    /**
     * Rebuilds the name after each edit. reFlashText writes only corp_name_input, which carries no
     * watcher, so the rebuild cannot re-enter itself.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            reFlashText(area,street_val,chinese_name,feature_val,form_val);
        }
    };
    /**
     * Each branch opens SelectTypeActivity_ with a "type" key and the current "select_name". The
     * request codes used are 200 for area, 2000 for department, 2001 for street and 2002 for form,
     * and onActivityResult matches on them.
     */
    @Click({R.id.area, R.id.depertment,R.id.street_val,R.id.form_val})
    public void clickAction(View view) {
        switch (view.getId()) {
            case R.id.area:
                Bundle areaBundle = new Bundle();
                areaBundle.putString("type", "area");
                areaBundle.putString("select_name",area.getText().toString());
                jumpNewActivityForResult(SelectTypeActivity_.class, 200, areaBundle);
                break;
            case R.id.depertment:
                // Department choices depend on the area, so both a non-empty area text and a known
                // type_id are required; otherwise the user gets the select-area prompt.
                if (!area.getText().toString().equals("")&&type_id!=null) {
                    Bundle depertmentBundle = new Bundle();
                    depertmentBundle.putString("type", "depertment");
                    depertmentBundle.putString("area_id", type_id);
                    depertmentBundle.putString("select_name",depertment.getText().toString());
                    jumpNewActivityForResult(SelectTypeActivity_.class, 2000, depertmentBundle);
                } else {
                    tip(getResources().getString(R.string.prompt_select_area));
                }
                break;
            case R.id.street_val:
                // Streets are looked up under the chosen area id, so the same area guard as for
                // the department applies.
                if (!area.getText().toString().equals("")&&type_id!=null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "street");
                    bundle.putString("area_id",type_id );
                    bundle.putString("select_name", street_val.getText().toString());
                    jumpNewActivityForResult(SelectTypeActivity_.class,2001, bundle);
                } else {
                    tip(getResources().getString(R.string.prompt_select_area));
                }
                break;
            // Form needs no area, so its picker always opens.
            case R.id.form_val:
                Bundle form = new Bundle();
                form.putString("type", "form");
                form.putString("select_name",form_val.getText().toString());
                jumpNewActivityForResult(SelectTypeActivity_.class,2002, form);
                break;
        }
    }

    // 名称确认弹窗
    private void showNameDialog(String name) {
        // Shows the proposed name in quotes and coloured font, placed between two resource strings
        // through Html.fromHtml. The dialog cannot be closed by touching outside it, so only ok or
        // cancel ends it.
        final Dialog dialogver = new Dialog(context, R.style.dialog);
        dialogver.setContentView(R.layout.namerepeat_dialog);
        dialogver.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Button ok = (Button)dialogver.getWindow().findViewById(R.id.ok);
        Button cancel = (Button) dialogver.getWindow().findViewById(R.id.cancel);
        TextView descripte = (TextView) dialogver.getWindow().findViewById(R.id.descripte);
        descripte.setText(Html.fromHtml(getResources().getString(R.string.name_isok1)+"<font color='#5677fc'>"+"“"+name+"”"+"</font>"+getResources().getString(R.string.name_isok2)));
        dialogver.setCanceledOnTouchOutside(false);
        dialogver.show();
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs setValue again before the check so that registerInfo matches the fields at
                // the moment of confirmation. nameCheckInfo then serialises that object and sends
                // it.
                setValue();
                nameCheckInfo(registerInfo);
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
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String name;
        if (resultCode == RESULT_OK) {
            // Changing the area clears the department and the street, since both belong to an area. It
            // then rebuilds the name and asks the server for the new area's department.
            if (requestCode == 200 && data != null) {
                // Example: the picker returns id "12" and a name that begins with the suzhou_city
                // resource string. area shows the full name, type_id becomes "12", and the
                // stripped name is written to corp_name_input until reFlashText below rebuilds it
                // from all parts.
                type_id = data.getStringExtra("id");
                name = data.getStringExtra("name");
                area.setText(name);
                name=checkStrContain(name);
                corp_name_input.setText(name);
                depertment.setText("");
                street_val.setText("");
                reFlashText(area,street_val,chinese_name,feature_val,form_val);
                getDepertment(type_id,depertment);
            }
            // The department is not part of the name, so no rebuild follows. depert_id is replaced
            // here and parsed later in setValue.
            if (requestCode == 2000 && data != null) {
                depert_id = data.getStringExtra("id");
                name = data.getStringExtra("name");
                depertment.setText(name);
            }
            // A non-empty street makes reFlashText put the street, not the area, at the front of
            // the name.
            if (requestCode == 2001 && data != null) {
                name  = data.getStringExtra("name");
                street_val.setText(name);
                reFlashText(area,street_val,chinese_name,feature_val,form_val);
            }
            // Only the name is used from the form result; the rebuild puts it at the end of the
            // proposed name.
            if (requestCode == 2002 && data != null) {
            data.getStringExtra("id");
            name  = data.getStringExtra("name");
                form_val.setText(name);
                reFlashText(area, street_val, chinese_name, feature_val, form_val);
            }
        }
        // Calls the superclass after handling, so this activity's handling runs first for every
        // result.
        super.onActivityResult(requestCode, resultCode, data);
    }
    //判断控件有无输入
    private boolean checkIsEmpty() {
        // Area, chinese name, department, feature and form must all be non-empty. Street and
        // corp_name_input are not checked, so an empty street falls back to the area prefix.
        boolean isFinish=true;
        if (area.getText().toString().isEmpty()) {
            isFinish=false;
        }
        if (chinese_name.getText().toString().isEmpty()) {
            isFinish=false;
        }
        if (depertment.getText().toString().isEmpty()) {
            isFinish=false;
        }
        if (feature_val.getText().toString().isEmpty()) {
            isFinish=false;
        }
        if (form_val.getText().toString().isEmpty()) {
            isFinish=false;
        }
        // On failure, one shared empty-input tip is shown, whichever field is blank. On success,
        // setValue copies the fields into detail and registerInfo before the caller opens the
        // confirm dialog.
        if (!isFinish) {
            tip(R.string.input_empty);
            return false;
        } else {
            setValue();
        }
        return true;
    }

    private void setValue() {
        // detail receives the district id (type_id) and the district name, while registerInfo
        // below receives only the area text as its district.
        detail.setChineseName(chinese_name.getText().toString());
        detail.setDistrictName(area.getText().toString());
        detail.setDistrict(type_id);
        // When depert_id is null or empty, the authority id already in detail is kept, but the
        // authority name below is still overwritten from depertment.
        if (depert_id!=null&&!depert_id.equals(""))
        detail.setRegisteredAuthorityId(Long.parseLong(depert_id));
        detail.setIndustryCharacteristic(feature_val.getText().toString());
        detail.setOrganizeMode(form_val.getText().toString());
        detail.setIndustryId(2513L);
        detail.setRegisteredAuthority(depertment.getText().toString());

        // A new RegisterInfo each call keeps values from an earlier confirmation from leaking into
        // the next check.
        registerInfo = new RegisterInfo();
        registerInfo.setChineseName(chinese_name.getText().toString());
        registerInfo.setDistrict(area.getText().toString());
        registerInfo.setName(corp_name_input.getText().toString());
        registerInfo.setIndustryCharacteristic(feature_val.getText().toString());
        // Same guard as above: registerInfo is left with no authority id when depert_id is unset.
        if (depert_id!=null&&!depert_id.equals(""))
        registerInfo.setRegisteredAuthorityId(Long.parseLong(depert_id));
        registerInfo.setIndustryId(2513L);
    }

    //去掉名称开头的市名前缀
    private String checkStrContain(String name) {
        // Null, empty, and shorter-than-three names are returned as given. The two branches
        // exclude each other: the first needs firstThree to differ from suzhou_city, and the
        // second needs them equal. The first branch drops two leading characters and the second
        // drops three. Example: a name whose first three characters equal suzhou_city loses three;
        // one whose first two equal suzhou but whose third differs loses two.
        if (name!=null&&!name.equals("")&&name.length()>=3) {
            String firstTwo = name.substring(0,2);
            String firstThree = name.substring(0,3);
            if (firstTwo.equals(getResources().getString(R.string.suzhou)) && !firstThree.equals(getResources().getString(R.string.suzhou_city))) {
                name = name.substring(2, name.length());
            }
            if (firstThree.equals(getResources().getString(R.string.suzhou_city))) {
                name = name.substring(3, name.length());
            }
        }
        return name;
    }

    /**
     * An empty tag means nothing is cached, so the default of 100 days forces a fetch. Otherwise
     * the list is refetched only when its age in whole days exceeds 50.
     */
    private void getAllType() {
        String currentTime = SharedPredUtil.getNationTag(context);
        int betweenDay = 100;
        if (!currentTime.equals("")) {
            betweenDay = diffTime(currentTime);
        }
        // Example: a tag 60 days old gives diffTime 60 > 50, so the list is fetched; one exactly
        // 50 days old is not.
        if (betweenDay > 50) {
            String access_token = context.getSharedPreferences("szgs", Context.MODE_PRIVATE)
                    .getString("access_token", "");
            Map<String, String> map = new HashMap<>();
            map.put("access_token", access_token);
            new OkHttpRequest.Builder().url("https://www.szsgsj.gov.cn:8002/api/selection_lists/search").params(map).post(new
                                                                                                                            ResultCallback<cn.com.zennelia.szgs.mode.Response<SelectTypes>>() {
                                                                                                                                @Override
                                                                                                                                public void onError(Request request, Exception e) {

                                                                                                                                }

                                                                                                                                @Override
                                                                                                                                public void onResponse
                                                                                                                                        (cn.com.zennelia.szgs.mode.Response<SelectTypes> response) {
                                                                                                                                    if (response !=
                                                                                                                                            null) {
                                                                                                                                        // The result is checked in two layers: code 1 from
                                                                                                                                        // the response wrapper, then the body's success
                                                                                                                                        // flag. A body failure is mapped to a message
                                                                                                                                        // through getErrorCodeMsg, and any other code
                                                                                                                                        // through getErrorMsg.
                                                                                                                                        if (response.getCode() == 1) {
                                                                                                                                            if (response.getBody().getSuccess()) {
                                                                                                                                                List<Nation> listNations =
                                                                                                                                                        response.getBody().getData
                                                                                                                                                                ().getNation();
                                                                                                                                                List<AgentCertificateType> listAgentCertificateType = response.getBody().getData().getAgentCertificateType();
                                                                                                                                                List<EducationDegree> listEducationDegree = response.getBody().getData().getEducationDegree();
                                                                                                                                                List<MainPlaceProperty> listMainPlaceProperty = response.getBody().getData().getMainPlaceProperty();
                                                                                                                                                List<OccupationalStatus> listOccupationalStatus = response.getBody().getData().getOccupationalStatus();
                                                                                                                                                List<PoliticalOutlook> listPoliticalOutlook = response.getBody().getData().getPoliticalOutlook();
                                                                                                                                                // The current time in milliseconds is stored as a
                                                                                                                                                // decimal string beside four of the six lists.
                                                                                                                                                // diffTime later parses such strings with
                                                                                                                                                // Long.valueOf.
                                                                                                                                                SharedPredUtil.setNation(context, listNations, "" + System.currentTimeMillis());
                                                                                                                                                SharedPredUtil.setAgentCertificateType(context, listAgentCertificateType);
                                                                                                                                                SharedPredUtil.setEducationDegree(context, listEducationDegree, "" + System.currentTimeMillis());
                                                                                                                                                SharedPredUtil.setMainPlaceProperty(context, listMainPlaceProperty);
                                                                                                                                                SharedPredUtil.setOccupationalStatus(context, listOccupationalStatus, "" + System.currentTimeMillis());
                                                                                                                                                SharedPredUtil.setPoliticalOutlook(context, listPoliticalOutlook, "" + System.currentTimeMillis());
                                                                                                                                                // 成功


                                                                                                                                            } else {
                                                                                                                                                tip(ErrorcodeUtil.getErrorCodeMsg
                                                                                                                                                        ("" +
                                                                                                                                                                response
                                                                                                                                                                        .getBody().getError(), context));
                                                                                                                                            }
                                                                                                                                        } else {
                                                                                                                                            tip(ErrorcodeUtil.getErrorMsg(
                                                                                                                                                    response
                                                                                                                                                            .getCode(),
                                                                                                                                                    context));
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }, null, null);
        }
    }

    private void getLocation() {
        // Same cache-age pattern as getAllType, but with a 15-day threshold, and with request
        // parameters that are signed.
        String currentTime = SharedPredUtil.getDictTMUnitTag(context);
        int betweenDay = 100;
        if (!currentTime.equals("")) {
            betweenDay = diffTime(currentTime);
        }
        if (betweenDay > 15) {
            String access_token = context.getSharedPreferences("szgs", Context.MODE_PRIVATE)
                    .getString("access_token", "");
            String sign;
            Map<String, String> map = new HashMap<>();
            map.put("parent_id", "57");
            map.put("type", "01");
            // The signature is computed over parent_id and type only, so sign and access_token,
            // which are added afterwards, are not part of what is signed.
            sign = SHA1.signRequestParameters(map);
            map.put("sign", sign);
            map.put("access_token", access_token);
            new OkHttpRequest.Builder().url("https://www.szsgsj.gov.cn:8002/api/location/search").params(map).post(new
                                                                                                                           ResultCallback<cn.com.zennelia.szgs.mode.Response<SelectDictTypes>>() {
                                                                                                                               @Override
                                                                                                                               public void onError(Request request, Exception e) {

                                                                                                                               }

                                                                                                                               @Override
                                                                                                                               public void onResponse(cn.com.zennelia.szgs.mode.Response<SelectDictTypes>
                                                                                                                                                              response) {
                                                                                                                                   if (response !=
                                                                                                                                           null) {
                                                                                                                                       if (response
                                                                                                                                               .getCode()
                                                                                                                                               == 1) {
                                                                                                                                           if (response
                                                                                                                                                   .getBody()
                                                                                                                                                   .getSuccess()) {
                                                                                                                                               List<DictTMUnit> listDictTMUnitLists =
                                                                                                                                                       response
                                                                                                                                                               .getBody()
                                                                                                                                                               .getData()
                                                                                                                                                               .getLocation();
                                                                                                                                               // Stores the location list with the current time as
                                                                                                                                               // its age tag. Failures are reported through the
                                                                                                                                               // same two-layer check as the other fetches.
                                                                                                                                               SharedPredUtil.setDictTMUnit(context, listDictTMUnitLists, "" + System
                                                                                                                                                       .currentTimeMillis());
                                                                                                                                               // 成功

                                                                                                                                           } else {
                                                                                                                                               tip(ErrorcodeUtil.getErrorCodeMsg("" + response.getBody().getError(),
                                                                                                                                                       context));
                                                                                                                                           }
                                                                                                                                       } else {
                                                                                                                                           tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                                                                                                                                       }
                                                                                                                                   }
                                                                                                                               }
                                                                                                                           }, null, null);
        }
    }
    private void getOperateType() {
        // Same cache-age pattern, with a 5-day threshold, so these lists are refreshed most often
        // of the three.
        String currentTime = SharedPredUtil.getComFormTag(context);
        int betweenDay = 100;
        if (!currentTime.equals("")) {
            betweenDay = diffTime(currentTime);
        }
        if (betweenDay > 5) {
            String access_token = context.getSharedPreferences("szgs", Context.MODE_PRIVATE)
                    .getString("access_token", "");
            Map<String, String> map = new HashMap<>();
            map.put("access_token", access_token);
            new OkHttpRequest.Builder().url("https://www.szsgsj.gov" +
                    ".cn:8002/api/individual_selection/search").params(map).post(new
                                                                                         ResultCallback<cn.com.zennelia.szgs.mode.Response<SelectOperateTypes>>() {
                                                                                             @Override
                                                                                             public void onError(Request request, Exception e) {

                                                                                             }

                                                                                             @Override
                                                                                             public void onResponse
                                                                                                     (cn.com.zennelia.szgs.mode
                                                                                                              .Response<SelectOperateTypes> response) {
                                                                                                 if (response !=
                                                                                                         null) {
                                                                                                     if (response.getCode() == 1) {
                                                                                                         if (response.getBody().getSuccess()) {
                                                                                                             List<PersonnelType> listPersonnelType =
                                                                                                                     response.getBody().getData
                                                                                                                             ().getPersonnelType();
                                                                                                             List<CompositionForm> listCompositionForm =
                                                                                                                     response.getBody().getData().getCompositionForm();
                                                                                                             List<DictCorpType> listDictCorpType = response.getBody().getData().getDictCorpType();
                                                                                                             // Two of the three lists are stored with a
                                                                                                             // timestamp; setDictCorpType takes none.
                                                                                                             SharedPredUtil.setPersonnelType(context, listPersonnelType, "" + System.currentTimeMillis());
                                                                                                             SharedPredUtil.setCompositionForm(context, listCompositionForm, "" + System.currentTimeMillis());
                                                                                                             SharedPredUtil.setDictCorpType(context, listDictCorpType);
                                                                                                             // 成功


                                                                                                         } else {
                                                                                                             tip(ErrorcodeUtil.getErrorCodeMsg
                                                                                                                     ("" +
                                                                                                                             response.getBody
                                                                                                                                     ().getError(), context));
                                                                                                         }
                                                                                                     } else {
                                                                                                         tip(ErrorcodeUtil.getErrorMsg(response
                                                                                                                 .getCode(), context));
                                                                                                     }
                                                                                                 }
                                                                                             }
                                                                                         }, null, null);
        }
    }

    // 距上次保存时间的天数
    private int diffTime(String lastTime) {
        // Long.valueOf throws NumberFormatException on a non-numeric tag, and callers guard only
        // against the empty string. Integer division truncates partial days: a difference of
        // 129,600,000 ms (a day and a half) gives 1.
        Long time = Long.valueOf(lastTime);
        long this_time = System.currentTimeMillis();
        return (int) ((this_time - time) / 86400000);
    }

    /**
     * Requests the organisations for an area with org_id signed first, then sign and access_token
     * added. The token comes from preferences here, while the list fetches read the "szgs"
     * preferences file directly.
     */
    private void getDepertment(String area_id, final TextView depertment) {
        String sign;
        Map<String, String> map = new HashMap<String, String>();
        map.put("org_id", area_id);
        sign = SHA1.signRequestParameters(map);
        map.put("sign", sign);
        map.put("access_token", preferences.getString("access_token", ""));
        new OkHttpRequest.Builder().url("https://www.szsgsj.gov.cn:8002/api/set_org/search").params(map).post(new
                                                                                                                      ResultCallback<cn.com.zennelia.szgs.mode.Response<SelectDepertsTypes>>() {
                                                                                                                          @Override
                                                                                                                          public void onError(Request request, Exception e) {

                                                                                                                          }

                                                                                                                          @Override
                                                                                                                          public void onResponse
                                                                                                                                  (cn.com.zennelia.szgs.mode.Response<SelectDepertsTypes> response) {
                                                                                                                              if (response !=
                                                                                                                                      null) {
                                                                                                                                  if (response.getCode() == 1) {
                                                                                                                                      if (response.getBody().getSuccess()) {
                                                                                                                                          List<SetOrg> listOrg = response.getBody().getData().getSetOrg();
                                                                                                                                          // The field is filled only when exactly one
                                                                                                                                          // organisation comes back. With none or several,
                                                                                                                                          // depertment stays as it was (blank after an area
                                                                                                                                          // change) and the user must pick one.
                                                                                                                                          if (listOrg != null && listOrg.size() == 1) {
                                                                                                                                              depertment.setText(listOrg.get(0).getName());
                                                                                                                                              // The id is stored as its decimal string, which
                                                                                                                                              // setValue parses back with Long.parseLong.
                                                                                                                                              depert_id = listOrg.get(0).getId() + "";
                                                                                                                                          }
                                                                                                                                          // 成功


                                                                                                                                      } else {
                                                                                                                                          tip(ErrorcodeUtil.getErrorCodeMsg
                                                                                                                                                  ("" +
                                                                                                                                                          response.getBody
                                                                                                                                                                  ().getError
                                                                                                                                                                  (), context));
                                                                                                                                      }
                                                                                                                                  } else {
                                                                                                                                      tip(ErrorcodeUtil.getErrorMsg
                                                                                                                                              (response
                                                                                                                                                      .getCode(), context));
                                                                                                                                  }
                                                                                                                              }
                                                                                                                          }
                                                                                                                      }, null, null);
    }

    private void reFlashText(TextView area, TextView street_val, EditText chinese_name, EditText feature_val, TextView form_val) {
        // With a street, the name is street + chinese + feature + form. Without one, the area's
        // stripped name takes the street's place. Example: area "SX", stripped to "X", with
        // chinese "A", feature "B", form "C" and no street, gives "XABC"; with street "T" it gives
        // "TABC".
        if (area != null && street_val != null && chinese_name != null)
            if(!street_val.getText().toString().equals(""))
            corp_name_input.setText(street_val.getText().toString() + chinese_name.getText().toString() + feature_val.getText().toString() +
                    form_val.getText().toString());
            else
            corp_name_input.setText(checkStrContain(area.getText().toString()) + street_val.getText().toString() + chinese_name.getText().toString() + feature_val.getText().toString() +
                    form_val.getText().toString());
    }


    //名称审核
    private void nameCheckInfo(RegisterInfo mRegisterInfo) {
        // The RegisterInfo travels as a Gson JSON body, and the token goes in the query string.
        // Unlike the list fetches, which pass null, this call passes the activity as the
        // second-to-last argument.
        Map<String, String> map = new HashMap<>();
        map.put("access_token", preferences.getString("access_token", ""));
        String json = new Gson().toJson(mRegisterInfo);
        String params = "?&access_token=" + preferences.getString("access_token", "");
        new OkHttpRequest.Builder().url("https://www.szsgsj.gov.cn:8002/api/name_approval/search" + params).json(json).postJson(new
                                                                                                                                                  ResultCallback<cn.com.zennelia.szgs.mode.Response<NameCheckInfo>>() {
                                                                                                                                                      @Override
                                                                                                                                                      public void onError(Request request, Exception e) {

                                                                                                                                                      }

                                                                                                                                                      @Override
                                                                                                                                                      public void onResponse(cn.com.zennelia.szgs.mode.Response<NameCheckInfo>
                                                                                                                                                                                     response) {
                                                                                                                                                          if (response != null) {
                                                                                                                                                              if (response.getCode() ==
                                                                                                                                                                      1) {
                                                                                                                                                                  if (response.getBody()
                                                                                                                                                                          .getSuccess()) {
                                                                                                                                                                      List<String>
                                                                                                                                                                              NameDuplicates =
                                                                                                                                                                              response.getBody().getData().getNameDuplicates();
                                                                                                                                                                      List<String>
                                                                                                                                                                              MatchedForbiddenWords =
                                                                                                                                                                              response.getBody().getData().getMatchedForbiddenWords();
                                                                                                                                                                      List<String>
                                                                                                                                                                              MatchedTrademark =
                                                                                                                                                                              response.getBody().getData().getMatchedTrademark();
                                                                                                                                                                      // Any non-empty list of duplicates, forbidden-word
                                                                                                                                                                      // matches or trademark matches blocks the change.
                                                                                                                                                                      // The dialog shows area + street + chinese name; the
                                                                                                                                                                      // area here is not stripped, so it can differ from
                                                                                                                                                                      // corp_name_input.
                                                                                                                                                                      if ((NameDuplicates != null && NameDuplicates.size() !=
                                                                                                                                                                              0) ||
                                                                                                                                                                              (MatchedForbiddenWords != null && MatchedForbiddenWords.size() !=
                                                                                                                                                                                      0) ||
                                                                                                                                                                              (MatchedTrademark != null && MatchedTrademark.size() !=
                                                                                                                                                                                      0)) {
                                                                                                                                                                          // 重名占禁限
                                                                                                                                                                          showDialog(area.getText()
                                                                                                                                                                                  .toString() + ""+street_val.getText().toString()+""+chinese_name.getText().toString());
                                                                                                                                                                      } else {
                                                                                                                                                                          // Only a clean check reaches this branch. The
                                                                                                                                                                          // rebuilt name becomes the new content, and both
                                                                                                                                                                          // updated objects are returned under the same extra
                                                                                                                                                                          // keys they arrived with, before the activity
                                                                                                                                                                          // finishes.
                                                                                                                                                                          webChangeReg.setNewContent(corp_name_input.getText().toString());
                                                                                                                                                                          Intent intent =
                                                                                                                                                                                  new Intent();
                                                                                                                                                                          intent.putExtra("IndividualBizChangeInfo", detail);
                                                                                                                                                                          intent.putExtra("WebChangeReg", webChangeReg);
                                                                                                                                                                          setResult(RESULT_OK, intent);
                                                                                                                                                                          finish();
                                                                                                                                                                      }
                                                                                                                                                                  } else {
                                                                                                                                                                      tip(ErrorcodeUtil.getErrorCodeMsg
                                                                                                                                                                              ("" +
                                                                                                                                                                                      response
                                                                                                                                                                                              .getBody
                                                                                                                                                                                                      ().getError(), context));
                                                                                                                                                                  }
                                                                                                                                                              } else {
                                                                                                                                                                  tip(ErrorcodeUtil
                                                                                                                                                                          .getErrorMsg
                                                                                                                                                                                  (response
                                                                                                                                                                                          .getCode
                                                                                                                                                                                                  (), context));
                                                                                                                                                              }
                                                                                                                                                          } else {
                                                                                                                                                              // A null response here shows a server-error tip; the
                                                                                                                                                              // list fetches above silently ignore a null
                                                                                                                                                              // response.
                                                                                                                                                              tip(getResources()
                                                                                                                                                                      .getString
                                                                                                                                                                              (R.string
                                                                                                                                                                                      .print_server_error));
                                                                                                                                                          }
                                                                                                                                                      }
                                                                                                                                                  }, this,
                null);
    }


    // 重名检查弹窗
    private void showDialog(String name) {
        // Reports a name conflict, with the name in quotes and coloured font between two resource
        // strings. The scrolling movement method lets long text scroll inside the TextView, and
        // only dialog_ok closes the dialog.
        final Dialog dialogver = new Dialog(context, R.style.dialog);
        dialogver.setContentView(R.layout.name_repeat_dialog);
        dialogver.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView descripte = (TextView) dialogver.getWindow().findViewById(R.id.descripte);
        LinearLayout dialog_ok=(LinearLayout)dialogver.getWindow().findViewById(R.id.dialog_ok);
        descripte.setMovementMethod(ScrollingMovementMethod.getInstance());
        descripte.setText(Html.fromHtml(getResources().getString(R.string.chinese_code)+"<font color='#5677fc'>"+"“"+name+"”"+"</font>"+getResources().getString(R.string.name_already_used)));
        dialogver.setCanceledOnTouchOutside(false);
        dialogver.show();
        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogver.dismiss();
            }
        });
    }


    @Override
    public void hideWaitDialog(Request request) {
        // Each finished request is removed from the shared dialog's list. The dialog is dismissed
        // and dropped only when the list becomes empty, so overlapping requests keep it on screen
        // until the last one ends. Any exception here is printed and swallowed.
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

    @Override
    public WaitDialog showWaitDialog(String message, Request request) {
        // The dialog is created on the first request and reused while others are still pending,
        // with its text taken from print_search_msg. Every request is added to its list, to be
        // removed by hideWaitDialog.
        if (waitDialog == null) {
            waitDialog = DialogHelper.getWaitMsgDialog(this, getResources().getString(R.string.print_search_msg));
        }

        if (waitDialog != null) {
            if (!waitDialog.isShowing()) {
                waitDialog.show();
            }
            waitDialog.addRequest(request);
            return waitDialog;
        }
        // Reached only when DialogHelper returns no dialog.
        return null;
    }
}
