/*
 * Shows one change application for an individual business, chosen by the MsgResults extra. Once
 * the views are bound, createview loads the progress labels and then either posts a signed request
 * for the change detail or, for one fixed login name, builds sample data in memory. Both routes
 * end in initData. initData colours the step indicator for the current progress, fills the old/new
 * pair for each listed change item and the participant blocks, starts the QR image download when
 * its section is shown, and requests the pre-change record that is later passed to the next
 * screen. Clicks fold sections, enlarge or reload the QR image, open MsgChangeItemActivity_, or
 * end the application after a confirm dialog.
 */
package cn.com.zennelia.szgs.activity.change;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.zennelia.szgs.Const;
import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.base.BaseActivity;
import cn.com.zennelia.szgs.mode.ChangeDetail;
import cn.com.zennelia.szgs.mode.GetIndivToChangeInfo;
import cn.com.zennelia.szgs.mode.IndividualChangingDetails;
import cn.com.zennelia.szgs.mode.MsgResults;
import cn.com.zennelia.szgs.mode.Response;
import cn.com.zennelia.szgs.model.BusinessSite;
import cn.com.zennelia.szgs.model.IndividualBizChangeInfo;
import cn.com.zennelia.szgs.model.IndividualBizParticipant;
import cn.com.zennelia.szgs.model.WebChangeReg;
import cn.com.zennelia.szgs.net.OkHttpRequest;
import cn.com.zennelia.szgs.net.ResultCallback;
import cn.com.zennelia.szgs.util.ActivityStack;
import cn.com.zennelia.szgs.util.ErrorcodeUtil;
import cn.com.zennelia.szgs.util.SHA1;
import cn.com.zennelia.szgs.util.SharedPredUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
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

@EActivity(R.layout.activity_msginfo_change)
public class MsgChangeActivity extends BaseActivity {
    /**
     * Expand state of the rejection remark text. mState is static, so it is shared by every
     * instance of this class and keeps its last value after an instance finishes; it starts as
     * SHRINK_UP_STATE only when the class is first loaded.
     */
    private static final int SPREAD_STATE = 2;
    private static final int SHRINK_UP_STATE = 1;
    private static int mState = SHRINK_UP_STATE;
    /**
     * Line limit applied to nopass_remark_val when the remark is collapsed; the expanded state
     * uses Integer.MAX_VALUE instead.
     */
    private static final int VIDEO_CONTENT_DESC_MAX_LINE = 2;
    @ViewById(R.id.new_name_change)
    TextView new_name_change;

    @ViewById(R.id.arrow)
    ImageView arrow;

    @ViewById(R.id.arrow1)
    ImageView arrow1;

    @ViewById(R.id.arrow2)
    ImageView arrow2;

    @ViewById(R.id.arrow3)
    ImageView arrow3;

    @ViewById(R.id.arrow4)
    ImageView arrow4;

    @ViewById(R.id.agentName)
    TextView agentName;

    @ViewById(R.id.old_name_change)
    TextView old_name_change;

    /**
     * Each *_exit / *_null pair is switched together in initData: when a change item of that kind
     * is listed, the exit layout is shown and the null layout hidden; otherwise both keep their
     * layout defaults.
     */
    @ViewById(R.id.name_change_exit)
    LinearLayout name_change_exit;

    @ViewById(R.id.name_change_null)
    LinearLayout name_change_null;

    @ViewById(R.id.new_organization_form)
    TextView new_organization_form;

    @ViewById(R.id.old_organization_form)
    TextView old_organization_form;

    @ViewById(R.id.organization_form_exit)
    LinearLayout organization_form_exit;

    @ViewById(R.id.organization_form_null)
    LinearLayout organization_form_null;


    @ViewById(R.id.new_businessScope)
    TextView new_businessScope;

    @ViewById(R.id.old_businessScope)
    TextView old_businessScope;

    @ViewById(R.id.new_residence)
    TextView new_residence;

    @ViewById(R.id.old_residence)
    TextView old_residence;

    @ViewById(R.id.new_place_business)
    TextView new_place_business;

    @ViewById(R.id.old_place_business)
    TextView old_place_business;

    @ViewById(R.id.residence_exit)
    LinearLayout residence_exit;

    @ViewById(R.id.residence_null)
    LinearLayout residence_null;

    @ViewById(R.id.place_business_exit)
    LinearLayout place_business_exit;

    @ViewById(R.id.place_business_null)
    LinearLayout place_business_null;

    @ViewById(R.id.businessScope_exit)
    LinearLayout businessScope_exit;

    @ViewById(R.id.businessScope_null)
    LinearLayout businessScope_null;


    @ViewById(R.id.barcode)
    ImageView barcode;

    /**
     * manage_info_layout and info_null are shown alternately by the participant handling in
     * initData, never both set visible by the same item.
     */
    @ViewById(R.id.manage_info_layout)
    LinearLayout manage_info_layout;
    @ViewById(R.id.info_null)
    LinearLayout info_null;

    @ViewById(R.id.registeredCapital)
    TextView registeredCapital;


    @ViewById(R.id.code_layout)
    LinearLayout code_layout;

    @ViewById(R.id.manage_val_layout)
    LinearLayout manage_val_layout;

    /**
     * Four family-member slots, filled in order by layoutTag; a slot stays at its layout default
     * when fewer members are listed.
     */
    @ViewById(R.id.member_family_layout1)
    LinearLayout member_family_layout1;
    @ViewById(R.id.member_family_layout2)
    LinearLayout member_family_layout2;
    @ViewById(R.id.member_family_layout3)
    LinearLayout member_family_layout3;
    @ViewById(R.id.member_family_layout4)
    LinearLayout member_family_layout4;

    /**
     * The step indicator; it is hidden for the CHECKNOPASS and ENDCHECK progress values, which
     * show their own panels instead.
     */
    @ViewById(R.id.step_info)
    LinearLayout step_info;


    @ViewById(R.id.step2_line_left)
    TextView step2_line_left;

    @ViewById(R.id.step2_line_right)
    TextView step2_line_right;

    @ViewById(R.id.step2_point)
    RadioButton step2_point;

    @ViewById(R.id.step2_text)
    TextView step2_text;

    @ViewById(R.id.step3_line_left)
    TextView step3_line_left;

    @ViewById(R.id.step3_line_right)
    TextView step3_line_right;

    @ViewById(R.id.step3_point)
    RadioButton step3_point;

    @ViewById(R.id.step3_text)
    TextView step3_text;

    @ViewById(R.id.tips_layout)
    LinearLayout tips_layout;

    @ViewById(R.id.nopass_info)
    LinearLayout nopass_info;


    @ViewById(R.id.nopass_remark_val)
    TextView nopass_remark_val;

    @ViewById(R.id.end_info)
    LinearLayout end_info;

    @ViewById(R.id.line_end)
    View line_end;


    @ViewById(R.id.update_layout)
    LinearLayout update_layout;

    /**
     * Supplies the business id, business name and corp name; createview dereferences it at once,
     * so the launching intent must carry this extra.
     */
    @Extra("corp_info")
    MsgResults msgResult;

    @ViewById(R.id.name_val)
    TextView name_val;

    @ViewById(R.id.tel_val)
    TextView tel_val;

    @ViewById(R.id.name_val1)
    TextView name_val1;

    @ViewById(R.id.name_val2)
    TextView name_val2;

    @ViewById(R.id.name_val3)
    TextView name_val3;

    @ViewById(R.id.name_val4)
    TextView name_val4;


    @ViewById(R.id.fid_card_val1)
    TextView fid_card_val1;

    @ViewById(R.id.fid_card_val2)
    TextView fid_card_val2;

    @ViewById(R.id.fid_card_val3)
    TextView fid_card_val3;

    @ViewById(R.id.fid_card_val4)
    TextView fid_card_val4;

    @ViewById(R.id.id_card_val)
    TextView id_card_val;


    @ViewById(R.id.polity_val)
    TextView polity_val;

    @ViewById(R.id.job_val)
    TextView job_val;

    @ViewById(R.id.manage_addr_val)
    TextView manage_addr_val;

    @ViewById(R.id.total_person)
    TextView total_person;

    @ViewById(R.id.regNo)
    TextView regNo;


    /**
     * Identity-number rows of the four family slots, folded and unfolded by taps on the matching
     * member layout in clickAction.
     */
    @ViewById(R.id.idcard1)
    LinearLayout idcard1;
    @ViewById(R.id.idcard2)
    LinearLayout idcard2;
    @ViewById(R.id.idcard3)
    LinearLayout idcard3;
    @ViewById(R.id.idcard4)
    LinearLayout idcard4;

    /**
     * Progress labels read from string resources in createview and compared with
     * result.getBusinessProgress(); they stay empty until createview runs, so initData must not
     * run earlier.
     */
    private String PRETRIAL = "";
    private String PRETRIALPASS = "";
    private String CHECKPASS = "";
    private String CHECKNOPASS = "";
    private String ENDCHECK = "";

    /**
     * The loaded application; result also carries progress, opinion and the abend flag, while
     * detail is its nested change info that initData renders.
     */
    private IndividualChangingDetails result;
    private IndividualBizChangeInfo detail;
    /**
     * Pre-change record filled asynchronously by getOriginalIndividInfo; it stays null until that
     * reply arrives and is only read when stop_business is tapped.
     */
    private IndividualBizChangeInfo originalChangeInfo;
    /**
     * Next free family-member slot, from 1 to 4; it advances once per non-operator participant.
     */
    int layoutTag = 1;

    boolean participantsPending = true;
    /**
     * Business id used by the dialog's reload taps; it is set only when the QR section is visible,
     * so it stays empty otherwise and those taps do nothing.
     */
    String imageCodeId = "";

    @AfterViews
    void createview() {
        // Registers this activity in ActivityStack's change list before anything else runs.
        ActivityStack.getInstance().addChangeActivity(this);
        setTitleText(msgResult.getBusinessName());
        setLeft(0, R.drawable.back);

        // The labels must be loaded before either data route, since both end in initData, which
        // compares progress against them.
        PRETRIAL = getResources().getString(R.string.print_pretrial);
        PRETRIALPASS = getResources().getString(R.string.print_pretrialpass);
        CHECKPASS = getResources().getString(R.string.print_checkpass);
        CHECKNOPASS = getResources().getString(R.string.print_checknopass);
        ENDCHECK = getResources().getString(R.string.print_endcheck);

        //测试账号使用本地示例数据
        if (!SharedPredUtil.getLoginName(context).equals("00000000001")) {
            getChangeDetail();
        } else {
            // Sample route: all data is built locally and no request is made, including the
            // pre-change lookup that initData skips for this login.
            result = new IndividualChangingDetails(2L, 5L, 1L);
            IndividualBizChangeInfo changeInfo = new IndividualBizChangeInfo();
            BusinessSite businessSite = new BusinessSite();
            List<IndividualBizParticipant> pants = new ArrayList<>();
            List<WebChangeReg> changes = new ArrayList<>();
            result.setBusinessId("4124");
            result.setBusinessProgress("预审中");

            businessSite.setDistrictId("12");
            businessSite.setStreetAddress("测试市测试区测试街道90号");
            businessSite.setPhoneNumber("13800000001");
            businessSite.setZipCode("210043");


            changeInfo.setRegisteredCapital("124.11");
            changeInfo.setNumberOfMembers(198L);
            changeInfo.setOrganizeMode("店");
            changeInfo.setBusinessScope("轻工业");
            changeInfo.setOrganizationForm("1934");
            changeInfo.setCorpIdentifier("32010004158869KM1");

            // Two sample participants: the first has type "1873" and lands in the operator block,
            // the second has type "1237" and fills family slot 1.
            for (int i = 0; i < 2; i++) {
                IndividualBizParticipant pant = new IndividualBizParticipant();
                if (i == 0) {
                    pant.setWorkStatusId("12");
                    pant.setWorkStatus("全日制大学生");
                    pant.setAddress("测试区测试街道120号");
                    pant.setNation("汉族");
                    pant.setZipCode("210041");
                    pant.setEmail("tester01@mail.example");
                    pant.setIdNumber("110000199001010011");
                    pant.setType("1873");
                    pant.setPoliticalRole("群众");
                    pant.setName("张三");
                    pant.setPhoneNumber("13800000002");
                }

                if (i == 1) {
                    pant.setWorkStatusId("12");
                    pant.setWorkStatus("全日制大学生");
                    pant.setAddress("测试区测试街道11号");
                    pant.setNation("汉族");
                    pant.setZipCode("210022");
                    pant.setEmail("tester02@mail.example");
                    pant.setIdNumber("110000199101010022");
                    pant.setName("李四");
                    pant.setType("1237");
                    pant.setPhoneNumber("13800000003");
                }
                pants.add(pant);
            }
            // Only i equal to 0, 1 and 3 add an item, so three change items result. The third is a
            // manage-info item with empty contents; it is the one that reveals the participant
            // block.
            for (int i = 0; i < 4; i++) {
                if (i == 0) {
                    WebChangeReg change = new WebChangeReg(Const.CHANGE_ORGANIZATION_FORM_VALUEID, "个体经营", "家庭经营");
                    changes.add(change);
                }

                if (i == 1) {
                    WebChangeReg change = new WebChangeReg(Const.CHANGE_SCORP_BUSINESS_VALUEID, "轻工业", "石油、化工业");
                    changes.add(change);
                }

                if (i == 3) {
                    WebChangeReg change = new WebChangeReg(Const.CHANGE_MAMAGE_INFO_VALUEID, "", "");
                    changes.add(change);
                }
            }

            changeInfo.setWebChangeRegList(changes);
            changeInfo.setParticipants(pants);
            changeInfo.setBusinessSite(businessSite);

            result.setIndividualBizChangeInfo(changeInfo);
            // detail must be set before initData, which reads it without a null check.
            detail = result.getIndividualBizChangeInfo();
            initData();
        }

    }

    /**
     * 获取详细信息
     */

    void getChangeDetail() {
        // The signature is computed over the map holding only business_id; sign and access_token
        // are added afterwards, so neither is part of the signed parameters.
        Map<String, String> map = new HashMap<>();
        map.put("business_id", msgResult.getBusinessId());
        String sign = SHA1.signRequestParameters(map);
        map.put("sign", sign);
        map.put("access_token", preferences.getString("access_token", ""));
        OkHttpRequest.Builder builder = new OkHttpRequest.Builder();
        builder.url("https://api.registry.example:8002/api/changing_details/show")
                .params(map)
                .post(new ResultCallback<Response<ChangeDetail>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        tip(getResources().getString(R.string.print_server_error));
                    }

                    @Override
                    public void onResponse(Response<ChangeDetail> response) {
                        // Only code 1 with a success body reaches initData. A null response, or a
                        // null changing detail, leaves the screen unfilled without any tip.
                        if (response != null) {
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    result = response.getBody().getData().getIndividualChangingDetail();
                                    if (result != null) {
                                        detail = result.getIndividualBizChangeInfo();
                                        initData();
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

    /**
     * 获取变更之前变更的信息
     */

    private void getOriginalIndividInfo(String corpIdentifier) {
        // Same signing order as getChangeDetail, keyed by reg_no, which initData passes as
        // detail's corp identifier.
        Map<String, String> map = new HashMap<>();
        map.put("reg_no", corpIdentifier);
        String sign = SHA1.signRequestParameters(map);
        map.put("sign", sign);
        map.put("access_token", preferences.getString("access_token", ""));
        OkHttpRequest.Builder builder = new OkHttpRequest.Builder();
        builder.url("https://api.registry.example:8002/api/change_details/show")
                .params(map)
                .post(new ResultCallback<Response<GetIndivToChangeInfo>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        tip(getResources().getString(R.string.print_server_error));
                    }

                    @Override
                    public void onResponse(Response<GetIndivToChangeInfo> response) {
                        if (response != null) {
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    // The record is only stored here; nothing on screen changes
                                    // when it arrives.
                                    originalChangeInfo = response.getBody().getData().getIndividualBizChangeInfo();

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


    private void initData() {

        // With a null progress, both the end action and the step colouring are skipped, and the
        // rest of initData still runs.
        if (result.getBusinessProgress() != null) {
            if (result.getCanAbend()) {
                setRight(R.string.end_str, 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showEndDialog();
                    }
                });
            }

            // Progress is matched by exact string equality against the resource labels; a value
            // matching none of them leaves the step views at their layout defaults.
            if (result.getBusinessProgress().equals(PRETRIAL)) {
                //预审中保持初始步骤状态
            } else if (result.getBusinessProgress().equals(CHECKPASS)) {
                step2_text.setTextColor(getResources().getColor(R.color.btn_pressed_color));
                step2_line_left.setBackgroundColor(getResources().getColor(R.color.btn_pressed_color));
                step2_line_right.setBackgroundColor(getResources().getColor(R.color.btn_pressed_color));
                step2_point.setButtonDrawable(getResources().getDrawable(R.drawable.step_yes_23));

            } else if (result.getBusinessProgress().equals(PRETRIALPASS)) {
                code_layout.setVisibility(View.VISIBLE);
                tips_layout.setVisibility(View.VISIBLE);
                step2_line_left.setBackgroundColor(getResources().getColor(R.color.btn_pressed_color));
                step2_line_right.setBackgroundColor(getResources().getColor(R.color.btn_pressed_color));
                step2_point.setButtonDrawable(getResources().getDrawable(R.drawable.step_yes_23));
                step2_text.setTextColor(getResources().getColor(R.color.btn_pressed_color));
                step3_text.setTextColor(getResources().getColor(R.color.btn_pressed_color));
                step3_line_left.setBackgroundColor(getResources().getColor(R.color.btn_pressed_color));
                step3_point.setButtonDrawable(getResources().getDrawable(R.drawable.step_yes_23));


            } else if (result.getBusinessProgress().equals(CHECKNOPASS)) {
                nopass_info.setVisibility(View.VISIBLE);
                nopass_remark_val.setText(result.getBusinessOpinion());
                step_info.setVisibility(View.GONE);
                update_layout.setVisibility(View.VISIBLE);

            } else if (result.getBusinessProgress().equals(ENDCHECK)) {
                step_info.setVisibility(View.GONE);
                end_info.setVisibility(View.VISIBLE);
                line_end.setVisibility(View.VISIBLE);
            }
        }

        // Checked after the progress branch, since that branch may reveal code_layout (the
        // PRETRIALPASS branch does); the download fills the small barcode view.
        if (code_layout.getVisibility() == View.VISIBLE) {
            imageCodeId = msgResult.getBusinessId();
            //下载二维码
            downLoadBarCode(msgResult.getBusinessId(), barcode);
        }


        regNo.setText(detail.getCorpIdentifier());


        // Skipped for the sample login, so originalChangeInfo stays null on that route.
        if (!SharedPredUtil.getLoginName(context).equals("00000000001")) {
            //获取变更之前的信息
            getOriginalIndividInfo(detail.getCorpIdentifier());
        }


        // Each item is tested against every change-kind constant in turn, so one item can fill its
        // old/new section and also take part in the participant decision below.
        if (detail.getWebChangeRegList() != null && detail.getWebChangeRegList().size() > 0) {
            for (int i = 0; i < detail.getWebChangeRegList().size(); i++) {
                WebChangeReg msg = detail.getWebChangeRegList().get(i);
                if (msg.getChangeItemNo() != null) {
                    if (msg.getChangeItemNo().equals(Const.CHANGE_NAME_VALUEID)) {
                        old_name_change.setText(msg.getOldContent());
                        new_name_change.setText(msg.getNewContent());
                        name_change_exit.setVisibility(View.VISIBLE);
                        name_change_null.setVisibility(View.GONE);
                    }

                    if (msg.getChangeItemNo().equals(Const.CHANGE_ORGANIZATION_FORM_VALUEID)) {
                        old_organization_form.setText(msg.getOldContent());
                        new_organization_form.setText(msg.getNewContent());
                        organization_form_exit.setVisibility(View.VISIBLE);
                        organization_form_null.setVisibility(View.GONE);
                    }


                    if (msg.getChangeItemNo().equals(Const.CHANGE_SCORP_BUSINESS_VALUEID)) {
                        // Codes are mapped separately for old and new content: old "1933" with new
                        // "1934" shows the single_business text above the family_business text,
                        // and any other value is shown as given.
                        if (msg.getOldContent().equals("1933")) {
                            old_businessScope.setText(getResources().getString(R.string.single_business));
                        } else if (msg.getOldContent().equals("1934")) {
                            old_businessScope.setText(getResources().getString(R.string.family_business));
                        } else {
                            old_businessScope.setText(msg.getOldContent());
                        }
                        if (msg.getNewContent().equals("1933")) {
                            new_businessScope.setText(getResources().getString(R.string.single_business));
                        } else if (msg.getNewContent().equals("1934")) {
                            new_businessScope.setText(getResources().getString(R.string.family_business));
                        } else {
                            new_businessScope.setText(msg.getNewContent());
                        }

                        businessScope_exit.setVisibility(View.VISIBLE);
                        businessScope_null.setVisibility(View.GONE);
                    }

                    if (msg.getChangeItemNo().equals(Const.CHANGE_PLACE_BUSINESS_VALUEID)) {
                        old_place_business.setText(msg.getOldContent());
                        new_place_business.setText(msg.getNewContent());
                        place_business_exit.setVisibility(View.VISIBLE);
                        place_business_null.setVisibility(View.GONE);
                    }


                    // participantsPending ends the participant handling once participants have been rendered.
                    // Until then each item decides the block again. Sample: the organization-form
                    // and business-scope items show info_null, then the manage-info item shows the
                    // participants and clears participantsPending. Items after that can no longer hide the block.
                    if (participantsPending) {
                        // Any of the three manage-related kinds may reveal participants; for such
                        // an item, a null participant list leaves both views as they were.
                        if (!msg.getChangeItemNo().equals(Const.CHANGE_MAMAGE_BUSINESS_VALUEID)
                                && !msg.getChangeItemNo().equals(Const.CHANGE_MAMAGE_INFO_VALUEID)
                                && !msg.getChangeItemNo().equals(Const.CHANGE_MAMAGE_PLACE_VALUEID)) {
                            info_null.setVisibility(View.VISIBLE);
                            manage_info_layout.setVisibility(View.GONE);
                        } else if (detail.getParticipants() != null) {
                            //没有参与人时不显示人员信息
                            if (detail.getParticipants().size() == 0) {
                                info_null.setVisibility(View.VISIBLE);
                                manage_info_layout.setVisibility(View.GONE);
                            } else {
                                info_null.setVisibility(View.GONE);
                                manage_info_layout.setVisibility(View.VISIBLE);
                                // participantsPending is cleared only inside this loop, so a non-empty
                                // participant list is filled in at most once.
                                for (int j = 0; j < detail.getParticipants().size(); j++) {
                                    participantsPending = false;
                                    IndividualBizParticipant thisPerson = detail.getParticipants().get(j);
                                    // Participants of type "1873" fill the single operator block,
                                    // so if several carry that type the last one's values remain.
                                    if (thisPerson.getType().equals("1873")) {
                                        //经营者信息
                                        name_val.setText(thisPerson.getName());
                                        tel_val.setText(thisPerson.getPhoneNumber());
                                        polity_val.setText(thisPerson.getPoliticalRole());
                                        id_card_val.setText(thisPerson.getIdNumber());
                                        job_val.setText(thisPerson.getWorkStatus());
                                        manage_addr_val.setText(thisPerson.getAddress());

                                    } else {
                                        //家庭成员
                                        if (layoutTag == 1) {
                                            //第一个家庭成员
                                            member_family_layout1.setVisibility(View.VISIBLE);
                                            name_val1.setText(thisPerson.getName());
                                            fid_card_val1.setText(thisPerson.getIdNumber());
                                        }
                                        if (layoutTag == 2) {
                                            //第二个家庭成员
                                            member_family_layout2.setVisibility(View.VISIBLE);
                                            name_val2.setText(thisPerson.getName());
                                            fid_card_val2.setText(thisPerson.getIdNumber());
                                        }
                                        if (layoutTag == 3) {
                                            //第三个家庭成员
                                            member_family_layout3.setVisibility(View.VISIBLE);
                                            name_val3.setText(thisPerson.getName());
                                            fid_card_val3.setText(thisPerson.getIdNumber());
                                        }
                                        if (layoutTag == 4) {
                                            //第四个家庭成员
                                            member_family_layout4.setVisibility(View.VISIBLE);
                                            name_val4.setText(thisPerson.getName());
                                            fid_card_val4.setText(thisPerson.getIdNumber());
                                        }
                                        // The counter advances for every other participant, so a
                                        // fifth or later member moves it past 4 and fills no slot.
                                        layoutTag++;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }


        // Filled after the change items regardless of which sections were shown; the member count
        // is turned into text by string concatenation, for example 198 becomes "198".
        registeredCapital.setText(detail.getRegisteredCapital());
        total_person.setText("" + detail.getNumberOfMembers());


    }

    /**
     * AndroidAnnotations routes taps on all listed ids to this one method, which then dispatches
     * on the view id.
     */
    @Click({R.id.stop_business, R.id.manage_layout, R.id.member_family_layout1, R.id.member_family_layout2, R.id.member_family_layout3, R.id.member_family_layout4, R.id.barcode,R.id.refalsh_code,
    R.id.all_part})
    public void clickAction(View view) {
        switch (view.getId()) {
            case R.id.all_part:

                // Flips between the two-line limit and no limit. The check uses the shared static
                // mState, so after another instance left it expanded, the first tap here
                // collapses.
                if (mState == SPREAD_STATE) {
                    nopass_remark_val.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE);
                    nopass_remark_val.requestLayout();
                    mState = SHRINK_UP_STATE;
                } else {
                    if (mState == SHRINK_UP_STATE) {
                        nopass_remark_val.setMaxLines(Integer.MAX_VALUE);
                        nopass_remark_val.requestLayout();
                        mState = SPREAD_STATE;
                    }
                }
                break;

            case R.id.barcode:
                //弹出图片
                showDialog(msgResult.getCorpName(), msgResult.getBusinessName(), barcode);
                break;
            case R.id.refalsh_code:
                //刷新二维码
                barcode.setLayoutParams(new LinearLayout.LayoutParams(100, 100));
                downLoadBarCode(msgResult.getBusinessId(), barcode);
                break;
            case R.id.stop_business:
                // detail is null until a load reaches initData, so taps before then are ignored.
                // Both objects go to the next screen, with originalChangeInfo possibly still null,
                // and this activity closes.
                if (detail != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("IndividualChangingDetails", result);
                    bundle.putSerializable("OriginalChangingDetails", originalChangeInfo);
                    jumpNewActivity(MsgChangeItemActivity_.class, bundle);
                    finish();

                }
                break;
            case R.id.manage_layout:
                // The same fold pattern is used for the operator block and the four member rows:
                // hide with a down arrow, or show with an up arrow, based on the current
                // visibility.
                if (manage_val_layout.getVisibility() == View.VISIBLE) {
                    manage_val_layout.setVisibility(View.GONE);
                    arrow.setImageDrawable(getResources().getDrawable(R.drawable.down_icon3));
                } else {
                    manage_val_layout.setVisibility(View.VISIBLE);
                    arrow.setImageDrawable(getResources().getDrawable(R.drawable.up_icon3));
                }
                break;
            case R.id.member_family_layout1:
                if (idcard1.getVisibility() == View.VISIBLE) {
                    idcard1.setVisibility(View.GONE);
                    arrow1.setImageDrawable(getResources().getDrawable(R.drawable.down_icon3));
                } else {
                    idcard1.setVisibility(View.VISIBLE);
                    arrow1.setImageDrawable(getResources().getDrawable(R.drawable.up_icon3));
                }
                break;
            case R.id.member_family_layout2:
                if (idcard2.getVisibility() == View.VISIBLE) {
                    idcard2.setVisibility(View.GONE);
                    arrow2.setImageDrawable(getResources().getDrawable(R.drawable.down_icon3));
                } else {
                    idcard2.setVisibility(View.VISIBLE);
                    arrow2.setImageDrawable(getResources().getDrawable(R.drawable.up_icon3));
                }
                break;
            case R.id.member_family_layout3:
                if (idcard3.getVisibility() == View.VISIBLE) {
                    idcard3.setVisibility(View.GONE);
                    arrow3.setImageDrawable(getResources().getDrawable(R.drawable.down_icon3));
                } else {
                    idcard3.setVisibility(View.VISIBLE);
                    arrow3.setImageDrawable(getResources().getDrawable(R.drawable.up_icon3));
                }
                break;
            case R.id.member_family_layout4:
                if (idcard4.getVisibility() == View.VISIBLE) {
                    idcard4.setVisibility(View.GONE);
                    arrow4.setImageDrawable(getResources().getDrawable(R.drawable.down_icon3));
                } else {
                    idcard4.setVisibility(View.VISIBLE);
                    arrow4.setImageDrawable(getResources().getDrawable(R.drawable.up_icon3));
                }
                break;
        }
    }

    private void showEndDialog() {
        // The dialog can only be dismissed by its buttons because outside touches are disabled. It
        // is reachable only when initData saw canAbend with a non-null progress.
        final Dialog dialogver = new Dialog(context, R.style.dialog);
        dialogver.setContentView(R.layout.end_business_dialog);
        dialogver.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Button ok = (Button) dialogver.getWindow().findViewById(R.id.ok);
        Button cancel = (Button) dialogver.getWindow().findViewById(R.id.cancel);
        TextView descripte = (TextView) dialogver.getWindow().findViewById(R.id.descripte);

        descripte.setText(getResources().getString(R.string.end_change_tip));

        dialogver.setCanceledOnTouchOutside(false);
        dialogver.show();
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent and the dialog closed at once; this activity finishes only
                // if the server reports success.
                reSetBusiChangeState(msgResult.getBusinessId());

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


    private void reSetBusiChangeState(String business_id) {
        // Signed like the other requests: the signature covers business_id alone.
        Map<String, String> map = new HashMap<>();
        map.put("business_id", business_id);
        String sign = SHA1.signRequestParameters(map);
        map.put("sign", sign);
        map.put("access_token", preferences.getString("access_token", ""));
        OkHttpRequest.Builder builder = new OkHttpRequest.Builder();
        builder.url("https://api.registry.example:8002/api/business/abend")
                .params(map)
                .post(new ResultCallback<Response<String>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        tip(getResources().getString(R.string.print_server_error));
                    }

                    @Override
                    public void onResponse(Response<String> response) {
                        if (response != null) {
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    // Sends the "reflash_list" broadcast before finishing, so
                                    // receivers registered for that action can reload their lists.
                                    Intent intent = new Intent();
                                    intent.setAction("reflash_list");
                                    context.sendBroadcast(intent);
                                    finish();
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


    private void downLoadBarCode(String org_id, final ImageView barcodeimg) {
        // The token is read from the "szgs" preferences and placed in the query string, because
        // the image loader fetches the URL directly without the request helper's parameters.
        SharedPreferences sharedPreferences = context.getSharedPreferences("szgs", Context.MODE_PRIVATE);
        String access_token = sharedPreferences.getString("access_token", "");
        String url = "https://api.registry.example:8002/api/business/" + org_id + "/qr_code.png?access_token=" + access_token;
        // image1 is the dialog's image view; it is held at 200 by 200 pixels while loading,
        // whereas the activity's barcode keeps its current size.
        if (barcodeimg.getId() == R.id.image1) {
            barcodeimg.setLayoutParams(new LinearLayout.LayoutParams(200, 200));
        }
        barcodeimg.setImageDrawable(getResources().getDrawable(R.drawable.load_frame));
        // The cast relies on load_frame being an animation drawable; the animation starts when
        // loading begins, and only a completed load stops it, so failure or cancel leaves it
        // showing.
        final AnimationDrawable animationDrawable = (AnimationDrawable) barcodeimg.getDrawable();
        ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String s, View view) {
                animationDrawable.start();
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                animationDrawable.stop();

                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                int width = wm.getDefaultDisplay().getWidth();
                // Sizes are derived from the display width: on a 1080-pixel-wide screen the
                // activity barcode becomes 270 square and the dialog image 648 square.
                if (barcodeimg.getId() != R.id.image1) {
                    barcodeimg.setLayoutParams(new LinearLayout.LayoutParams(width / 4, width / 4));
                } else {
                    barcodeimg.setLayoutParams(new LinearLayout.LayoutParams(width * 3 / 5, width * 3 / 5));
                    // A reload from the dialog also refreshes the activity's barcode, so both show
                    // the same bitmap.
                    barcode.setImageBitmap(bitmap);

                }
                barcodeimg.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
    }


    /**
     * Builds a tappable enlarged QR view; the view parameter only provides the drawable that is
     * shown first.
     */
    private void showDialog(String corpName, String depart, ImageView view) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        final Dialog dialogver = new Dialog(context, R.style.dialog);
        dialogver.setContentView(R.layout.pop_layout_dispatch);
        dialogver.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final ImageView codeImage = (ImageView) dialogver.getWindow().findViewById(R.id.image1);
        TextView corpBusiname = (TextView) dialogver.getWindow().findViewById(R.id.corp_business_name);
        TextView corpname = (TextView) dialogver.getWindow().findViewById(R.id.corp_name);
        TextView text_notice = (TextView) dialogver.getWindow().findViewById(R.id.text_notice);

        corpBusiname.setText(depart);
        corpname.setText(corpName);

        dialogver.setCanceledOnTouchOutside(true);
        // Square at three fifths of the display width, the same size that a completed reload into
        // image1 applies.
        codeImage.setLayoutParams(new LinearLayout.LayoutParams(width * 3 / 5, width * 3 / 5));
        codeImage.setImageDrawable(view.getDrawable());
        dialogver.show();
        codeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image or the notice reloads into the dialog image, and through the
                // image1 branch into the activity barcode as well; it does nothing when
                // imageCodeId was never set.
                if (imageCodeId != null && !imageCodeId.equals("")) {
                    downLoadBarCode(imageCodeId, codeImage);
                }
            }
        });

        text_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageCodeId != null && !imageCodeId.equals("")) {
                    downLoadBarCode(imageCodeId, codeImage);
                }
            }
        });

    }
}
