/*
 * Builds a review screen for a business record change by comparing two IndividualBizChangeInfo
 * objects passed as intent extras: old_detail (before) and detail (after). After views are
 * injected, creatseview fills the header fields and calls initData. initData reads both
 * participant lists and the SerializableMap of chosen changes, fills paired old/new views, and
 * appends WebChangeReg records to webChangeRegList, rewriting some fields of detail along the way.
 * The title bar's right button later attaches that list to detail and hands it, with business_id,
 * to ChangeApplicationUpdate. clickAction only expands or collapses detail sections.
 */
package cn.com.zennelia.szgs.activity.change;

import android.view.View;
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
public class MsgChangeThreeActivity extends BaseActivity {
	@ViewById(R.id.regNo)
	TextView regNo;
	@ViewById(R.id.registeredCapital)
	TextView registeredCapital;
	@ViewById(R.id.total_person)
	TextView total_person;
	@ViewById(R.id.old_name_change)
	TextView old_name_change;
	@ViewById(R.id.new_name_change)
	TextView new_name_change;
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
	/**
	 * Collapsible body of the section toggled by clicking manage_layout; arrow shows whether it is
	 * open.
	 */
	@ViewById(R.id.manage_val_layout)
	LinearLayout manage_val_layout;
	/**
	 * Only initData changes these two: info_null is hidden and manage_info_layout shown when the
	 * old and new participant lists serialize differently; otherwise both keep their layout
	 * defaults.
	 */
	@ViewById(R.id.info_null)
	LinearLayout info_null;
	@ViewById(R.id.manage_info_layout)
	LinearLayout manage_info_layout;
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

	/**
	 * Collapsible detail rows under member slots 1 to 4, each toggled by clicking the matching
	 * member_family_layoutN and mirrored by arrowN.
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
	 * Four fixed member slots filled in order by initData; a fifth or later non-"1873" participant
	 * has no slot and is not shown.
	 */
	@ViewById(R.id.member_family_layout1)
	LinearLayout member_family_layout1;
	@ViewById(R.id.name_val1)
	TextView name_val1;
	@ViewById(R.id.fid_card_val1)
	TextView fid_card_val1;
	@ViewById(R.id.member_family_layout2)
	LinearLayout member_family_layout2;
	@ViewById(R.id.name_val2)
	TextView name_val2;
	@ViewById(R.id.fid_card_val2)
	TextView fid_card_val2;
	@ViewById(R.id.member_family_layout3)
	LinearLayout member_family_layout3;
	@ViewById(R.id.name_val3)
	TextView name_val3;
	@ViewById(R.id.fid_card_val3)
	TextView fid_card_val3;
	@ViewById(R.id.member_family_layout4)
	LinearLayout member_family_layout4;
	@ViewById(R.id.name_val4)
	TextView name_val4;
	@ViewById(R.id.fid_card_val4)
	TextView fid_card_val4;

	@ViewById(R.id.arrow)
	ImageView arrow;

    /**
     * Each change item has an _exit layout and a _null layout; initData shows _exit and hides
     * _null only when the map holds an entry for that item, so absent items keep the layout
     * defaults.
     */
    @ViewById(R.id.name_change_exit)
    LinearLayout name_change_exit;
    @ViewById(R.id.name_change_null)
    LinearLayout name_change_null;
    @ViewById(R.id.organization_form_exit)
    LinearLayout organization_form_exit;
    @ViewById(R.id.organization_form_null)
    LinearLayout organization_form_null;
    @ViewById(R.id.businessScope_exit)
    LinearLayout businessScope_exit;
    @ViewById(R.id.businessScope_null)
    LinearLayout businessScope_null;
    @ViewById(R.id.place_business_exit)
    LinearLayout place_business_exit;
    @ViewById(R.id.place_business_null)
    LinearLayout place_business_null;

	/**
	 * New state of the record; initData may overwrite its name, organization form and participants
	 * before it is sent on confirm.
	 */
	@Extra("IndividualBizChangeInfo")
	IndividualBizChangeInfo detail;
	/**
	 * Prior state of the record, read only for comparison and for building old content strings.
	 */
	@Extra("old_individualBizChangeInfo")
	IndividualBizChangeInfo old_detail;
	@ViewById(R.id.arrow1)
	ImageView arrow1;
	@ViewById(R.id.arrow2)
	ImageView arrow2;
	@ViewById(R.id.arrow3)
	ImageView arrow3;
	@ViewById(R.id.arrow4)
	ImageView arrow4;

	/**
	 * Changes chosen earlier, keyed by Const change ids; when null or empty, initData adds nothing
	 * and the confirm button sends an empty list.
	 */
	@Extra("webChangeRegMap")
	SerializableMap serializableMap;

	@Extra("business_id")
	String business_id;
	@Extra("businessOpinion")
	String businessOpinion_s;

	/**
	 * Next member slot to fill (1 to 4), advanced by initData once per non-"1873" participant.
	 */
	int layoutTag=1;

	/**
	 * Runs once views and extras are injected; initData is called last because it writes into the
	 * views set up here.
	 */
	@AfterViews
	void creatseview(){
		//添加改变的界面以便完成改变时关闭
		ActivityStack.getInstance().addChangeActivity(this);
		setLeft(0, R.drawable.back);
		setTitleText(getString(R.string.self_employed_change_title));
		// The listener reads webChangeRegList when tapped, by which time initData has already
		// filled it during this method.
		setRight(R.string.ok_btn1, 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    detail.setWebChangeRegList(webChangeRegList);
			    ChangeApplicationUpdate(detail,business_id);
			}
		});
		regNo.setText(detail.getCorpIdentifier());
		// Appending "" turns each returned value into its String form before it is shown.
		registeredCapital.setText(detail.getRegisteredCapital()+"");
		total_person.setText(detail.getNumberOfMembers()+"");
		initData();
	}

	/**
	 * Each case flips one section: if it is VISIBLE it becomes GONE with the down arrow, and any
	 * other state becomes VISIBLE with the up arrow, so repeated taps alternate.
	 */
	@Click({R.id.manage_layout, R.id.member_family_layout1,
			R.id.member_family_layout2, R.id.member_family_layout3,
			R.id.member_family_layout4})
	public void clickAction(View view){
		switch (view.getId()) {
			case R.id.manage_layout:
				if (manage_val_layout.getVisibility()==View.VISIBLE){
					manage_val_layout.setVisibility(View.GONE);
					arrow.setImageDrawable(getResources().getDrawable(R.drawable.down_icon3));
				}else{
					manage_val_layout.setVisibility(View.VISIBLE);
					arrow.setImageDrawable(getResources().getDrawable(R.drawable.up_icon3));
				}
				break;

			case R.id.member_family_layout1:
				if (idcard1.getVisibility()==View.VISIBLE){
					idcard1.setVisibility(View.GONE);
					arrow1.setImageDrawable(getResources().getDrawable(R.drawable.down_icon3));
				}else{
					idcard1.setVisibility(View.VISIBLE);
					arrow1.setImageDrawable(getResources().getDrawable(R.drawable.up_icon3));
				}
				break;
			case R.id.member_family_layout2:
				if (idcard2.getVisibility()==View.VISIBLE){
					idcard2.setVisibility(View.GONE);
					arrow2.setImageDrawable(getResources().getDrawable(R.drawable.down_icon3));
				}else{
					idcard2.setVisibility(View.VISIBLE);
					arrow2.setImageDrawable(getResources().getDrawable(R.drawable.up_icon3));
				}
				break;
			case R.id.member_family_layout3:
				if (idcard3.getVisibility()==View.VISIBLE){
					idcard3.setVisibility(View.GONE);
					arrow3.setImageDrawable(getResources().getDrawable(R.drawable.down_icon3));
				}else{
					idcard3.setVisibility(View.VISIBLE);
					arrow3.setImageDrawable(getResources().getDrawable(R.drawable.up_icon3));
				}
				break;
			case R.id.member_family_layout4:
				if (idcard4.getVisibility()==View.VISIBLE){
					idcard4.setVisibility(View.GONE);
					arrow4.setImageDrawable(getResources().getDrawable(R.drawable.down_icon3));
				}else{
					idcard4.setVisibility(View.VISIBLE);
					arrow4.setImageDrawable(getResources().getDrawable(R.drawable.up_icon3));
				}
				break;
		}
	}
    /**
     * Collects every change record to submit; it is never cleared, so each initData call appends
     * to what is already there.
     */
    private List<WebChangeReg> webChangeRegList = new ArrayList<WebChangeReg>();
	/**
	 * Compares old_detail with detail and the map entries, filling views and webChangeRegList. The
	 * order of work is: find the "1873" participant in each list, show participants if the lists
	 * differ, add up to three records comparing those two participants, then handle each map
	 * entry.
	 */
	void initData(){
        // Everything below needs at least one chosen change; with an empty map the method leaves
        // all views and the list untouched.
        if (serializableMap!=null&&serializableMap.getMap()!=null&&serializableMap.getMap().size()>0){
            List<IndividualBizParticipant> old_listParts = old_detail.getParticipants();
            IndividualBizParticipant oldtempOperate = null;
            if (old_listParts!=null&&old_listParts.size()>0){
                // Stops at the first participant whose type is "1873"; any later one with that
                // type is ignored here.
                for (int i = 0; i < old_listParts.size(); i++) {
                    if (old_listParts.get(i).getType().equals("1873")){
                        oldtempOperate = old_listParts.get(i);
                        break;
                    }
                }
            }

            // Same search on the new list; new_tempOperate is compared with oldtempOperate below
            // and is the only participant kept if the form becomes single_business.
            List<IndividualBizParticipant> new_listParts = detail.getParticipants();
            IndividualBizParticipant new_tempOperate = null;
            if (new_listParts!=null&&new_listParts.size()>0){
                for (int i = 0; i < new_listParts.size(); i++) {
                    if (new_listParts.get(i).getType().equals("1873")){
                        new_tempOperate = new_listParts.get(i);
                        break;
                    }
                }
            }
            // Serializing both whole lists with Gson compares them field by field, order included;
            // equal JSON means no participant section is shown.
            String old_parts= new Gson().toJson(old_listParts);
            String new_parts= new Gson().toJson(new_listParts);
            if (!old_parts.equals(new_parts)){
                info_null.setVisibility(View.GONE);
                manage_info_layout.setVisibility(View.VISIBLE);
                // Unlike the search above there is no break, so if several participants have type
                // "1873", the last one's details end up in the views.
                for (int i = 0; i < new_listParts.size(); i++) {
                    IndividualBizParticipant  thisPerson=new_listParts.get(i);
                    if (thisPerson.getType().equals("1873")){
                        name_val.setText(thisPerson.getName());
                        tel_val.setText(thisPerson.getPhoneNumber());
                        polity_val.setText(thisPerson.getPoliticalRole());
                        id_card_val.setText(thisPerson.getIdNumber());
                        job_val.setText(thisPerson.getWorkStatus());
                        manage_addr_val.setText(thisPerson.getAddress());
                    }
                    else
                    {
                        // The check reads the organization form as received; the map loop below
                        // may change it, but only after this display pass.
                        if (!detail.getOrganizationForm().equals("1933")){
                            if (layoutTag==1) {
                                member_family_layout1.setVisibility(View.VISIBLE);
                                name_val1.setText(thisPerson.getName());
                                fid_card_val1.setText(thisPerson.getIdNumber());
                            }
                            if (layoutTag==2) {
                                member_family_layout2.setVisibility(View.VISIBLE);
                                name_val2.setText(thisPerson.getName());
                                fid_card_val2.setText(thisPerson.getIdNumber());
                            }
                            if (layoutTag==3) {
                                member_family_layout3.setVisibility(View.VISIBLE);
                                name_val3.setText(thisPerson.getName());
                                fid_card_val3.setText(thisPerson.getIdNumber());
                            }
                            if (layoutTag==4) {
                                member_family_layout4.setVisibility(View.VISIBLE);
                                name_val4.setText(thisPerson.getName());
                                fid_card_val4.setText(thisPerson.getIdNumber());
                            }
                        }
                        // The counter rises even when the form is "1933" and nothing is shown. For
                        // example, the list [X(1873), A, B] puts A in slot 1 and B in slot 2 and
                        // leaves layoutTag at 3.
                        layoutTag++;
                    }

                }

            }

            // These three checks are independent, so one edit can add two or three records. Each
            // record carries the same old and new text: name, id number and address joined with
            // label strings.
            if (!oldtempOperate.getAddress().equals(new_tempOperate.getAddress())){
                String oldContent = getResources().getString(R.string.operate_name) + oldtempOperate.getName()
                        + getResources().getString(R.string.operate_ids) + oldtempOperate.getIdNumber()
                        + getResources().getString(R.string.operate_address) + oldtempOperate.getAddress();
                String newContent = getResources().getString(R.string.operate_name) + new_tempOperate.getName()
                        + getResources().getString(R.string.operate_ids) + new_tempOperate.getIdNumber()
                        + getResources().getString(R.string.operate_address) + new_tempOperate.getAddress();
                WebChangeReg webAddress = new WebChangeReg(Const.CHANGE_MAMAGE_PLACE_VALUEID, oldContent, newContent);
                webChangeRegList.add(webAddress);
            }

            // A differing name adds a record under CHANGE_MAMAGE_BUSINESS_VALUEID with the same
            // content format as the address record above.
            if (!oldtempOperate.getName().equals(new_tempOperate.getName())){
                String oldContent = getResources().getString(R.string.operate_name) + oldtempOperate.getName()
                        + getResources().getString(R.string.operate_ids) + oldtempOperate.getIdNumber()
                        + getResources().getString(R.string.operate_address) + oldtempOperate.getAddress();
                String newContent = getResources().getString(R.string.operate_name) + new_tempOperate.getName()
                        + getResources().getString(R.string.operate_ids) + new_tempOperate.getIdNumber()
                        + getResources().getString(R.string.operate_address) + new_tempOperate.getAddress();
                WebChangeReg webName = new WebChangeReg(Const.CHANGE_MAMAGE_BUSINESS_VALUEID, oldContent, newContent);
                webChangeRegList.add(webName);
            }

            // Compares the whole toString output of both participants, which catches differences
            // the address and name checks do not cover.
            if (!oldtempOperate.toString().equals(new_tempOperate.toString())){
                String oldContent = getResources().getString(R.string.operate_name) + oldtempOperate.getName()
                        + getResources().getString(R.string.operate_ids) + oldtempOperate.getIdNumber()
                        + getResources().getString(R.string.operate_address) + oldtempOperate.getAddress();
                String newContent = getResources().getString(R.string.operate_name) + new_tempOperate.getName()
                        + getResources().getString(R.string.operate_ids) + new_tempOperate.getIdNumber()
                        + getResources().getString(R.string.operate_address) + new_tempOperate.getAddress();
                WebChangeReg webInfo = new WebChangeReg(Const.CHANGE_MAMAGE_INFO_VALUEID, oldContent, newContent);
                webChangeRegList.add(webInfo);
            }

            // Records from the map are appended after the participant records, in the map's own
            // iteration order.
            Iterator<Map.Entry<Long, WebChangeReg>> entries = serializableMap.getMap().entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<Long, WebChangeReg> entry = entries.next();

                if (entry.getKey().equals(Const.CHANGE_NAME_VALUEID)){
                    old_name_change.setText(entry.getValue().getOldContent());
                    new_name_change.setText(entry.getValue().getNewContent());
                    // The new name is copied into detail so the submitted record carries it.
                    detail.setName(entry.getValue().getNewContent());
                    webChangeRegList.add(entry.getValue());
                    name_change_exit.setVisibility(View.VISIBLE);
                    name_change_null.setVisibility(View.GONE);
                }
                if (entry.getKey().equals(Const.CHANGE_ORGANIZATION_FORM_VALUEID)){
                    // A raw form code in the old content is replaced by display text: "1933"
                    // becomes the single_business string, and "1934" becomes the family_business
                    // string plus the member list built below.
                    if (entry.getValue().getOldContent().equals("1933")){
                        old_organization_form.setText(getResources().getString( R.string.single_business));
                        entry.getValue().setOldContent(getResources().getString( R.string.single_business));
                    }else if (entry.getValue().getOldContent().equals("1934")){
                        StringBuilder sb = new StringBuilder();
                        // Every non-"1873" participant is listed as name:id, joined by commas. For
                        // example, two members A and B give "A:idA,B:idB".
                        for (int i = 0; i < old_listParts.size(); i++) {
                            if (!old_listParts.get(i).getType().equals("1873")){
                                if (sb.length()>0){
                                    sb.append(",");
                                }
                                sb.append(old_listParts.get(i).getName() + ":" + old_listParts.get(i).getIdNumber());
                            }
                        }
                        old_organization_form.setText(getResources().getString(R.string.family_business)+":"+ sb.toString());
                        entry.getValue().setOldContent(getResources().getString(R.string.family_business)+":"+ sb.toString());
                    }
                    // The same translation is applied to the new content, and detail's
                    // organization form is set to the raw code before the content is overwritten.
                    if (entry.getValue().getNewContent().equals("1933")){
                        detail.setOrganizationForm(entry.getValue().getNewContent());
                        new_organization_form.setText(getResources().getString( R.string.single_business));
                        entry.getValue().setNewContent(getResources().getString( R.string.single_business));
                    }else if (entry.getValue().getNewContent().equals("1934")){
                        detail.setOrganizationForm("1934");
                        new_organization_form.setText(getResources().getString(R.string.family_business));
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < new_listParts.size(); i++) {
                            if (!new_listParts.get(i).getType().equals("1873")){
                                if (sb.length()>0){
                                    sb.append(",");
                                }
                                sb.append(new_listParts.get(i).getName() + ":" + new_listParts.get(i).getIdNumber());
                            }
                        }
                        new_organization_form.setText(getResources().getString(R.string.family_business)+":"+ sb.toString());
                        entry.getValue().setNewContent(getResources().getString(R.string.family_business)+":"+ sb.toString());
                    }
                    // This runs after the rewrite above, so it compares against the display text
                    // rather than "1933". When the new form is single_business, the new list is
                    // cut to new_tempOperate alone and set back on detail; the member slots
                    // already shown still reflect the full list.
                    if (entry.getValue().getNewContent().equals(getResources().getString(R.string.single_business))){
                            new_listParts.clear();
                            new_listParts.add(new_tempOperate);
                        detail.setParticipants(new_listParts);
                    }
                    // Content is cleared, so only the old and new texts are submitted for this
                    // record.
                    entry.getValue().setContent(null);
                    webChangeRegList.add(entry.getValue());


                    organization_form_exit.setVisibility(View.VISIBLE);
                    organization_form_null.setVisibility(View.GONE);

                }
                // Business scope is shown and submitted exactly as it came in the map.
                if (entry.getKey().equals(Const.CHANGE_SCORP_BUSINESS_VALUEID)){
                    old_businessScope.setText(entry.getValue().getOldContent());
                    new_businessScope.setText(entry.getValue().getNewContent());
                    webChangeRegList.add(entry.getValue());

                    businessScope_exit.setVisibility(View.VISIBLE);
                    businessScope_null.setVisibility(View.GONE);
                }
                if (entry.getKey().equals(Const.CHANGE_PLACE_BUSINESS_VALUEID)){
                    // Whatever old and new text the entry carried is replaced with text built from
                    // each record's business site: the address label and street, the phone label
                    // and phone, and the zip label and zip, joined by commas.
                    entry.getValue().setOldContent(getResources().getString(R.string.address_info1)
                            +old_detail.getBusinessSite().getStreetAddress()
                            +","+getResources().getString(R.string.phone1)
                            + old_detail.getBusinessSite().getPhoneNumber()
                            +","+getResources().getString(R.string.zip1)
                            + old_detail.getBusinessSite().getZipCode());
                    entry.getValue().setNewContent(getResources().getString(R.string.address_info1) +detail.getBusinessSite().getStreetAddress()
                            +","+getResources().getString(R.string.phone1)
                            + detail.getBusinessSite().getPhoneNumber()
                            +","+getResources().getString(R.string.zip1)
                            + detail.getBusinessSite().getZipCode());
                    old_place_business.setText(entry.getValue().getOldContent());
                    new_place_business.setText(entry.getValue().getNewContent());
                    // As with organization form, content is cleared before the entry joins the
                    // list.
                    entry.getValue().setContent(null);
                    webChangeRegList.add(entry.getValue());
                    place_business_exit.setVisibility(View.VISIBLE);
                    place_business_null.setVisibility(View.GONE);
                }
            }



        }
	}
}
