/*
 * Lists family members, lets the user add, edit or delete them, and returns the list when the user
 * leaves. It runs in two modes: with an individualBizChangeInfo extra it starts from the
 * participants whose type is not "1873" and returns the whole change info; without it, it starts
 * from the parallel names and idNos extras and returns two string lists. Adding and editing go
 * through FamilyMemberActivity under request 1002, whose result onActivityResult appends or
 * applies by position, while deleting goes through a long-press popup. reflashLayout runs after
 * each change to switch between the list and the empty message.
 */
package cn.com.zennelia.szgs.activity.change;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.adapter.MemberFamilyAdapter;
import cn.com.zennelia.szgs.base.BaseActivity;
import cn.com.zennelia.szgs.model.IndividualBizChangeInfo;
import cn.com.zennelia.szgs.model.IndividualBizParticipant;
import cn.com.zennelia.szgs.widget.SelectPicPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ItemLongClick;
import org.androidannotations.annotations.ViewById;

// 家庭成员
@EActivity(R.layout.activity_member_family)
public class MembeFamilyActivity extends BaseActivity {

	@Extra("individualBizChangeInfo") IndividualBizChangeInfo individualBizChangeInfo; // 变更信息-成员
	@Extra("names") ArrayList<String> names; // 开业：家庭成员姓名，与身份证号一一对应
	/**
	 * Read by index alongside names, so it needs at least as many entries as names.
	 */
	@Extra("idNos") ArrayList<String> idNos;
	@ViewById(R.id.empty) TextView empty;
	@ViewById(R.id.promot_text) TextView promot_text;
	@ViewById(R.id.layout_list) LinearLayout layout_list;
	@ViewById(R.id.listview) ListView listView;
	/**
	 * Shared with the adapter, so each change here is followed by notifyDataSetChanged.
	 */
	private List<IndividualBizParticipant> memberFamilyList = new ArrayList<IndividualBizParticipant>();
	private MemberFamilyAdapter adapter;
	private SelectPicPopupWindow menuWindow;
	/**
	 * Member last long-pressed; the popup's delete button removes it.
	 */
	private IndividualBizParticipant tempMember;

	@AfterViews
	void createview() {
		setLeft(0, R.drawable.back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaving by the left button returns the edited members the same way as the back
				// key.
				checkIsChangeValue();
			}
		});
		setRight(R.string.tj, 0, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Adding is offered only while fewer than four members are listed, e.g. with four
				// the tip is shown instead.
				if (memberFamilyList.size() < 4) {
					Bundle bundle = new Bundle();
					bundle.putInt("postion", -1);
					jumpNewActivityForResult(FamilyMemberActivity_.class, 1002, bundle);
				} else {
					tip(getResources().getString(R.string.family_members_warning));
				}
			}
		});
		setTitleText(getString(R.string.member_of_family_title));
		adapter = new MemberFamilyAdapter(context, memberFamilyList);
		listView.setAdapter(adapter);
		if (individualBizChangeInfo != null && individualBizChangeInfo.getParticipants() != null && individualBizChangeInfo.getParticipants().size() > 0) {
			List<IndividualBizParticipant> listParts = individualBizChangeInfo.getParticipants();
			for (int i = 0; i < listParts.size(); i++) {
				IndividualBizParticipant participant = individualBizChangeInfo.getParticipants().get(i);
				if (!participant.getType().equals("1873")) {
					memberFamilyList.add(participant);
				}
			}
		}
		// Members built from names get no type set.
		if (names != null) {
			for (int i = 0; i < names.size(); i++) {
				IndividualBizParticipant participant = new IndividualBizParticipant();
				participant.setName(names.get(i));
				participant.setIdNumber(idNos.get(i));
				memberFamilyList.add(participant);
			}
		}
		adapter.notifyDataSetChanged();
		reflashLayout();
	}

	private void checkIsChangeValue() {
		// No change info means the opening flow, which expects two lists paired by index instead
		// of participants.
		if (individualBizChangeInfo == null) {
			// 开业：按姓名、身份证号两个列表返回
			ArrayList<String> nameList = new ArrayList<String>();
			ArrayList<String> idNoList = new ArrayList<String>();
			for (IndividualBizParticipant member : memberFamilyList) {
				nameList.add(member.getName());
				idNoList.add(member.getIdNumber());
			}
			setResult(RESULT_OK, new Intent().putStringArrayListExtra("names", nameList).putStringArrayListExtra("idNos", idNoList));
			finish();
			return;
		}
		List<IndividualBizParticipant> listParts = individualBizChangeInfo.getParticipants();
		if (listParts == null) {
			listParts = new ArrayList<IndividualBizParticipant>();
			individualBizChangeInfo.setParticipants(listParts);
		}
		IndividualBizParticipant tempOperate = null;
		// The last "1873" participant is kept so the operator survives the rebuild below.
		for (int i = 0; i < listParts.size(); i++) {
			if (listParts.get(i).getType().equals("1873")) {
				tempOperate = listParts.get(i);
			}
		}
		// The participant list is rebuilt in place with the operator first, then the edited
		// members, e.g. [A, operator] with members [B] becomes [operator, B].
		listParts.clear();
		if (tempOperate != null) {
			listParts.add(tempOperate);
		}
		listParts.addAll(memberFamilyList);
		Intent intent = new Intent();
		intent.putExtra("changeInfo", individualBizChangeInfo);
		// setResult comes before finish so the caller receives "changeInfo".
		setResult(RESULT_OK, intent);
		finish();
	}

	private void reflashLayout() {
		if (memberFamilyList.size() > 0) {
			promot_text.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);
			layout_list.setVisibility(View.GONE);
		}
		if (memberFamilyList.size() == 0) {
			promot_text.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			layout_list.setVisibility(View.VISIBLE);
			empty.setText(getResources().getString(R.string.remark_member));
		}
	}

	@ItemClick(R.id.listview)
	void itemClickAction(IndividualBizParticipant memberFamily) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("individual", memberFamily);
		// The position lets the editor's result update this same list entry.
		bundle.putInt("postion", memberFamilyList.indexOf(memberFamily));
		jumpNewActivityForResult(FamilyMemberActivity_.class, 1002, bundle);
	}

	@ItemLongClick(R.id.listview)
	void itemLongClickEvent(IndividualBizParticipant memberFamily) {
		tempMember = memberFamily;
		menuWindow = new SelectPicPopupWindow(this, itemsLongClick);
		menuWindow.settext(getResources().getString(R.string.del));
		// The list, attached to this screen's window, is the anchor for the popup.
		menuWindow.showAtLocation(listView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private View.OnClickListener itemsLongClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			// This button id is the popup's delete action, whose label was set to the delete
			// string when the popup opened.
			case R.id.btn_take_photo:
				if (tempMember != null) {
					memberFamilyList.remove(tempMember);
				}
				adapter.notifyDataSetChanged();
				reflashLayout();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1002) {
			if (null != data) {
				IndividualBizParticipant individualBizParticipant = (IndividualBizParticipant) data.getSerializableExtra("changeInfopart");
				String type=data.getStringExtra("type");
				// New entries are appended as a copy of the returned member; edited entries are
				// written back at the returned position, which defaults to 0 if absent.
				if(type!=null&&type.equals("add")){
					IndividualBizParticipant detail=new IndividualBizParticipant();
					detail.setName(individualBizParticipant.getName());
					detail.setIdNumber(individualBizParticipant.getIdNumber());
					detail.setType(individualBizParticipant.getType());
					memberFamilyList.add(detail);
					adapter.notifyDataSetChanged();
				}else{
					int postion = data.getIntExtra("postion", 0);
					if (individualBizParticipant != null) {
						memberFamilyList.get(postion).setName(individualBizParticipant.getName());
						memberFamilyList.get(postion).setIdNumber(individualBizParticipant.getIdNumber());
						adapter.notifyDataSetChanged();
					}
				}
			}
			// Runs even when no data came back, keeping the empty view in step with the list.
			reflashLayout();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Sets the result before the default back handling so the edits are returned to the
		// caller.
		checkIsChangeValue();
		super.onBackPressed();
	}
}
