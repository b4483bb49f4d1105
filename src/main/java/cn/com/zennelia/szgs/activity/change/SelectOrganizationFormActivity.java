/*
 * Lets the user pick one of two organization forms and moves the individual business change flow
 * on to the next step. When the screen opens, createview chooses which option starts selected. It
 * uses reg's new content and orginalDetail when reg carries a change, and otherwise uses detail's
 * current form. Taps on the two rows only update select_type. The Next button in the title bar
 * checks select_type against type. It then forwards detail, with a new WebChangeReg whose pair of
 * codes depends on the choice, to either OperatorActivity_ or EmployeesActivity_.
 */
package cn.com.zennelia.szgs.activity.change;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.base.BaseActivity;
import cn.com.zennelia.szgs.model.IndividualBizChangeInfo;
import cn.com.zennelia.szgs.model.WebChangeReg;
import cn.com.zennelia.szgs.util.ActivityStack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_select_organization_form)
public class SelectOrganizationFormActivity extends BaseActivity {
    @ViewById(R.id.img1)
    ImageView img1;
    @ViewById(R.id.img2)
    ImageView img2;
    @ViewById(R.id.manage_text)
    TextView manage_text;
    @ViewById(R.id.family_text)
    TextView family_text;
    @Extra("IndividualBizChangeInfo")
    IndividualBizChangeInfo detail;
    @Extra("oldIndividualBizChangeInfo")
    IndividualBizChangeInfo orginalDetail;
    @Extra("WebChangeReg")
    WebChangeReg reg;
    /**
     * Form code taken from detail, used only when reg is absent or has empty new content: "1" for
     * a current form of "1933" or the single_business text, "2" for "1934" or the family_business
     * text. In every other case it stays empty.
     */
    private String type = "";
    /**
     * The user's current choice: "1" for the layout_geti row (img1) and "2" for the layout_jiating
     * row (img2). An empty value means nothing is chosen, and Next then only shows the
     * select_orgainationform tip.
     */
    private String select_type = "";
    private WebChangeReg webChangeReg = null;

    @AfterViews
    void createview() {
        setLeft(0, R.drawable.back);
        ActivityStack.getInstance().addActivityList(this);
        setTitleText(getResources().getString(R.string.compsite_form_changed));
        setRight(R.string.next_btn, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select_type.isEmpty()) {
                    tip(getString(R.string.select_orgainationform));
                } else {
                    // Choosing the form the business already has is refused. For example, a
                    // current form of "1933" gives type "1", and tapping layout_geti sets
                    // select_type "1", so the no-change tip shows and the screen stays.
                    if (type.equals(select_type)) {
                        tip(getString(R.string.orgainationform_no_change));
                    } else {
                        Bundle bundle = new Bundle();
                        // detail goes out under the lower-case key "individualBizChangeInfo",
                        // which differs from the "IndividualBizChangeInfo" key this activity reads
                        // its own extra from.
                        bundle.putSerializable("individualBizChangeInfo", detail);
                        // Choice "1" also passes itself as "type" and a WebChangeReg built with
                        // "1934" first and "1933" second, and opens OperatorActivity_. Choice "2"
                        // passes the reversed pair and opens EmployeesActivity_. webChangeReg is
                        // rebuilt on every accepted click.
                        if (select_type.equals("1")) {
                            bundle.putString("type", select_type);
                            webChangeReg = new WebChangeReg("1934", "1933");
                            bundle.putSerializable("WebChangeReg", webChangeReg);
                            jumpNewActivity(OperatorActivity_.class, bundle);
                        } else {
                            webChangeReg = new WebChangeReg("1933", "1934");
                            bundle.putSerializable("WebChangeReg", webChangeReg);
                            jumpNewActivity(EmployeesActivity_.class, bundle);
                        }
                    }
                }
            }
        });
        // Runs when reg carries non-empty new content. type is never set in this branch, so it
        // stays empty and the no-change tip cannot appear; Next goes forward as soon as either
        // option is selected.
        if (reg != null && (!reg.getNewContent().isEmpty())) {
            if (orginalDetail != null) {
                if (orginalDetail.getOrganizationForm() != null) {
                    // An original form of "1933" or the single_business text preselects option "2"
                    // and sets the labels to manage_text and family_business. "1934" or the
                    // family_business text preselects option "1" and sets the labels to
                    // single_business and family_text.
                    if (orginalDetail.getOrganizationForm().equals("1933") || orginalDetail.getOrganizationForm().equals(getResources().getString(R.string.single_business))) {
                        select_type = "2";
                        img2.setImageResource(R.drawable.select_true);
                        img1.setImageResource(R.drawable.select_false);
                        manage_text.setText(getResources().getString(R.string.manage_text));
                        family_text.setText(getResources().getString(R.string.family_business));
                    }
                    if (orginalDetail.getOrganizationForm().equals("1934") || orginalDetail.getOrganizationForm().equals(getResources().getString(R.string.family_business))) {
                        select_type = "1";
                        img1.setImageResource(R.drawable.select_true);
                        img2.setImageResource(R.drawable.select_false);
                        manage_text.setText(getResources().getString(R.string.single_business));
                        family_text.setText(getResources().getString(R.string.family_text));
                    }
                }
            } else {
                // Without orginalDetail, the code in reg's new content is mapped directly: "1933"
                // preselects option "1" and "1934" preselects option "2", with the same label sets
                // as above.
                if (reg.getNewContent().equals("1933")) {
                    select_type = "1";
                    img1.setImageResource(R.drawable.select_true);
                    img2.setImageResource(R.drawable.select_false);
                    manage_text.setText(getResources().getString(R.string.single_business));
                    family_text.setText(getResources().getString(R.string.family_text));
                }
                if (reg.getNewContent().equals("1934")) {
                    select_type = "2";
                    img2.setImageResource(R.drawable.select_true);
                    img1.setImageResource(R.drawable.select_false);
                    manage_text.setText(getResources().getString(R.string.manage_text));
                    family_text.setText(getResources().getString(R.string.family_business));
                }
            }

        } else {
            // The current form sets type and preselects the other option, so Next proceeds at once
            // unless the user taps back to the current form. A null form leaves both values empty,
            // so Next asks for a selection.
            if (detail.getOrganizationForm() != null) {
                if (detail.getOrganizationForm().equals("1933") || detail.getOrganizationForm().equals(getResources().getString(R.string.single_business))) {
                    type = "1";
                    select_type = "2";
                    img2.setImageResource(R.drawable.select_true);
                    img1.setImageResource(R.drawable.select_false);
                    manage_text.setText(getResources().getString(R.string.manage_text));
                    family_text.setText(getResources().getString(R.string.family_business));
                }
                if (detail.getOrganizationForm().equals("1934") || detail.getOrganizationForm().equals(getResources().getString(R.string.family_business))) {
                    type = "2";
                    select_type = "1";
                    img1.setImageResource(R.drawable.select_true);
                    img2.setImageResource(R.drawable.select_false);
                    manage_text.setText(getResources().getString(R.string.single_business));
                    family_text.setText(getResources().getString(R.string.family_text));
                }
            }
        }
    }

    @Click({R.id.layout_geti, R.id.layout_jiating})
    void clickAction(View view) {
        // Row taps change only select_type and the two icons. The labels and type keep whatever
        // createview set.
        switch (view.getId()) {
            case R.id.layout_geti:
                select_type = "1";
                img1.setImageResource(R.drawable.select_true);
                img2.setImageResource(R.drawable.select_false);
                break;
            case R.id.layout_jiating:
                select_type = "2";
                img2.setImageResource(R.drawable.select_true);
                img1.setImageResource(R.drawable.select_false);
                break;
        }
    }
}
