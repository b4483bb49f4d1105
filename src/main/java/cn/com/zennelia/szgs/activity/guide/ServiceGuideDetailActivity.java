/*
 * Shows the fields of the ServiceGuide passed in as an extra and links to its attachments.
 * createview copies nine of the guide's text fields into their TextViews. Tapping file_list opens
 * AttachmentActivity_ with the same guide, except for the login name "00000000001", which only
 * gets a tip.
 */
package cn.com.zennelia.szgs.activity.guide;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.base.BaseActivity;
import cn.com.zennelia.szgs.model.ServiceGuide;
import cn.com.zennelia.szgs.util.SharedPredUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 服务指南详情
 */
@EActivity(R.layout.activity_service_guide_detail)
public class ServiceGuideDetailActivity extends BaseActivity {
    @Extra("serviceGuide")
    ServiceGuide detail;
    @ViewById(R.id.processingTime)
    TextView processingTime;
    @ViewById(R.id.timeLimit)
    TextView timeLimit;
    @ViewById(R.id.venue)
    TextView venue;
    @ViewById(R.id.tollStandard)
    TextView tollStandard;
    @ViewById(R.id.workbasis)
    TextView workbasis;
    @ViewById(R.id.applicationConditions)
    TextView applicationConditions;
    @ViewById(R.id.managementProcess)
    TextView managementProcess;
    @ViewById(R.id.materialList)
    TextView materialList;
    @ViewById(R.id.relevantFile)
    TextView relevantFile;

    @AfterViews
    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText(getString(R.string.serviece_guide_detail_title));
        // Each field's text is set as it stands from the getter, in the order of the layout's
        // views; no formatting is applied.
        processingTime.setText(detail.getProcessingTime());
        timeLimit.setText(detail.getTimeLimit());
        venue.setText(detail.getVenue());
        tollStandard.setText(detail.getTollStandard());
        workbasis.setText(detail.getWorkbasis());
        applicationConditions.setText(detail.getApplicationConditions());
        managementProcess.setText(detail.getManagementProcess());
        materialList.setText(detail.getMaterialList());
        relevantFile.setText(detail.getRelevantFile());
    }

    @Click(R.id.file_list)
    void clickAction(View view) {
        switch (view.getId()) {
            case R.id.file_list:
                // For the login name "00000000001", only the "暂无附件！" tip is shown and nothing
                // opens. Other logins forward the guide under "serviceGuide", the key
                // AttachmentActivity reads it from.
                if (!(SharedPredUtil.getLoginName(context).equals("00000000001"))) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("serviceGuide", detail);
                    jumpNewActivity(AttachmentActivity_.class, bundle);
                } else {
                    tip("暂无附件！");
                }
                break;
        }
    }
}
