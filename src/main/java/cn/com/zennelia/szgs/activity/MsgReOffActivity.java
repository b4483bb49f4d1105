/*
 * Shows one cancellation business record, either fetched from the server or, for one fixed login
 * name, built from the list item passed in as an extra. A successful fetch is kept in detail and
 * passed through showStep, which maps the progress text to the step bar, the not-passed panel, the
 * end panel or the QR code section. When the code section ends up visible, the QR image is
 * downloaded; tapping it opens an enlarged dialog that can reload the image. An optional
 * right-hand action asks for confirmation and posts an end request, then broadcasts a list refresh
 * and closes.
 */
package cn.com.zennelia.szgs.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.base.BaseActivity;
import cn.com.zennelia.szgs.mode.CancelInfo;
import cn.com.zennelia.szgs.mode.MsgResults;
import cn.com.zennelia.szgs.mode.Response;
import cn.com.zennelia.szgs.model.IndividualCancelingDetails;
import cn.com.zennelia.szgs.net.OkHttpRequest;
import cn.com.zennelia.szgs.net.ResultCallback;
import cn.com.zennelia.szgs.util.ErrorcodeUtil;
import cn.com.zennelia.szgs.util.SHA1;
import cn.com.zennelia.szgs.util.SharedPredUtil;
import cn.com.zennelia.szgs.util.TimeUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_msginfo_reoff)
public class MsgReOffActivity extends BaseActivity {
    @ViewById(R.id.department)
    TextView department;
    @ViewById(R.id.sub_time)
    TextView subtime;
    @ViewById(R.id.reason_val)
    TextView reason_val;
    @ViewById(R.id.address)
    TextView address;
    @ViewById(R.id.operatename)
    TextView operatename;
    @ViewById(R.id.total)
    TextView total;
    @ViewById(R.id.coname)
    TextView coname;
    @ViewById(R.id.stop_business)
    Button stop_business;
    /**
     * List item passed in by the caller; its business id keys the server fetch and the end
     * request, and its names fill the title and the QR dialog.
     */
    @Extra("corp_info")
    MsgResults msgResult;
    @ViewById(R.id.update_layout)
    LinearLayout update_layout;
    @ViewById(R.id.barcode)
    ImageView barcode;
    @ViewById(R.id.name_code_info)
    TextView name_code_info;
    @ViewById(R.id.nopass_info)
    LinearLayout nopass_info;
    @ViewById(R.id.step_info)
    LinearLayout step_info;
    @ViewById(R.id.nopass_remark_val)
    TextView nopass_remark_val;
    @ViewById(R.id.code_layout)
    LinearLayout code_layout;
    @ViewById(R.id.name_code_layout)
    LinearLayout name_code_layout;
    @ViewById(R.id.step2_text)
    TextView step2_text;
    @ViewById(R.id.step2_line_left)
    TextView step2_line_left;
    @ViewById(R.id.step2_line_right)
    TextView step2_line_right;
    @ViewById(R.id.step2_point)
    RadioButton step2_point;
    @ViewById(R.id.step3_text)
    TextView step3_text;
    @ViewById(R.id.step3_line_left)
    TextView step3_line_left;
    @ViewById(R.id.step3_line_right)
    TextView step3_line_right;
    @ViewById(R.id.step3_point)
    RadioButton step3_point;
    @ViewById(R.id.tips_layout)
    LinearLayout tips_layout;
    @ViewById(R.id.line)
    View line;
    @ViewById(R.id.end_info)
    LinearLayout end_info;
    @ViewById(R.id.line_end)
    View line_end;
    /**
     * Progress labels loaded from string resources in createview; showStep compares the progress
     * text against them, so they must be loaded before showStep runs.
     */
    private String PRETRIAL = "";
    private String PRETRIALPASS = "";
    private String CHECKPASS = "";
    private String CHECKNOPASS = "";
    private String ENDCHECK = "";

    /**
     * The two states of the expandable not-passed remark, toggled by the all_part click.
     */
    private static final int SHRINK_UP_STATE = 1;
    private static final int SPREAD_STATE = 2;

    /**
     * Static, so the expand or collapse state is shared by every instance of this activity and
     * carries over to the next one opened.
     */
    private static int mState = SHRINK_UP_STATE;
    private static final int VIDEO_CONTENT_DESC_MAX_LINE = 2;
    /**
     * Set only by a successful fetch; it stays null on the fixed-login path, which is why the
     * click handlers check it first.
     */
    IndividualCancelingDetails detail;
    /**
     * Business id for the QR code, filled only when the fetch leaves the code section visible;
     * while empty, the dialog's reload taps do nothing.
     */
    String imageCodeId = "";

    @AfterViews
    void createview() {
        setTitleText(msgResult.getBusinessName());
        setLeft(0, R.drawable.back);
        PRETRIAL = getResources().getString(R.string.print_pretrial);
        PRETRIALPASS = getResources().getString(R.string.print_pretrialpass);
        CHECKPASS = getResources().getString(R.string.print_checkpass);
        CHECKNOPASS = getResources().getString(R.string.print_checknopass);
        ENDCHECK = getResources().getString(R.string.print_endcheck);


        // Any other login fetches the details from the server; the fixed login fills the fields
        // from the extra and shows a fixed operator name and reason instead.
        if (!SharedPredUtil.getLoginName(context).equals("00000000001")) {
            getBusinessInfo(msgResult.getBusinessId());
        } else {
            setTitleText(msgResult.getBusinessName());
            coname.setText(msgResult.getCorpName());
            total.setText(msgResult.getRegisteredCapital());
            operatename.setText("张三");
            address.setText(msgResult.getCorpAddress());
            String times = TimeUtil.getStrTime(msgResult.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
            subtime.setText(times);
            department.setText(msgResult.getRegisteredAuthority());
            reason_val.setText("个体工商户登记依法被撤销或者个体工商户营业执照被依法吊销的");//个体工商户登记依法被撤销或者个体工商户营业执照被依法吊销的
            // The extra's statusType is matched against the same progress labels as the server's
            // progress value.
            showStep(msgResult.getStatusType());
            // Runs after showStep, so even the pretrial-pass case shows no code section on this
            // path and no download starts.
            code_layout.setVisibility(View.GONE);

        }
    }

    private void showStep(String businessStatus) {
        // The login check comes first because detail is null on the fixed-login path; for other
        // logins, getBusinessInfo sets detail before calling here.
        if (!SharedPredUtil.getLoginName(context).equals("00000000001")) {
            if (detail.isCanAbend()) {
                setRight(R.string.end_str, 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showEndDialog();
                    }
                });
            }
        }
        // At most one branch applies; a status matching none of the labels leaves every view
        // untouched.
        if (businessStatus.equals(PRETRIAL)) {
            name_code_info.setText(getResources().getString(R.string.print_approved));
            name_code_info.setTextColor(getResources().getColor(R.color.titlebar_text_color));
            step_info.setVisibility(View.VISIBLE);
        } else if (businessStatus.equals(CHECKPASS)) {
            step_info.setVisibility(View.VISIBLE);
            step2_text.setTextColor(getResources().getColor(R.color.btn_pressed_color));
            step2_line_left.setBackgroundColor(getResources().getColor(R.color.btn_pressed_color));
            step2_line_right.setBackgroundColor(getResources().getColor(R.color.btn_pressed_color));
            step2_point.setButtonDrawable(getResources().getDrawable(R.drawable.step_yes_23));

        } else if (businessStatus.equals(PRETRIALPASS)) {
            step_info.setVisibility(View.VISIBLE);
            code_layout.setVisibility(View.VISIBLE);
            tips_layout.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            step2_line_left.setBackgroundColor(getResources().getColor(R.color.btn_pressed_color));
            step2_line_right.setBackgroundColor(getResources().getColor(R.color.btn_pressed_color));
            step2_point.setButtonDrawable(getResources().getDrawable(R.drawable.step_yes_23));
            step2_text.setTextColor(getResources().getColor(R.color.btn_pressed_color));
            step3_text.setTextColor(getResources().getColor(R.color.btn_pressed_color));
            step3_line_left.setBackgroundColor(getResources().getColor(R.color.btn_pressed_color));
            step3_point.setButtonDrawable(getResources().getDrawable(R.drawable.step_yes_23));
        } else if (businessStatus.equals(CHECKNOPASS)) {
            nopass_info.setVisibility(View.VISIBLE);
            name_code_layout.setVisibility(View.GONE);
            step_info.setVisibility(View.GONE);
            update_layout.setVisibility(View.VISIBLE);
        } else if (businessStatus.equals(ENDCHECK)) {
            step_info.setVisibility(View.GONE);
            end_info.setVisibility(View.VISIBLE);
            line_end.setVisibility(View.VISIBLE);
        }
    }

    private void showEndDialog() {
        // Touching outside does not close this dialog, so only its two buttons end it.
        final Dialog dialogver = new Dialog(context, R.style.dialog);
        dialogver.setContentView(R.layout.end_business_dialog);
        dialogver.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Button ok = (Button) dialogver.getWindow().findViewById(R.id.ok);
        Button cancel = (Button) dialogver.getWindow().findViewById(R.id.cancel);
        TextView descripte = (TextView) dialogver.getWindow().findViewById(R.id.descripte);
        descripte.setText(getResources().getString(R.string.end_cancel_tip));
        dialogver.setCanceledOnTouchOutside(false);
        dialogver.show();
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The end request runs asynchronously; the dialog closes at once while the
                // activity waits for the reply.
                reSetReOffState(msgResult.getBusinessId());
                dialogver.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogver.dismiss();
            }
        });
    }

    /**
     * 业务信息
     */
    private void getBusinessInfo(String business_id) {
        // The signature is computed over business_id alone, before sign and access_token are
        // added, so neither of them is covered by it.
        final String access_token = context.getSharedPreferences("szgs", MODE_PRIVATE).getString("access_token", "");
        Map<String, String> map = new HashMap<>();
        map.put("business_id", business_id);
        String sign = SHA1.signRequestParameters(map);
        map.put("sign", sign);
        map.put("access_token", access_token);
        new OkHttpRequest.Builder()
                .url("https://www.gov-service.example:8002/api/canceling_details/show")
                .params(map)
                .post(new ResultCallback<Response<CancelInfo>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // On a request error only a tip is shown and no field is filled.
                        tip(getResources().getString(R.string.print_server_error));
                    }

                    @Override
                    public void onResponse(Response<CancelInfo> response) {
                        // Each failure shows a tip: no response, a response code other than 1, or
                        // a body whose success flag is false, whose error code is turned into a
                        // message.
                        if (response != null) {
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    detail = response.getBody().getData().getIndividualCancelingDetail();
                                    nopass_remark_val.setText(detail.getBusinessOpinion());
                                    coname.setText(detail.getIndividualBizCancellation().getCorpName() + "");
                                    // The unit suffix is added only when registered capital is
                                    // present; null or empty shows blank text.
                                    if (detail.getIndividualBizCancellation().getRegCapi() != null && !detail.getIndividualBizCancellation().getRegCapi().equals(""))
                                        total.setText(detail.getIndividualBizCancellation().getRegCapi() + "万元");
                                    else
                                        total.setText("");
                                    operatename.setText(detail.getIndividualBizCancellation().getOperManName());
                                    address.setText(detail.getIndividualBizCancellation().getAddr());
                                    reason_val.setText(detail.getIndividualBizCancellation().getReasonStr());
                                    String times = TimeUtil.getStrTime(detail.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
                                    department.setText(detail.getRegisteredAuthority());
                                    subtime.setText(times);
                                    // showStep must run before the visibility check below, since
                                    // it decides whether code_layout is shown.
                                    showStep(detail.getBusinessProgress());
                                    if (code_layout.getVisibility() == View.VISIBLE) {
                                        // Stored so the dialog's reload taps know which code to
                                        // fetch.
                                        imageCodeId = detail.getBusinessId();
                                        downLoadBarCode(detail.getBusinessId(), barcode);
                                    }
                                } else {
                                    tip(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError() + "", context));
                                }
                            } else {
                                tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                            }
                        } else {
                            tip(getResources().getString(R.string.print_server_error));
                        }
                    }

                }, this, null);

    }

    @Click({R.id.all_part, R.id.barcode, R.id.refalsh_code, R.id.stop_business})
    public void clickAction(View view) {
        switch (view.getId()) {
            case R.id.all_part:
                // Switches between a two-line preview and unlimited lines; starting collapsed, the
                // first tap expands and the second collapses again.
                if (mState == SPREAD_STATE) {
                    nopass_remark_val.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE);
                    nopass_remark_val.requestLayout();
                    mState = SHRINK_UP_STATE;
                } else if (mState == SHRINK_UP_STATE) {
                    nopass_remark_val.setMaxLines(Integer.MAX_VALUE);
                    nopass_remark_val.requestLayout();
                    mState = SPREAD_STATE;
                }
                break;
            case R.id.barcode:
                // The dialog starts from the barcode's current drawable, so it shows whatever has
                // loaded so far.
                showDialog(msgResult.getCorpName(), msgResult.getBusinessName(), barcode);
                break;
            case R.id.refalsh_code:
                // Shrinks to 100x100 pixels while reloading. onLoadingComplete sets the final
                // size.
                // detail is null for the fixed login, so the tap does nothing then.
                if (detail != null) {
                    barcode.setLayoutParams(new LinearLayout.LayoutParams(100, 100));
                    downLoadBarCode(detail.getBusinessId(), barcode);
                }
                break;
            case R.id.stop_business:
                // Does nothing until the fetch has set detail; otherwise it passes the record to
                // the next screen under cancel_detail and closes this one.
                if (detail != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("cancel_detail", detail);
                    jumpNewActivity(ReOffSelfEmployedFstActivity_.class, bundle);
                    finish();
                }
                break;
        }
    }

    private void reSetReOffState(String business_id) {
        final String access_token = context.getSharedPreferences("szgs", MODE_PRIVATE).getString("access_token", "");
        Map<String, String> map = new HashMap<>();
        map.put("business_id", business_id);
        // As in getBusinessInfo, only business_id is signed; the token is added afterwards.
        String sign = SHA1.signRequestParameters(map);
        map.put("sign", sign);
        map.put("access_token", access_token);
        new OkHttpRequest.Builder()
                .url("https://www.gov-service.example:8002/api/business/abend")
                .params(map)
                .post(new ResultCallback<Response<String>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        tip(getResources().getString(R.string.print_server_error));
                    }

                    @Override
                    public void onResponse(Response<String> response) {
                        if (response != null) {
                            if (response.getCode() == 1) {
                                // On success the reflash_list broadcast tells listeners to reload
                                // before this screen closes.
                                if (response.getBody().getSuccess()) {
                                    //发送更新列表广播
                                    Intent intent = new Intent();
                                    intent.setAction("reflash_list");
                                    context.sendBroadcast(intent);
                                    finish();
                                } else {
                                    tip(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError() + "", context));
                                }
                            } else {
                                tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                            }
                        } else {
                            tip(getResources().getString(R.string.print_server_error));
                        }
                    }

                }, this, null);

    }


    /**
     * download organize barcode
     *
     * @param org_id 业务ID
     */
    private void downLoadBarCode(String org_id, final ImageView barcodeimg) {
        final String access_token = context.getSharedPreferences("szgs", MODE_PRIVATE).getString("access_token", "");
        // The token is sent as a query parameter of the URL that the image loader fetches.
        String url = "https://www.gov-service.example:8002/api/business/" + org_id + "/qr_code.png" + "?access_token=" + access_token;
        // image1 is the dialog's enlarged image; it is set to 200 by 200 pixels while loading.
        if (barcodeimg.getId() == R.id.image1) {
            barcodeimg.setLayoutParams(new LinearLayout.LayoutParams(200, 200));
        }
        // The placeholder must be an animation drawable for the cast below; it animates until
        // loading completes.
        barcodeimg.setImageDrawable(getResources().getDrawable(R.drawable.load_frame));
        final AnimationDrawable animationDrawable = (AnimationDrawable) barcodeimg.getDrawable();
        ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                animationDrawable.start();
            }

            // Failure and cancel leave the placeholder in place.
            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                animationDrawable.stop();
                WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
                // The final size follows screen width: on a 1080-pixel-wide screen the inline code
                // becomes 270 by 270 and the dialog image 648 by 648.
                int width = wm.getDefaultDisplay().getWidth();
                if (barcodeimg.getId() != R.id.image1) {
                    barcodeimg.setLayoutParams(new LinearLayout.LayoutParams(width / 4, width / 4));
                } else {
                    barcodeimg.setLayoutParams(new LinearLayout.LayoutParams(width * 3 / 5, width * 3 / 5));
                    // A reload in the dialog also puts the new image in the inline barcode, so
                    // both show the same code.
                    barcode.setImageBitmap(loadedImage);
                }
                barcodeimg.setImageBitmap(loadedImage);

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

    }

    /**
     * corpName and depart fill the dialog's two text lines; view supplies the first image.
     */
    private void showDialog(final String corpName, final String depart, final ImageView view) {
        WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        final Dialog dialogver = new Dialog(context, R.style.dialog);
        dialogver.setContentView(R.layout.pop_layout_dispatch);
        dialogver.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final ImageView descripte = (ImageView) dialogver.getWindow().findViewById(R.id.image1);
        TextView corpBusiname = (TextView) dialogver.getWindow().findViewById(R.id.corp_business_name);
        TextView corpname = (TextView) dialogver.getWindow().findViewById(R.id.corp_name);
        TextView text_notice = (TextView) dialogver.getWindow().findViewById(R.id.text_notice);
        corpBusiname.setText(depart);
        corpname.setText(corpName);
        dialogver.setCanceledOnTouchOutside(true);
        // Three fifths of screen width, the same size downLoadBarCode gives image1 after a reload.
        descripte.setLayoutParams(new LinearLayout.LayoutParams(width * 3 / 5, width * 3 / 5));
        descripte.setImageDrawable(view.getDrawable());
        dialogver.show();
        // Tapping the image or the notice text reloads into the dialog image, which also refreshes
        // the inline barcode.
        descripte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageCodeId != null && !imageCodeId.equals(""))
                    downLoadBarCode(imageCodeId, descripte);
            }
        });
        text_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageCodeId != null && !imageCodeId.equals(""))
                    downLoadBarCode(imageCodeId, descripte);
            }
        });
    }
}
