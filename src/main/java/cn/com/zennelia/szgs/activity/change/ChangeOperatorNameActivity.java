/*
 * Lets the user review and edit the participants of an individual business change. Participants of
 * type "1873" are shown in samp_man, and all others are comma-joined in member_families. The
 * counts num1 and num2 track those two groups and gate the complete button, which returns
 * individualBizChangeInfo and webChangeReg as a RESULT_OK result. Each row opens a child screen
 * for a result. onActivityResult rebuilds the matching display and count from the "changeInfo"
 * extra the child sends back, and that object becomes the one later returned or passed to the next
 * child.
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

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_employees)
public class ChangeOperatorNameActivity extends BaseActivity {

    @ViewById(R.id.samp_man)
    TextView samp_man;

    @ViewById(R.id.member_families)
    TextView member_families;

    @Extra("IndividualBizChangeInfo")
    IndividualBizChangeInfo individualBizChangeInfo;

    @Extra("WebChangeReg")
    WebChangeReg webChangeReg;

    /**
     * Participant list last read, either from the incoming extra or from a child's result; each
     * result replaces it rather than merging into it.
     */
    List<IndividualBizParticipant> listParts = null;

    IndividualBizParticipant changeInfoForOperate = null;

    /**
     * num1 counts type "1873" participants and num2 counts the rest; both must be above zero
     * before the complete button returns.
     */
    private int num1 = 0;
    private int num2 = 0;

    @AfterViews
    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText(getString(R.string.employees_title));
        setRight(R.string.complate, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Example: one type "1873" participant and no others gives num1 1 and num2 0, so
                // the tip is shown and the screen stays open.
                if (num2 <= 0 || num1 <= 0) {
                    tip(getResources().getString(R.string.manage_family_nonull));
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("IndividualBizChangeInfo", individualBizChangeInfo);
                    intent.putExtra("WebChangeReg", webChangeReg);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });
        // Skipped if the extra or its list is null, which leaves both counts at zero, so complete
        // is refused until a child returns data.
        if (individualBizChangeInfo != null && individualBizChangeInfo.getParticipants() != null) {
            listParts = individualBizChangeInfo.getParticipants();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < listParts.size(); i++) {
                IndividualBizParticipant indPart = listParts.get(i);
                // Example: participants A("1873"), B and C give samp_man "A", num1 1,
                // member_families "B,C" and num2 2. If several participants have type "1873", the
                // last one's name stays shown.
                if (indPart.getType().equals("1873")) {
                    samp_man.setText(indPart.getName());
                    num1++;

                } else {
                    num2++;
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(listParts.get(i).getName());
                }
            }
            member_families.setText(sb.toString());
        }
    }

    @Click({R.id.layout2, R.id.layout_family})
    void clickAction(View view) {
        switch (view.getId()) {
            case R.id.layout2:
                Bundle operatorBundle = new Bundle();
                // Request code 10001 routes this child's result to the first branch of
                // onActivityResult; "type" "2" is only passed along to OperatorActivity_.
                operatorBundle.putString("type", "2");
                operatorBundle.putSerializable("individualBizChangeInfo", individualBizChangeInfo);
                jumpNewActivityForResult(OperatorActivity_.class, 10001, operatorBundle);
                break;
            case R.id.layout_family:
                Bundle bundle = new Bundle();
                bundle.putSerializable("individualBizChangeInfo", individualBizChangeInfo);
                // Request code 10002 routes this child's result to the second branch of
                // onActivityResult.
                jumpNewActivityForResult(MembeFamilyActivity_.class, 10002, bundle);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IndividualBizChangeInfo changeInfo;
        StringBuilder sb;

        // resultCode is not checked, so any result that carries data is applied. A missing
        // "changeInfo" extra clears both displays, both counts and individualBizChangeInfo itself.
        if (requestCode == 10001 && data != null) {
            num1 = 0;
            changeInfo = (IndividualBizChangeInfo) data.getSerializableExtra("changeInfo");
            if (changeInfo != null) {
                sb = new StringBuilder();
                listParts = changeInfo.getParticipants();
                // Only num1 and samp_man are recomputed here, while member_families and num2 keep
                // their earlier values. Each type "1873" participant also writes its name into
                // webChangeReg as new content, so the last one wins. If none has that type, num1
                // stays 0 but samp_man keeps its old text.
                if (listParts != null && listParts.size() > 0) {
                    for (int i = 0; i < listParts.size(); i++) {
                        IndividualBizParticipant indPart = listParts.get(i);
                        if (indPart.getType().equals("1873")) {
                            changeInfoForOperate = indPart;
                            samp_man.setText(indPart.getName());
                            webChangeReg.setNewContent(indPart.getName());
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

            // Assigned even when changeInfo is null, so both the complete result and the next
            // child launch would then carry null.
            individualBizChangeInfo = changeInfo;
        }

        // Rebuilds only num2 and member_families from the returned participants; only a missing
        // extra clears everything, as in the first branch.
        if (requestCode == 10002 && data != null) {
            num2 = 0;
            changeInfo = (IndividualBizChangeInfo) data.getSerializableExtra("changeInfo");
            if (changeInfo != null) {
                listParts = changeInfo.getParticipants();
                sb = new StringBuilder();
                if (listParts != null && listParts.size() > 0) {
                    for (int i = 0; i < changeInfo.getParticipants().size(); i++) {
                        IndividualBizParticipant indPart = changeInfo.getParticipants().get(i);
                        if (!indPart.getType().equals("1873")) {
                            num2++;

                            if (sb.length() > 0) {
                                sb.append(",");
                            }
                            sb.append(changeInfo.getParticipants().get(i).getName());
                        }
                        // Runs on each iteration, so once the loop ends the field shows the full
                        // comma-joined list. If every participant has type "1873", it ends as an
                        // empty string.
                        member_families.setText(sb.toString());
                    }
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
}
