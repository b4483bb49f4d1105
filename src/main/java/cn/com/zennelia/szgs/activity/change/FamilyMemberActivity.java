/*
 * Edits one family member's name and ID number and returns it to the caller as a result. An extra
 * postion of -1 means a new member is built with type "35528" and flagged with type "add"; any
 * other value means the passed participant is updated in place and returned with the same
 * position. The confirm button returns only after checkIsEmpty finds both fields filled and the ID
 * number accepted by RegexUtils.checkIdCard.
 */
package cn.com.zennelia.szgs.activity.change;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.base.BaseActivity;
import cn.com.zennelia.szgs.model.IndividualBizParticipant;
import cn.com.zennelia.szgs.util.RegexUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

// 个人信息
@EActivity(R.layout.activity_personnel)
public class FamilyMemberActivity extends BaseActivity {
	@Extra("individual") IndividualBizParticipant individualBizParticipant; // 家庭成员信息
	@ViewById(R.id.operate_name) EditText operate_name;
	@ViewById(R.id.operate_code) EditText operate_code;
	/**
	 * -1 for a new member, otherwise the index of the member being edited in the caller's list.
	 */
	@Extra("postion") int postion;

	@AfterViews
	void createview() {
		setLeft(0, R.drawable.back);
		setTitleText(getString(R.string.personnel_information_title));
		setRight(R.string.complate, 0, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkIsEmpty())
					checkIsChangeValue();
			}
		});
		if (individualBizParticipant != null) {
			operate_name.setText(individualBizParticipant.getName());
			operate_code.setText(individualBizParticipant.getIdNumber());
		}
	}

	private boolean checkIsEmpty() {
		boolean isFinish = true;
		if (operate_name.getText().toString().isEmpty())
			isFinish = false;
		if (operate_code.getText().toString().isEmpty())
			isFinish = false;
		// The empty-field tip takes precedence; the ID format is checked only when both fields are
		// filled.
		if (!isFinish) {
			tip(R.string.input_empty);
		} else {
			if (!RegexUtils.checkIdCard(operate_code.getText().toString())) {
				tip(R.string.idcode_waring);
				isFinish = false;
			}
		}
		return isFinish;
	}

	private void checkIsChangeValue() {
		if (postion == -1) {
			individualBizParticipant = new IndividualBizParticipant();
			individualBizParticipant.setName(operate_name.getText().toString());
			individualBizParticipant.setIdNumber(operate_code.getText().toString());
			individualBizParticipant.setType("35528");
		} else {
			individualBizParticipant.setName(operate_name.getText().toString());
			individualBizParticipant.setIdNumber(operate_code.getText().toString());
		}
		Intent intent = new Intent();
		intent.putExtra("changeInfopart", individualBizParticipant);
		if(postion==-1){
			intent.putExtra("type", "add");
		}
		intent.putExtra("postion", postion);
		setResult(RESULT_OK, intent);
		finish();
	}
}
