/*
 * Edits the operator of an individual business change record, meaning the participant whose type
 * is "1873", and hands the edited record back to the caller. createview fills the form from the
 * IndividualBizChangeInfo extra. The "complete" action runs checkIsEmpty and then
 * checkIsChangeValue, which writes the form into the existing operator or appends a new one,
 * stores the name as webChangeReg's new content, and finishes with RESULT_OK. Gender comes from a
 * PopOneHelper popup. Nation, political role and work status come from SelectTypeActivity_, which
 * returns an id and a name for each through onActivityResult.
 */
package cn.com.zennelia.szgs.activity.change;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.activity.SelectTypeActivity_;
import cn.com.zennelia.szgs.base.BaseActivity;
import cn.com.zennelia.szgs.model.IndividualBizChangeInfo;
import cn.com.zennelia.szgs.model.IndividualBizParticipant;
import cn.com.zennelia.szgs.model.WebChangeReg;
import cn.com.zennelia.szgs.pickerview.PopOneHelper;
import cn.com.zennelia.szgs.util.RegexUtils;
import cn.com.zennelia.szgs.util.SharedPredUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_operator)
public class ChangeOperatorActivity extends BaseActivity {
    @ViewById(R.id.operate_name)
    EditText operate_name;
    @ViewById(R.id.sex_val)
    TextView sex_val;
    @ViewById(R.id.operate_code)
    EditText operate_code;
    @ViewById(R.id.operate_phone)
    EditText operate_phone;
    @ViewById(R.id.address_val)
    EditText address_val;
    @ViewById(R.id.nation_val)
    TextView nation_val;
    @ViewById(R.id.polity)
    TextView polity;
    @ViewById(R.id.job_status)
    TextView job_status;
    @ViewById(R.id.ecode_val)
    EditText ecode_val;
    @ViewById(R.id.phone_num)
    EditText phone_num;
    @ViewById(R.id.sex_info)
    LinearLayout sex_info;
    /**
     * Both extras are sent back under the same keys when the screen finishes. checkIsChangeValue
     * reads individualBizChangeInfo without a null check.
     */
    @Extra("IndividualBizChangeInfo")
    IndividualBizChangeInfo individualBizChangeInfo;
    @Extra("WebChangeReg")
    WebChangeReg webChangeReg;
    /**
     * Created at the end of createview and used only by the gender row click.
     */
    private PopOneHelper popOneHelper;
    /**
     * Items for the gender popup. It is cleared before each use so that opening the popup again
     * does not add duplicate entries.
     */
    private List<String> listItem = new ArrayList<>();
    private Map<String, Integer> map = new HashMap<>();
    /**
     * The three ids are kept apart from the displayed names. They are loaded from the participant,
     * replaced by onActivityResult, and written back alongside the names.
     */
    private String politicalRoleId;
    private String nationId;
    private String workStatusId;
    /**
     * Collects each participant that is not the operator, in list order.
     */
    List<IndividualBizParticipant> participantList = new ArrayList<>();

    @AfterViews
    void createview() {

        setLeft(0, R.drawable.back);
        setTitleText(getString(R.string.operator_information_title));
        setRight(R.string.complate, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkIsEmpty()) {
                    checkIsChangeValue();
                }
            }
        });
        // Without the extra, the form starts empty.
        if (individualBizChangeInfo!=null){
            if (individualBizChangeInfo.getParticipants() != null && individualBizChangeInfo.getParticipants().size() > 0) {
                List<IndividualBizParticipant> listParts = individualBizChangeInfo.getParticipants();
                for (int i = 0; i < listParts.size(); i++) {
                    // Participant type "1873" is the operator
                    if (individualBizChangeInfo.getParticipants().get(i).getType().equals("1873")) {
                        IndividualBizParticipant bizParticipant = individualBizChangeInfo.getParticipants().get(i);
                        operate_name.setText(bizParticipant.getName());
                        operate_code.setText(bizParticipant.getIdNumber());
                        operate_phone.setText(bizParticipant.getPhoneNumber());
                        address_val.setText(bizParticipant.getAddress());
                        // Gender id "2568" shows the male string and "2569" the female string. Any
                        // other id, or a null one, leaves sex_val as it is.
                        if (bizParticipant.getGenderId() != null) {
                            if (bizParticipant.getGenderId().equals("2568")) {
                                sex_val.setText(getResources().getString(R.string.sex_man_str));
                            } else if (bizParticipant.getGenderId().equals("2569")) {
                                sex_val.setText(getResources().getString(R.string.sex_woman_str));
                            }
                        }
                        politicalRoleId = bizParticipant.getPoliticalRoleId();
                        nationId = bizParticipant.getNationId();
                        workStatusId = bizParticipant.getWorkStatusId();
                        // For the fixed login name the postcode is not prefilled, so it has to be
                        // typed before checkIsEmpty will pass.
                        if (!SharedPredUtil.getLoginName(context).equals("00000000001")) {
                            ecode_val.setText(bizParticipant.getZipCode());
                        }
                        polity.setText(bizParticipant.getPoliticalRole());
                        nation_val.setText(bizParticipant.getNation());
                        job_status.setText(bizParticipant.getWorkStatus());
                    } else {
                        participantList.add(individualBizChangeInfo.getParticipants().get(i));
                    }
                }

            }
        }

        popOneHelper = new PopOneHelper(context, getWindow());

    }

    /**
     * Returns true only when all nine fields are non-empty, the postcode passes
     * RegexUtils.checkPostcode and the ID number passes checkIdCard. The checks run in that order,
     * and only the first failure's tip is shown.
     */
    private boolean checkIsEmpty() {
        boolean isFinish = true;
        if (operate_name.getText().toString().isEmpty()) {
            isFinish = false;
        }

        if (operate_code.getText().toString().isEmpty()) {
            isFinish = false;
        }
        if (operate_phone.getText().toString().isEmpty()) {
            isFinish = false;
        }
        if (address_val.getText().toString().isEmpty()) {
            isFinish = false;
        }
        if (nation_val.getText().toString().isEmpty()) {
            isFinish = false;
        }
        if (polity.getText().toString().isEmpty()) {
            isFinish = false;
        }
        if (job_status.getText().toString().isEmpty()) {
            isFinish = false;
        }
        if (ecode_val.getText().toString().isEmpty()) {
            isFinish = false;
        }
        if (sex_val.getText().toString().isEmpty()) {
            isFinish = false;
        }
        if (!isFinish) {
            tip(R.string.input_empty);
            return false;
        } else if (!RegexUtils.checkPostcode(ecode_val.getText().toString())) {
            tip(R.string.ecode_waring);
            return false;
        } else if (!RegexUtils.checkIdCard(operate_code.getText().toString())) {
            tip(R.string.idcode_waring);
            return false;
        }
        return true;

    }

    /**
     * Writes the form into the change record and returns it. The loop leaves index at the last
     * operator-type participant: for types [A, 1873, B, 1873], count is 2 and index is 3, so the
     * participant at position 3 is updated.
     */
    private void checkIsChangeValue() {

        List<IndividualBizParticipant> listParts = individualBizChangeInfo.getParticipants();
        if (listParts != null && listParts.size() > 0) {
            int count = 0;
            int index = 0;
            for (int i = 0; i < listParts.size(); i++) {
                if (individualBizChangeInfo.getParticipants().get(i).getType().equals("1873")) {
                    count++;
                    index = i;
                }
            }
            if (count > 0) {
                IndividualBizParticipant participant = individualBizChangeInfo.getParticipants().get(index);
                participant.setName(operate_name.getText().toString());
                participant.setIdNumber(operate_code.getText().toString());
                participant.setPhoneNumber(operate_phone.getText().toString());
                participant.setAddress(address_val.getText().toString());
                // A displayed gender equal to "男" is stored as "2568", and any other text is
                // stored as "2569". This mirrors the mapping in createview.
                participant.setGenderId(sex_val.getText().toString().equals("男") ? "2568" : "2569");
                participant.setPoliticalRoleId(politicalRoleId);
                participant.setPoliticalRole(polity.getText().toString());
                participant.setNationId(nationId);
                participant.setNation(nation_val.getText().toString());
                participant.setWorkStatusId(workStatusId);
                participant.setWorkStatus(job_status.getText().toString());
                participant.setZipCode(ecode_val.getText().toString());

                // The operator's name becomes the change entry's new content on every path through
                // this method.
                webChangeReg.setNewContent(operate_name.getText().toString());
            } else {
                // No operator exists yet, so a new participant is appended to the existing list
                // with its type set to "1873".
                IndividualBizParticipant participant = new IndividualBizParticipant();
                participant.setType("1873");
                participant.setName(operate_name.getText().toString());
                participant.setIdNumber(operate_code.getText().toString());
                participant.setPhoneNumber(operate_phone.getText().toString());
                participant.setAddress(address_val.getText().toString());
                participant.setGenderId(sex_val.getText().toString().equals("男") ? "2568" : "2569");
                participant.setPoliticalRoleId(politicalRoleId);
                participant.setPoliticalRole(polity.getText().toString());
                participant.setNationId(nationId);
                participant.setNation(nation_val.getText().toString());
                participant.setWorkStatusId(workStatusId);
                participant.setWorkStatus(job_status.getText().toString());
                participant.setZipCode(ecode_val.getText().toString());
                listParts.add(participant);
                webChangeReg.setNewContent(operate_name.getText().toString());
                individualBizChangeInfo.setParticipants(listParts);
            }
        } else {
            // A null participant list is replaced with a new list holding only the operator.
            if (listParts == null) {
                listParts = new ArrayList<>();
            }
            IndividualBizParticipant participant = new IndividualBizParticipant();
            participant.setType("1873");
            participant.setName(operate_name.getText().toString());
            participant.setIdNumber(operate_code.getText().toString());
            participant.setPhoneNumber(operate_phone.getText().toString());
            participant.setAddress(address_val.getText().toString());
            participant.setGenderId(sex_val.getText().toString().equals("男") ? "2568" : "2569");
            participant.setPoliticalRoleId(politicalRoleId);
            participant.setPoliticalRole(polity.getText().toString());
            participant.setNationId(nationId);
            participant.setNation(nation_val.getText().toString());
            participant.setWorkStatusId(workStatusId);
            participant.setWorkStatus(job_status.getText().toString());
            participant.setZipCode(ecode_val.getText().toString());
            listParts.add(participant);
            webChangeReg.setNewContent(operate_name.getText().toString());
            individualBizChangeInfo.setParticipants(listParts);
        }

        // The result uses the same extra keys this screen was opened with, so the caller can read
        // the edited objects back.
        Intent intent = new Intent();
        intent.putExtra("IndividualBizChangeInfo", individualBizChangeInfo);
        intent.putExtra("WebChangeReg", webChangeReg);
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * Gender opens an in-place popup, and each of the other three rows opens SelectTypeActivity_
     * with a type string and its own request code.
     */
    @Click({R.id.sex_info, R.id.polity, R.id.nation_val, R.id.job_status})
    void clickAction(View view) {
        switch (view.getId()) {
            case R.id.sex_info:
                listItem.clear();
                listItem.add(getResources().getString(R.string.sex_man_str));
                listItem.add(getResources().getString(R.string.sex_woman_str));
                popOneHelper.setListItem(listItem);
                // The listener is replaced on each open, and it writes the chosen text into
                // sex_val.
                popOneHelper.setOnClickOkListener(new PopOneHelper.OnClickOkListener() {
                    @Override
                    public void onClickOk(String str) {
                        sex_val.setText(str);
                    }
                });
                popOneHelper.show(sex_info);
                break;
            case R.id.polity:
                Bundle polity = new Bundle();
                polity.putString("type", "polity");
                // Request code 101 is political role, 100 is nation and 102 is work status.
                // onActivityResult matches on these codes.
                jumpNewActivityForResult(SelectTypeActivity_.class, 101, polity);
                break;
            case R.id.nation_val:
                Bundle nation = new Bundle();
                nation.putString("type", "nation");
                jumpNewActivityForResult(SelectTypeActivity_.class, 100, nation);
                break;
            case R.id.job_status:
                Bundle job_status = new Bundle();
                job_status.putString("type", "job_status");
                jumpNewActivityForResult(SelectTypeActivity_.class, 102, job_status);
                break;
        }
    }

    /**
     * Routes each picker result by request code alone. resultCode is not checked, and a null data
     * leaves the field as it is. Each result sets both the stored id and the displayed name.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && data != null) {
            nationId = data.getStringExtra("id");
            nation_val.setText(data.getStringExtra("name"));
        }

        if (requestCode == 101 && data != null) {
            politicalRoleId = data.getStringExtra("id");
            polity.setText(data.getStringExtra("name"));
        }
        if (requestCode == 102 && data != null) {
            workStatusId = data.getStringExtra("id");
            job_status.setText(data.getStringExtra("name"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
