/*
 * Shows the attachments of the ServiceGuide passed in as an extra, and on tap downloads the chosen
 * file and opens it. createview binds the guide's attachment list to the adapter and creates the
 * wait dialog. An item tap first checks storage permission on newer Android versions, then calls
 * downFile. downFile signs the request, downloads the file into a folder on external storage, and
 * hands the result to an intent that opens the file.
 */
package cn.com.zennelia.szgs.activity.guide;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.adapter.AttachmentAdapter;
import cn.com.zennelia.szgs.base.BaseActivity;
import cn.com.zennelia.szgs.model.Attachment;
import cn.com.zennelia.szgs.model.ServiceGuide;
import cn.com.zennelia.szgs.net.OkHttpClientManager;
import cn.com.zennelia.szgs.net.ResultCallback;
import cn.com.zennelia.szgs.util.DialogHelper;
import cn.com.zennelia.szgs.util.IntentUtil;
import cn.com.zennelia.szgs.util.SHA1;
import cn.com.zennelia.szgs.view.WaitDialog;

import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

/**
 * 附件列表
 */
@EActivity(R.layout.activity_attachment)
public class AttachmentActivity extends BaseActivity {

    @ViewById(R.id.listview)
    ListView listView;
    @ViewById(R.id.layout_list)
    LinearLayout layout_list;
    @ViewById(R.id.empty)
    TextView empty;
    @Extra("serviceGuide")
    ServiceGuide detail;
    /**
     * Replaced in createview by the guide's own attachment list, which the adapter then shares.
     */
    private List<Attachment> attachmentList = new ArrayList<>();
    private AttachmentAdapter adapter;
    private WaitDialog waitDialog;
    private final static int REQUEST_CODE_ACCESS_EXTERNAL_STORAGE = 9;//文件权限，版本6.0要使用
    @AfterViews
    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText(getString(R.string.attachment_title));
        attachmentList = detail.getAttachments();
        adapter = new AttachmentAdapter(context, attachmentList);
        listView.setAdapter(adapter);
        // An empty attachment list hides the ListView and shows layout_list with the no_files
        // text.
        if (attachmentList.size() == 0) {
            listView.setVisibility(View.GONE);
            layout_list.setVisibility(View.VISIBLE);
            empty.setText(getResources().getString(R.string.no_files));
        } else {
            listView.setVisibility(View.VISIBLE);
            layout_list.setVisibility(View.GONE);
        }
        // The dialog is created only here, so downFile depends on createview having run first.
        waitDialog = DialogHelper.getWaidDialog(this,"");
    }

    @ItemClick(R.id.listview)
    void itemClickAction(Attachment attachment) {
        // On API 23 and above without write permission, the tap requests both write and read
        // storage access with code 9 and does not download. A later tap, made after permission is
        // granted, takes the download path.
        if (Build.VERSION.SDK_INT>=23){
            if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            // 申请WRITE_EXTERNAL_STORAGE权限
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_ACCESS_EXTERNAL_STORAGE);
            else
                downFile(detail.getId(), attachment.getFileName());
        }else {
            downFile(detail.getId(), attachment.getFileName());
        }
    }


    void downFile(String serviceGuideId, String fileName) {
        waitDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("serviceGuideId", serviceGuideId);
        map.put("fileName", fileName);
        // The signature covers only serviceGuideId and fileName, because sign and access_token are
        // added to the map after it is computed.
        final String sign = SHA1.signRequestParameters(map);
        map.put("sign", sign);
        map.put("access_token", preferences.getString("access_token", ""));
        // The query string carries the same four values; the file name is URL-encoded.
        String param = "?access_token=" + preferences.getString("access_token", "") + "&serviceGuideId=" + serviceGuideId + "&fileName=" + Uri.encode(fileName) + "&sign=" + sign;

        // The file is saved under an "szgs" folder at the external storage root, using the
        // attachment's own file name.
        String SDCard = Environment.getExternalStorageDirectory() + "";
        String pathName = SDCard + "/szgs/";
        OkHttpClientManager.downloadAsyn("https://www.szsgsj.gov.cn:8002/api/download/attachment" + param, pathName, fileName, new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                tip(R.string.file_down_error);
                waitDialog.dismiss();
            }

            @Override
            public void onResponse(String response) {
                // A null result shows file_not_found. Otherwise the result string goes to
                // IntentUtil.openFile. Any exception from that or from startActivity, such as no
                // installed app able to handle the file, shows not_found_related_equipment.
                if (response == null) {
                    tip(R.string.file_not_found);
                } else {
                    try {
                        Intent intent = IntentUtil.openFile(response);
                        startActivity(intent);
                    } catch (Exception e) {
                        tip(R.string.not_found_related_equipment);
                    }
                }
                // Both callbacks dismiss the dialog shown at the start of downFile, so it closes
                // on success and on failure.
                waitDialog.dismiss();
            }

        });

    }


}
