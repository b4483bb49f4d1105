/*
 * Collects one participant's details and returns them to the caller as a new
 * IndividualBizParticipant in the "newOperate" result extra. Fields can be prefilled from the
 * "detail" extra. Typed fields are copied in at completion. The type, documents_type_val,
 * property, polity and job_status fields are picked on SelectTypeActivity_, each with its own
 * request code from 100 to 500, and onActivityResult writes each pick into the label and, where it
 * applies, into newParticipant. Gender is written to newParticipant whenever the checked radio
 * button changes. The completion action calls checkIsEmpty, and the screen finishes only if it
 * passes.
 */
package cn.com.zennelia.szgs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.base.BaseActivity;
import cn.com.zennelia.szgs.model.IndividualBizParticipant;
import cn.com.zennelia.szgs.util.ActivityStack;
import cn.com.zennelia.szgs.util.RegexUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_add_member_info)
public class AddMemberInfoActivity extends BaseActivity {

    /*类别*/
    @ViewById(R.id.type)
    TextView type;
    /*成员名称*/
    @ViewById(R.id.name)
    EditText name;
    /*证件类型*/
    @ViewById(R.id.documents_type_val)
    TextView documents_type_val;
    /*证件号*/
    @ViewById(R.id.documents_num)
    EditText documents_num;
    /*股权比例*/
    @ViewById(R.id.property)
    TextView property;
    /*政治面貌*/
    @ViewById(R.id.polity)
    TextView polity;
    /*就业状态*/
    @ViewById(R.id.job_status)
    TextView job_status;
    /*手机号码*/
    @ViewById(R.id.phone_num)
    EditText phone_num;
    /*通讯地址*/
    @ViewById(R.id.address_name)
    EditText address_name;
    /*修改页面进入*/
    @Extra("detail")
   IndividualBizParticipant mIndividualBizParticipant;
    /*新添加的成员*/
    private IndividualBizParticipant newParticipant;
    /*列表进入索引*/
    @Extra("postion")
    int postion;
    /*性别*/
    @ViewById(R.id.group_sex) RadioGroup group_sex;
    /**
     * Fixed gender codes written to newParticipant. Which one is used depends on the checked
     * button's label text, not on its view id.
     */
    String MAN = "2568";
    String WOMAN = "2569";

    @AfterViews
    void afterCreateView(){
        //设置标题
        setTitleText(
                getResources().getString(
                        R.string.gthky));
        // Adds this screen to the list kept by the ActivityStack singleton.
        ActivityStack.getInstance().addActivityList(this);
        // A fresh object is made on every view setup, even when mIndividualBizParticipant was
        // passed in. The result therefore carries no codes or gender from it unless they are
        // picked again here.
        newParticipant = new IndividualBizParticipant();
        group_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Looks up the checked button by id and compares its label with the fixed literal.
                // Any other label gives WOMAN.
                int radioButtonId = group.getCheckedRadioButtonId();
                RadioButton rb = (RadioButton) findViewById(radioButtonId);
                if(rb.getText().toString().equals("男")){
                    newParticipant.setGenderId(MAN);
                }else{
                    newParticipant.setGenderId(WOMAN);
                }

            }
        });

        //返回
        setLeft(0, R.drawable.back);
        //完成
        setRight(R.string.complate, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set only when checkIsEmpty returns true. Otherwise it has already
                // shown a tip, and the screen stays open.
                if(checkIsEmpty()){
                    Intent intent = new Intent();
                    intent.putExtra("newOperate",newParticipant);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });
        // Only the four typed fields are filled from the passed participant. The five picked
        // labels are not set here, so they must be chosen before checkIsEmpty can pass.
        if(mIndividualBizParticipant != null){
            address_name.setText(mIndividualBizParticipant.getAddress());
            documents_num.setText(mIndividualBizParticipant.getIdNumber());
            name.setText(mIndividualBizParticipant.getName());
            phone_num.setText(mIndividualBizParticipant.getPhoneNumber());
        }
    }

    /**
     * 检查输入是否合法
     * @return
     */
    private boolean checkIsEmpty(){
        // Checks all nine fields without stopping early, so one tip covers every gap. For example,
        // with name and phone_num empty, isFinish ends false, a single input_empty tip shows, and
        // the id check is skipped.
        boolean isFinish = true;
        if(type.getText().toString().isEmpty()){
            isFinish = false;
        }
        if(name.getText().toString().isEmpty()){
            isFinish = false;
        }
        if(documents_type_val.getText().toString().isEmpty()){
            isFinish = false;
        }
        if(documents_num.getText().toString().isEmpty()){
            isFinish = false;
        }
        if(property.getText().toString().isEmpty()){
            isFinish = false;
        }
        if(polity.getText().toString().isEmpty()){
            isFinish = false;
        }
        if(job_status.getText().toString().isEmpty()){
            isFinish = false;
        }
        if(phone_num.getText().toString().isEmpty()){
            isFinish = false;
        }
        if(address_name.getText().toString().isEmpty()){
            isFinish = false;
        }
        if(!isFinish){
            tip(R.string.input_empty);
        }else {
            // The id number is checked after trimming, and only once every field is non-empty. A
            // failed check shows idcode_waring and returns false.
            if(!RegexUtils.checkIdCard(documents_num.getText().toString().trim())){
                tip(R.string.idcode_waring);
            }else {
                // Typed text reaches newParticipant only after validation passes, so the result
                // holds the field contents at the moment of completion. The stored id number is
                // the untrimmed text.
                getReportValue();
                return true;
            }
        }
        return false;
    }

    /**
     * 收集信息
     */
    void getReportValue(){
        newParticipant.setAddress(address_name.getText().toString());
        newParticipant.setIdNumber(documents_num.getText().toString());
        newParticipant.setName(name.getText().toString());
        newParticipant.setPhoneNumber(phone_num.getText().toString());
    }

    /**
     * 回调方法
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results with non-null data are applied. Each request code matches the one
        // sent from clickAction, and the chooser's "id" and "name" extras are read.
        if(resultCode == RESULT_OK){
            String id,name;
            if(requestCode==100 && data != null){
                id = data.getStringExtra("id");
                name = data.getStringExtra("name");
                type.setText(name);
                // The type code is decided from the displayed name: one literal name maps to one
                // fixed code and every other name to the second code. The returned id is not used
                // for this field.
                if(type.getText().toString().equals("经营者")){
                  newParticipant.setType("1873");
                }else{
                    newParticipant.setType("35528");
                }

            }
            if(requestCode==200 && data != null){
                id = data.getStringExtra("id");
                name = data.getStringExtra("name");
                documents_type_val.setText(name);
                newParticipant.setIdTypeId(id);
            }
            // For property only the label changes. Nothing is stored on newParticipant, so the
            // field counts toward the emptiness check but is not part of the result.
            if(requestCode==300 && data != null){
                id = data.getStringExtra("id");
                name = data.getStringExtra("name");
                property.setText(name);
            }
            if(requestCode==400 && data != null){
                id = data.getStringExtra("id");
                name = data.getStringExtra("name");
                polity.setText(name);
                newParticipant.setPoliticalRoleId(id);
            }
            if(requestCode==500 && data != null){
                id = data.getStringExtra("id");
                name = data.getStringExtra("name");
                job_status.setText(name);
                newParticipant.setWorkStatusId(id);
            }
        }
        // The superclass is called for every result, whether or not a branch above matched.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Click({R.id.type,R.id.documents_type_val,R.id.property,R.id.polity,R.id.job_status})
    public void clickAction(View view){
        // Every field opens the same chooser with a different "type" string and its own request
        // code. Both must stay in step with the branches in onActivityResult.
        switch (view.getId()){
            case R.id.type:
                Bundle type = new Bundle();
                type.putString("type","type");
                jumpNewActivityForResult(SelectTypeActivity_.class,100,type);
                break;
            case R.id.documents_type_val:
                Bundle documentsType = new Bundle();
                documentsType.putString("type","documentsType");
                jumpNewActivityForResult(SelectTypeActivity_.class,200,documentsType);
                break;
            case R.id.property:
                Bundle property = new Bundle();
                property.putString("type","property");
                jumpNewActivityForResult(SelectTypeActivity_.class,300,property);
                break;
            case R.id.polity:
                Bundle polity = new Bundle();
                polity.putString("type","polity");
                jumpNewActivityForResult(SelectTypeActivity_.class,400,polity);
                break;
            case R.id.job_status:
                Bundle job_status = new Bundle();
                job_status.putString("type","job_status");
                jumpNewActivityForResult(SelectTypeActivity_.class,500,job_status);
                break;
        }
    }
}
