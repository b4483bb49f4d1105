/*
 * Shows the operator and family members of a business change record and lets the user edit each
 * group in a child screen before confirming. createview reads the participants from the extra,
 * treating the one whose type is "1873" as the operator and every other one as a family member,
 * and counts them in num1 and num2. onActivityResult rebuilds those counts and labels from the
 * changeInfo returned for request 10001 (operator) or 10002 (family), and replaces the held change
 * info with it. The confirm button sends the change info and WebChangeReg in a broadcast only when
 * checkNull passes and both counts are above zero.
 */
package cn.com.zennelia.szgs.activity.change;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.base.BaseActivity;
import cn.com.zennelia.szgs.model.IndividualBizChangeInfo;
import cn.com.zennelia.szgs.model.IndividualBizParticipant;
import cn.com.zennelia.szgs.model.WebChangeReg;
import cn.com.zennelia.szgs.util.ActivityStack;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

// 经营者信息
@EActivity(R.layout.activity_employees)
public class EmployeesActivity extends BaseActivity {
	/**
	 * Replaced by whatever each child screen returns, so it holds the latest edited participants
	 * that get passed on and broadcast.
	 */
	@Extra("individualBizChangeInfo") IndividualBizChangeInfo individualBizChangeInfo; // 工商变更信息
	@Extra("WebChangeReg") WebChangeReg webChangeReg;

	@ViewById(R.id.member_families) TextView member_families;
	@ViewById(R.id.samp_man) TextView samp_man;
	List<IndividualBizParticipant> listParts = null; // 经营者&家庭成员信息集合
	IndividualBizParticipant changeInfoForOperate = null; // 经营者
	/**
	 * Set only by checkNull; true means the operator is missing or has an empty required field.
	 */
	private boolean operatorIncomplete = false; // 判空
	/**
	 * Number of "1873" participants seen in the last scan; it must be above zero to confirm.
	 */
	private int num1 = 0; // 判断 operate
	/**
	 * Number of non-"1873" participants seen in the last scan; confirming also needs this above
	 * zero.
	 */
	private int num2 = 0; // 判断 family

	@AfterViews
	void createview() {
		setLeft(0, R.drawable.back);
		setTitleText(getString(R.string.employees_title));
		setRight(R.string.complate, 0, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// checkNull sets operatorIncomplete first, so a missing operator field shows its own tip before
				// the counts are checked.
				checkNull(changeInfoForOperate);
				if (operatorIncomplete) {
					tip(R.string.manage_empty);
				} else if (num2 > 0 && num1 > 0) {
					Intent intent = new Intent();
					intent.putExtra("changeInfo", individualBizChangeInfo);
					intent.putExtra("WebChangeReg", webChangeReg);
					// Receivers registered for this action get the edited change info under
					// "changeInfo" and the registration record under "WebChangeReg".
					intent.setAction("CHANGE_ORGANIZATION_FORM_VALUEID");
					sendBroadcast(intent);
					finish();
					ActivityStack.getInstance().finishActivities();
				} else {
					tip(getResources().getString(R.string.manage_family_nonull));
				}

			}
		});
		// With no extra or no participant list, both labels stay empty and both counts stay zero,
		// so confirming shows the tip until a child screen returns data.
		if (individualBizChangeInfo != null && individualBizChangeInfo.getParticipants() != null) {
			listParts = individualBizChangeInfo.getParticipants();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < listParts.size(); i++) {
				IndividualBizParticipant indPart = listParts.get(i);

				// If several participants have type "1873", the last one becomes
				// changeInfoForOperate while num1 counts all of them.
				if (indPart.getType().equals("1873")) {
					changeInfoForOperate = indPart;
					samp_man.setText(indPart.getName());
					num1++;
				} else {
					num2++;
					if (i == listParts.size() - 1) {
						sb.append(listParts.get(i).getName() + ",");
					} else {
						sb.append(listParts.get(i).getName() + ",");
					}
					// Each name is appended with a trailing comma and the last character is cut
					// off, e.g. "A," then "A,B," gives "A,B"; the label is rewritten after every
					// family member.
					member_families.setText(sb.toString().substring(0, sb.toString().length() - 1));
				}
			}

		}
	}

	/**
	 * Both rows pass the current change info, so each child edits the latest data; the request
	 * codes pick the branch in onActivityResult.
	 */
	@Click({ R.id.layout2, R.id.layout_family })
	void clickAction(View view) {
		Bundle bundle = null;
		switch (view.getId()) {
		case R.id.layout_family:// 家庭成员
			bundle = new Bundle();
			bundle.putSerializable("individualBizChangeInfo", individualBizChangeInfo);
			jumpNewActivityForResult(MembeFamilyActivity_.class, 10002, bundle);
			break;
		case R.id.layout2:// 经营者
			bundle = new Bundle();
			bundle.putString("type", "2");
			bundle.putSerializable("individualBizChangeInfo", individualBizChangeInfo);
			jumpNewActivityForResult(OperatorActivity_.class, 10001, bundle);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the request code and a non-null data intent are checked, not resultCode; a null
		// data intent leaves labels, counts and change info as they were.
		if (requestCode == 10001 && null != data) {// 经营者
			num1 = 0;
			IndividualBizChangeInfo changeInfo = (IndividualBizChangeInfo) data.getSerializableExtra("changeInfo");
			if (changeInfo != null) {
				listParts = changeInfo.getParticipants();
				if (listParts != null && listParts.size() > 0) {
					for (int i = 0; i < listParts.size(); i++) {
						IndividualBizParticipant indPart = listParts.get(i);
						// Only num1 is recounted here; num2 and the family label keep their
						// earlier values.
						if (indPart.getType().equals("1873")) {
							changeInfoForOperate = indPart;
							samp_man.setText(indPart.getName());
							webChangeReg.setContent(indPart.getName());
							num1++;
						}
					}
				} else {
					samp_man.setText(null);
					num1 = 0;
				}
			} else {
				samp_man.setText(null);
				member_families.setText(null);
				num1 = 0;
				num2 = 0;
			}
			// Stored even when null, so the next child screen receives exactly what the last one
			// returned.
			individualBizChangeInfo = changeInfo;

		}

		if (requestCode == 10002 && null != data) {// 家庭成员
			num2 = 0;
			IndividualBizChangeInfo changeInfo = (IndividualBizChangeInfo) data.getSerializableExtra("changeInfo");
			if (changeInfo != null) {
				listParts = changeInfo.getParticipants();
				StringBuilder sb = new StringBuilder();
				if (listParts != null && listParts.size() > 0) {
					for (int i = 0; i < changeInfo.getParticipants().size(); i++) {
						IndividualBizParticipant indPart = changeInfo.getParticipants().get(i);
						if (!indPart.getType().equals("1873")) {
							// Commas go only between names, e.g. members A and B give "A,B"; num2
							// counts the names joined.
							if (sb.length() > 0) {
								sb.append(",");
							}
							sb.append(changeInfo.getParticipants().get(i).getName());
							num2++;
						}
					}
					member_families.setText(sb.toString());
				} else {
					num2 = 0;
					member_families.setText(null);
				}
			} else {
				samp_man.setText(null);
				member_families.setText(null);
				num1 = 0;
				num2 = 0;
			}
			individualBizChangeInfo = changeInfo;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Clears operatorIncomplete, then sets it if there is no operator or any of the twelve operator fields is
	 * null or empty; every field is checked with no early exit.
	 */
	private void checkNull(IndividualBizParticipant operate) {
		operatorIncomplete = false;
		// With no operator no field can be read, so the check stops here with the flag set.
		if (operate == null) {
			operatorIncomplete = true;
			return;
		}
		if (operate.getName() == null || operate.getName().equals("")) {
			operatorIncomplete = true;
		}
		if (operate.getIdNumber() == null || operate.getIdNumber().equals("")) {
			operatorIncomplete = true;
		}
		if (operate.getPhoneNumber() == null || operate.getPhoneNumber().equals("")) {
			operatorIncomplete = true;
		}
		if (operate.getAddress() == null || operate.getAddress().equals("")) {
			operatorIncomplete = true;
		}
		if (operate.getZipCode() == null || operate.getZipCode().equals("")) {
			operatorIncomplete = true;
		}
		if (operate.getGenderId() == null || operate.getGenderId().equals("")) {
			operatorIncomplete = true;
		}
		if (operate.getPoliticalRole() == null || operate.getPoliticalRole().equals("")) {
			operatorIncomplete = true;
		}
		if (operate.getPoliticalRoleId() == null || operate.getPoliticalRoleId().equals("")) {
			operatorIncomplete = true;
		}
		if (operate.getWorkStatus() == null || operate.getWorkStatus().equals("")) {
			operatorIncomplete = true;
		}
		if (operate.getWorkStatusId() == null || operate.getWorkStatusId().equals("")) {
			operatorIncomplete = true;
		}
		if (operate.getNation() == null || operate.getNation().equals("")) {
			operatorIncomplete = true;
		}
		if (operate.getNationId() == null || operate.getNationId().equals("")) {
			operatorIncomplete = true;
		}
	}
}
