/*
 * Edits the name, ID number and phone of the participant entry typed "1873" in an
 * IndividualBizChangeInfo extra, then broadcasts the record with the WebChangeReg and closes. The
 * type extra sets the title and behaviour. "1" shows the operator title and, on save, replaces the
 * whole participant list with one new entry. Any other non-null value shows the personnel title,
 * hides the phone row and updates matching entries in place. The confirm button runs checkIsEmpty
 * before checkIsChangeValue.
 */
package cn.com.zennelia.szgs.activity.change;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.base.BaseActivity;
import cn.com.zennelia.szgs.model.IndividualBizChangeInfo;
import cn.com.zennelia.szgs.model.IndividualBizParticipant;
import cn.com.zennelia.szgs.model.WebChangeReg;
import cn.com.zennelia.szgs.util.RegexUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_operator_personnel)
public class OperatorAndPersonnelActivity extends BaseActivity {
    @ViewById(R.id.operate_name)
    EditText operate_name;
    @ViewById(R.id.operate_code)
    EditText operate_code;
    @ViewById(R.id.operate_phone)
    EditText operate_phone;
    @ViewById(R.id.layout_tel)
    LinearLayout layout_tel;
    @Extra("individualBizChangeInfo")
    IndividualBizChangeInfo individualBizChangeInfo;
    @Extra("type")
    String type;
    @Extra("WebChangeReg")
    WebChangeReg webChangeReg;

    @AfterViews
    void createview() {
        setLeft(0, R.drawable.back);
        // A null type leaves the title unset and the phone row visible.
        if (type != null) {
            if (type.equals("1")) {
                setTitleText(getString(R.string.operator_information_title));
            } else {
                setTitleText(getString(R.string.personnel_information_title));
                layout_tel.setVisibility(View.GONE);
            }
        }
        setRight(R.string.complate, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkIsEmpty()) {
                    checkIsChangeValue();
                }
            }
        });
        if (individualBizChangeInfo != null && individualBizChangeInfo.getParticipants() != null) {
            // Each "1873" entry overwrites the three fields, so with several matches the last one
            // is shown.
            List<IndividualBizParticipant> listParts = individualBizChangeInfo.getParticipants();
            for (int i = 0; i < listParts.size(); i++) {
                if (individualBizChangeInfo.getParticipants().get(i).getType().equals("1873")) {
                    operate_name.setText(individualBizChangeInfo.getParticipants().get(i).getName());
                    operate_code.setText(individualBizChangeInfo.getParticipants().get(i).getIdNumber());
                    operate_phone.setText(individualBizChangeInfo.getParticipants().get(i).getPhoneNumber());
                }
            }
        }
    }

    private boolean checkIsEmpty() {
        boolean result = false;
        boolean isFinish = true;

        // All three fields (the phone only while its row shows) must be non-empty before any
        // format check runs, and only the first failing check shows a tip.
        if (operate_name.getText().toString().isEmpty()) {
            isFinish = false;
        }
        if (operate_code.getText().toString().isEmpty()) {
            isFinish = false;
        }
        if (layout_tel.getVisibility() == View.VISIBLE && operate_phone.getText().toString().isEmpty()) {
            isFinish = false;
        }

        if (!isFinish) {
            tip(R.string.input_empty);
        } else if (!RegexUtils.checkIdCard(operate_code.getText().toString())) {
            // The phone passes if either checkMobile or checkphone accepts it; while the row is
            // hidden, the phone is not checked at all.
            tip(R.string.idcode_waring);
        } else if (layout_tel.getVisibility() == View.VISIBLE && !RegexUtils.checkMobile(operate_phone.getText().toString()) && !RegexUtils.checkphone(operate_phone.getText().toString())) {
            tip(R.string.phone_waring);
        } else {
            result = true;
        }
        return result;
    }

    private void checkIsChangeValue() {
        List<IndividualBizParticipant> listParts = individualBizChangeInfo.getParticipants();
        // Clearing the existing list drops every other participant, so the single new "1873" entry
        // is all the record keeps.
        if ("1".equals(type)) {
            if (listParts != null) {
                listParts.clear();
            } else {
                listParts = new ArrayList<>();
            }
            IndividualBizParticipant participant = new IndividualBizParticipant();
            participant.setType("1873");
            participant.setName(operate_name.getText().toString());
            participant.setIdNumber(operate_code.getText().toString());
            participant.setPhoneNumber(operate_phone.getText().toString());
            listParts.add(participant);
            individualBizChangeInfo.setParticipants(listParts);
        } else {
            // Every "1873" entry is updated, not only the last one, and entries whose three values
            // already match are left as they are.
            for (int i = 0; i < listParts.size(); i++) {
                if (individualBizChangeInfo.getParticipants().get(i).getType().equals("1873")) {
                    if (individualBizChangeInfo.getParticipants().get(i).getName().equals(operate_name.getText().toString()) &&
                            individualBizChangeInfo.getParticipants().get(i).getIdNumber().equals(operate_code.getText().toString()) &&
                            operate_phone.getText().toString().equals(individualBizChangeInfo.getParticipants().get(i).getPhoneNumber())) {

                    } else {
                        individualBizChangeInfo.getParticipants().get(i).setName(operate_name.getText().toString());
                        individualBizChangeInfo.getParticipants().get(i).setIdNumber(operate_code.getText().toString());
                        individualBizChangeInfo.getParticipants().get(i).setPhoneNumber(operate_phone.getText().toString());
                    }
                }
            }
        }
        // Both type paths end with this same package-limited broadcast.
        Intent intent = new Intent();
        intent.putExtra("changeInfo",individualBizChangeInfo);
        intent.putExtra("WebChangeReg",webChangeReg);
        intent.setAction("CHANGE_ORGANIZATION_FORM_VALUEID");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        finish();
    }
}
