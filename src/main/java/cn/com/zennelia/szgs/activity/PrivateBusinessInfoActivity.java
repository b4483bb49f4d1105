/*
 * Collects registration details for an individual business on one form and, once every required
 * field is filled, packs them into an IndividualBizRegisterInfo that is handed to
 * SpecialClientActivity_ under the "RegisterInfo" key. Four selector rows each open
 * SelectTypeActivity_ with a "type" extra and their own request code. onActivityResult then writes
 * the returned name into that row and, for most rows, the returned id into the shared
 * BusinessSite. Members returned by AddMemberInfoActivity_ go into the participants list behind
 * the slide-to-remove list. The model objects are created in afterCreateView but filled only in
 * getReportValue, so the next-step button must pass checkIsEmpty before the bundle is built.
 */
package cn.com.zennelia.szgs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.adapter.OperateAdapter;
import cn.com.zennelia.szgs.base.BaseActivity;
import cn.com.zennelia.szgs.model.BusinessSite;
import cn.com.zennelia.szgs.model.IndividualBizDelegate;
import cn.com.zennelia.szgs.model.IndividualBizParticipant;
import cn.com.zennelia.szgs.model.IndividualBizRegisterInfo;
import cn.com.zennelia.szgs.model.NameApplicant;
import cn.com.zennelia.szgs.util.ActivityStack;
import cn.com.zennelia.szgs.util.AdaptiveUtil;
import cn.com.zennelia.szgs.widget.ListSlideView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_private_business_info)
public class PrivateBusinessInfoActivity extends BaseActivity {

    @ViewById(R.id.property)
    TextView property;
    @ViewById(R.id.area)
    TextView area;
    @ViewById(R.id.nature)
    TextView nature;
    @ViewById(R.id.property_name)
    TextView property_name;
    @ViewById(R.id.corp_name)
    TextView corp_name;
    @ViewById(R.id.industry)
    TextView industry;
    @ViewById(R.id.evidence)
    TextView evidence;
    @ViewById(R.id.license)
    EditText license;
    @ViewById(R.id.total_num)
    EditText total_num;
    @ViewById(R.id.employees_num)
    EditText employees_num;
    @ViewById(R.id.phone_num)
    EditText phone_num;
    @ViewById(R.id.address_name)
    EditText address_name;
    @ViewById(R.id.list_members)
    ListSlideView list_members;

    /**
     * Created in afterCreateView around the participants list, so adding or removing members only
     * needs notifyDataSetChanged on this adapter.
     */
    OperateAdapter mOperateAdapter = null;
    /**
     * Shared by the adapter and the register info: getReportValue hands this same list to
     * setParticipants, so later additions or removals through the adapter change what the register
     * info holds.
     */
    List<IndividualBizParticipant> participants;
    IndividualBizRegisterInfo mRegisterInfo;
    NameApplicant mNameApplicant;
    /**
     * Filled in two stages: district, usage and property ids arrive through onActivityResult as
     * selections are made, while phone and street address are copied in getReportValue.
     */
    BusinessSite mBusinessSite;
    IndividualBizDelegate delegate;
    @AfterViews
    void afterCreateView() {
        setTitleText(getResources().getString(R.string.gthky));
        ActivityStack.getInstance().addActivityList(this);
        setLeft(0, R.drawable.back);
        setRight(R.string.next_step, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The register info is only complete after checkIsEmpty succeeds, because that
                // method calls getReportValue as its last step.
                if (checkIsEmpty()) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("RegisterInfo", mRegisterInfo);
                    jumpNewActivity(SpecialClientActivity_.class, bundle);
                }
            }
        });
        participants = new ArrayList<IndividualBizParticipant>();
        mOperateAdapter = new OperateAdapter(context, participants);
        list_members.setAdapter(mOperateAdapter);
        mOperateAdapter.setRemoveListener(new OperateAdapter.OnRemoveListener() {
            @Override
            public void onRemoveItem(int position) {
                // The item is read back from the list view so the exact object is removed from
                // participants. remove(Object) drops only the first equal entry.
                IndividualBizParticipant mOperate = (IndividualBizParticipant) list_members.getItemAtPosition(position);
                participants.remove(mOperate);
                mOperateAdapter.notifyDataSetChanged();
                // Closes the swiped row before the height is recalculated for the shorter list.
                list_members.slideBack();
                AdaptiveUtil.setListViewHeightBasedOnChildren(list_members);
            }
        });
        // These objects must exist before any selection result arrives, because onActivityResult
        // writes into mBusinessSite directly.
        mRegisterInfo = new IndividualBizRegisterInfo();
        mNameApplicant = new NameApplicant();
        mBusinessSite = new BusinessSite();
        delegate = new IndividualBizDelegate();
    }

    /**
     * Each selector reuses SelectTypeActivity_ and differs only in its "type" extra and request
     * code (property 100, area 200, nature 300, property_name 400). Adding a member uses 500, and
     * onActivityResult routes on these same numbers.
     */
    @Click({R.id.property, R.id.area, R.id.nature, R.id.property_name,R.id.add_member_text})
    public void clickAction(View v) {
        switch (v.getId()) {
            case R.id.property:
                Bundle bProperty = new Bundle();
                bProperty.putString("type", "property");
                jumpNewActivityForResult(SelectTypeActivity_.class, 100, bProperty);
                break;
            case R.id.area:
                Bundle bArea = new Bundle();
                bArea.putString("type", "area");
                jumpNewActivityForResult(SelectTypeActivity_.class, 200, bArea);
                break;
            case R.id.nature:
                Bundle bNature = new Bundle();
                bNature.putString("type", "nature");
                jumpNewActivityForResult(SelectTypeActivity_.class, 300, bNature);
                break;
            case R.id.property_name:
                Bundle bPropertyName = new Bundle();
                bPropertyName.putString("type", "property_name");
                jumpNewActivityForResult(SelectTypeActivity_.class, 400, bPropertyName);
                break;
            case R.id.add_member_text:
                jumpNewActivityForResult(AddMemberInfoActivity_.class, 500);
                break;
        }
    }

    /**
     * Checks all ten required fields before returning, so one tip covers every blank field. For
     * example, if only phone_num is empty, isFinish becomes false, the tip is shown and nothing is
     * copied into the model.
     */
    private boolean checkIsEmpty() {
        boolean isFinish = true;
        if (industry.getText().toString().isEmpty()) {
            isFinish = false;
        }
        if (license.getText().toString().isEmpty()) {
            isFinish = false;
        }
        if (total_num.getText().toString().isEmpty()) {
            isFinish = false;
        }
        if (employees_num.getText().toString().isEmpty()) {
            isFinish = false;
        }
        if (property.getText().toString().isEmpty()) {
            isFinish = false;
        }
        if (area.getText().toString().isEmpty()) {
            isFinish = false;
        }
        if (nature.getText().toString().isEmpty()) {
            isFinish = false;
        }
        if (property_name.getText().toString().isEmpty()) {
            isFinish = false;
        }
        if (phone_num.getText().toString().isEmpty()) {
            isFinish = false;
        }
        if (address_name.getText().toString().isEmpty()) {
            isFinish = false;
        }
        if (!isFinish) {
            tip(R.string.input_empty);
            return false;
        } else {
            getReportValue();
            return true;
        }
    }

    /**
     * Copies the form into the model objects. It runs only after checkIsEmpty has confirmed that
     * the text fields are non-empty.
     */
    void getReportValue() {
        mBusinessSite.setPhoneNumber(phone_num.getText().toString());
        mBusinessSite.setStreetAddress(address_name.getText().toString());
        mRegisterInfo.setName(corp_name.getText().toString());
        // Fixed ids are written for every submission, whatever is chosen on the form.
        mRegisterInfo.setIndustryId(811L);
        mRegisterInfo.setRegisteredAuthorityId(877L);
        mRegisterInfo.setOrganizationForm(property.getText().toString());
        mRegisterInfo.setApplicant(mNameApplicant);
        // Both conversions take the raw field text, so the license and total fields must hold text
        // these parsers accept. An empty check alone does not ensure that.
        mRegisterInfo.setBizLicenseCopies(Long.parseLong(license.getText().toString()));
        mRegisterInfo.setRegisteredCapital(new BigDecimal(total_num.getText().toString()));
        mRegisterInfo.setParticipants(participants);
        mRegisterInfo.setBusinessSite(mBusinessSite);


        mRegisterInfo.setDelegate(delegate);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed selection leaves every field unchanged.
        if (resultCode == RESULT_OK) {
            if ((requestCode == 100) && (data != null)) {
                String code = data.getStringExtra("id");
                String value = data.getStringExtra("name");
                property.setText(value);
            }
            if ((requestCode == 200) && (data != null)) {
                String code = data.getStringExtra("id");
                String value = data.getStringExtra("name");
                // The area row keeps the display name, while the business site stores the matching
                // id.
                area.setText(value);
                mBusinessSite.setDistrictId(code);
            }
            if ((requestCode == 300) && (data != null)) {
                String code = data.getStringExtra("id");
                String value = data.getStringExtra("name");
                nature.setText(value);
                mBusinessSite.setUsageId(code);
            }

            if ((requestCode == 400) && (data != null)) {
                String code = data.getStringExtra("id");
                String value = data.getStringExtra("name");
                property_name.setText(value);
                // The property-name selection sets two site values: the returned id as the
                // certificate file id and the display name as the ownership text.
                mBusinessSite.setPropertyCertificateFileId(code);
                mBusinessSite.setPropertyOwnership(value);

            }
            if ((requestCode == 500) && (data != null)) {
                if (data != null) {
                    // Reads the member that AddMemberInfoActivity_ returns under "newOperate" and
                    // appends it to the shared participants list.
                    IndividualBizParticipant intentOperate = (IndividualBizParticipant) data.getSerializableExtra("newOperate");
                    participants.add(intentOperate);
                    mOperateAdapter.notifyDataSetChanged();
                    AdaptiveUtil.setListViewHeightBasedOnChildren(list_members);
                }

            }
        }
        // Still forwards every result to the superclass after local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
