/*
 * Collects details of an optional second party for the individual business registration received
 * as an extra, then posts that registration to the server as JSON. afterCreateView wires the
 * submit button, the two date pickers and the radio group that shows or hides the extra input
 * section. On submit, while the section is visible, checkIsEmpty validates the inputs and calls
 * getReportValue to copy them into mIndividualBizDelegate, which is then attached to the
 * registration. saveRegisterInfo then posts it. The ID type is picked in SelectTypeActivity_ under
 * request code 200. compareTime keeps the start date from falling after the end date.
 */
package cn.com.zennelia.szgs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.base.BaseActivity;
import cn.com.zennelia.szgs.mode.Response;
import cn.com.zennelia.szgs.model.IndividualBizDelegate;
import cn.com.zennelia.szgs.model.IndividualBizRegisterInfo;
import cn.com.zennelia.szgs.model.RegisterInfo;
import cn.com.zennelia.szgs.net.OkHttpRequest;
import cn.com.zennelia.szgs.net.ResultCallback;
import cn.com.zennelia.szgs.pickerview.PopBirthHelper;
import cn.com.zennelia.szgs.util.ActivityStack;
import cn.com.zennelia.szgs.util.ErrorcodeUtil;
import cn.com.zennelia.szgs.util.RegexUtils;
import cn.com.zennelia.szgs.util.TimeUtil;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_special_client)
public class SpecialClientActivity extends BaseActivity {

	/**
	 * Supplied by the launching screen under the key "RegisterInfo"; the submit handler passes it
	 * to saveRegisterInfo.
	 */
	@Extra("RegisterInfo")
	IndividualBizRegisterInfo mIndividualBizRegisterInfo;
	/**
	 * One instance for the life of the screen: onActivityResult sets its ID type, and
	 * getReportValue sets the rest, so each resubmission overwrites the same object.
	 */
	IndividualBizDelegate mIndividualBizDelegate = new IndividualBizDelegate();

	/**
	 * Its visibility is the switch for the whole submit path: only while VISIBLE are the extra
	 * fields validated, copied and attached.
	 */
	@ViewById(R.id.visibilty) LinearLayout visibilty;
	@ViewById(R.id.group_member) RadioGroup group_member;
	@ViewById(R.id.name) EditText name;
	@ViewById(R.id.documents_num)
	EditText documents_num;
	@ViewById(R.id.documents_type_val)
	TextView documents_type_val;
	@ViewById(R.id.phone_num) EditText phone_num;
	@ViewById(R.id.address_name) EditText address_name;
	/**
	 * One picker per date field, each with its own OK listener, so a picked date is checked
	 * against the opposite field before it is shown.
	 */
	PopBirthHelper popBirthHelper1, popBirthHelper2;
	@ViewById(R.id.start_time_val)
	TextView start_time_val;
	@ViewById(R.id.end_time_val) TextView end_time_val;

	@AfterViews
	void afterCreateView() {
		setTitleText(getResources().getString(R.string.gthky));
		ActivityStack.getInstance().addActivityList(this);
		setLeft(0, R.drawable.back);
		// With the section hidden, the registration is posted without this screen attaching a
		// delegate; with it visible, a failed check stops the submit before anything is sent.
		setRight(R.string.submit_text, 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (visibilty.getVisibility() == View.VISIBLE) {
					if (!checkIsEmpty()) return ;
					mIndividualBizRegisterInfo.setDelegate(mIndividualBizDelegate);
				}
				saveRegisterInfo(mIndividualBizRegisterInfo);
			}
		});
		popBirthHelper1 = new PopBirthHelper(context);
		popBirthHelper1.setOnClickOkListener(new PopBirthHelper.OnClickOkListener() {

			@Override
			public void onClickOk(String mBirthday) {
				// A rejected start date clears the field rather than keeping the old value, so a
				// later submit stops at the missing-start-time prompt.
				if(compareTime("KSSJ",mBirthday)){
				start_time_val.setText(mBirthday);}
				else{
					start_time_val.setText("");
				}
			}
		});
		popBirthHelper2 = new PopBirthHelper(context);
		popBirthHelper2.setOnClickOkListener(new PopBirthHelper.OnClickOkListener() {

			@Override
			public void onClickOk(String mBirthday) {
				// Any type other than "KSSJ" takes compareTime's end-date branch.
				if(compareTime("JSSJ",mBirthday)){
				end_time_val.setText(mBirthday);}
				else{
					end_time_val.setText("");
				}
			}
		});
		// Choosing any button whose text differs from R.string.me shows the extra section;
		// choosing that one hides it, which also skips its validation on submit.
		group_member.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton) findViewById(radioButtonId);
		        if(!rb.getText().equals(getResources().getString(R.string.me))){
		        	visibilty.setVisibility(View.VISIBLE);
		        }
		        else{
		        	visibilty.setVisibility(View.GONE);
		        }
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// Only the ID-type picker result (request code 200, matching clickAction) is handled.
			// The local name shadows the EditText field of the same name inside this block.
			if (requestCode == 200) if (data != null) {
				String id = data.getStringExtra("id");
				String name = data.getStringExtra("name");
				documents_type_val.setText(name);
				mIndividualBizDelegate.setAgentIdTypeId(id);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Click({ R.id.documents_type_val ,R.id.start_time_val, R.id.end_time_val })
	public void clickAction(View view) {
		Bundle bundle;
		switch (view.getId()) {
		case R.id.documents_type_val:
			bundle = new Bundle();
			bundle.putString("type", "documentsType");
			jumpNewActivityForResult(SelectTypeActivity_.class, 200, bundle);
			break;
		case R.id.start_time_val:
			popBirthHelper1.show(start_time_val);
			break;

		case R.id.end_time_val:
			popBirthHelper2.show(end_time_val);
			break;
		}
	}


	/**
	 * With the section hidden, this returns true and the getReportValue call copies nothing. Empty
	 * text fields are collected and reported once as input_empty. A missing date or a failed
	 * ID-number check returns early with its own message. Example: name and start date both empty
	 * gives only hint_start_time_str. On success it also fills the delegate.
	 */
	private boolean checkIsEmpty(){
		boolean isFinish = true;
		if (visibilty.getVisibility() == View.VISIBLE) {
			if (name.getText().toString().isEmpty()) {
				isFinish = false;
			}
			if (documents_type_val.getText().toString().isEmpty()) {
				isFinish = false;
			}
			if (documents_num.getText().toString().isEmpty()) {
				isFinish = false;
			}
			if (phone_num.getText().toString().isEmpty()) {
				isFinish = false;
			}
			if (address_name.getText().toString().isEmpty()) {
				isFinish = false;
			}
			if (start_time_val.getText().toString().isEmpty())
			{
				tip(R.string.hint_start_time_str);
				return false;
			}

			if (end_time_val.getText().toString().isEmpty())
			{
				tip(R.string.hint_end_time_str);
				return false;
			}
			// The check runs on the trimmed number, while getReportValue stores the untrimmed
			// text.
			if(!RegexUtils.checkIdCard(documents_num.getText().toString().trim())){
				tip(R.string.idcode_waring);
				return false;

			}
		}
		if (!isFinish) {
			tip(R.string.input_empty);
		} else {
			getReportValue();
		}
		return isFinish;
	}


	/**
	 * Dates are parsed with TimeUtil.defaultDatePattern. If the start date fails to parse, neither
	 * date is set. If only the end date fails, the start date is kept. Either way the exception is
	 * only printed.
	 */
	void getReportValue() {
		if (visibilty.getVisibility() == View.VISIBLE) {
			mIndividualBizDelegate.setAgentAddress(address_name.getText().toString());
			mIndividualBizDelegate.setAgentIdNumber(documents_num.getText().toString());
			mIndividualBizDelegate.setAgentName(name.getText().toString());
			mIndividualBizDelegate.setAgentMobile(phone_num.getText().toString());
			try {
				mIndividualBizDelegate.setStartDate(TimeUtil.parse(
						start_time_val.getText().toString(), TimeUtil.defaultDatePattern));
				mIndividualBizDelegate.setEndDate(TimeUtil.parse(
						end_time_val.getText().toString(), TimeUtil.defaultDatePattern));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Serialises the registration with Gson and posts it with the stored token, "" when none. A
	 * null response, a code other than 1, or success false each show a message. Success with null
	 * or empty data does nothing, and any other success opens SumbitResultActivity_.
	 */
	private void saveRegisterInfo(RegisterInfo mRegisterInfo) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", preferences.getString("access_token", ""));
		Gson gson = new Gson();
		String json = gson.toJson(mRegisterInfo);
		String params = "?" + "&access_token=" + preferences.getString("access_token", "");

		new OkHttpRequest.Builder().url("http://203.0.113.10:14004/api/save/open_applocation" + params).json(json)
				.postJson(new ResultCallback<Response<String>>() {
					@Override
					public void onError(Request request, Exception e) {
						tip(getResources().getString(R.string.print_server_error));
					}

					@Override
					public void onResponse(Response<String> response) {
						if (response != null) {
							if (response.getCode() == 1) {
								if (response.getBody().getSuccess()) {
									String data = response.getBody().getData();
									if (data != null && !data.equals("")) {
										jumpNewActivity(SumbitResultActivity_.class);
									}
								} else {
									tip(ErrorcodeUtil.getErrorCodeMsg("" + response.getBody().getError(), context));
								}
							} else {
								tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
							}
						} else {
							tip("服务器异常，请稍后重试！");
						}
					}
				}, this, null);
	}
	/**
	 * Both the picked value and the other field are parsed as "yyyy-MM-dd". A positive diff means
	 * the start would fall after the end. Example: a start picked one day after the set end gives
	 * diff 86400000 ms, which is rejected. Equal dates give 0 and pass. An empty opposite field or
	 * a parse failure returns true.
	 */
	private Boolean compareTime(String type,String dateTime){
		String endtime=end_time_val.getText().toString();
		String starttime=start_time_val.getText().toString();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date setDateObj ;
		try {
			setDateObj = format.parse(dateTime);
			long diff=0;
			if(type.equals("KSSJ")){
				if(endtime.isEmpty()){
					return true;
				}
				Date endDate = format.parse(endtime);
				diff = setDateObj.getTime() - endDate.getTime();

			}
			else{
				if(starttime.isEmpty()){
					return true;
				}
				Date startDate = format.parse(starttime);
				diff = startDate.getTime() - setDateObj.getTime();

			}

			if(diff>0){
				tip("开始时间不能晚于结束时间");
				return false;
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return true;
	}
}
