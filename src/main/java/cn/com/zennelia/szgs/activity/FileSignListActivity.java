/*
 * Lists the documents returned by a search request for the incoming "id" extra and opens any of
 * them as a downloaded PDF. initData wires FileAdapter to the shared mMapList and isSelected,
 * reads access_token from the "szgs" preferences and calls getFromFiles. For each listed file,
 * getFromFiles also starts downToSha, which downloads a copy and records its SHA1 value. When the
 * number of values equals the list size, a message to MainHandler flags every row and shows
 * txRightTitle. Row clicks reach downLook through FileAdapter's callback, which downloads the file
 * again and opens it.
 */
package cn.com.zennelia.szgs.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.adapter.FileAdapter;
import cn.com.zennelia.szgs.base.BaseActivity;
import cn.com.zennelia.szgs.mode.FileBean;
import cn.com.zennelia.szgs.mode.Response;
import cn.com.zennelia.szgs.net.OkHttpClientManager;
import cn.com.zennelia.szgs.net.OkHttpRequest;
import cn.com.zennelia.szgs.net.ResultCallback;
import cn.com.zennelia.szgs.util.AdaptiveUtil;
import cn.com.zennelia.szgs.util.ErrorcodeUtil;
import cn.com.zennelia.szgs.util.IntentUtil;
import cn.com.zennelia.szgs.util.SHA1;

import com.squareup.okhttp.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.file_sign_list)
public class FileSignListActivity extends BaseActivity {
    /*接受传过来的数据*/
    @Extra("id")
    String id;
    @ViewById(R.id.files_list)
    ListView files_list;
    @ViewById(R.id.select_layout)
    LinearLayout select_layout;
    /**
     * Selection flags keyed by list position and given to FileAdapter. getFromFiles sets each
     * loaded position to false.
     */
    private Map<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
    /*adapter类*/
    FileAdapter mFileAdapter = null;
    /*数据展示*/
    List<FileBean> mMapList = new ArrayList<>();
    /*访问令牌*/
    String access_token = "";
    /**
     * Receives message 101 from downToSha once a digest exists for each listed file.
     */
    Handler mHandler;
    /*已下载文件的sha值*/
    List<String> sha = new ArrayList<>();
    //用于标注选中的数量
    @ViewById(R.id.tx_title_right)
    TextView txRightTitle;

    @AfterViews
    void createview() {
        //设置标题
        setTitleText(
                "待签名文件");
        setLeft(0, R.drawable.back);
        // initData reads the token and sends the list request, so it needs the injected views and
        // runs from @AfterViews.
        initData();
        mHandler = new MainHandler();

    }

    /*初始化加载内容*/
    private void initData() {
        // The adapter is given mMapList and isSelected. getFromFiles fills these same objects and
        // then calls notifyDataSetChanged.
        mFileAdapter = new FileAdapter(context, mMapList, isSelected);
        files_list.setAdapter(mFileAdapter);
        files_list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // The list height is computed from its rows. It is computed again after data arrives,
        // because the row count changes.
        AdaptiveUtil.setListViewHeightBasedOnChildren(files_list);

        // A row click downloads that file by its identifier and tries to open it.
        mFileAdapter.setCallbackListener(new FileAdapter.Callback() {
            @Override
            public void click(FileBean fileBean) {
                //查看文件
                downLook(fileBean.getIdentifier(), fileBean.getName());
            }

        });
        // The token defaults to an empty string when none is stored. It is appended to every
        // request made by this screen.
        SharedPreferences Share = context.getSharedPreferences(
                "szgs", Context.MODE_PRIVATE);
        access_token = Share.getString("access_token", "");
        getFromFiles();
    }

    /*下载附件*/
    public void  downLook(String id,String name){
        // 获取saveToPath存放路径，这里定义为SDCard下的szgs目录
        String SDCard = "" + Environment.getExternalStorageDirectory();
        String pathName = SDCard + "/szgs/";// 文件存储路径
        // The download request is built from the file identifier and access_token.
        String url = "http://203.0.113.10:14004/api/file/download?file_no=" + id + "&access_token=" + access_token;

        // Each download gets a new local name made of the base name, the current milliseconds and
        // ".pdf". For example, "dir/report" at 123 ms becomes report123.pdf, so repeated views of
        // one file are saved under separate names.
        OkHttpClientManager.downloadAsyn(url, pathName, localFileName(name) + System.currentTimeMillis() + ".pdf", new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                tip(getResources().getString(R.string.print_server_error));
            }

            @Override
            public void onResponse(String response) {
                try {
                    // The callback value is the saved file's path. If no installed app can open
                    // the intent, the exception is caught and a tip is shown instead.
                    Intent intent = IntentUtil.openFile(response);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    tip("该文件暂无工具可以打开！");
                }
            }


        });
    }
    private void getFromFiles() {
        // The incoming id is posted as a form parameter.
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        new OkHttpRequest.Builder().url("http://203.0.113.10:14004/api/documents/search?access_token=" + access_token).params(map).post(new ResultCallback<Response<List<FileBean>>>() {
            @Override
            public void onError(Request request, Exception e) {
                tip(getResources().getString(R.string.print_server_error));
            }

            @Override
            public void onResponse(Response<List<FileBean>> listResponse) {
                // A null response is ignored. Rows load only when the code is 1 and the body
                // reports success. Other codes get a tip from ErrorcodeUtil.getErrorMsg, and a
                // failed body gets a tip from getErrorCodeMsg using its error number.
                if (null != listResponse) {
                    if (listResponse.getCode() == 1) {
                        if (listResponse.getBody().getSuccess()) {
                            List<FileBean> listFile = listResponse.getBody().getData();
                            // The list is cleared before the emptiness check. A null or empty data
                            // list returns with mMapList empty and no digest downloads started.
                            mMapList.clear();
                            if (listFile == null || listFile.size() <= 0) {
                                return;
                            }
                            // Each file is added, marked unselected at its index, and downloaded a
                            // second time by downToSha. With three files, three downloads start,
                            // and the handler is signalled when the third digest is added.
                            for (int i = 0; i < listFile.size(); i++) {
                                mMapList.add(listFile.get(i));
                                isSelected.put(i, false);
                                mFileAdapter.notifyDataSetChanged();
                                downToSha(listFile.get(i).getIdentifier(),listFile.get(i).getName());
                            }
                            AdaptiveUtil.setListViewHeightBasedOnChildren(files_list);



                        } else {
                            tip(ErrorcodeUtil.getErrorCodeMsg(listResponse.getBody().getError() + "", context));

                        }
                    } else {
                        tip(ErrorcodeUtil.getErrorMsg(listResponse.getCode(), context));

                    }
                }
            }


        }, this, null);
    }

    /*获取sha*/
    public void downToSha(String id,String name){
        // 获取saveToPath存放路径，这里定义为SDCard下的szgs目录
        String SDCard = "" + Environment.getExternalStorageDirectory();
        String pathName = SDCard + "/szgs/";// 文件存储路径
        String url = "http://203.0.113.10:14004/api/file/download?file_no=" + id + "&access_token=" + access_token;

        OkHttpClientManager.downloadAsyn(url, pathName, localFileName(name) + System.currentTimeMillis() + ".pdf", new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                tip(getResources().getString(R.string.print_server_error));
            }

            @Override
            public void onResponse(String response) {
                try {
                    // Digests are appended in the order downloads finish, not list order. Only
                    // their count is compared with mMapList.
                    File file_this = new File(response);
                    sha.add(SHA1.getSha1(file_this));
                    // 所有文件的sha都已算出
                    if (sha.size() == mMapList.size()) {
                        Message msg = new Message();
                        msg.what = 101;
                            mHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    tip("该文件暂无工具可以打开！");
                }
            }


        });
    }

    /*只保留文件名部分，不含目录*/
    private static String localFileName(String name) {
        // String.valueOf turns a null name into "null", so a file name is still produced. A path
        // such as "dir/a.pdf" keeps only "a.pdf".
        return new File(String.valueOf(name)).getName();
    }

    private class MainHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Message 101 sets isDownLoad to "0" on every row, shows the right-hand title view and
            // refreshes the adapter. Other codes are ignored.
            int pagerCode = msg.what;
            switch (pagerCode) {
                case 101:
                    for (int i = 0; i < mMapList.size(); i++) {
                        mMapList.get(i).setIsDownLoad("0");
                    }
                    txRightTitle.setVisibility(View.VISIBLE);
                    mFileAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

}
