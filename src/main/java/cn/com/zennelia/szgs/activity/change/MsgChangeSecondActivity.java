/*
 * Android screen for the second step of an individual-business change. It pre-fills the member
 * count and registered capital from the passed-in detail and offers two date-picker popups for the
 * business term. A radio group shows or hides the agent section. On submit, checkIsEmpty copies
 * the validated fields into detail, which is then forwarded with the old record, the map and both
 * strings to the third step. Leaving by the title-bar back button or the system back key
 * broadcasts detail instead, so both exit paths must stay in step.
 */
package cn.com.zennelia.szgs.activity.change;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.base.BaseActivity;
import cn.com.zennelia.szgs.model.IndividualBizChangeInfo;
import cn.com.zennelia.szgs.pickerview.PopBirthHelper;
import cn.com.zennelia.szgs.util.ActivityStack;
import cn.com.zennelia.szgs.util.SerializableMap;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 变更第二步
 */
@EActivity(R.layout.activity_change_second)
public class MsgChangeSecondActivity extends BaseActivity{

    // 经营期限时间控件
    @ViewById(R.id.startDate)
    TextView start_time_val;
    /**
     * End-date label; compareTime reads this and the start label as the current range.
     */
    @ViewById(R.id.endDate)
    TextView end_time_val;

    @ViewById(R.id.numberOfMembers)
    EditText numberOfMembers;

    // 个体注册资金
    @ViewById(R.id.registeredCapital)
    EditText registeredCapital;

    @ViewById(R.id.agentName)
    EditText agentName;

    @ViewById(R.id.agentMobile)
    EditText agentMobile;

    @ViewById(R.id.agentAddress)
    EditText agentAddress;

    @ViewById(R.id.radio_group)
    RadioGroup radio_group;

    @ViewById(R.id.radio1)
    RadioButton radio1;


    @ViewById(R.id.radio2)
    RadioButton radio2;


    // 经营期限 年份选择控件
    PopBirthHelper popBirthHelper1;
    PopBirthHelper popBirthHelper2;

    @Extra("webChangeRegMap")
    SerializableMap serializableMap;

    /**
     * Shared record: checkIsEmpty writes into it, and submit and back both send it on. createview
     * reads it without a null check, so the caller must supply it.
     */
    @Extra("IndividualBizChangeInfo")
    IndividualBizChangeInfo detail;

    /**
     * Passed through to the next step unchanged.
     */
    @Extra("old_individualBizChangeInfo")
    IndividualBizChangeInfo old_individualBizChangeInfo;

    @ViewById(R.id.layout_dlr)
    LinearLayout layout_dlr;

    @Extra("business_id")
    String business_id;

    @Extra("businessOpinion")
    String businessOpinion;

    @AfterViews
    void createview() {

        // Registers this screen in the shared activity stack's change list.
        ActivityStack.getInstance().addChangeActivity(this);
        popBirthHelper1 = new PopBirthHelper(context);
        popBirthHelper2 = new PopBirthHelper(context);
        setLeft(0, R.drawable.back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Receivers filter on this action string. detail holds only what checkIsEmpty has
                // already copied in, not text typed since.
                Intent in =new Intent();
                in.putExtra("IndividualBizChangeInfo",detail);
                in.setAction("GET_INDIVIDUALBIZCHANGEINFO");
                MsgChangeSecondActivity.this.sendBroadcast(in);
                finish();
            }
        });
        setTitleText(getString(R.string.self_employed_change_title));

        Drawable drawable_y = context.getResources().getDrawable(R.drawable.select_true);
        drawable_y.setBounds(0, 0, drawable_y.getMinimumWidth(), drawable_y.getMinimumHeight());

        // radio1 shows the agent block and radio2 hides it; any other id leaves it as is.
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio1:
                        layout_dlr.setVisibility(View.VISIBLE);
                        break;
                    case R.id.radio2:
                        layout_dlr.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        });

        setRight(R.string.submit_text, 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves on only when the required fields pass. 110 is the request code the result
                // will carry back.
                if (checkIsEmpty()) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("IndividualBizChangeInfo", detail);
                            bundle.putSerializable("old_individualBizChangeInfo",old_individualBizChangeInfo);
                            bundle.putSerializable("webChangeRegMap",serializableMap);
                            bundle.putString("business_id", business_id);
                            bundle.putString("businessOpinion", businessOpinion);
                            jumpNewActivityForResult(MsgChangeThreeActivity_.class,110,bundle);
                }
            }
        });


        // Watchers are attached before the fields are pre-filled, so the initial values pass
        // through the same filters.
        registeredCapital.addTextChangedListener(watcher);
        numberOfMembers.addTextChangedListener(personNum);

        // The count is boxed; a null leaves the field empty, and the concatenation turns the
        // number into text.
        if (detail.getNumberOfMembers()!=null) {
            numberOfMembers.setText(detail.getNumberOfMembers()+"");
        }
        registeredCapital.setText(detail.getRegisteredCapital());
    }


    /**
     * Rewrites the capital text on each change; every setText inside re-enters this callback with
     * the corrected text.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            // 最多保留四位小数
            if (charSequence.toString().contains(".")) {
                // Digits after the dot are length minus 1 minus dot index. For "12.345678" that is
                // 9-1-2=6, which is over 4, so it is cut to subSequence(0,7) = "12.3456" and the
                // cursor moves to the end.
                if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 4) {
                    charSequence = charSequence.toString()
                            .subSequence(0, charSequence.toString().indexOf(".") + 5);
                    registeredCapital.setText(charSequence);
                    registeredCapital.setSelection(charSequence.length());
                }
            }
            // A lone "." becomes "0." with the cursor after the dot.
            if (charSequence.toString().trim().equals(".")) {
                charSequence = "0" + charSequence;
                registeredCapital.setText(charSequence);
                registeredCapital.setSelection(2);
            }

            // A leading zero may only be followed by a dot. "05" is cut back to "0" and the cursor
            // set to 1, while "0.5" is kept.
            if (charSequence.toString().startsWith("0")
                    && charSequence.toString().trim().length() > 1) {
                if (!charSequence.toString().substring(1, 2).equals(".")) {
                    registeredCapital.setText(charSequence.subSequence(0, 1));
                    registeredCapital.setSelection(1);
                    return;
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private TextWatcher personNum = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
              // Any count starting with 0 is cleared, so "0" or "012" becomes empty and the count
              // cannot begin with zero.
              if(s.toString().indexOf("0")==0){
                  numberOfMembers.setText("");
              }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * One handler serves both labels; the OK listener is set again on every click before the popup
     * opens.
     */
    @Click({R.id.startDate,R.id.endDate})
    void clickAction(View view) {
        switch (view.getId()) {
            // 起始时间选择
            case R.id.startDate:
                popBirthHelper1
                        .setOnClickOkListener(new PopBirthHelper.OnClickOkListener() {
                            @Override
                            public void onClickOk(String birthday) {
                                // A date that would invert the range is rejected and the label
                                // cleared, so the shown range is never reversed.
                                if (compareTime("KSSJ", birthday)) {
                                    start_time_val.setText(birthday);
                                } else {
                                    start_time_val.setText("");
                                }

                            }
                        });
                popBirthHelper1.show(start_time_val);
                break;

            // 结束时间选择
            case R.id.endDate:
                popBirthHelper2
                        .setOnClickOkListener(new PopBirthHelper.OnClickOkListener() {
                            @Override
                            public void onClickOk(String birthday) {
                                if (compareTime("JSSJ", birthday)) {
                                    end_time_val.setText(birthday);
                                } else {
                                    end_time_val.setText("");
                                }

                            }
                        });
                popBirthHelper2.show(end_time_val);
                break;
        }
    }


    /**
     * Returns true only when both fields have text. On success it also copies both values into
     * detail, which submit depends on.
     */
    private boolean checkIsEmpty() {
        // 判断必填项不为空
        boolean isFinish = true;
        if (numberOfMembers.getText().toString().isEmpty()) {
            isFinish = false;
        }

        if (registeredCapital.getText().toString().isEmpty()) {
            isFinish = false;
        }

        if (!registeredCapital.getText().toString().trim().isEmpty()) {
            // BigDecimal compareTo yields -1, 0 or 1. Any amount that is not above zero, such as
            // "0.0000", has its text replaced with "0".
            BigDecimal fundedNum = new BigDecimal(registeredCapital.getText().toString().trim());
            int compareFlag = fundedNum.compareTo(BigDecimal.ZERO);
            if(compareFlag!=1){
                registeredCapital.setText("0");
            }
        }

        if (!isFinish) {
            tip(R.string.input_empty);
            return false;
        } else {
            // The count field holds digits with no leading zero because of the personNum watcher.
            detail.setNumberOfMembers(Long.parseLong(numberOfMembers.getText().toString()));
            detail.setRegisteredCapital(registeredCapital.getText().toString());
        }
        return true;
    }

    /**
     * 对比时间大小，第一个字符串决定将要获取时间那个TextView，第二个字符串为将要设定进来的时间，两个参数来决定比较类型
     *
     * @param type
     *            KSSJ：起始时间 JSSJ：结束时间
     */
    private Boolean compareTime(String type, String dateTime) {
        // Both labels are read fresh, so the comparison uses whatever range is currently shown.
        String endtime = end_time_val.getText().toString();
        String starttime = start_time_val.getText().toString();
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd");

        long mil1;
        try {
            Date setDateObj = myFmt.parse(dateTime);
            long setDate = setDateObj.getTime();
            long mil2;
            // For KSSJ the difference is new start minus shown end; otherwise it is shown start
            // minus new end. A positive value means the start would fall after the end. An end one
            // day before the start gives a day's milliseconds, which is over 0, and is rejected;
            // equal dates give 0 and pass. An empty opposite label always passes.
            if (type.equals("KSSJ")) {
                if (endtime.isEmpty())
                    return true;

                Date date2 = myFmt.parse(endtime);
                mil2 = date2.getTime();
                mil1 = setDate - mil2;
            } else {
                if (starttime.isEmpty())
                    return true;

                Date date2 = myFmt.parse(starttime);
                mil2 = date2.getTime();
                mil1 = mil2 - setDate;
            }
            if (mil1 > 0) {
                tip(getResources().getString(R.string.prompt_begin_end_time));
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onBackPressed() {

        // Same broadcast as the title-bar back button, sent before the default back handling
        // finishes the screen.
        Intent in =new Intent();
        in.putExtra("IndividualBizChangeInfo",detail);
        in.setAction("GET_INDIVIDUALBIZCHANGEINFO");
        MsgChangeSecondActivity.this.sendBroadcast(in);
        super.onBackPressed();
    }
}
