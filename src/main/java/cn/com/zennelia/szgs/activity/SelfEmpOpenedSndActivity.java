/*
 * Runs the second page of an individual business opening application: it fills the form, checks
 * it, builds an IndividualBizRegisterInfo and posts it as JSON. Initial data comes from the detail
 * extra when an application is returned for correction, from the last-operator service otherwise,
 * or from fixed sample values for the demo login name. The single manager lives in
 * mIndividualBizParticipant and the family members in mIndividualBizParticipants, and both are
 * edited through child screens whose results arrive in onActivityResult. checkIsEmpty must run
 * before saveRegisterInfo, because it calls checkNull and getReportValue, which fill mRegisterInfo
 * and turn participant types from display strings into codes. onRestart turns those codes back
 * into display strings so the next submit can map them again.
 */
package cn.com.zennelia.szgs.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.activity.change.MembeFamilyActivity_;
import cn.com.zennelia.szgs.base.BaseActivity;
import cn.com.zennelia.szgs.mode.Response;
import cn.com.zennelia.szgs.model.BusinessSite;
import cn.com.zennelia.szgs.model.IndividualBizParticipant;
import cn.com.zennelia.szgs.model.IndividualBizRegisterInfo;
import cn.com.zennelia.szgs.model.IndividualOpeningDetails;
import cn.com.zennelia.szgs.net.OkHttpRequest;
import cn.com.zennelia.szgs.net.ResultCallback;
import cn.com.zennelia.szgs.util.ActivityStack;
import cn.com.zennelia.szgs.util.ErrorcodeUtil;
import cn.com.zennelia.szgs.util.RegexUtils;
import cn.com.zennelia.szgs.util.SHA1;
import cn.com.zennelia.szgs.util.SharedPredUtil;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_self_emp_open_snd)
public class SelfEmpOpenedSndActivity extends BaseActivity {
    /**
     * Line count the rejection remark is cut to while collapsed.
     */
    private static final int VIDEO_CONTENT_DESC_MAX_LINE = 2;
    private static final int SHRINK_UP_STATE = 1; // 收缩状态
    private static final int SPREAD_STATE = 2; // 展开状态
    /**
     * Toggled by the all_part click between the collapsed and expanded states; being static, the
     * value outlives a single instance of this activity.
     */
    private static int mState = SHRINK_UP_STATE; // 初始是收缩状态
    @ViewById(R.id.scroller)
    ScrollView scroller;
   /**
    * Created in afterCreateView, filled by getReportValue and serialized whole by
    * saveRegisterInfo.
    */
   IndividualBizRegisterInfo mRegisterInfo;
    @Extra("type_id")
    String type_id;
    @ViewById(R.id.corp_name)
    TextView corp_name;
    @ViewById(R.id.area)
    TextView areaPlace;
    @ViewById(R.id.family_yes)
    ImageView family_yes;
    @ViewById(R.id.single_yes)
    ImageView single_yes;
    @ViewById(R.id.family_manage_val)
    TextView family_manage_val;
    @ViewById(R.id.single_manage_val)
    TextView single_manage_val;
    @ViewById(R.id.manage_val)
    TextView manage_val;
    @ViewById(R.id.family_layout)
    LinearLayout family_layout;
    @ViewById(R.id.total_num)
    EditText total_num;
    @ViewById(R.id.employees_num)
    EditText employees_num;
    @ViewById(R.id.address_val)
    EditText address_val;
    @ViewById(R.id.range_val)
    EditText range_val;
    @ViewById(R.id.phone_num)
    EditText phone_num;
    @ViewById(R.id.ecode_val)
    EditText ecode_val;
    @ViewById(R.id.family_val)
    TextView family_val;
    @ViewById(R.id.nopass_info)
    LinearLayout nopass_info;
    @ViewById(R.id.nopass_remark_val)
    TextView nopass_remark_val;
    @ViewById(R.id.manage_layout)
    LinearLayout manage_layout;
    /**
     * When present, the screen is correcting a returned application: fields are prefilled, the
     * rejection remark is shown, and saveRegisterInfo posts to the submit endpoint with
     * business_id and a signature.
     */
    @Extra("open_detail")
    IndividualOpeningDetails detail;
    @Extra("name")
    String name;
    @Extra("chineseName")
    String chineseName;
    @Extra("area")
    String area;
    @Extra("industy_name")
    String  industy_name;
    @Extra("formation")
    String formation;
    @Extra("street")
    String street ;
    @Extra("depert_id")
    String depert_id;

    /**
     * Gets its district id from type_id or from a request 200 result; street, phone and zip code
     * are set in getReportValue.
     */
    BusinessSite mBusinessSite;
    /**
     * The single manager entry; it comes from detail, the last-operator reply, the demo values or
     * a request 1000 result, and getReportValue adds it to mIndividualBizParticipants.
     */
    IndividualBizParticipant mIndividualBizParticipant;
    String type = "manage";
    /**
     * Written only by checkNull: true when any required field of the last checked participant is
     * null or empty; it blocks submission and skips the gender id adjustment.
     */
    private boolean falg = false;
    /**
     * Holds the family members and, after getReportValue, the manager too; request 1001 rebuilds
     * it, and onRestart removes the manager from it again.
     */
    List<IndividualBizParticipant> mIndividualBizParticipants = new ArrayList<>();

    /**
     * 初始化布局和数据
     */
    @AfterViews
    void afterCreateView() {
        setTitleText(getResources().getString(R.string.gthky));
        // Registers the screen in the shared activity stack.
        ActivityStack.getInstance().addActivityList(this);

        setLeft(0, R.drawable.back);
        // The next-step button validates the form first; an address that begins with the district
        // text opens a confirm dialog, otherwise the form is sent, or for the demo login the next
        // page opens directly.
        setRight(R.string.next_step, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkIsEmpty()) {
                    // True when the typed address begins with the whole district name shown in
                    // areaPlace.
                    boolean isSameaddress = checkKeywords(address_val.getText().toString());
                    if (isSameaddress) {
                        showNameDialog();
                    } else {
                        if (!SharedPredUtil.getLoginName(context).equals("00000000001")) {// 正式数据
                            saveRegisterInfo(mRegisterInfo);
                        } else {// debug code
                            jumpNewActivity(SelfEmpOpenedFthActivity_.class);
                        }
                    }

                }
            }
        });
        // The default selection is single manager: its icon checked, family icon unchecked and the
        // family row hidden; the row's visibility later picks the organization form code.
        family_yes.setImageDrawable(getResources().getDrawable(R.drawable.select_false));
        family_manage_val.setTextColor(getResources().getColor(R.color.grey_text_color));
        single_yes.setImageDrawable(getResources().getDrawable(R.drawable.select_true));
        single_manage_val.setTextColor(getResources().getColor(R.color.black));
        family_layout.setVisibility(View.GONE);
        corp_name.setText(name);
        mRegisterInfo = new IndividualBizRegisterInfo();
        mBusinessSite = new BusinessSite();
        // 设置临时数据
        if (!SharedPredUtil.getLoginName(context).equals("00000000001")) {
            mRegisterInfo.setDistrict(type_id);
            mRegisterInfo.setDistrictName(area);
            mRegisterInfo.setIndustryCharacteristic(industy_name);
            mRegisterInfo.setOrganizeMode(formation);
            mRegisterInfo.setChineseName(chineseName);
            areaPlace.setText(area);
            if (type_id != null) {
                mBusinessSite.setDistrictId(type_id);
            }
            if (depert_id != null) {
                // depert_id must be numeric text here, or Long.parseLong throws
                // NumberFormatException.
                mRegisterInfo.setRegisteredAuthorityId(Long.parseLong(depert_id));
            }
            if (detail != null) {
                // Splits the saved participants: type "1873" becomes the manager and is shown in
                // manage_val; all others go into the family list and a comma-joined name string.
                List<IndividualBizParticipant> participants = detail.getIndividualBizRegisterInfo().getParticipants();
                StringBuilder sb = new StringBuilder();
                if (participants != null && participants.size() > 0) {
                    for (int i = 0; i < participants.size(); i++) {
                        if (participants.get(i).getType().equals("1873")) {
                            mIndividualBizParticipant = participants.get(i);
                            manage_val.setText(participants.get(i).getName());
                        } else {
                            mIndividualBizParticipants.add(participants.get(i));
                            sb.append(participants.get(i).getName() + ",");
                        }
                    }
                }
                if (mIndividualBizParticipants.size() > 0) {
                    String names = sb.toString();
                    // Drops the trailing comma; for example "A,B," becomes "A,B". It runs only
                    // when at least one family name was appended, so the string is never empty
                    // here.
                    family_val.setText(names.substring(0, names.length() - 1));
                    single_yes.setImageDrawable(getResources().getDrawable(R.drawable.select_false));
                    single_manage_val.setTextColor(getResources().getColor(R.color.grey_text_color));
                    family_yes.setImageDrawable(getResources().getDrawable(R.drawable.select_true));
                    family_manage_val.setTextColor(getResources().getColor(R.color.black));
                    family_layout.setVisibility(View.VISIBLE);
                }

                employees_num.setText(detail.getIndividualBizRegisterInfo().getNumberOfMembers() + "");
                total_num.setText(detail.getIndividualBizRegisterInfo().getRegisteredCapital() + "");
                phone_num.setText(detail.getIndividualBizRegisterInfo().getBusinessSite().getPhoneNumber());
                ecode_val.setText(detail.getIndividualBizRegisterInfo().getBusinessSite().getZipCode());
                // Removes the district prefix that getReportValue stored in front of the street;
                // for area "East" and stored "East Road 1" the field shows " Road 1".
                address_val.setText(checkStrContain(detail.getIndividualBizRegisterInfo().getBusinessSite().getStreetAddress(), areaPlace.getText().toString()));
                range_val.setText(detail.getIndividualBizRegisterInfo().getBusinessScope());
                nopass_info.setVisibility(View.VISIBLE);
                nopass_remark_val.setText(detail.getBusinessOpinion());
                // Also copies the page extras into the detail's own register info; the request
                // body itself is built from mRegisterInfo.
                detail.getIndividualBizRegisterInfo().setDistrict(type_id);
                detail.getIndividualBizRegisterInfo().setDistrictName(area);
                detail.getIndividualBizRegisterInfo().setChineseName(chineseName);
                detail.getIndividualBizRegisterInfo().setIndustryCharacteristic(industy_name);
                detail.getIndividualBizRegisterInfo().setOrganizeMode(formation);
                if (type_id != null) {
                    detail.getIndividualBizRegisterInfo().getBusinessSite().setDistrictId(type_id);
                }
                if (depert_id != null) {
                    detail.getIndividualBizRegisterInfo().setRegisteredAuthorityId(Long.parseLong(depert_id));
                }

            } else {
                // Without a returned application, the manager is prefilled from the last operator
                // the server has on record; the call is asynchronous.
                getOperatorInfo();
            }
        } else {
            // Demo branch: fills the manager with fixed sample values so the form can be tried
            // without a server call.
            if (mIndividualBizParticipant == null) {
                mIndividualBizParticipant = new IndividualBizParticipant();
            }
            mIndividualBizParticipant.setType(getResources().getString(R.string.single_manage_member));
            mIndividualBizParticipant.setName("演示账户");
            mIndividualBizParticipant.setIdNumber("000000000000000000");
            mIndividualBizParticipant.setPhoneNumber("000-00000000");
            mIndividualBizParticipant.setAddress("示例市示例区示例路1号");
            mIndividualBizParticipant.setZipCode("000000");
            mIndividualBizParticipant.setPoliticalRole("群众");
            mIndividualBizParticipant.setPoliticalRoleId("412");
            mIndividualBizParticipant.setWorkStatus("全日制高校学生");
            mIndividualBizParticipant.setWorkStatusId("512");
            mIndividualBizParticipant.setNation("汉族");
            mIndividualBizParticipant.setNationId("124");
            mIndividualBizParticipant.setGenderId("412");
            manage_val.setText("演示账户");
            areaPlace.setText(area);
            // checkNull sets falg; only when every field is present is the gender id adjusted,
            // keeping "2568" and replacing any other value with "2569".
            checkNull(mIndividualBizParticipant);
            if (!falg) {
                if(mIndividualBizParticipant.getGenderId().equals("2568")){
                    mIndividualBizParticipant.setGenderId("2568");
                }else{
                    mIndividualBizParticipant.setGenderId("2569");
                }
            }
        }
        // Watchers are attached after all prefill setText calls, so prefilled values are not
        // filtered by them.
        total_num.addTextChangedListener(watcher);
        employees_num.addTextChangedListener(personNum);
    }

    /**
     * Returns str without a leading area prefix, or str unchanged if it does not start with area;
     * str must be non-null and at least as long as area, or substring throws.
     */
    private String checkStrContain(String str, String area) {
        int areaLength = area.length();
        String temp = str.substring(0, areaLength);
        if (temp != null && temp.equals(area)) {
            return str.substring(areaLength, str.length());
        }
        return str;
    }

    /**
     * 页面点击响应控制
     *
     * @param view
     */
    @Click({R.id.select_type_manage, R.id.select_type_family,
            R.id.family_layout, R.id.manage_layout, R.id.all_part})
    public void clickAction(View view) {
        // Picking single manager or family only swaps icons, colours and family row visibility;
        // checkIsEmpty and getReportValue read that visibility later.
        switch (view.getId()) {
            case R.id.select_type_manage:
                family_yes.setImageDrawable(getResources().getDrawable(R.drawable.select_false));
                family_manage_val.setTextColor(getResources().getColor(R.color.grey_text_color));
                single_yes.setImageDrawable(getResources().getDrawable(R.drawable.select_true));
                single_manage_val.setTextColor(getResources().getColor(R.color.black));
                family_layout.setVisibility(View.GONE);
                break;
            case R.id.select_type_family:
                single_yes.setImageDrawable(getResources().getDrawable(R.drawable.select_false));
                single_manage_val.setTextColor(getResources().getColor(R.color.grey_text_color));
                family_yes.setImageDrawable(getResources().getDrawable(R.drawable.select_true));
                family_manage_val.setTextColor(getResources().getColor(R.color.black));
                family_layout.setVisibility(View.VISIBLE);
                break;
            // Passes the family names and id numbers as two parallel lists in the same order; the
            // edited lists come back under request code 1001.
            case R.id.family_layout:
                ArrayList<String> mIndiBiParticipantName = new ArrayList<>();
                ArrayList<String> mIndiBiParticipantIdNo = new ArrayList<>();
                for (int i = 0; i < mIndividualBizParticipants.size(); i++) {
                    // getReportValue may have added the manager (type "1873") already; it is no family member.
                    if ("1873".equals(mIndividualBizParticipants.get(i).getType())) {
                        continue;
                    }
                    mIndiBiParticipantName.add(mIndividualBizParticipants.get(i).getName());
                    mIndiBiParticipantIdNo.add(mIndividualBizParticipants.get(i).getIdNumber());
                }
                Intent intent = new Intent(this, MembeFamilyActivity_.class);
                intent.putStringArrayListExtra("names", mIndiBiParticipantName);
                intent.putStringArrayListExtra("idNos", mIndiBiParticipantIdNo);
                startActivityForResult(intent, 1001);
                break;
            // Opens the manager editor with the current entry, which may be null; the edited
            // participant returns under request code 1000 as "newOperate".
            case R.id.manage_layout:
                Bundle bundle = new Bundle();
                bundle.putString("type", "manage");
                bundle.putSerializable("detail", mIndividualBizParticipant);
                jumpNewActivityForResult(SelfEmpAddMemberActivity_.class, 1000, bundle);
                break;
            // Switches the rejection remark between two lines and unlimited lines, then scrolls
            // near the top of the page.
            case R.id.all_part:
                if (mState == SPREAD_STATE) {
                    nopass_remark_val.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE);
                    nopass_remark_val.requestLayout();
                    mState = SHRINK_UP_STATE;

                } else if (mState == SHRINK_UP_STATE) {
                    nopass_remark_val.setMaxLines(Integer.MAX_VALUE);
                    nopass_remark_val.requestLayout();
                    mState = SPREAD_STATE;

                }
                scroller.smoothScrollTo(0, 20);

                break;
            default:
                break;
        }
    }

    /**
     * 监听验证内容
     */
    private boolean checkIsEmpty() {
        // Checks every field before showing a tip, so all empty fields give one "input empty"
        // message; the family name row counts only while it is visible.
        boolean flag = true;
        if (total_num.getText().toString().isEmpty()) {
            flag = false;
        }
        if (employees_num.getText().toString().isEmpty()) {
            flag = false;
        }
        if (areaPlace.getText().toString().isEmpty()) {
            flag = false;
        }
        if (address_val.getText().toString().isEmpty()) {
            flag = false;
        }
        if (range_val.getText().toString().isEmpty()) {
            flag = false;
        }
        if (phone_num.getText().toString().isEmpty()) {
            flag = false;
        }
        if (ecode_val.getText().toString().isEmpty()) {
            flag = false;
        }
        if (manage_val.getText().toString().isEmpty()) {
            flag = false;
        }
        if (family_layout.getVisibility() == View.VISIBLE && family_val.getText().toString().isEmpty()) {
            flag = false;
        }

        if (!flag) {
            tip(R.string.input_empty);
        } else {
            // Re-checks the manager's required fields, since the manager may have come from the
            // server or a child screen with gaps.
            checkNull(mIndividualBizParticipant);
            if (falg) {
                tip(R.string.manage_empty);
            } else {
                // compareTo returns -1, 0 or 1, so a capital that is zero or negative is rewritten
                // as "0"; for example "-5" becomes "0".
                BigDecimal fundedNum = new BigDecimal(total_num.getText().toString().trim());
                int compareFlag = fundedNum.compareTo(BigDecimal.ZERO);
                if (compareFlag != 1) {
                    total_num.setText("0");
                }
                String num = employees_num.getText().toString();
                // A member count of 0 is rejected; personNum already clears text that starts with
                // "0", so this mainly guards text set in other ways.
                if(Integer.parseInt(num)==0){
                    tip(R.string.pernum_nozero_waring);
                    return false;
                }
                if (!RegexUtils.checkPostcode(ecode_val.getText().toString())) {
                    tip(R.string.ecode_waring);
                    return false;
                }
                // Passing validation also fills mRegisterInfo, so a true result means the request
                // body is ready for saveRegisterInfo.
                getReportValue();
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Builds mRegisterInfo from the screen and the participant fields; it also rewrites
     * participant types in place, which is why onRestart has to undo them.
     */
    void getReportValue() {
        mRegisterInfo.setName(corp_name.getText().toString());
        // The family row's visibility picks the organization form code: "1934" when visible,
        // "1933" when hidden.
        if (family_layout.getVisibility() == View.VISIBLE) {
            mRegisterInfo.setOrganizationForm("1934");
        } else {
            mRegisterInfo.setOrganizationForm("1933");
        }
        // indexOf relies on equals, so the manager is added only once even when validation runs
        // again, for example from the confirm dialog.
        if (mIndividualBizParticipants.indexOf(mIndividualBizParticipant) < 0) {
            mIndividualBizParticipants.add(mIndividualBizParticipant);
        }
        for (int i = 0; i < mIndividualBizParticipants.size(); i++) {
            // Maps the display-string types set by onActivityResult and getOperatorInfo to codes:
            // family member to "35528", single manager to "1873".
            if (mIndividualBizParticipants.get(i).getType().equals(getResources().getString(R.string.family_manage_member))) {
                mIndividualBizParticipants.get(i).setType("35528");
            } else if (mIndividualBizParticipants.get(i).getType().equals(getResources().getString(R.string.single_manage_member))) {
                mIndividualBizParticipants.get(i).setType("1873");
                String address = mIndividualBizParticipants.get(i).getAddress().toString();
                mIndividualBizParticipants.get(i).setAddress(address);
            }
        }

        // The same list object is attached, so later edits to mIndividualBizParticipants also
        // change mRegisterInfo.
        mRegisterInfo.setParticipants(mIndividualBizParticipants);
        mRegisterInfo.setRegisteredCapital(new BigDecimal(total_num.getText().toString().trim()));
        // The district text is prepended to the street; checkStrContain removes it again when a
        // returned application is shown.
        mBusinessSite.setStreetAddress(areaPlace.getText().toString()+address_val.getText().toString());
        mBusinessSite.setPhoneNumber(phone_num.getText().toString());
        mBusinessSite.setZipCode(ecode_val.getText().toString());
        mRegisterInfo.setBusinessScope(range_val.getText().toString());
        mRegisterInfo.setNumberOfMembers(Integer.parseInt(employees_num.getText().toString()));
        mRegisterInfo.setBusinessSite(mBusinessSite);
    }

    /**
     * 保存 自行申报的个体工商户商事登记申请
     */
    private void saveRegisterInfo(IndividualBizRegisterInfo mRegisterInfo) {
        // The parameter shadows the field, though each caller passes the field itself.
        Gson gson = new Gson();
        String json = gson.toJson(mRegisterInfo);
        String params = "?&access_token=" + preferences.getString("access_token", "");
        String url;
        // A returned application is resubmitted with its business_id and a SHA1 signature computed
        // over a map holding only that id; a new application goes to the save endpoint.
        if (detail != null) {
            Map<String, String> map = new HashMap<>();
            String sign;
            map.put("business_id", detail.getBusinessId());
            sign = SHA1.signRequestParameters(map);
            map.put("sign", sign);
            url = "api/individual_open_application/submit" + params + "&business_id="+detail.getBusinessId() +"&sign="+sign;
        } else {
            url = "api/save/open_applocation" + params;
        }


        new OkHttpRequest.Builder()
                .url("https://www.szsgsj.gov.cn:8002/" + url)
                .json(json)
                .postJson(new ResultCallback<Response<String>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        tip(getResources().getString(R.string.print_server_error));
                    }

                    @Override
                    public void onResponse(Response<String> response) {

                        // Moves on only when the response code is 1, the body reports success and
                        // the data is non-empty; success with empty data does nothing, and each
                        // failure level shows its own error text.
                        if (response != null) {
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    String data = response.getBody().getData();
                                    if (data != null && !data.equals("")) {
                                        jumpNewActivity(SelfEmpOpenedFthActivity_.class);
                                    }
                                } else {
                                    tip(ErrorcodeUtil.getErrorCodeMsg("" + response.getBody().getError(), context));
                                }
                            } else {
                                tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                            }
                        } else {
                            tip(getResources().getString(R.string.print_server_error));
                        }
                    }
                }, this, null);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are applied only when the child screen returned RESULT_OK with data.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1000 && data != null) {
                // The new manager is given the single-manager display type so that getReportValue
                // converts it to the code.
                mIndividualBizParticipant = (IndividualBizParticipant) data.getSerializableExtra("newOperate");
                mIndividualBizParticipant.setType(getResources().getString(R.string.single_manage_member));
                manage_val.setText(mIndividualBizParticipant.getName());
            }
            if (requestCode == 1001 && data != null) {
                ArrayList<String> mIndiBiParticipantNames;
                ArrayList<String> mIndiBiParticipantIdNos;
                mIndiBiParticipantNames = data.getStringArrayListExtra("names");
                mIndiBiParticipantIdNos = data.getStringArrayListExtra("idNos");
                // The list is cleared first, so the manager leaves it too and getReportValue adds
                // it back; if idNos is null, the list stays empty.
                mIndividualBizParticipants.clear();
                if (mIndiBiParticipantNames == null || mIndiBiParticipantNames.size() == 0) {

                } else {
                    if (mIndiBiParticipantIdNos != null) {
                        for (int i = 0; i < mIndiBiParticipantNames.size(); i++) {
                            IndividualBizParticipant mIndividualBizParticipant = new IndividualBizParticipant();
                            mIndividualBizParticipant.setName(mIndiBiParticipantNames.get(i));
                            mIndividualBizParticipant.setIdNumber(mIndiBiParticipantIdNos.get(i));
                            mIndividualBizParticipant.setType(getResources().getString(R.string.family_manage_member));
                            mIndividualBizParticipants.add(mIndividualBizParticipant);
                        }
                    }
                }
                // Joins the names with commas and no trailing comma; for example ["A","B"] gives
                // "A,B".
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < mIndividualBizParticipants.size(); i++) {
                    if (i == mIndividualBizParticipants.size() - 1) {
                        sb.append(mIndividualBizParticipants.get(i).getName());
                    } else {
                        sb.append(mIndividualBizParticipants.get(i).getName() + ",");
                    }
                }
                family_val.setText(sb.toString());
            }
            // District chosen on another screen: it updates the shown area and mBusinessSite's
            // district id, but not mRegisterInfo's district.
            if (requestCode == 200 && data != null) {
                String id = data.getStringExtra("id");
                String name = data.getStringExtra("name");
                areaPlace.setText(name);
                mBusinessSite.setDistrictId(id);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取个体经营者信息
     */
    private void getOperatorInfo() {
        // Reads the access token from the "szgs" preferences and sends it as a form parameter.
        SharedPreferences preferences = context.getSharedPreferences("szgs", Context.MODE_PRIVATE);
        String access_token = preferences.getString("access_token", "");

        Map<String, String> map = new HashMap<>();
        map.put("access_token", access_token);
        new OkHttpRequest.Builder()
                .url("https://www.szsgsj.gov.cn:8002/api/get/last_operator")
                .params(map)
                .post(new ResultCallback<Response<IndividualBizParticipant>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        tip(getResources().getString(R.string.print_server_error));
                    }


                    @Override
                    public void onResponse(Response<IndividualBizParticipant> response) {
                        if (response != null) {
                            if (response.getCode() == 1) {
                                // On success, copies the operator's fields into the manager entry,
                                // creating it if needed; a body that reports failure with code 1
                                // shows no message.
                                if (response.getBody().getSuccess()) {
                                    IndividualBizParticipant operator = response.getBody().getData();

                                    if (operator != null) {
                                        if (mIndividualBizParticipant == null) {
                                            mIndividualBizParticipant = new IndividualBizParticipant();
                                        }
                                        // checkNull runs on the server reply, so falg reflects the
                                        // fetched data before the gender id is chosen.
                                        checkNull(operator);
                                        mIndividualBizParticipant.setType(getResources().getString(R.string.single_manage_member));
                                        mIndividualBizParticipant.setName(operator.getName());
                                        mIndividualBizParticipant.setIdNumber(operator.getIdNumber());
                                        mIndividualBizParticipant.setPhoneNumber(operator.getPhoneNumber());
                                        mIndividualBizParticipant.setAddress(operator.getAddress());
                                        mIndividualBizParticipant.setZipCode(operator.getZipCode());

                                        mIndividualBizParticipant.setPoliticalRole(operator.getPoliticalRole());
                                        mIndividualBizParticipant.setPoliticalRoleId(operator.getPoliticalRoleId());
                                        mIndividualBizParticipant.setWorkStatus(operator.getWorkStatus());
                                        mIndividualBizParticipant.setWorkStatusId(operator.getWorkStatusId());
                                        mIndividualBizParticipant.setNation(operator.getNation());
                                        mIndividualBizParticipant.setNationId(operator.getNationId());

                                        manage_val.setText(operator.getName());
                                        if(!falg){
                                            if(operator.getGenderId().equals("2568")){
                                                mIndividualBizParticipant.setGenderId("2568");
                                            }else{
                                                mIndividualBizParticipant.setGenderId("2569");
                                            }
                                        }
                                    }
                                }
                            } else {
                                tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                            }
                        } else {
                            tip(getResources().getString(R.string.print_server_error));
                        }
                    }
                }, this, null);
    }

    /**
     * Asks the user to confirm an address that begins with the district name; OK runs validation
     * again and sends, Cancel returns focus to the address field.
     */
    private void showNameDialog() {
        final Dialog dialogver = new Dialog(context, R.style.dialog);
        dialogver.setContentView(R.layout.address_dialog);
        dialogver.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        Button ok = (Button) dialogver.getWindow().findViewById(R.id.ok);
        Button cancel = (Button) dialogver.getWindow().findViewById(R.id.cancel);
        TextView descripte = (TextView) dialogver.getWindow().findViewById(R.id.descripte);
        descripte.setText(getResources().getString(R.string.name_address_isok));
        dialogver.setCanceledOnTouchOutside(false);
        dialogver.show();
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkIsEmpty()) {
                    if (!SharedPredUtil.getLoginName(context).equals("00000000001")) {// 正式数据
                        saveRegisterInfo(mRegisterInfo);
                    } else {// debug code
                        jumpNewActivity(SelfEmpOpenedFthActivity_.class);
                    }
                }
                // The dialog closes whether or not validation passed.
                dialogver.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                address_val.requestFocus();
                dialogver.dismiss();
            }
        });
    }

    /**
     * Compares prefixes of growing length, which matches address.startsWith(areaName); for area
     * "AB", address "ABC" gives true and "ACD" gives false at the second character. A shorter
     * address gives false, and an empty area gives true.
     */
    private boolean checkKeywords(String address) {

        boolean isSamePrefix = false;
        String areaName = areaPlace.getText().toString();
        String word1, word2;
        if (address.length() >= areaName.length()) {
            for (int i = 0; i < areaName.length(); i++) {
                word1 = areaName.substring(0, i + 1);
                word2 = address.substring(0, i + 1);
                if (!word1.equals(word2)) {
                    return false;
                }
            }
            return true;
        }
        return isSamePrefix;
    }

    /**
     * Resets falg, then sets it if any of the twelve required fields is null or empty; callers
     * read falg right after the call.
     */
    private void checkNull(IndividualBizParticipant operator) {
        falg = false;
        if (operator.getName() == null || operator.getName().equals("")) {
            falg = true;
        }
        if (operator.getIdNumber() == null || operator.getIdNumber().equals("")) {
            falg = true;
        }
        if (operator.getPhoneNumber() == null || operator.getPhoneNumber().equals("")) {
            falg = true;

        }
        if (operator.getAddress() == null || operator.getAddress().equals("")) {
            falg = true;

        }
        if (operator.getZipCode() == null || operator.getZipCode().equals("")) {
            falg = true;

        }
        if (operator.getGenderId() == null || operator.getGenderId().equals("")) {
            falg = true;

        }


        if (operator.getPoliticalRole() == null || operator.getPoliticalRole().equals("")) {
            falg = true;

        }
        if (operator.getPoliticalRoleId() == null || operator.getPoliticalRoleId().equals("")) {
            falg = true;

        }
        if (operator.getWorkStatus() == null || operator.getWorkStatus().equals("")) {
            falg = true;

        }
        if (operator.getWorkStatusId() == null || operator.getWorkStatusId().equals("")) {
            falg = true;

        }
        if (operator.getNation() == null || operator.getNation().equals("")) {
            falg = true;

        }
        if (operator.getNationId() == null || operator.getNationId().equals("")) {
            falg = true;

        }

    }

    /**
     * Filters the registered capital field; each setText inside runs onTextChanged again, so the
     * text settles in steps.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 小数点后最多只能输入四位
            if (s.toString().contains(".")) {
                // Allows at most four decimal places: "1.23456" has 5 digits after the point at
                // index 1, so it is cut to the first 6 characters, "1.2345".
                if (s.length() - 1 - s.toString().indexOf(".") > 4) {
                    s = s.toString().subSequence(0,
                            s.toString().indexOf(".") + 5);
                    total_num.setText(s);
                    total_num.setSelection(s.length());
                }
            }
            // 如果只输入了"."，前面补0
            if (s.toString().trim().equals(".")) {
                // A lone "." becomes "0." with the caret after it, so the text can still be parsed
                // by BigDecimal in checkIsEmpty.
                s = "0" + s;
                total_num.setText(s);
                total_num.setSelection(2);
            }

            // A leading zero may only be followed by a point; "05" is cut back to "0".
            if (s.toString().startsWith("0")
                    && s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    total_num.setText(s.subSequence(0, 1));
                    total_num.setSelection(1);
                    return;
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {


        }
    };
    /**
     * Clears any member count that starts with "0"; "0" and "05" become empty, while "10" stays
     * because its first zero is not at index 0.
     */
    private TextWatcher personNum = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().indexOf("0") ==0) {
                employees_num.setText("");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Turns the codes written by getReportValue back into display strings, so the next
     * getReportValue can map them again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        IndividualBizParticipant tempIndivid = null;
        for (int i = 0; i < mIndividualBizParticipants.size(); i++) {
            if(mIndividualBizParticipants.get(i).getType() == null) {
            } else if (mIndividualBizParticipants.get(i).getType().equals("35528")) {
                mIndividualBizParticipants.get(i).setType(getResources().getString(R.string.family_manage_member));
            } else if (mIndividualBizParticipants.get(i).getType().equals("1873")) {
                mIndividualBizParticipants.get(i).setType(getResources().getString(R.string.single_manage_member));
                tempIndivid = mIndividualBizParticipants.get(i);
            }
        }
        // Removes the manager entry found above, so that getReportValue adds the current
        // mIndividualBizParticipant again; remove(null) changes nothing when no manager code was
        // found.
        mIndividualBizParticipants.remove(tempIndivid);
    }
}
