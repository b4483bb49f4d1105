/*
 * First step of an individual business cancellation application. The form is filled from one of
 * three sources: a passed corporation record plus a server lookup of its licence details, a passed
 * earlier cancellation record, or fixed sample values when the stored login name equals a fixed
 * value. Each source writes into the shared mIndividualBizCancellation. The next-step button first
 * runs checkIsEmpty, which also copies the screen fields into that object. saveCancelInfo then
 * posts the object as JSON and opens the third step when the server returns non-empty data. The
 * reason comes back from a picker under request code 500, and the reviewer's opinion can be
 * toggled between two lines and full length.
 */
package cn.com.zennelia.szgs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.base.BaseActivity;
import cn.com.zennelia.szgs.mode.CorpationInfo;
import cn.com.zennelia.szgs.mode.Response;
import cn.com.zennelia.szgs.model.Corpations;
import cn.com.zennelia.szgs.model.IndividualBizCancellation;
import cn.com.zennelia.szgs.model.IndividualBizParticipant;
import cn.com.zennelia.szgs.model.IndividualCancelingDetails;
import cn.com.zennelia.szgs.model.RegisterBusiness;
import cn.com.zennelia.szgs.net.OkHttpRequest;
import cn.com.zennelia.szgs.net.ResultCallback;
import cn.com.zennelia.szgs.util.ActivityStack;
import cn.com.zennelia.szgs.util.ErrorcodeUtil;
import cn.com.zennelia.szgs.util.SHA1;
import cn.com.zennelia.szgs.util.SharedPredUtil;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_reoffself_employed_fst)
public class ReOffSelfEmployedFstActivity extends BaseActivity {

	/**
	 * Corporation chosen by the caller; under a normal login its name and identifier fill the
	 * header, and its identifier drives queryCorpInfo.
	 */
	@Extra("corpation")
	Corpations mCorpations;

	@Extra("corp_id")
	String corp_id;

	@Extra("corp_name")
	String corp_name;

	@ViewById(R.id.corp_name)
	TextView corpName;

	@ViewById(R.id.depart_name)
	TextView departName;

	@ViewById(R.id.name_text)
	TextView nameText;

	@ViewById(R.id.cid_text)
	TextView cidText;

	@ViewById(R.id.register_val)
	TextView register_val;

	@ViewById(R.id.tele_num_text)
	TextView teleNumText;

	@ViewById(R.id.tex_code)
	EditText tex_code;

	@ViewById(R.id.nopass_info)
	LinearLayout nopass_info;

	@ViewById(R.id.nopass_remark_val)
	TextView nopass_remark_val;

	/**
	 * Earlier cancellation record carrying the reviewer's opinion; when present it prefills the
	 * form and makes saveCancelInfo use the signed submit endpoint instead of save.
	 */
	@Extra("cancel_detail")
	IndividualCancelingDetails detail;

	@ViewById(R.id.exit_reason)
	TextView exit_reason;

	/**
	 * Request body assembled across the screen: prefill, the server lookup, the reason picker and
	 * getReportValue all write into it before saveCancelInfo serialises it.
	 */
	IndividualBizCancellation mIndividualBizCancellation = new IndividualBizCancellation();

	@ViewById(R.id.scroller)
	ScrollView scroller;

	/**
	 * 内容缩小状态
	 */
	private static final int SHRINK_UP_STATE = 1;
	/**
	 * 内容展开状态
	 */
	private static final int SPREAD_STATE = 2;
	/**
	 * 内容默认最大行数
	 */
	private static final int VIDEO_CONTENT_DESC_MAX_LINE = 2;

	/**
	 * 状态，默认缩小状态
	 */
	private static int mState = SHRINK_UP_STATE;

	@AfterViews
	void afterCreateView() {
		setTitleText(getResources().getString(R.string.gthzx_title));
		ActivityStack.getInstance().addActivityList(this);
		setLeft(0, R.drawable.back);

		// Validation runs first; under the fixed login name a valid form goes straight to the
		// third step without any network call.
		setRight(R.string.next_step, 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkIsEmpty()) {
					if (!SharedPredUtil.getLoginName(context).equals("00000000001")) {
						saveCancelInfo(mIndividualBizCancellation);
					} else {
						jumpNewActivity(ReOffSelfEmployedTrdActivity_.class);
					}

				}
			}
		});

		// Under the fixed login name only the passed corporation's name and identifier are real;
		// operator, id number, phone and department are fixed sample text and no lookup is made.
		if (!SharedPredUtil.getLoginName(context).equals("00000000001")) {

			if (mCorpations != null) {
				corpName.setText(mCorpations.getName());
				register_val.setText(mCorpations.getCorpIdentifier());
				// 查询营业执照详细
				queryCorpInfo(mCorpations.getCorpIdentifier());
			}

			// If both extras are present, these values overwrite the header set above, and the
			// asynchronous lookup started above can later overwrite the operator fields again.
			if (detail != null) {

				corpName.setText(detail.getIndividualBizCancellation().getCorpName());

				register_val.setText(detail.getIndividualBizCancellation().getIndividualIdentifier());

				nameText.setText(detail.getIndividualBizCancellation().getOperManName());
				cidText.setText(detail.getIndividualBizCancellation().getOperatorIdNumber());
				teleNumText.setText(detail.getIndividualBizCancellation().getOperatorTel());
				departName.setText(getResources().getString(R.string.depertment_str1)
						+ detail.getRegisteredAuthority());

				tex_code.setText(detail.getIndividualBizCancellation().getAccountNo());

				exit_reason.setText(detail.getIndividualBizCancellation().getReasonStr());

				// The reason id is copied so the saved body carries it even if the picker is never
				// reopened; the label shown comes from getReasonStr instead.
				mIndividualBizCancellation.setReason(detail.getIndividualBizCancellation().getReason());

				/**
				 * 赋回传值
				 */
				mIndividualBizCancellation.setRegisteredAuthorityId(detail.getRegisteredAuthorityId());
				mIndividualBizCancellation.setOperManName(detail.getIndividualBizCancellation().getOperManName());
				mIndividualBizCancellation.setOperatorIdNumber(
						detail.getIndividualBizCancellation().getOperatorIdNumber());
				mIndividualBizCancellation.setOperatorTel(detail.getIndividualBizCancellation()
						.getOperatorTel());
				mIndividualBizCancellation.setAddr(detail.getIndividualBizCancellation().getAddr());
				mIndividualBizCancellation.setRegCapi(detail.getIndividualBizCancellation().getRegCapi());

				// The reviewer opinion block is shown only on this path.
				nopass_info.setVisibility(View.VISIBLE);
				nopass_remark_val.setText(detail.getBusinessOpinion());
			}
		} else {
			corpName.setText(mCorpations.getName());
			register_val.setText(mCorpations.getCorpIdentifier());
			nameText.setText("演示客服");
			cidText.setText("000000199001010000");
			teleNumText.setText("000-00000000");
			departName.setText(getResources().getString(R.string.depertment_str1)
					+ "示例区市场监督管理局");
		}

	}

	/***
	 * @Description:查询营业执照详细信息
	 * @param corpIdentifier
	 */
	private void queryCorpInfo(String corpIdentifier) {
		// Token read from the "szgs" preferences, empty string when absent.
		String access_token = context
				.getSharedPreferences("szgs", Context.MODE_PRIVATE)
				.getString("access_token", "");

		Map<String, String> map = new HashMap<String, String>();
		map.put("reg_no", corpIdentifier);

		//签名
		String sign = SHA1.signRequestParameters(map);
		// The signature covers only reg_no; sign and access_token are added after signing and so
		// are outside the signed set.
		map.put("sign", sign);
		map.put("access_token", access_token);

		String url = "https://gov-registry.example:8002/api/corp_details/show";
		new OkHttpRequest.Builder().url(url).params(map)
				.post(new ResultCallback<Response<CorpationInfo>>() {

					@Override
					public void onError(Request request, Exception e) {
						tip(getResources().getString(R.string.print_server_error));
					}

					@Override
					public void onResponse(
							Response<CorpationInfo> response) {
						// A null response shows no message here. Data is applied only when the
						// code is 1 and the body reports success; otherwise the code or body error
						// is turned into a tip.
						if (response != null) {
							if (response.getCode() == 1) {
								if (response.getBody().getSuccess()) {
									/**
									 * 從接口獲取詳細信息
									 */
									CorpationInfo corpationInfo = response
											.getBody().getData();

									// Either part may be null and each is applied independently,
									// updating both the labels and the request body.
									IndividualBizParticipant individualBizParticipant = corpationInfo.getIndividualBizParticipant();

									RegisterBusiness registerBusiness = corpationInfo.getRegisterBusiness();

									/**
									 * 辦件人信息
									 */
									if(individualBizParticipant != null) {
										nameText.setText(individualBizParticipant.getName());
										cidText.setText(individualBizParticipant.getIdNumber());
										teleNumText.setText(individualBizParticipant.getPhoneNumber());

										mIndividualBizCancellation.setOperManName(individualBizParticipant.getName());
										mIndividualBizCancellation.setOperatorIdNumber(individualBizParticipant.getIdNumber());
										mIndividualBizCancellation.setOperatorTel(individualBizParticipant.getPhoneNumber());

									}

									/**
									 * 基本登记信息
									 */
									if(registerBusiness != null) {

										// Unlike the prefill path, the authority name is shown
										// here without the department prefix string.
										departName.setText(registerBusiness.getRegisteredAuthority());

										mIndividualBizCancellation.setAddr(registerBusiness.getCorpAddress());
										mIndividualBizCancellation.setRegCapi(registerBusiness.getRegisteredCapital());
										mIndividualBizCancellation.setRegisteredAuthorityId(registerBusiness.getRegisteredAuthorityId());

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
						}
					}
				}, this, null);

	}

	private void saveCancelInfo(IndividualBizCancellation mRegisterInfo) {

		//设置Json参数
		Gson gson = new Gson();
		String json = gson.toJson(mRegisterInfo);

		// The token travels in the query string, which begins with "?&".
		String params = "?&access_token="
				+ preferences.getString("access_token", "");

		String url = "";
		// Revision path: the business id is signed on its own, and the id and signature are
		// appended to the submit URL.
		if( detail != null ) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("business_id", detail.getBusinessId());
			//签名
			String sign = SHA1.signRequestParameters(map);
			url = "https://gov-registry.example:8002/api/individual_cancel_application/submit" + params
					+ "&business_id=" + detail.getBusinessId() + "&sign=" + sign;
		} else {
			// New application: save endpoint with only the token, no signature.
			url = "https://gov-registry.example:8002/api/individual_cancel_application/save" + params;
		}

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
									// user on this screen with no message.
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
	 * 检查输入信息
	 */
	private boolean checkIsEmpty() {
		// Stops at the first missing field with a single tip, checking the account number before
		// the reason; values are copied into the body only when both are present.
		boolean isFinish = true;

		if (tex_code.getText().toString().isEmpty()) {
			isFinish = false;
			tip(R.string.hint_tex_str);

		} else if (exit_reason.getText().toString().isEmpty()) {
			isFinish = false;
			tip(R.string.input_range);

		} else {
			getReportValue();
		}
		return isFinish;
	}

	/**
	 * 获取界面输入信息
	 */
	void getReportValue() {
		// An empty identifier leaves the body's identifier as it was.
		if(register_val != null && !register_val.getText().toString().equals("")) {
			mIndividualBizCancellation.setIndividualIdentifier(register_val.getText().toString());
		}

		mIndividualBizCancellation.setAccountNo(tex_code.getText().toString());

		mIndividualBizCancellation.setCorpName(corpName.getText().toString());
	}

	@Click({ R.id.exit_reason, R.id.all_part })
	public void clickAction(final View view) {

		switch (view.getId()) {
			case R.id.exit_reason:
				Bundle reason = new Bundle();
				reason.putString("type", "reason");
				// Request code 500 is the one matched in onActivityResult.
				jumpNewActivityForResult(SelectReasonActivity_.class, 500, reason);
				break;
			case R.id.all_part:
				// 根据状态展开以及缩小审核意见内容
				if (mState == SPREAD_STATE) {
					nopass_remark_val.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE);
					nopass_remark_val.requestLayout();
					mState = SHRINK_UP_STATE;
				} else if (mState == SHRINK_UP_STATE) {
					nopass_remark_val.setMaxLines(Integer.MAX_VALUE);
					nopass_remark_val.requestLayout();
					mState = SPREAD_STATE;
				}
				// Scrolls to a fixed offset of 20 pixels after the resize.
				scroller.smoothScrollTo(0, 20);
				break;
		}

	}

	/**
	 * 注销原因选择回调函数
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only OK results for request 500 are used: the name becomes the label and the id goes
		// into the request body.
		if (resultCode == Activity.RESULT_OK && requestCode == 500) {
			if (data != null) {
				String reason_id = data.getStringExtra("id");
				String name = data.getStringExtra("name");
				exit_reason.setText(name);
				mIndividualBizCancellation.setReason(reason_id);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
