/*
 * Shows one business-opening application and lets the user act on it. createview picks one of two
 * paths. When the stored login name equals a fixed value, the views are filled straight from the
 * msgResult extra. Otherwise getBusinessInfo fetches the detail, stores it in detail and
 * nameIsChecked, and fills the views. Both paths end in showStep, which matches the status text
 * against five resource strings to decide which step marks and panels are shown; its choice of
 * code_layout visibility then decides whether downLoadBarCode fetches a QR image. Ending the
 * application runs from showEndDialog through reSetBusiState, which broadcasts a refresh and
 * closes the screen.
 */
package cn.com.zennelia.szgs.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import cn.com.zennelia.szgs.mode.MsgResults;
import cn.com.zennelia.szgs.mode.OpenInfo;
import cn.com.zennelia.szgs.mode.Response;
import cn.com.zennelia.szgs.model.IndividualBizParticipant;
import cn.com.zennelia.szgs.model.IndividualOpeningDetails;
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
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_msginfo)
public class MsgActivity extends BaseActivity {

    // 初始状态
    private static final int SHRINK_UP_STATE = 1;
    // 展开状态
    private static final int SPREAD_STATE = 2;

    // 备注默认最大行数
    private static final int VIDEO_CONTENT_DESC_MAX_LINE = 2;

    // 备注依照状态来展开或收起
    private static int mState = SHRINK_UP_STATE;

    /**
     * Read from the launching intent's "corp_info" extra. Both branches of createview and both
     * dialogs read it, so the caller must supply it.
     */
    @Extra("corp_info")
    MsgResults msgResult;

    @ViewById(R.id.coname)
    TextView coname;

    @ViewById(R.id.total)
    TextView total;

    @ViewById(R.id.operatename)
    TextView operatename;

    @ViewById(R.id.address)
    TextView address;

    @ViewById(R.id.sub_time)
    TextView subtime;

    @ViewById(R.id.department)
    TextView department;

    @ViewById(R.id.nopass_info)
    LinearLayout nopass_info;

    @ViewById(R.id.nopass_remark_val)
    TextView nopass_remark_val;

    @ViewById(R.id.step_info)
    LinearLayout step_info;
    @ViewById(R.id.step2_point)
    RadioButton step2_point;
    @ViewById(R.id.step2_line_left)
    TextView step2_line_left;
    @ViewById(R.id.step2_text)
    TextView step2_text;
    @ViewById(R.id.step2_line_right)
    TextView step2_line_right;
    @ViewById(R.id.step3_point)
    RadioButton step3_point;
    @ViewById(R.id.step3_line_left)
    TextView step3_line_left;
    @ViewById(R.id.step3_text)
    TextView step3_text;
    @ViewById(R.id.step3_line_right)
    TextView step3_line_right;
    @ViewById(R.id.tips_layout)
    LinearLayout tips_layout;
    @ViewById(R.id.remark)
    TextView remark;
    @ViewById(R.id.line_end)
    View line_end;
    @ViewById(R.id.end_info)
    LinearLayout end_info;
    @ViewById(R.id.update_layout)
    LinearLayout update_layout;

    @ViewById(R.id.name_code_info)
    TextView name_code_info;
    @ViewById(R.id.name_code_layout)
    LinearLayout name_code_layout;

    /**
     * Null until getBusinessInfo gets a successful response, and never set on the fixed-login
     * path. showStep, clickAction and the expiry check all either test it for null or run only
     * after it is set.
     */
    IndividualOpeningDetails detail;

    /**
     * Filled from string resources in createview and compared with equals in showStep, so the
     * server's status text must match these labels exactly; they are empty before createview runs.
     */
    private String PRETRIAL = "";
    private String PRETRIALPASS = "";
    private String CHECKPASS = "";
    private String CHECKNOPASS = "";
    private String ENDCHECK = "";

    /**
     * Business id whose QR code the dialog may reload. It is set only when code_layout is visible
     * after a detail load, so on every other path taps in the dialog do nothing.
     */
    String imageCodeId = "";

    @ViewById(R.id.barcode)
    ImageView barcode;
    @ViewById(R.id.code_layout)
    LinearLayout code_layout;

    /**
     * Copied from detail after a successful load; showEndDialog reads it to choose its warning
     * text and sees false before then.
     */
    private boolean nameIsChecked;

    /**
     * Loads the status labels before either branch, because showStep reads them on both paths.
     */
    @AfterViews
    void createview() {
        setLeft(0, R.drawable.back);
        PRETRIAL = getResources().getString(R.string.print_pretrial);
        PRETRIALPASS = getResources().getString(R.string.print_pretrialpass);
        CHECKPASS = getResources().getString(R.string.print_checkpass);
        CHECKNOPASS = getResources().getString(R.string.print_checknopass);
        ENDCHECK = getResources().getString(R.string.print_endcheck);
        // On the fixed login the views come from the extra and no request is sent; any other login
        // leaves the views as laid out until the detail response arrives.
        if (!SharedPredUtil.getLoginName(context).equals("00000000001")) {
            getBusinessInfo(msgResult.getBusinessId());
        } else {
            setTitleText(msgResult.getBusinessName());

            coname.setText(msgResult.getCorpName());
            total.setText(msgResult.getRegisteredCapital());
            operatename.setText("张三");
            address.setText(msgResult.getCorpAddress());
            // createTime is formatted as year-month-day plus 24-hour time before display.
            String times = TimeUtil.getStrTime(msgResult.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
            subtime.setText(times);
            department.setText(msgResult.getRegisteredAuthority());
            // An empty name code is passed, so a CHECKPASS or PRETRIALPASS status blanks
            // name_code_info on this path.
            showStep(msgResult.getStatusType(), "");

            if (code_layout.getVisibility() == View.VISIBLE) {
            }
        }
    }

    /**
     * At most one status branch runs; a status matching none of the five labels changes no step
     * views, and only the tips check below still applies.
     */
    private void showStep(String businessStatus, String nameCode) {
        // The login test comes first, so on the fixed-login path detail is never dereferenced
        // here. isCanAbend alone decides whether the title bar gets the end action.
        if (!SharedPredUtil.getLoginName(context).equals("00000000001") && detail.isCanAbend()) {
            setRight(R.string.end_str, 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEndDialog();
                }
            });
        }
        // PRETRIAL shows the step bar, leaves steps 2 and 3 in their layout colours and puts a
        // fixed approved label in place of the name code.
        if (businessStatus.equals(PRETRIAL)) {
            name_code_info.setText(getResources().getString(R.string.print_approved));
            name_code_info.setTextColor(getResources().getColor(R.color.titlebar_text_color));
            step_info.setVisibility(View.VISIBLE);
        } else if (businessStatus.equals(CHECKPASS)) {
            name_code_info.setText(nameCode);
            step_info.setVisibility(View.VISIBLE);
            step2_text.setTextColor(getResources().getColor(R.color.btn_pressed_color));
            step2_line_left.setBackgroundColor(getResources().getColor(R.color.btn_pressed_color));
            step2_line_right.setBackgroundColor(getResources().getColor(R.color.btn_pressed_color));
            step2_point.setButtonDrawable(getResources().getDrawable(R.drawable.step_yes_23));
        } else if (businessStatus.equals(PRETRIALPASS)) {
            step_info.setVisibility(View.VISIBLE);
            tips_layout.setVisibility(View.VISIBLE);
            code_layout.setVisibility(View.VISIBLE);
            name_code_info.setText(nameCode);
            step2_line_left.setBackgroundColor(getResources().getColor(R.color.btn_pressed_color));
            step2_line_right.setBackgroundColor(getResources().getColor(R.color.btn_pressed_color));
            step2_point.setButtonDrawable(getResources().getDrawable(R.drawable.step_yes_23));
            step2_text.setTextColor(getResources().getColor(R.color.btn_pressed_color));
            step3_text.setTextColor(getResources().getColor(R.color.btn_pressed_color));
            step3_line_left.setBackgroundColor(getResources().getColor(R.color.btn_pressed_color));
            step3_point.setButtonDrawable(getResources().getDrawable(R.drawable.step_yes_23));
        } else if (businessStatus.equals(CHECKNOPASS)) {
            nopass_info.setVisibility(View.VISIBLE);
            step_info.setVisibility(View.GONE);
            update_layout.setVisibility(View.VISIBLE);
        } else if (businessStatus.equals(ENDCHECK)) {
            step_info.setVisibility(View.GONE);
            end_info.setVisibility(View.VISIBLE);
            line_end.setVisibility(View.VISIBLE);
        }
        // Runs after the status branches because only the pretrial-pass branch shows tips_layout.
        // An expired detail swaps the remark text and hides the QR code block. On the local path
        // detail is null and counts as not expired.
        if (tips_layout.getVisibility() == View.VISIBLE) {
            if (detail != null && detail.isExpire()) {
                remark.setText(getResources().getString(R.string.remark_expired));
                code_layout.setVisibility(View.GONE);
            } else {
                remark.setText(getResources().getString(R.string.remark_noexpired));
            }
        }

    }

    /**
     * Builds the end-application confirmation. Touching outside is disabled, so only ok or cancel
     * closes it.
     */
    private void showEndDialog() {
        final Dialog dialogver = new Dialog(context, R.style.dialog);
        dialogver.setContentView(R.layout.end_business_dialog);
        dialogver.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        Button ok = (Button) dialogver.getWindow().findViewById(R.id.ok);
        Button cancel = (Button) dialogver.getWindow().findViewById(R.id.cancel);
        TextView descripte = (TextView) dialogver.getWindow().findViewById(R.id.descripte);
        // nameIsChecked is false until a detail load sets it, so before then the no-name warning
        // is shown.
        if (nameIsChecked) {
            descripte.setText(getResources().getString(R.string.end_open_name_tip));
        } else {
            descripte.setText(getResources().getString(R.string.end_open_noname_tip));
        }
        dialogver.setCanceledOnTouchOutside(false);
        dialogver.show();
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the abort request for the extra's business id and closes the dialog at
                // once. The outcome arrives later through reSetBusiState's callback.
                reSetBusiState(msgResult.getBusinessId());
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
     * One handler serves four view ids and branches on the tapped view's id.
     */
    @Click({R.id.all_part, R.id.stop_business, R.id.barcode, R.id.refalsh_code})
    public void clickAction(View view) {
        switch (view.getId()) {
            case R.id.stop_business:
                // Ignored until detail is loaded. An unchecked name opens SelfEmployedActivity_
                // with the whole detail. A checked name opens SelfEmpOpenedSndActivity_ with
                // register fields copied into the bundle as well. This screen finishes in both
                // cases.
                if (detail != null) {
                    Bundle bundle = new Bundle();
                    if (!detail.isNameIsChecked()) {
                        bundle.putSerializable("open_detail", detail);
                        jumpNewActivity(SelfEmployedActivity_.class, bundle);
                    } else {
                        bundle.putString("area", detail.getIndividualBizRegisterInfo().getDistrictName());
                        // street is always sent as an empty string.
                        bundle.putString("street", "");
                        bundle.putString("chineseName", detail.getIndividualBizRegisterInfo().getChineseName());
                        bundle.putString("name", detail.getIndividualBizRegisterInfo().getName());
                        bundle.putString("type_id", detail.getIndividualBizRegisterInfo().getDistrict());
                        // Appending "" turns the authority id into a String whatever its declared
                        // type.
                        bundle.putString("depert_id", detail.getIndividualBizRegisterInfo().getRegisteredAuthorityId() + "");
                        bundle.putString("industy_name", detail.getIndividualBizRegisterInfo().getIndustryCharacteristic());
                        bundle.putString("formation", detail.getIndividualBizRegisterInfo().getOrganizeMode());
                        bundle.putSerializable("open_detail", detail);
                        jumpNewActivity(SelfEmpOpenedSndActivity_.class, bundle);
                    }
                    finish();
                }
                break;
            case R.id.all_part:
                // Toggles the rejection remark between two lines and unlimited lines. mState
                // records which limit was applied last, and requestLayout makes the new limit take
                // effect.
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
                // Opens the enlarged dialog with the corp name and business name from the extra
                // rather than from detail.
                showDialog(msgResult.getCorpName(), msgResult.getBusinessName(), barcode);
                break;
            case R.id.refalsh_code:
                // The page image is shrunk to 100x100 before the reload. downLoadBarCode then
                // resizes it to a quarter of the screen width when the bitmap arrives.
                // detail is null for the fixed login, so the tap does nothing then.
                if (detail != null) {
                    barcode.setLayoutParams(new LinearLayout.LayoutParams(100, 100));
                    downLoadBarCode(detail.getBusinessId(), barcode);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取开业详情
     */
    private void getBusinessInfo(String business_id) {
        // The token comes from the "szgs" preferences; if it is missing, an empty string is sent.
        SharedPreferences sp = context.getSharedPreferences("szgs", Context.MODE_PRIVATE);
        String access_token = sp.getString("access_token", "");
        Map<String, String> map = new HashMap<>();
        map.put("business_id", business_id);
        // The signature is computed while the map holds only business_id. sign and access_token
        // are added after that call, so neither goes into the value it returns.
        String sign = SHA1.signRequestParameters(map);
        map.put("sign", sign);
        map.put("access_token", access_token);
        new OkHttpRequest.Builder().url("https://api.registry.example:8002/api/opening_details/show")
                .params(map)
                .post(new ResultCallback<Response<OpenInfo>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        tip(getResources().getString(R.string.print_server_error));
                    }

                    @Override
                    public void onResponse(Response<OpenInfo> response) {
                        if (response != null) {
                            // Three failure levels: a null response or network error shows the
                            // server error text, a code other than 1 is mapped by getErrorMsg, and
                            // a body without success has its error code mapped by getErrorCodeMsg.
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    // detail is stored first in this branch because showStep's
                                    // expiry check and later clicks read it.
                                    detail = response.getBody().getData().getIndividualOpeningDetail();
                                    nopass_remark_val.setText(detail.getBusinessOpinion());
                                    setTitleText(msgResult.getBusinessName());
                                    coname.setText(detail.getIndividualBizRegisterInfo().getName());

                                    // Capital gets the 万元 unit appended only when present; null or
                                    // empty shows an empty field.
                                    if (detail.getIndividualBizRegisterInfo().getRegisteredCapital() != null && !detail.getIndividualBizRegisterInfo().getRegisteredCapital().equals("")) {
                                        total.setText(detail.getIndividualBizRegisterInfo().getRegisteredCapital() + "万元");
                                    } else {
                                        total.setText("");
                                    }
                                    List<IndividualBizParticipant> participants = detail.getIndividualBizRegisterInfo().getParticipants();
                                    if (participants != null && participants.size() > 0) {
                                        for (int i = 0; i < participants.size(); i++) {
                                            // Every participant whose type equals the fixed code
                                            // overwrites the operator name, so the last match
                                            // wins. With no match the field keeps its layout text.
                                            if (participants.get(i).getType().equals("1873")) {
                                                operatename.setText(participants.get(i).getName());
                                            }
                                        }
                                    }
                                    address.setText(detail.getIndividualBizRegisterInfo().getBusinessSite().getStreetAddress());
                                    String times = TimeUtil.getStrTime(detail.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
                                    department.setText(detail.getRegisteredAuthority());
                                    subtime.setText(times);
                                    // showStep runs before nameIsChecked is assigned. That order
                                    // is harmless, since showStep does not read nameIsChecked,
                                    // while showEndDialog, which does, can only open afterwards.
                                    showStep(detail.getBusinessProgress(), detail.getNameRegNo());
                                    nameIsChecked = detail.isNameIsChecked();
                                    // code_layout is visible only if showStep took the
                                    // PRETRIALPASS branch and detail was not expired, because
                                    // expiry hides it again. Only then is imageCodeId set and the
                                    // QR code fetched.
                                    if (code_layout.getVisibility() == View.VISIBLE) {
                                        imageCodeId = detail.getBusinessId();
                                        downLoadBarCode(detail.getBusinessId(), barcode);
                                    }
                                } else {
                                    // The numeric error becomes a String key for the message
                                    // lookup.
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
     * 终止申报
     */
    private void reSetBusiState(String business_id) {
        SharedPreferences sp = context.getSharedPreferences("szgs", Context.MODE_PRIVATE);
        String access_token = sp.getString("access_token", "");
        Map<String, String> map = new HashMap<>();
        map.put("business_id", business_id);
        String sign = SHA1.signRequestParameters(map);
        map.put("sign", sign);
        map.put("access_token", access_token);
        new OkHttpRequest.Builder().url("https://api.registry.example:8002/api/business/abend")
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
                                // On success, sends a broadcast with the "reflash_list" action so
                                // any receiver registered for it can reload, then finishes this
                                // screen.
                                if (response.getBody().getSuccess()) {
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
     * 下载二维码
     */
    private void downLoadBarCode(String org_id, final ImageView barcodeimg) {
        SharedPreferences sp = context.getSharedPreferences("szgs", Context.MODE_PRIVATE);
        String access_token = sp.getString("access_token", "");
        // The access token is carried in the query string, not in a signed parameter map as the
        // other requests do.
        String url = "https://api.registry.example:8002/api/business/" + org_id + "/qr_code.png?access_token=" + access_token;
        // While loading, the dialog image is set to 200x200; the page image keeps whatever size
        // its caller set.
        if (barcodeimg.getId() == R.id.image1) {
            barcodeimg.setLayoutParams(new LinearLayout.LayoutParams(200, 200));
        }
        // load_frame must be an animation-list drawable, or the cast to AnimationDrawable below
        // throws.
        barcodeimg.setImageDrawable(getResources().getDrawable(R.drawable.load_frame));
        final AnimationDrawable animationDrawable = (AnimationDrawable) barcodeimg.getDrawable();
        ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                animationDrawable.start();
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // Sizes come from the display width with integer arithmetic. On a 1080-pixel
                // screen the page image becomes 270x270 (1080/4) and the dialog image 648x648
                // (1080*3/5).
                animationDrawable.stop();
                WindowManager wm = (WindowManager) MsgActivity.this.context.getSystemService(Context.WINDOW_SERVICE);
                int width = wm.getDefaultDisplay().getWidth();
                if (barcodeimg.getId() != R.id.image1) {
                    barcodeimg.setLayoutParams(new LinearLayout.LayoutParams(width / 4, width / 4));
                } else {
                    barcodeimg.setLayoutParams(new LinearLayout.LayoutParams(width * 3 / 5, width * 3 / 5));
                    // A dialog reload also pushes the bitmap to the page image, so both show the
                    // same code afterwards.
                    barcode.setImageBitmap(bitmap);
                }
                barcodeimg.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    /**
     * 弹出二维码
     */
    private void showDialog(String corpName, String depart, ImageView view) {
        // The display width in pixels sets the dialog image to three fifths of it, the same size
        // downLoadBarCode uses for image1.
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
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
        descripte.setLayoutParams(new LinearLayout.LayoutParams(width * 3 / 5, width * 3 / 5));
        // Shows the page image's current drawable without any request. That may be the loading
        // animation if the download is still running.
        descripte.setImageDrawable(view.getDrawable());
        dialogver.show();
        // Tapping the image or the notice both reload into the dialog's image, and only when
        // imageCodeId was set by a detail load.
        descripte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageCodeId != null && !imageCodeId.equals("")) {
                    downLoadBarCode(imageCodeId, descripte);
                }
            }
        });

        text_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageCodeId != null && !imageCodeId.equals("")) {
                    downLoadBarCode(imageCodeId, descripte);
                }
            }
        });
    }
}
