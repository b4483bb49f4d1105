/*
 * Edits one business participant, the entry whose type is "1873", inside an
 * IndividualBizChangeInfo passed in as an extra. The form covers name, ID number, phone, address,
 * sex, nation, political role, work status and zip code. createview fills the form from the
 * record, and the ids for nation, political role and work status are kept in fields that
 * onActivityResult refreshes when SelectTypeActivity_ returns. The title-bar confirm button runs
 * checkIsEmpty and then checkIsChangeValue, which writes the form back into the matching entry or
 * appends a new one. With type "1" the record is broadcast with the WebChangeReg and the
 * ActivityStack is finished; any other type hands the record back through setResult.
 */
package cn.com.zennelia.szgs.activity.change;

import android.app.Activity;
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
import cn.com.zennelia.szgs.util.ActivityStack;
import cn.com.zennelia.szgs.util.RegexUtils;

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
public class OperatorActivity extends BaseActivity {
    @ViewById(R.id.operate_name)
    EditText operate_name;
    @ViewById(R.id.operate_code)
    EditText operate_code;
    @ViewById(R.id.operate_phone)
    EditText operate_phone;
    @ViewById(R.id.sex_info)
    LinearLayout sex_info;
    @ViewById(R.id.sex_val)
    TextView sex_val;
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
    /**
     * Record being edited; checkIsChangeValue changes its participant list in place and sends this
     * same object back, so it has to be non-null by the time confirm is pressed.
     */
    @Extra("individualBizChangeInfo")
    IndividualBizChangeInfo individualBizChangeInfo;
    /**
     * Chooses how the result leaves: "1" broadcasts, anything else uses setResult; it is read with
     * type.equals, so a value is expected.
     */
    @Extra("type")
    String type;
    /**
     * Touched only on the type "1" path, where its content becomes the operator name and its new
     * content becomes the organization form.
     */
    @Extra("WebChangeReg")
    WebChangeReg webChangeReg;


    /**
     * Choices for the sex picker, cleared and refilled on every tap so the two entries never pile
     * up.
     */
    private List<String> listItem = new ArrayList<>();
    private Map<String, Integer> map = new HashMap<>();
    /**
     * Built at the end of createview, so clickAction depends on view setup having run first.
     */
    private PopOneHelper popOneHelper;
    /**
     * 政治面貌Id
     *
     */
    private String politicalRoleId;
    /**
     * 民族Id
     */
    private String nationId;
    /**
     * 从业状态
     */
    private String workStatusId;

    /**
     * Gathers every participant whose type is not "1873" while createview walks the list.
     */
    List<IndividualBizParticipant> participantList=new ArrayList<>();

    /**
     * Runs after the layout's views are injected, so the annotated view fields are non-null from
     * here on.
     */
    @AfterViews
    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText(getString(R.string.operator_information_title));
        // Saving is attempted only when checkIsEmpty returns true; otherwise its tip is shown and
        // nothing changes.
        setRight(R.string.complate, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (checkIsEmpty()) {
                    checkIsChangeValue();
                }
            }
        });

        //数据逻辑
        if (individualBizChangeInfo != null&&individualBizChangeInfo.getParticipants()!= null
                &&individualBizChangeInfo.getParticipants().size() > 0)
        {

            List<IndividualBizParticipant> listParts = individualBizChangeInfo.getParticipants();

            // Each "1873" entry overwrites the form, so with several matches the last one's values
            // are the ones shown.
            for (int i = 0; i < listParts.size(); i++) {
                if (individualBizChangeInfo.getParticipants().get(i).getType().equals("1873")) {
                    IndividualBizParticipant bizParticipant = individualBizChangeInfo.getParticipants().get(i);
                    operate_name.setText(bizParticipant.getName());
                    operate_code.setText(bizParticipant.getIdNumber());
                    operate_phone.setText(bizParticipant.getPhoneNumber());
                    address_val.setText(bizParticipant.getAddress());
                    // A null gender id, or any value other than "2568" and "2569", leaves sex_val
                    // empty, and checkIsEmpty then refuses to save until a sex is picked.
                    if (bizParticipant.getGenderId()!=null)
                    {
                        if (bizParticipant.getGenderId().equals("2568"))
                        {
                            sex_val.setText(getResources().getString(R.string.sex_man_str));
                        }
                        else if (bizParticipant.getGenderId().equals("2569"))
                        {
                            sex_val.setText(getResources().getString(R.string.sex_woman_str));
                        }

                    }
                    // The TextViews show only names, so the ids are held here for
                    // checkIsChangeValue to write back next to those names.
                    politicalRoleId = bizParticipant.getPoliticalRoleId();
                    nationId = bizParticipant.getNationId();
                    workStatusId = bizParticipant.getWorkStatusId();
                    ecode_val.setText(bizParticipant.getZipCode());
                    polity.setText(bizParticipant.getPoliticalRole());
                    nation_val.setText(bizParticipant.getNation());
                    job_status.setText(bizParticipant.getWorkStatus());

                }
                else
                {
                    participantList.add(individualBizChangeInfo.getParticipants().get(i));
                }
            }
        }

        popOneHelper = new PopOneHelper(context, getWindow());
    }


    /**
     * All nine fields are checked before reporting, so one input_empty tip covers any number of
     * blanks. The ID number format is checked only once nothing is empty, and the phone gets no
     * format check here. Example: everything filled except the zip code gives input_empty and
     * false.
     */
    private boolean checkIsEmpty() {
        boolean result = false;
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
        } else if (!RegexUtils.checkIdCard(operate_code.getText().toString())) {
            tip(R.string.idcode_waring);
        } else {
            result = true;
        }

        return result;
    }


    /**
     * 保存经营者信息并返回
     */
    private void checkIsChangeValue() {
        // This is the record's own list, so the edits below change individualBizChangeInfo
        // directly. The later setParticipants call matters only when a fresh list had to be made.
        List<IndividualBizParticipant> listParts = individualBizChangeInfo.getParticipants();
        if (type.equals("1")) {
            IndividualBizParticipant tempOperate =null;
            if (listParts != null && listParts.size() > 0) {
                for (int i = 0; i < listParts.size(); i++) {
                    // As in createview, the last "1873" entry found is the one that gets edited.
                    if (listParts.get(i).getType().equals("1873")) {
                        tempOperate = listParts.get(i);
                    }
                }
                if (tempOperate != null) {
                    webChangeReg.setContent(operate_name.getText().toString());
                    tempOperate.setName(operate_name.getText().toString());
                    tempOperate.setIdNumber(operate_code.getText().toString());
                    tempOperate.setPhoneNumber(operate_phone.getText().toString());
                    tempOperate.setAddress(address_val.getText().toString());
                    // The sex text is compared with a literal rather than the sex_man_str
                    // resource. Any text that differs from it, including the woman choice, becomes
                    // "2569".
                    tempOperate.setGenderId(sex_val.getText().toString().equals("男")?"2568":"2569");
                    tempOperate.setPoliticalRoleId(politicalRoleId);
                    tempOperate.setPoliticalRole(polity.getText().toString());
                    tempOperate.setNationId(nationId);
                    tempOperate.setNation(nation_val.getText().toString());
                    tempOperate.setWorkStatusId(workStatusId);
                    tempOperate.setWorkStatus(job_status.getText().toString());
                    tempOperate.setZipCode(ecode_val.getText().toString());
                } else {
                    // The list has entries but none of type "1873", so a new entry is built and
                    // appended.
                    webChangeReg.setContent(operate_name.getText().toString());
                    tempOperate = new IndividualBizParticipant();
                    tempOperate.setType("1873");
                    tempOperate.setName(operate_name.getText().toString());
                    tempOperate.setIdNumber(operate_code.getText().toString());
                    tempOperate.setPhoneNumber(operate_phone.getText().toString());
                    tempOperate.setAddress(address_val.getText().toString());
                    tempOperate.setGenderId(sex_val.getText().toString().equals("男")?"2568":"2569");
                    tempOperate.setPoliticalRoleId(politicalRoleId);
                    tempOperate.setPoliticalRole(polity.getText().toString());
                    tempOperate.setNationId(nationId);
                    tempOperate.setNation(nation_val.getText().toString());
                    tempOperate.setWorkStatusId(workStatusId);
                    tempOperate.setWorkStatus(job_status.getText().toString());
                    tempOperate.setZipCode(ecode_val.getText().toString());
                    listParts.add(tempOperate);
                }
            } else {
                // An empty or null list also gets a new entry; a null list is replaced by a fresh
                // ArrayList, which setParticipants then stores on the record.
                if (listParts == null) {
                    listParts = new ArrayList<>();
                }
                webChangeReg.setContent(operate_name.getText().toString());
                tempOperate = new IndividualBizParticipant();
                tempOperate.setType("1873");
                tempOperate.setName(operate_name.getText().toString());
                tempOperate.setIdNumber(operate_code.getText().toString());
                tempOperate.setPhoneNumber(operate_phone.getText().toString());
                tempOperate.setAddress(address_val.getText().toString());
                tempOperate.setGenderId(sex_val.getText().toString().equals("男")?"2568":"2569");
                tempOperate.setPoliticalRoleId(politicalRoleId);
                tempOperate.setPoliticalRole(polity.getText().toString());
                tempOperate.setNationId(nationId);
                tempOperate.setNation(nation_val.getText().toString());
                tempOperate.setWorkStatusId(workStatusId);
                tempOperate.setWorkStatus(job_status.getText().toString());
                tempOperate.setZipCode(ecode_val.getText().toString());
                listParts.add(tempOperate);
            }
            individualBizChangeInfo.setParticipants(listParts);
            // The new form makes the record differ even when the operator is left as it was.
            individualBizChangeInfo.setOrganizationForm(webChangeReg.getNewContent());
            Intent intent = new Intent();
            intent.putExtra("changeInfo",individualBizChangeInfo);
            intent.putExtra("WebChangeReg",webChangeReg);
            intent.setAction("CHANGE_ORGANIZATION_FORM_VALUEID");
            // setPackage limits delivery of the CHANGE_ORGANIZATION_FORM_VALUEID broadcast to
            // receivers in this app's package.
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
            finish();
            ActivityStack.getInstance().finishActivities();
        } else {
            // count only tells whether any "1873" entry exists, and index ends on the last one,
            // which matches the type "1" path.
            if (listParts != null && listParts.size() > 0) {
                int count =0;
                int index =0;
                for (int i=0;i<listParts.size();i++){
                    if (individualBizChangeInfo.getParticipants().get(i).getType().equals("1873")){
                        count++;
                        index =i;
                    }
                }
                //改 ，增
                if (count > 0){
                    IndividualBizParticipant participant = individualBizChangeInfo.getParticipants().get(index);
                    participant.setName(operate_name.getText().toString());
                    participant.setIdNumber(operate_code.getText().toString());
                    participant.setPhoneNumber(operate_phone.getText().toString());
                    participant.setAddress(address_val.getText().toString());
                    participant.setGenderId(sex_val.getText().toString().equals("男")?"2568":"2569");
                    participant.setPoliticalRoleId(politicalRoleId);
                    participant.setPoliticalRole(polity.getText().toString());
                    participant.setNationId(nationId);
                    participant.setNation(nation_val.getText().toString());
                    participant.setWorkStatusId(workStatusId);
                    participant.setWorkStatus(job_status.getText().toString());
                    participant.setZipCode(ecode_val.getText().toString());
                }else{
                    // Without a match, the new entry is appended to the existing list rather than
                    // replacing it.
                    IndividualBizParticipant participant = new IndividualBizParticipant();
                    participant.setType("1873");
                    participant.setName(operate_name.getText().toString());
                    participant.setIdNumber(operate_code.getText().toString());
                    participant.setPhoneNumber(operate_phone.getText().toString());
                    participant.setAddress(address_val.getText().toString());
                    participant.setGenderId(sex_val.getText().toString().equals("男")?"2568":"2569");
                    participant.setPoliticalRoleId(politicalRoleId);
                    participant.setPoliticalRole(polity.getText().toString());
                    participant.setNationId(nationId);
                    participant.setNation(nation_val.getText().toString());
                    participant.setWorkStatusId(workStatusId);
                    participant.setWorkStatus(job_status.getText().toString());
                    participant.setZipCode(ecode_val.getText().toString());
                    listParts.add(participant);
                    individualBizChangeInfo.setParticipants(listParts);
                }

            } else {
                //增
                if (listParts == null) {
                    listParts = new ArrayList<>();
                }
                IndividualBizParticipant participant = new IndividualBizParticipant();
                participant.setType("1873");
                participant.setName(operate_name.getText().toString());
                participant.setIdNumber(operate_code.getText().toString());
                participant.setPhoneNumber(operate_phone.getText().toString());
                participant.setAddress(address_val.getText().toString());
                participant.setGenderId(sex_val.getText().toString().equals("男")?"2568":"2569");
                participant.setPoliticalRoleId(politicalRoleId);
                participant.setPoliticalRole(polity.getText().toString());
                participant.setNationId(nationId);
                participant.setNation(nation_val.getText().toString());
                participant.setWorkStatusId(workStatusId);
                participant.setWorkStatus(job_status.getText().toString());
                participant.setZipCode(ecode_val.getText().toString());
                listParts.add(participant);
                individualBizChangeInfo.setParticipants(listParts);
            }
            // Only the record goes back to the caller here; webChangeReg is not added to this
            // result.
            Intent intent = new Intent();
            intent.putExtra("changeInfo",individualBizChangeInfo);
            setResult(Activity.RESULT_OK,intent);
            finish();
        }
    }

    /**
     * Sex is picked in place through the PopOneHelper list. Nation, political role and work status
     * each open SelectTypeActivity_ with a type key and request codes 100, 101 and 102, which
     * onActivityResult matches.
     */
    @Click({R.id.sex_info, R.id.nation_val, R.id.polity, R.id.job_status})
    void clickAction(View view) {

        switch (view.getId()) {
            case R.id.sex_info:
                listItem.clear();
                listItem.add(getResources().getString(R.string.sex_man_str));
                listItem.add(getResources().getString(R.string.sex_woman_str));
                popOneHelper.setListItem(listItem);
                // Each tap installs a new listener that only sets the text; the gender id is
                // derived from that text later, in checkIsChangeValue.
                popOneHelper.setOnClickOkListener(new PopOneHelper.OnClickOkListener() {
                    @Override
                    public void onClickOk(String str) {
                        sex_val.setText(str);
                    }
                });
                popOneHelper.show(sex_info);
                break;
            case R.id.nation_val:
                Bundle nation = new Bundle();
                nation.putString("type", "nation");
                jumpNewActivityForResult(SelectTypeActivity_.class, 100, nation);
                break;
            case R.id.polity:
                Bundle polity = new Bundle();
                polity.putString("type", "polity");
                jumpNewActivityForResult(SelectTypeActivity_.class, 101, polity);
                break;
            case R.id.job_status:
                Bundle job_status = new Bundle();
                job_status.putString("type", "job_status");
                jumpNewActivityForResult(SelectTypeActivity_.class, 102, job_status);
                break;

        }


    }

    /**
     * A result is applied whenever data is non-null, whatever resultCode is. For request 100, 101
     * or 102, both the stored id and the shown name are replaced from the "id" and "name" extras.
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
