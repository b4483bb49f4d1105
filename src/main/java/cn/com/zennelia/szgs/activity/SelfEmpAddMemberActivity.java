/*
 * Lets the user enter or edit one member of an individual business, either a manager or a family
 * member, and hands the result back to the calling screen. afterCreateView reads the "type" extra
 * to set the title and show or hide the manage-only section. It fills the fields from the "detail"
 * participant, or creates an empty participant when none is given. Sex is picked from a pop-up
 * list, while nation, political role and job status open SelectTypeActivity_ and come back through
 * onActivityResult, which writes them into both the views and the participant. The complete button
 * runs checkIsEmpty, which validates the input and, on success, copies the typed text into the
 * participant through getReportValue; the participant is then returned with RESULT_OK under
 * "newOperate".
 */
package cn.com.zennelia.szgs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.base.BaseActivity;
import cn.com.zennelia.szgs.model.IndividualBizParticipant;
import cn.com.zennelia.szgs.pickerview.PopOneHelper;
import cn.com.zennelia.szgs.util.ActivityStack;
import cn.com.zennelia.szgs.util.RegexUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_self_emp_add_member)
public class SelfEmpAddMemberActivity extends BaseActivity {
    /**
     * Injected views are only bound once the layout is set, so they may be used from
     * afterCreateView onward and not in field initialisers.
     */
    @ViewById(R.id.name)
    EditText name;
    @ViewById(R.id.documents_num)
    EditText documents_num;
    @ViewById(R.id.sex_val)
    TextView sex_val;
    @ViewById(R.id.nation_val)
    TextView nation_val;
    @ViewById(R.id.polity)
    TextView polity;
    @ViewById(R.id.address_val)
    EditText address_val;
    @ViewById(R.id.ecode_val)
    EditText ecode_val;
    @ViewById(R.id.phone_num)
    EditText phone_num;
    @ViewById(R.id.job_status)
    TextView job_status;
    /**
     * The visibility of this section drives both the display and checkIsEmpty: while it is
     * VISIBLE, six more fields become required and the postcode is checked.
     */
    @ViewById(R.id.manage_layout)
    LinearLayout manage_layout;
    /**
     * Holds the participant passed under "detail" when editing. It is null when adding, and
     * afterCreateView then replaces it with a new object, so onActivityResult and getReportValue
     * can always write into it.
     */
    @Extra("detail")
    IndividualBizParticipant mIndividualBizParticipant;
    /**
     * One shared list for the single-choice pop-up, cleared before each fill so entries from an
     * earlier opening are not repeated.
     */
    private List<String> listItem = new ArrayList<>();

    /**
     * 单项选择弹框
     */
    private PopOneHelper popOneHelper;
    /**
     * This value is echoed back unchanged in the result so the caller can match the edited entry;
     * when it is absent, no "postion" extra is returned.
     */
    @Extra
    String postion;
    /**
     * "manage" shows the extra section and "family" hides it. Null or any other value leaves the
     * title unset and the section at its layout default.
     */
    @Extra
    String type;

    @AfterViews
    void afterCreateView() {
        ActivityStack.getInstance().addActivityList(this);
        setLeft(0, R.drawable.back);
        // The result is set only when validation passes; otherwise a tip is shown and the screen
        // stays open.
        setRight(R.string.complate, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkIsEmpty()) {
                    Intent intent = new Intent();
                    if (postion != null)
                        intent.putExtra("postion", postion);
                    // The participant travels as an intent extra, so it must be Serializable or
                    // Parcelable.
                    intent.putExtra("newOperate",mIndividualBizParticipant);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        if (type != null && type.equals("manage")) {
            setTitleText(this.getResources().getString(R.string.manage_str));
            manage_layout.setVisibility(View.VISIBLE);
        } else if (type != null && type.equals("family")) {
            setTitleText(this.getResources().getString(R.string.family_str));
            manage_layout.setVisibility(View.GONE);
        }

        if (mIndividualBizParticipant != null) {
            name.setText(mIndividualBizParticipant.getName());
            documents_num.setText(mIndividualBizParticipant.getIdNumber());
            phone_num.setText(mIndividualBizParticipant.getPhoneNumber());
            // Only the address is guarded against null here; the other setText calls simply show
            // empty text for a null value.
            if (mIndividualBizParticipant.getAddress() != null)
                address_val.setText(mIndividualBizParticipant.getAddress());
            // An id of "2568" shows the man label, and any other non-null id shows the woman
            // label. A null id leaves sex_val as it is laid out.
            if (mIndividualBizParticipant.getGenderId() != null) {
                if (mIndividualBizParticipant.getGenderId().equals("2568"))
                    sex_val.setText(this.getResources().getString(R.string.sex_man_str));
                else
                    sex_val.setText(this.getResources().getString(R.string.sex_woman_str));
            }

            ecode_val.setText(mIndividualBizParticipant.getZipCode());
            // Only the names are shown. The matching ids stay in the participant unless a new pick
            // in onActivityResult replaces them.
            polity.setText(mIndividualBizParticipant.getPoliticalRole());
            nation_val.setText(mIndividualBizParticipant.getNation());
            job_status.setText(mIndividualBizParticipant.getWorkStatus());
        } else {
            // For a new entry, this empty participant collects the picker results and, later, the
            // typed values.
            if (mIndividualBizParticipant == null)
                mIndividualBizParticipant = new IndividualBizParticipant();
        }

        // Built after the views exist because it needs the window. Clicks can only arrive after
        // this point, so clickAction never sees it null.
        popOneHelper = new PopOneHelper(context, getWindow());
    }


    /**
     * Returns true only when every check passes, and the participant is filled only in that case.
     * The checks run in this order: name and ID number are non-empty, the ID passes checkIdCard,
     * then in manage mode phone, address, postcode, nation, polity and job status are non-empty
     * and the postcode passes checkPostcode. For example, in family mode a name plus a valid ID
     * returns true even if the phone field is empty.
     */
    private boolean checkIsEmpty() {
        boolean isFinish = true;
        if (name.getText().toString().isEmpty())
            isFinish = false;
        if (documents_num.getText().toString().isEmpty())
            isFinish = false;
        if (!isFinish) {
            tip(R.string.input_empty);
            return false;
        } else {

            // The ID format is checked only after both required fields are filled, so empty input
            // gets the input_empty tip rather than the ID warning.
            if (!RegexUtils.checkIdCard(documents_num.getText().toString())) {
                tip(R.string.idcode_waring);
                return false;
            } else {
                if (manage_layout.getVisibility() == View.VISIBLE) {
                    if (phone_num.getText().toString().isEmpty())
                        isFinish = false;
                    if (address_val.getText().toString().isEmpty())
                        isFinish = false;
                    if (ecode_val.getText().toString().isEmpty())
                        isFinish = false;
                    if (nation_val.getText().toString().isEmpty())
                        isFinish = false;

                    if (polity.getText().toString().isEmpty())
                        isFinish = false;
                    if (job_status.getText().toString().isEmpty())
                        isFinish = false;
                    if (!isFinish) {
                        tip(R.string.input_empty);
                        return false;
                    } else {
                        // The postcode format is checked only after all manage fields are present.
                        if (!RegexUtils.checkPostcode(ecode_val.getText().toString())) {
                            tip(R.string.ecode_waring);
                            return false;
                        }
                        getReportValue();
                    }
                } else {
                    getReportValue();
                }
            }
        }
        return true;
    }

    /**
     * 获取textView值
     */
    void getReportValue() {
// Copies the free-text fields into the participant. Nation, polity and job status are not read
// here because onActivityResult already stored them together with their ids.
if(mIndividualBizParticipant == null)
    mIndividualBizParticipant = new IndividualBizParticipant();
        mIndividualBizParticipant.setIdNumber(documents_num.getText().toString());
        mIndividualBizParticipant.setName(name.getText().toString());
        mIndividualBizParticipant.setPhoneNumber(phone_num.getText().toString());
        mIndividualBizParticipant.setAddress(address_val.getText().toString());
        mIndividualBizParticipant.setZipCode(ecode_val.getText().toString());
        // The gender id is derived from the shown label: the man label gives "2568", and anything
        // else, including an empty label when nothing was picked, gives "2569".
        if (sex_val.getText().equals(this.getResources().getString(R.string.sex_man_str)))
            mIndividualBizParticipant.setGenderId("2568");
        else
            mIndividualBizParticipant.setGenderId("2569");
    }



    @Click({R.id.sex_info, R.id.polity, R.id.nation_val,
            R.id.job_status})
    public void clickAction(View view) {
        // Sex uses an in-screen pop-up. The other three fields open SelectTypeActivity_ with a
        // "type" key and a request code that onActivityResult must match: 100 for nation, 101 for
        // polity and 102 for job status.
        switch (view.getId()) {
            case R.id.sex_info:
                listItem.clear();
                listItem.add(this.getResources().getString(R.string.sex_man_str));
                listItem.add(this.getResources().getString(R.string.sex_woman_str));
                popOneHelper.setListItem(listItem);
                popOneHelper.setOnClickOkListener(new PopOneHelper.OnClickOkListener() {
                    @Override
                    public void onClickOk(String string) {
                        sex_val.setText(string);
                    }
                });
                // The pop-up is anchored on sex_val, and the window is dimmed to 0.7 alpha while
                // it is shown.
                popOneHelper.show(sex_val);
                final WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.7f;
                getWindow().setAttributes(lp);
                break;
            case R.id.polity:
                Bundle p_bundle = new Bundle();
                p_bundle.putString("type", "polity");
                jumpNewActivityForResult(SelectTypeActivity_.class, 101, p_bundle);
                break;
            case R.id.nation_val:
                Bundle n_bundle = new Bundle();
                n_bundle.putString("type", "nation");
                jumpNewActivityForResult(SelectTypeActivity_.class, 100, n_bundle);
                break;
            case R.id.job_status:
                Bundle b_bundle = new Bundle();
                b_bundle.putString("type", "job_status");
                jumpNewActivityForResult(SelectTypeActivity_.class, 102, b_bundle);
                break;
        }
    }

    /**
     * Cancelled results and null data are ignored. For each known request code, the returned
     * "name" is shown and both "id" and "name" are stored on the participant, which
     * afterCreateView guarantees is non-null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 100 && data != null) {
                String id = data.getStringExtra("id");
                String name = data.getStringExtra("name");
                nation_val.setText(name);
                mIndividualBizParticipant.setNationId(id);
                mIndividualBizParticipant.setNation(name);
            }
            if (requestCode == 101 && data != null) {
                String id = data.getStringExtra("id");
                String name = data.getStringExtra("name");
                polity.setText(name);
                mIndividualBizParticipant.setPoliticalRoleId(id);
                mIndividualBizParticipant.setPoliticalRole(name);
            }
            if (requestCode == 102 && data != null) {
                String id = data.getStringExtra("id");
                String name = data.getStringExtra("name");
                job_status.setText(name);
                mIndividualBizParticipant.setWorkStatusId(id);
                mIndividualBizParticipant.setWorkStatus(name);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
