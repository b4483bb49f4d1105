/*
 * Shows a self-employed business change for confirmation by comparing the record before the edit
 * (old_detail) with the edited record (detail) and reading a map of per-item changes. For each
 * changed item it fills an old/new panel and adds a WebChangeReg to webChangeRegList. creatseview
 * runs after views are bound. For most logins it fills the header, calls initData, and makes the
 * right button attach the list to detail and pass detail to ChangeApplicationSave. For the login
 * name "00000000001" it shows fixed text instead, and the button only opens ChangeResultActivity_.
 * actionClick expands and collapses the operator panel and the four family-member rows.
 */
package cn.com.zennelia.szgs.activity.change;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.zennelia.szgs.Const;
import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.base.BaseActivity;
import cn.com.zennelia.szgs.model.IndividualBizChangeInfo;
import cn.com.zennelia.szgs.model.IndividualBizParticipant;
import cn.com.zennelia.szgs.model.WebChangeReg;
import cn.com.zennelia.szgs.util.ActivityStack;
import cn.com.zennelia.szgs.util.SerializableMap;
import cn.com.zennelia.szgs.util.SharedPredUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_change_three)
public class ChangeThreeActivity extends BaseActivity {

    /**
     * The edited record that is submitted. initData also writes into it: the new name, the
     * organization form code and, for a single business, a participant list cut down to the
     * operator.
     */
    @Extra("IndividualBizChangeInfo")
    IndividualBizChangeInfo detail;

    /**
     * The record before the edit, read only for comparison. initData dereferences it whenever the
     * change map is non-empty, so it must be non-null then.
     */
    @Extra("old_IndividualBizChangeInfo")
    IndividualBizChangeInfo old_detail;

    /**
     * Change entries keyed by Const change ids. initData rewrites the old and new content of some
     * entries in place before adding them to webChangeRegList, so the objects sent are the ones
     * from this map.
     */
    @Extra("webChangeRegMap")
    SerializableMap serializableMap;

    @ViewById(R.id.regNo)
    TextView regNo;

    @ViewById(R.id.registeredCapital)
    TextView registeredCapital;

    @ViewById(R.id.total_person)
    TextView total_person;

    @ViewById(R.id.name_change_null)
    LinearLayout name_change_null;

    @ViewById(R.id.name_change_exit)
    LinearLayout name_change_exit;

    @ViewById(R.id.old_name_change)
    TextView old_name_change;

    @ViewById(R.id.new_name_change)
    TextView new_name_change;

    @ViewById(R.id.organization_form_null)
    LinearLayout organization_form_null;

    @ViewById(R.id.organization_form_exit)
    LinearLayout organization_form_exit;

    @ViewById(R.id.old_organization_form)
    TextView old_organization_form;

    @ViewById(R.id.new_organization_form)
    TextView new_organization_form;

    @ViewById(R.id.old_businessScope)
    TextView old_businessScope;

    @ViewById(R.id.new_businessScope)
    TextView new_businessScope;

    @ViewById(R.id.old_place_business)
    TextView old_place_business;

    @ViewById(R.id.new_place_business)
    TextView new_place_business;

    @ViewById(R.id.place_business_null)
    LinearLayout place_business_null;

    @ViewById(R.id.place_business_exit)
    LinearLayout place_business_exit;

    @ViewById(R.id.agentName)
    TextView agentName;

    @ViewById(R.id.businessScope_null)
    LinearLayout businessScope_null;

    @ViewById(R.id.businessScope_exit)
    LinearLayout businessScope_exit;

    /**
     * Shown while the participant lists are unchanged; initData hides it and shows
     * manage_info_layout once they differ.
     */
    @ViewById(R.id.info_null)
    LinearLayout info_null;

    @ViewById(R.id.name_val)
    TextView name_val;

    @ViewById(R.id.tel_val)
    TextView tel_val;

    @ViewById(R.id.polity_val)
    TextView polity_val;

    @ViewById(R.id.id_card_val)
    TextView id_card_val;

    @ViewById(R.id.job_val)
    TextView job_val;

    @ViewById(R.id.manage_addr_val)
    TextView manage_addr_val;

    @ViewById(R.id.manage_info_layout)
    LinearLayout manage_info_layout;

    @ViewById(R.id.manage_val_layout)
    LinearLayout manage_val_layout;

    @ViewById(R.id.arrow)
    ImageView arrow;

    /**
     * Four fixed rows for participants that are not of type "1873", filled in list order through
     * layoutTag.
     */
    @ViewById(R.id.member_family_layout1)
    LinearLayout member_family_layout1;

    @ViewById(R.id.member_family_layout2)
    LinearLayout member_family_layout2;

    @ViewById(R.id.member_family_layout3)
    LinearLayout member_family_layout3;

    @ViewById(R.id.member_family_layout4)
    LinearLayout member_family_layout4;

    @ViewById(R.id.idcard1)
    LinearLayout idcard1;

    @ViewById(R.id.idcard2)
    LinearLayout idcard2;

    @ViewById(R.id.idcard3)
    LinearLayout idcard3;

    @ViewById(R.id.idcard4)
    LinearLayout idcard4;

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

    @ViewById(R.id.arrow1)
    ImageView arrow1;

    @ViewById(R.id.arrow2)
    ImageView arrow2;

    @ViewById(R.id.arrow3)
    ImageView arrow3;

    @ViewById(R.id.arrow4)
    ImageView arrow4;


    /**
     * Change entries collected by initData and attached to detail when the right button is
     * pressed. It stays empty in the fixed-text branch because initData is not called there.
     */
    private List<WebChangeReg> webChangeRegList = new ArrayList<>();

    /**
     * Both animations are loaded at the end of creatseview and are used only when the
     * manage_layout panel is toggled.
     */
    Animation mShowAction = null;

    Animation mHiddenAction = null;

    /**
     * One-based index of the next family row. It advances for every participant not of type
     * "1873", even under organization form "1933" where no row is filled. With five such
     * participants, the fifth gets index 5 and is not shown.
     */
    int layoutTag = 1;

    @AfterViews
    void creatseview() {
        setLeft(0, R.drawable.back);
        setTitleText(getString(R.string.self_employed_change_title));
        ActivityStack.getInstance().addChangeActivity(this);

        // Picks between the normal flow and a screen filled with fixed text; only the normal flow
        // collects change entries.
        if (!SharedPredUtil.getLoginName(context).equals("00000000001")) {
            setRight(R.string.ok_btn1, 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list is attached only at click time, so the saved detail carries every
                    // entry initData appended, in the order they were added.
                    detail.setWebChangeRegList(webChangeRegList);
                    ChangeApplicationSave(detail);
                }
            });

            regNo.setText(detail.getCorpIdentifier());
            // Concatenating with an empty string hands setText text rather than a number, which
            // setText would read as a resource id. A null reference would be shown as "null".
            registeredCapital.setText(detail.getRegisteredCapital() + "");
            total_person.setText(detail.getNumberOfMembers() + "");
            initData();
        } else {
            setRight(R.string.ok_btn1, 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpNewActivity(ChangeResultActivity_.class);
                }
            });

            regNo.setText("3201200000000001");
            registeredCapital.setText(detail.getRegisteredCapital());
            total_person.setText(detail.getOrganizeMode());

            old_organization_form.setText(getResources().getString(R.string.family_business) + ":" + "张三：110101199001010011,李四：110101199001010022");
            new_organization_form.setText(getResources().getString(R.string.single_business));
            organization_form_exit.setVisibility(View.VISIBLE);
            organization_form_null.setVisibility(View.GONE);

            old_place_business.setText(getResources().getString(R.string.address_info1) + "示例市示例区示例路1号," + getResources().getString(R.string.phone1) + "13800000001," + getResources().getString(R.string.zip1) + "210010");
            new_place_business.setText(getResources().getString(R.string.address_info1) + "示例市示例区示例路2号," + getResources().getString(R.string.phone1) + "13800000002," + getResources().getString(R.string.zip1) + "210011");
            place_business_exit.setVisibility(View.VISIBLE);
            place_business_null.setVisibility(View.GONE);
        }
        // Loaded after both branches so actionClick can use them whichever branch ran.
        mShowAction = AnimationUtils.loadAnimation(context, R.anim.popshow_anim);
        mHiddenAction = AnimationUtils.loadAnimation(context, R.anim.pophidden_anim);
    }

    /**
     * Does nothing unless the change map has at least one entry. It first finds the first
     * participant of type "1873" in each list, then shows the participant panel when the lists
     * serialize differently. It adds up to three operator entries, and finally handles each map
     * entry whose key matches a known change id. Keys it does not know are skipped.
     */
    void initData() {
        if (serializableMap != null && serializableMap.getMap() != null && serializableMap.getMap().size() > 0) {
            List<IndividualBizParticipant> old_listParts = old_detail.getParticipants();
            IndividualBizParticipant oldtempOperate = null;
            if (null != old_listParts) {
                if (old_listParts.size() > 0) {
                    for (int i = 0; i < old_listParts.size(); i++) {
                        // Only the first participant of type "1873" is taken; later ones are
                        // ignored for the change entries.
                        if (old_listParts.get(i).getType().equals("1873")) {
                            oldtempOperate = old_listParts.get(i);
                            break;
                        }
                    }
                }
            }

            List<IndividualBizParticipant> new_listParts = detail.getParticipants();
            IndividualBizParticipant new_tempOperate = null;
            if (null != new_listParts) {
                if (new_listParts.size() > 0) {
                    for (int i = 0; i < new_listParts.size(); i++) {
                        if (new_listParts.get(i).getType().equals("1873")) {
                            new_tempOperate = new_listParts.get(i);
                            break;
                        }
                    }
                }
            }

            // Gson serializes field values in list order, so reordering the same participants also
            // counts as a change. Two null lists both become "null" and compare equal.
            String old_parts = new Gson().toJson(old_listParts);
            String new_parts = new Gson().toJson(new_listParts);

            if (!old_parts.equals(new_parts)) {
                info_null.setVisibility(View.GONE);
                manage_info_layout.setVisibility(View.VISIBLE);
                for (int i = 0; i < new_listParts.size(); i++) {
                    IndividualBizParticipant thisPerson = new_listParts.get(i);
                    if (thisPerson.getType().equals("1873")) {

                        // Every participant of type "1873" in the new list is written here, so
                        // with more than one, the last one is what the panel shows.
                        name_val.setText(thisPerson.getName());
                        tel_val.setText(thisPerson.getPhoneNumber());
                        polity_val.setText(thisPerson.getPoliticalRole());
                        id_card_val.setText(thisPerson.getIdNumber());
                        job_val.setText(thisPerson.getWorkStatus());
                        manage_addr_val.setText(thisPerson.getAddress());
                    } else {
                        //家庭成员及出资额
                        if (detail.getOrganizationForm().equals("1933")) {
                            //个体户
                        } else {
                            // For the new list [operator, A, B], A has layoutTag 1 and fills row
                            // 1, then B has layoutTag 2 and fills row 2.
                            if (layoutTag == 1) {
                                member_family_layout1.setVisibility(View.VISIBLE);
                                name_val1.setText(thisPerson.getName());
                                fid_card_val1.setText(thisPerson.getIdNumber());
                            }

                            if (layoutTag == 2) {
                                member_family_layout2.setVisibility(View.VISIBLE);
                                name_val2.setText(thisPerson.getName());
                                fid_card_val2.setText(thisPerson.getIdNumber());
                            }

                            if (layoutTag == 3) {
                                member_family_layout3.setVisibility(View.VISIBLE);
                                name_val3.setText(thisPerson.getName());
                                fid_card_val3.setText(thisPerson.getIdNumber());
                            }

                            if (layoutTag == 4) {
                                member_family_layout4.setVisibility(View.VISIBLE);
                                name_val4.setText(thisPerson.getName());
                                fid_card_val4.setText(thisPerson.getIdNumber());
                            }
                        }
                        layoutTag++;
                    }
                }
            }

            // Address, name and toString differences are tested separately. One edit can therefore
            // add up to three entries, each with the same full operator summary as old and new
            // content. A side without an operator of type "1873" adds none.
            if (oldtempOperate != null && new_tempOperate != null && !oldtempOperate.getAddress().equals(new_tempOperate.getAddress())) {
                // Each entry's content has the form operate_name + name + operate_ids + idNumber +
                // operate_address + address, built the same way for the old and the new operator.
                String oldContent = getResources().getString(R.string.operate_name) + oldtempOperate.getName() + getResources().getString(R.string.operate_ids) + oldtempOperate.getIdNumber() + getResources().getString(R.string.operate_address) + oldtempOperate.getAddress();
                String newContent = getResources().getString(R.string.operate_name) + new_tempOperate.getName() + getResources().getString(R.string.operate_ids) + new_tempOperate.getIdNumber() + getResources().getString(R.string.operate_address) + new_tempOperate.getAddress();
                WebChangeReg webAddress= new WebChangeReg(Const.CHANGE_MAMAGE_PLACE_VALUEID, oldContent, newContent);
                webChangeRegList.add(webAddress);
            }

            // Fires on a name change even when the address is equal. A change to both name and
            // address therefore adds both this entry and the address entry.
            if (oldtempOperate != null && new_tempOperate != null && !oldtempOperate.getName().equals(new_tempOperate.getName())) {
                String oldContent = getResources().getString(R.string.operate_name) + oldtempOperate.getName() + getResources().getString(R.string.operate_ids) + oldtempOperate.getIdNumber() + getResources().getString(R.string.operate_address) + oldtempOperate.getAddress();
                String newContent = getResources().getString(R.string.operate_name) + new_tempOperate.getName() + getResources().getString(R.string.operate_ids) + new_tempOperate.getIdNumber() + getResources().getString(R.string.operate_address) + new_tempOperate.getAddress();
                WebChangeReg webName= new WebChangeReg(Const.CHANGE_MAMAGE_BUSINESS_VALUEID, oldContent, newContent);
                webChangeRegList.add(webName);
            }

            // Compares the full toString text, so any field that toString includes can add this
            // entry, on its own or together with the two above.
            if (oldtempOperate != null && new_tempOperate != null && !oldtempOperate.toString().equals(new_tempOperate.toString())) {
                String oldContent = getResources().getString(R.string.operate_name) + oldtempOperate.getName() + getResources().getString(R.string.operate_ids) + oldtempOperate.getIdNumber() + getResources().getString(R.string.operate_address) + oldtempOperate.getAddress();
                String newContent = getResources().getString(R.string.operate_name) + new_tempOperate.getName() + getResources().getString(R.string.operate_ids) + new_tempOperate.getIdNumber() + getResources().getString(R.string.operate_address) + new_tempOperate.getAddress();
                WebChangeReg webInfo= new WebChangeReg(Const.CHANGE_MAMAGE_INFO_VALUEID, oldContent, newContent);
                webChangeRegList.add(webInfo);
            }

            // Entries come in the map's own iteration order, which fixes their order in
            // webChangeRegList. They are appended after any operator entries.
            Iterator entries = serializableMap.getMap().entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry entry = (Map.Entry) entries.next();
                if (entry.getKey().equals(Const.CHANGE_NAME_VALUEID)) {
                    old_name_change.setText(((WebChangeReg) entry.getValue()).getOldContent());
                    new_name_change.setText(((WebChangeReg) entry.getValue()).getNewContent());
                    // The new name is also copied into detail so the saved record carries it, not
                    // only the change entry.
                    detail.setName(((WebChangeReg) entry.getValue()).getNewContent());
                    webChangeRegList.add(((WebChangeReg) entry.getValue()));
                    name_change_exit.setVisibility(View.VISIBLE);
                    name_change_null.setVisibility(View.GONE);
                }
                if (entry.getKey().equals(Const.CHANGE_ORGANIZATION_FORM_VALUEID)) {
                    // The old content arrives as a form code and is replaced by display text, on
                    // screen and in the entry itself. Any other code leaves both as they were.
                    if (((WebChangeReg) entry.getValue()).getOldContent().equals("1933")) {//1933 个体户
                        old_organization_form.setText(getResources().getString(R.string.single_business));
                        ((WebChangeReg) entry.getValue()).setOldContent(getResources().getString(R.string.single_business));
                    } else if (((WebChangeReg) entry.getValue()).getOldContent().equals("1934")) {//1934 家庭经营
                        // Lists "name:idNumber" for each participant not of type "1873", joined by
                        // commas. For example, [operator, A, B] gives "A:idA,B:idB".
                        StringBuilder sb = new StringBuilder();
                        // Reads old_listParts, so the old record needs a participant list when its
                        // form code is "1934".
                        for (int j = 0; j < old_listParts.size(); j++) {
                            if (!old_listParts.get(j).getType().equals("1873")) {
                                if (sb.length() > 0) {
                                    sb.append(",");
                                }
                                sb.append(old_listParts.get(j).getName() + ":" + old_listParts.get(j).getIdNumber());
                            }
                        }
                        old_organization_form.setText(getResources().getString(R.string.family_business) + ":" + sb.toString());
                        ((WebChangeReg) entry.getValue()).setOldContent(getResources().getString(R.string.family_business) + ":" + sb.toString());
                    }

                    if (((WebChangeReg) entry.getValue()).getNewContent().equals("1933")) {
                        // detail keeps the code "1933" while the entry gets the display text.
                        detail.setOrganizationForm(((WebChangeReg) entry.getValue()).getNewContent());
                        new_organization_form.setText(getResources().getString(R.string.single_business));
                        ((WebChangeReg) entry.getValue()).setNewContent(getResources().getString(R.string.single_business));
                    } else if (((WebChangeReg) entry.getValue()).getNewContent().equals("1934")) {
                        detail.setOrganizationForm("1934");
                        // This text is overwritten at the end of the branch with the member list
                        // appended.
                        new_organization_form.setText(getResources().getString(R.string.family_business));
                        StringBuilder sb = new StringBuilder();
                        for (int j = 0; j < new_listParts.size(); j++) {
                            if (!new_listParts.get(j).getType().equals("1873")) {
                                if (sb.length() > 0) {
                                    sb.append(",");
                                }
                                sb.append(new_listParts.get(j).getName() + ":" + new_listParts.get(j).getIdNumber());
                            }
                        }
                        new_organization_form.setText(getResources().getString(R.string.family_business) + ":" + sb.toString());
                        ((WebChangeReg) entry.getValue()).setNewContent(getResources().getString(R.string.family_business) + ":" + sb.toString());
                    }

                    // This compares against display text, so it matches only after "1933" was
                    // translated above. The participants are then replaced by the operator alone,
                    // or by none when the record has no operator.
                    if (((WebChangeReg) entry.getValue()).getNewContent().equals(getResources().getString(R.string.single_business))) {
                        // The type-1873 participant found earlier is kept and all others are
                        // dropped before detail stores the list. Because the JSON comparison
                        // already ran, the family rows shown above are not affected.
                        new_listParts.clear();
                        if (new_tempOperate != null) {
                            new_listParts.add(new_tempOperate);
                        }
                        detail.setParticipants(new_listParts);
                    }
                    ((WebChangeReg) entry.getValue()).setContent(null);
                    // The entry has its content field cleared to null and then joins the list with
                    // its display texts.
                    webChangeRegList.add(((WebChangeReg) entry.getValue()));
                    organization_form_exit.setVisibility(View.VISIBLE);
                    organization_form_null.setVisibility(View.GONE);
                }

                if (entry.getKey().equals(Const.CHANGE_SCORP_BUSINESS_VALUEID)) {
                    // Business scope text is shown and sent exactly as the map supplies it, with
                    // no code translation.
                    old_businessScope.setText(((WebChangeReg) entry.getValue()).getOldContent());
                    new_businessScope.setText(((WebChangeReg) entry.getValue()).getNewContent());

                    webChangeRegList.add(((WebChangeReg) entry.getValue()));
                    businessScope_exit.setVisibility(View.VISIBLE);
                    businessScope_null.setVisibility(View.GONE);
                }

                // The map's old and new text is discarded and rebuilt from each detail's
                // businessSite as address_info1 + street + "," + phone1 + phone + "," + zip1 +
                // zip. An old record without a businessSite keeps the map's old text.
                if (entry.getKey().equals(Const.CHANGE_PLACE_BUSINESS_VALUEID)) {
                    // Only the old side is null-checked; the new side reads detail's businessSite
                    // directly, so it must be non-null whenever this key is present.
                    if (old_detail.getBusinessSite() != null) {
                        ((WebChangeReg) entry.getValue()).setOldContent(getResources().getString(R.string.address_info1) + old_detail.getBusinessSite().getStreetAddress() + "," + getResources().getString(R.string.phone1) + old_detail.getBusinessSite().getPhoneNumber() + "," + getResources().getString(R.string.zip1) + old_detail.getBusinessSite().getZipCode());
                    }
                    ((WebChangeReg) entry.getValue()).setNewContent(getResources().getString(R.string.address_info1) + detail.getBusinessSite().getStreetAddress() + "," + getResources().getString(R.string.phone1) + detail.getBusinessSite().getPhoneNumber() + "," + getResources().getString(R.string.zip1) + detail.getBusinessSite().getZipCode());

                    // Shows the rebuilt strings. For example, a site with street S, phone P and
                    // zip Z displays address_info1 + "S," + phone1 + "P," + zip1 + "Z".
                    old_place_business.setText(((WebChangeReg) entry.getValue()).getOldContent());
                    new_place_business.setText(((WebChangeReg) entry.getValue()).getNewContent());

                    ((WebChangeReg) entry.getValue()).setContent(null);
                    webChangeRegList.add(((WebChangeReg) entry.getValue()));

                    place_business_exit.setVisibility(View.VISIBLE);
                    place_business_null.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Each view toggles one hidden part: manage_layout toggles manage_val_layout with an
     * animation, and each family row toggles its own idcard row with no animation. In every case
     * the arrow shows up_icon3 when the part is open and down_icon3 when it is closed.
     */
    @Click({R.id.manage_layout, R.id.member_family_layout1, R.id.member_family_layout2, R.id.member_family_layout3, R.id.member_family_layout4})
    public void actionClick(final View view) {
        switch (view.getId()) {
            case R.id.manage_layout:
                if (manage_val_layout.getVisibility() == View.VISIBLE) {
                    // The animation is attached before the visibility changes so that it plays on
                    // the change.
                    manage_val_layout.setAnimation(mHiddenAction);
                    manage_val_layout.setVisibility(View.GONE);
                    arrow.setImageDrawable(getResources().getDrawable(R.drawable.down_icon3));
                } else {
                    manage_val_layout.setAnimation(mShowAction);
                    manage_val_layout.setVisibility(View.VISIBLE);
                    arrow.setImageDrawable(getResources().getDrawable(R.drawable.up_icon3));
                }
                break;
            case R.id.member_family_layout1:
                // Only VISIBLE counts as open; GONE or INVISIBLE rows are opened on the next
                // click.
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

}
