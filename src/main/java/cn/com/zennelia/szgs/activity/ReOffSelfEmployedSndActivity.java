/*
 * Second step of the cancellation application, collecting optional agent details. A yes/no radio
 * group shows or hides client_layout, and that visibility decides both whether checkIsEmpty
 * validates the agent fields and whether getReportValue fills mIndividualBizDelegate. Start and
 * end dates come from two PopBirthHelper pickers. Each pick is checked by compareTime so the start
 * never lies after the end. The area comes from a picker under request code 200. On next step the
 * delegate is attached to the cancellation received as an extra, and the whole object is posted as
 * JSON; a non-empty data string opens the third step.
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
import cn.com.zennelia.szgs.model.IndividualBizCancellation;
import cn.com.zennelia.szgs.model.IndividualBizDelegate;
import cn.com.zennelia.szgs.net.OkHttpRequest;
import cn.com.zennelia.szgs.net.ResultCallback;
import cn.com.zennelia.szgs.pickerview.PopBirthHelper;
import cn.com.zennelia.szgs.util.ActivityStack;
import cn.com.zennelia.szgs.util.ErrorcodeUtil;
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

@EActivity(R.layout.activity_reoffself_employed_snd)
public class ReOffSelfEmployedSndActivity extends BaseActivity {

	@ViewById(R.id.corp_name)
	TextView corp_name;

	@ViewById(R.id.depart_name)
	TextView depart_name;

	@ViewById(R.id.start_time_val)
	TextView start_time_val;

	@ViewById(R.id.end_time_val)
	TextView end_time_val;

	@ViewById(R.id.area)
	TextView area;

	@ViewById(R.id.address_val)
	EditText address_val;

	@ViewById(R.id.group_member)
	RadioGroup group_member;

	@ViewById(R.id.name)
	EditText name;

	@ViewById(R.id.phone_num)
	EditText phone_num;

	@ViewById(R.id.client_layout)
	LinearLayout client_layout;

	PopBirthHelper popBirthHelper1;

	PopBirthHelper popBirthHelper2;

	@Extra("corp_name")
	String corpName;

	@Extra("depart_name")
	String departName;

	/**
	 * Attached to the cancellation on every successful check, even when the agent section is
	 * hidden, in which case this screen sets none of its fields.
	 */
	IndividualBizDelegate mIndividualBizDelegate = new IndividualBizDelegate();

	/**
	 * Body received from the previous step; it gains the delegate here and is serialised whole.
	 */
	@Extra("IndividualBizCancellation")
	IndividualBizCancellation mIndividualBizCancellation;

	@AfterViews
	void afterCreateView() {
		setTitleText(getResources().getString(R.string.gthzx_title));
		setLeft(0, R.drawable.back);
		ActivityStack.getInstance().addActivityList(this);
		setRight(R.string.next_step, 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkIsEmpty()) {
					saveCancelInfo(mIndividualBizCancellation);
				}
			}
		});
		popBirthHelper1 = new PopBirthHelper(context);
		popBirthHelper1.setOnClickOkListener(new PopBirthHelper.OnClickOkListener() {
			@Override
			public void onClickOk(String birthday) {
				// A pick that compareTime rejects clears the field, so a later empty-field check
				// forces a new pick.
				if(compareTime("KSSJ", birthday)) {
					start_time_val.setText(birthday);
				} else {
					start_time_val.setText("");
				}

			}
		});
		popBirthHelper2 = new PopBirthHelper(context);
		popBirthHelper2.setOnClickOkListener(new PopBirthHelper.OnClickOkListener() {
			@Override
			public void onClickOk(String birthday) {
				if(compareTime("JSSJ", birthday)) {
					end_time_val.setText(birthday);
				} else {
					end_time_val.setText("");
				}

			}
		});

		/******是/否判断，控制代理人信息区域显示****/
		group_member.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			// The checked button's label decides: text "是" shows the agent section, any other
			// label hides it.
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				//选中项的ID
				int radioButtonId = group.getCheckedRadioButtonId();
				//根据ID获取RadioButton的实例
				RadioButton rb = (RadioButton) findViewById(radioButtonId);
				//根据选中项显示或隐藏代理人信息
				if (rb.getText().toString().trim().equals("是")) {
					client_layout.setVisibility(View.VISIBLE);
				} else {
					client_layout.setVisibility(View.GONE);
				}
			}
		});

		corp_name.setText(corpName);
		depart_name.setText("登记机关:" + departName);
		// Both dates default to today, so the first compareTime against the other field sees equal
		// dates, a difference of 0, which is accepted.
		start_time_val.setText(TimeUtil.getStrTime(""+System.currentTimeMillis(), "yyyy-MM-dd"));
		end_time_val.setText(TimeUtil.getStrTime(""+System.currentTimeMillis(), "yyyy-MM-dd"));
	}

	/**
	 * 地址选择回调函数
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The area id is read but only its name is shown; that name is later prefixed to the
		// street address.
		if (resultCode == Activity.RESULT_OK && requestCode == 200) {
			if (data != null) {
				String id = data.getStringExtra("id");
				String name = data.getStringExtra("name");

				area.setText(name);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Click({ R.id.start_time_val, R.id.end_time_val, R.id.area })
	public void clickAction(final View view) {

		switch (view.getId()) {
		case R.id.area:
			Bundle area = new Bundle();
			area.putString("type", "area");
			jumpNewActivityForResult(SelectTypeActivity_.class, 200, area);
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
	 * 检查输入信息
	 */
	private boolean checkIsEmpty() {

		boolean isFinish = true;

		// Agent fields are checked only while the section is visible: name, phone and address
		// together share one tip, then each date has its own tip.
		if(client_layout.getVisibility() == View.VISIBLE) {

			if (name.getText().toString().isEmpty()) {
				isFinish = false;
			}
			if (phone_num.getText().toString().isEmpty()) {
				isFinish = false;
			}
			if (address_val.getText().toString().isEmpty()) {
				isFinish = false;
			}
			if(!isFinish) {
				tip(R.string.input_empty);
				return false;
			}

			if (start_time_val.getText().toString().isEmpty()) {
				tip(R.string.hint_start_time_str);
				return false;
			}

			if (end_time_val.getText().toString().isEmpty()) {
				tip(R.string.hint_end_time_str);
				return false;
			}
		}



		// Reached only when the checks pass; with the section hidden nothing is checked and true
		// is returned.
		getReportValue();

		return isFinish;
	}

	/**
	 * 获取界面输入信息
	 */
	void getReportValue() {


		if(client_layout.getVisibility() == View.VISIBLE) {
			// Area name and street are joined with no separator, e.g. "A区" + "1号" gives "A区1号".
			mIndividualBizDelegate.setAgentAddress(area.getText().toString()+address_val.getText().toString());
			mIndividualBizDelegate.setAgentName(name.getText().toString());
			mIndividualBizDelegate.setAgentMobile(phone_num.getText().toString());
			// A parse failure is only printed, leaving whatever dates the delegate held before.
			try {
				mIndividualBizDelegate.setStartDate(TimeUtil.parse(start_time_val.getText().toString(), TimeUtil.defaultDatePattern));
				mIndividualBizDelegate.setEndDate(TimeUtil.parse(end_time_val.getText().toString(), TimeUtil.defaultDatePattern));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		mIndividualBizCancellation.setDelegate(mIndividualBizDelegate);
	}

	private void saveCancelInfo(IndividualBizCancellation mRegisterInfo) {

		Map<String, String> map = new HashMap<String, String>();

		map.put("access_token", preferences.getString("access_token", ""));

		Gson gson = new Gson();
		String json = gson.toJson(mRegisterInfo);

		// The token is sent in the query string, which begins with "?&".
		String params = "?&access_token="
				+ preferences.getString("access_token", "");

		String url = "https://gov-registry.example:8002/api/individual_cancel_application/save" + params;

		new OkHttpRequest.Builder().url(url).json(json)
				.postJson(new ResultCallback<Response<String>>() {
					@Override
					public void onError(Request request, Exception e) {
						tip(getResources().getString(R.string.print_server_error));
					}

					@Override
					public void onResponse(
							Response<String> response) {

						if (response != null) {
							if (response.getCode() == 1) {
								if (response.getBody().getSuccess()) {
									String data = response
											.getBody().getData();

									// A successful response with null or empty data leaves the
									// user here with no message.
									if (data != null && !data.equals("")) {
										jumpNewActivity(ReOffSelfEmployedTrdActivity_.class);

									}
								} else {
									tip(ErrorcodeUtil.getErrorCodeMsg(""+ response
											.getBody().getError(),
											context));
								}
							} else {
								tip(ErrorcodeUtil.getErrorMsg(
										response.getCode(), context));

							}
						}else {
							tip(getResources().getString(R.string.print_server_error));
						}
					}
				}, this, null);

	}

	/**
	 * Returns false with a tip when the chosen date would put the start after the end. Picking a
	 * start one day later than the shown end gives a difference of 86,400,000 ms, which is greater
	 * than 0, so the pick is rejected; equal dates are allowed. An empty opposite field, or any
	 * parse failure, returns true.
	 */
	private Boolean compareTime(String type, String dateTime) {

		String endtime = end_time_val.getText().toString();
		String starttime = start_time_val.getText().toString();

		SimpleDateFormat format =new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date setDateObj = format.parse(dateTime);
			long diff = 0;
			// "KSSJ" marks the start picker; any other type is treated as the end picker, with the
			// subtraction reversed so a positive difference always means the start is later than
			// the end.
			if(type.equals("KSSJ")) {
				if(endtime.isEmpty()) {
					return true;
				}
				Date date2 =format.parse(endtime);

				diff= setDateObj.getTime() - date2.getTime();
			} else {
				if(starttime.isEmpty()) {
					return true;
				}
				Date date =format.parse(starttime);
				diff=date.getTime() - setDateObj.getTime();

			}

			if(diff>0) {
				tip(getResources().getString(R.string.prompt_begin_end_time));
				return false;
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return true;
	}

}
