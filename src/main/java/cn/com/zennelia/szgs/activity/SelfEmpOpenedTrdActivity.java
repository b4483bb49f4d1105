/*
 * Collects the details of an optional agent for an individual business registration, then posts
 * the whole registration to the server. The registration arrives as the "RegisterInfo" extra. A
 * yes/no radio group shows or hides the agent section. Only while that section is visible does
 * next-step run checkIsEmpty, which also copies the inputs into the shared mIndividualBizDelegate
 * through getReportValue. saveRegisterInfo then sends the registration as Gson JSON and opens
 * SelfEmpOpenedFthActivity_ when the server returns non-empty data. Two date pickers fill the
 * start and end fields, and compareTime checks each pick against the other field.
 */
package cn.com.zennelia.szgs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.base.BaseActivity;
import cn.com.zennelia.szgs.model.IndividualBizDelegate;
import cn.com.zennelia.szgs.model.IndividualBizRegisterInfo;
import cn.com.zennelia.szgs.net.OkHttpRequest;
import cn.com.zennelia.szgs.net.ResultCallback;
import cn.com.zennelia.szgs.pickerview.PopBirthHelper;
import cn.com.zennelia.szgs.util.ActivityStack;
import cn.com.zennelia.szgs.util.ErrorcodeUtil;
import cn.com.zennelia.szgs.util.TimeUtil;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_self_emp_open_trd)
public class SelfEmpOpenedTrdActivity extends BaseActivity {
    @ViewById(R.id.name)
    EditText name;
    @ViewById(R.id.group_member)
    RadioGroup group_member;
    @ViewById(R.id.address_val)
    EditText address_val;
    @ViewById(R.id.phone_num)
    EditText phone_num;
    @ViewById(R.id.start_time_val)
    TextView start_time_val;
    @ViewById(R.id.end_time_val)
    TextView end_time_val;
    /**
     * The visibility of this layout is what next-step reads to decide whether an agent is being
     * appointed; the radio group only toggles it.
     */
    @ViewById(R.id.client_layout)
    LinearLayout client_layout;
    @ViewById(R.id.corp_name)
    TextView corp_name;
    @ViewById(R.id.area)
    TextView area;
    /**
     * popBirthHelper1 serves the start date field and popBirthHelper2 the end date field; both are
     * created in afterCreateView.
     */
    PopBirthHelper popBirthHelper1, popBirthHelper2;
    /**
     * Must be supplied by the launching intent, since afterCreateView reads its name straight
     * away.
     */
    @Extra("RegisterInfo")
    IndividualBizRegisterInfo mRegisterInfo;
    /**
     * A single delegate per screen; each getReportValue call overwrites its fields instead of
     * creating a new object.
     */
    IndividualBizDelegate mIndividualBizDelegate=new IndividualBizDelegate();
    @AfterViews
    void afterCreateView() {

        setTitleText(getResources().getString(R.string.gthky));
        ActivityStack.getInstance().addActivityList(this);
        setLeft(0, R.drawable.back);
        setRight(R.string.next_step, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agent inputs are validated and attached only when the agent section is shown; a
                // failed check stops here and nothing is sent.
                if (client_layout.getVisibility()==View.VISIBLE){
                    if (!checkIsEmpty()) {
                        return;
                    }
                    mRegisterInfo.setDelegate(mIndividualBizDelegate);
                }
                // With the section hidden, the registration is posted carrying whatever delegate
                // it already held.
                saveRegisterInfo(mRegisterInfo);
            }
        });

        popBirthHelper1 = new PopBirthHelper(context);
        popBirthHelper1.setOnClickOkListener(new PopBirthHelper.OnClickOkListener() {
            @Override
            public void onClickOk(String birthday) {
                // A pick that would put the start after the end is rejected and clears the field,
                // so the user must choose again.
                if (compareTime("KSSJ", birthday))
                    start_time_val.setText(birthday);
                else
                    start_time_val.setText("");
            }
        });

        popBirthHelper2 = new PopBirthHelper(context);
        popBirthHelper2.setOnClickOkListener(new PopBirthHelper.OnClickOkListener() {
            @Override
            public void onClickOk(String birthday) {
                if (compareTime("JSSJ", birthday))
                    end_time_val.setText(birthday);
                else
                    end_time_val.setText("");
            }
        });
        group_member.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button is looked up by id and matched on its label, so the "是" text
                // must stay in step with the layout.
                int radioButtonId = group.getCheckedRadioButtonId();
                RadioButton rb = (RadioButton) SelfEmpOpenedTrdActivity.this.findViewById(radioButtonId);
                if (rb.getText().toString().trim().equals("是")){
                    client_layout.setVisibility(View.VISIBLE);
                }else{
                    client_layout.setVisibility(View.GONE);
                }
            }
        });
        corp_name.setText(mRegisterInfo.getName());
        // Both dates default to today in yyyy-MM-dd form, so compareTime begins with equal dates,
        // which it accepts.
        start_time_val.setText(TimeUtil.getStrTime(System.currentTimeMillis() + "", "yyyy-MM-dd"));
        end_time_val.setText(TimeUtil.getStrTime(System.currentTimeMillis() + "", "yyyy-MM-dd"));
    }

    @Click({R.id.area, R.id.start_time_val, R.id.end_time_val})
    public void clickAction(View view) {
        switch (view.getId()) {
            case R.id.area:
                Bundle area=new Bundle();
                area.putString("type","area");
                // Request code 200 is the one onActivityResult matches to fill the area field.
                jumpNewActivityForResult(SelectTypeActivity_.class,200,area);
                break;
            case R.id.start_time_val:
                popBirthHelper1.show(start_time_val);
                break;
            case R.id.end_time_val:
                popBirthHelper2.show(end_time_val);
                break;
        }
    }

    /**
     * The access token is read from preferences, with an empty default, and appended as a query
     * parameter; the body is the whole registration, delegate included, serialised by Gson.
     */
    private void saveRegisterInfo(IndividualBizRegisterInfo mRegisterInfo) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("access_token", preferences.getString("access_token", ""));
        String json = new Gson().toJson(mRegisterInfo);
        String params = "?&access_token=" + preferences.getString("access_token", "");
        new OkHttpRequest.Builder()
                .url("http://203.0.113.10:14004/api/save/open_applocation" + params)
                .json(json)
                .postJson(new ResultCallback<cn.com.zennelia.szgs.mode.Response<String>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        tip(getResources().getString(R.string.print_server_error));
                    }

                    @Override
                    public void onResponse(cn.com.zennelia.szgs.mode.Response<String> response) {
                        if (response != null) {
                            // A code of 1 means the call itself succeeded; the body's success flag
                            // then separates business success from a business error code, and each
                            // failure path shows its own message.
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    String data = response.getBody().getData();
                                    // Navigation happens only when data is non-empty; a success
                                    // with empty data leaves the user on this screen with no
                                    // message.
                                    if (data != null && !data.equals("")) {
                                        jumpNewActivity(SelfEmpOpenedFthActivity_.class);
                                    }
                                } else {
                                    //业务请求错误
                                    tip(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError() + "", context));
                                }
                            } else {
                                tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                            }
                        } else {
                            tip("服务器异常，请稍后重试！");
                        }
                    }
                }, this, null);
    }



    /**
     * Every field is checked before the single empty-input tip is shown, and a passing check also
     * fills the delegate, so callers get populated data on true.
     */
    private boolean checkIsEmpty() {
        boolean isFinish = true;
        if (name.getText().toString().isEmpty()) {
            isFinish = false;
        }
        if (area.getText().toString().isEmpty()) {
            isFinish = false;
        }
        if (address_val.getText().toString().isEmpty()) {
            isFinish = false;
        }

        if (phone_num.getText().toString().isEmpty()) {
            isFinish = false;
        }
        if (start_time_val.getText().toString().isEmpty() || end_time_val.getText().toString().isEmpty()) {
            isFinish = false;
        }

        if(!isFinish) {
            tip(R.string.input_empty);
            return false;
        } else {
            getReportValue();
            return true;
        }
    }

    void getReportValue() {
        mIndividualBizDelegate.setAgentName(name.getText().toString());
        // Area and address are joined with no separator, e.g. "North" + "5 Road" gives "North5
        // Road".
        mIndividualBizDelegate.setAgentAddress(area.getText().toString()+address_val.getText().toString());
        mIndividualBizDelegate.setAgentMobile(phone_num.getText().toString());
        try {
            // Name, address and mobile are set before this block, so they stay filled even if a
            // date fails to parse.
            mIndividualBizDelegate.setStartDate(TimeUtil.parse(start_time_val.getText().toString(), TimeUtil.defaultDatePattern));
            mIndividualBizDelegate.setEndDate(TimeUtil.parse(end_time_val.getText().toString(), TimeUtil.defaultDatePattern));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        mRegisterInfo.setDelegate(mIndividualBizDelegate);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker returns something other than RESULT_OK and leaves the area text
        // unchanged.
        if(resultCode == RESULT_OK) {
            switch(requestCode) {

                case 200:
                    if(data != null) {
                        String id = data.getStringExtra("id");
                        String name = data.getStringExtra("name");
                        area.setText(name);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads both fields before the new pick is applied. For "KSSJ" the candidate is a start date
     * and is compared with the current end; otherwise it is an end date compared with the current
     * start. An empty opposite field, or an unparsable date, returns true.
     */
    private Boolean compareTime(String type,String dateTime){
        String endtime = end_time_val.getText().toString();
        String starttime = start_time_val.getText().toString();
        //此处指定了时间格式,就只要输入该格式日期即可.否则会抛出异常
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date setDateObj = format.parse(dateTime);
            long diff;
            if(type.equals("KSSJ")){
                if(endtime.isEmpty())
                    return true;
                Date endtimeObj = format.parse(endtime);
                diff = setDateObj.getTime()-endtimeObj.getTime();//毫秒
            }else{
                if(starttime.isEmpty())
                    return true;
                Date starttimeObj = format.parse(starttime);
                diff = starttimeObj.getTime()-setDateObj.getTime();//毫秒
            }
            // diff is start minus end in milliseconds: a start one day after the end gives
            // 86400000, which is rejected, while equal days give 0, which is allowed.
            if(diff>0){
                tip("开始时间不能晚于结束时间");
                return false;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return true;
    }
}
