/*
 * Collects a new business site for an individual business change. The old phone, zip and street
 * come from olddetail, the new phone and zip are prefilled from detail, the district from detail's
 * district name, and the address from webChangeReg's content. Complete first requires district and
 * address, then checkIsEmpty validates phone and zip and writes them into detail. If the address
 * already begins with the district name, with or without a leading suzhou or suzhou_city string, a
 * confirmation dialog comes first. Otherwise, or after confirming, district and address go into
 * webChangeReg, and both objects are returned with RESULT_OK.
 */
package cn.com.zennelia.szgs.activity.change;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.base.BaseActivity;
import cn.com.zennelia.szgs.model.BusinessSite;
import cn.com.zennelia.szgs.model.IndividualBizChangeInfo;
import cn.com.zennelia.szgs.model.WebChangeReg;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_change_place_business)
public class ChangePlaceBusinessActivity extends BaseActivity {

	@ViewById(R.id.businessSite)
	TextView businessSite;
	
	@ViewById(R.id.new_businessSite)
	TextView new_businessSite;
	@ViewById(R.id.address)
	EditText  address;
	
	@ViewById(R.id.phone_num)
	EditText phone_num;
	@ViewById(R.id.ecode_val)
	EditText ecode_val;
	@Extra("IndividualBizChangeInfo")
	IndividualBizChangeInfo detail; 
	
	@Extra("WebChangeReg")
	WebChangeReg webChangeReg;
	@Extra("oldIndividualBizChangeInfo")
	IndividualBizChangeInfo olddetail; 
	
	
	@ViewById(R.id.oldphone_num)
	TextView oldphone_num;
	@ViewById(R.id.oldecode_val)
	TextView oldecode_val;
	private String districtId;
	
	@AfterViews
	void createview(){
		setLeft( 0, R.drawable.back);
		setTitleText(getString(R.string.change_place_business));
		setRight( R.string.complate,0, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (new_businessSite.getText().toString().isEmpty() ||
						address.getText().toString().isEmpty()) {
					tip(getResources().getString(R.string.prompt_input_place));
				} else {
					// By the time the dialog may appear, checkIsEmpty has already written phone,
					// zip and street into detail, and cancelling the dialog does not undo those
					// writes.
					if (checkIsEmpty()) {
						// checkKeywords tests the shortened district name and checkKeywordsHasArea
						// the full one. A match on either means the street address built in
						// checkIsEmpty repeats the district at its start.
						if (checkKeywords(address.getText().toString())
								|| checkKeywordsHasArea(address.getText().toString())) {
							showNameDialog();
						} else {
							// newContent holds the district and content holds the typed address;
							// createview reads content back to prefill the address field.
							webChangeReg.setNewContent(new_businessSite.getText().toString());
							webChangeReg.setContent(address.getText().toString());
							Intent intent = new Intent();
							intent.putExtra("IndividualBizChangeInfo", detail);
							intent.putExtra("WebChangeReg", webChangeReg);
							setResult(RESULT_OK,intent);
							finish();
						}

					}
				}
			}
		});
		// olddetail and detail are dereferenced without a null check, so both extras must be
		// supplied; only the business site inside each may be absent.
		if (olddetail.getBusinessSite() != null) {
			oldphone_num.setText(olddetail.getBusinessSite().getPhoneNumber());
			oldecode_val.setText(olddetail.getBusinessSite().getZipCode());
			businessSite.setText(olddetail.getBusinessSite().getStreetAddress());
		}
		if (detail.getBusinessSite() != null) {
			phone_num.setText(detail.getBusinessSite().getPhoneNumber());
			ecode_val.setText(detail.getBusinessSite().getZipCode());
		}
		
		new_businessSite.setText(detail.getDistrictName());
		address.setText(webChangeReg.getContent());
		
	}

	/**
	 * Shows a tip and returns false if phone or zip is empty. Otherwise it writes them into
	 * detail's business site, made first if detail has none. District "D" and address "12 Road" give the
	 * street address "D12 Road", with no separator.
	 */
	private boolean checkIsEmpty() {
		boolean isFinish = true;
		if(phone_num.getText().toString().isEmpty()){
			isFinish = false;
		}
		if(ecode_val.getText().toString().isEmpty()){
			isFinish = false;
		}
		if(!isFinish){
			tip(R.string.input_empty);
			return false;
		}else{
			if (detail.getBusinessSite() == null) {
				detail.setBusinessSite(new BusinessSite());
			}
			detail.getBusinessSite().setPhoneNumber(phone_num.getText().toString());
			detail.getBusinessSite().setZipCode(ecode_val.getText().toString());
			detail.getBusinessSite().setStreetAddress(new_businessSite.getText().toString()+address.getText().toString());
			return true;
		}
	}

	private void showNameDialog() {
		// Touching outside does not close the dialog, so only ok or cancel dismisses it. Ok
		// repeats the complete button's return path without checking the input again.
		final Dialog dialogver = new Dialog(context,R.style.dialog);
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
				webChangeReg.setNewContent(new_businessSite.getText().toString());
				webChangeReg.setContent(address.getText().toString());
				Intent intent = new Intent();
				intent.putExtra("IndividualBizChangeInfo", detail);
				intent.putExtra("WebChangeReg", webChangeReg);
				setResult(RESULT_OK,intent);
				finish();
				dialogver.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only moves focus back to the address field for editing; no field is
				// reset.
				address.requestFocus();
				dialogver.dismiss();
			}
		});
	}

	/**
	 * 验证住所地址是否以所选区域名称开头
	 */
	private boolean checkKeywordsHasArea(String keywords) {
		String areaName = new_businessSite.getText().toString();
		// Compares growing prefixes, so the result is true exactly when keywords starts with
		// areaName. Example: area "AB" gives true for "ABC", while "A" fails the length check and
		// gives false. An empty area name would give true, but complete refuses an empty district
		// before this runs.
		if (keywords.length() >= areaName.length()) {
			for (int i = 0; i < areaName.length(); i++) {
				String word1 = areaName.substring(0, (i + 1));
				String word2 = keywords.substring(0, (i + 1));
				if (!word1.equals(word2)) {
					return false;
				}
			}
		} else {
			return false;
		}

		return true;
	}

	/**
	 * 验证住所地址是否以去掉市级前缀后的区域名称开头
	 */
	private boolean checkKeywords(String keywords) {
		String areaName = new_businessSite.getText().toString();
		// Starts as the full name, so when neither prefix matches, this test is the same as
		// checkKeywordsHasArea.
		String shortAreaName =  new_businessSite.getText().toString();
		String firstTwo;
		String firstThree;
		// Names shorter than three characters are never shortened. The three-character test runs
		// second, so if both tests match, it sets the result. Example: a name whose first three
		// characters equal suzhou_city, followed by "abc", reduces to "abc".
		if (areaName != null && !areaName.equals("") && areaName.length() >= 3) {
			firstTwo = areaName.substring(0, 2);
			firstThree = areaName.substring(0, 3);
			if (firstTwo.equals(getResources().getString(R.string.suzhou))) {
				shortAreaName = areaName.substring(2,areaName.length());
			}
			if (firstThree.equals(getResources().getString(R.string.suzhou_city))) {
				shortAreaName = areaName.substring(3,areaName.length());
			}
		}
		areaName = shortAreaName;
		// The same prefix test as checkKeywordsHasArea, applied to the possibly shortened name.
		if (keywords.length() >= areaName.length()) {
			for (int i = 0; i < areaName.length(); i++) {
				String word1 = areaName.substring(0, (i + 1));
				String word2 = keywords.substring(0, (i + 1));
				if (!word1.equals(word2)) {
					return false;
				}
			}
		} else {
			return false;
		}
		return true;

	}
}
