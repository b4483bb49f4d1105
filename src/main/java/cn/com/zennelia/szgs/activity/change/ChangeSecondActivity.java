/*
 * Second step of an individual-business change form: collects the member count, registered capital
 * and, optionally, an agent with start and end dates, then passes everything on to
 * ChangeThreeActivity_. The view setup wires text watchers and the toolbar buttons. The submit
 * button calls checkIsEmpty, which validates the input and writes it into the shared detail object
 * before the bundle is built. Going back by either the toolbar or the system back key broadcasts
 * detail under the action GET_INDIVIDUALBIZCHANGEINFO, so the receiver gets any edits already
 * written into it.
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
import cn.com.zennelia.szgs.model.IndividualBizDelegate;
import cn.com.zennelia.szgs.pickerview.PopBirthHelper;
import cn.com.zennelia.szgs.util.ActivityStack;
import cn.com.zennelia.szgs.util.SerializableMap;
import cn.com.zennelia.szgs.util.SharedPredUtil;
import cn.com.zennelia.szgs.util.TimeUtil;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_change_second)
public class ChangeSecondActivity extends BaseActivity {
	/**
	 * Change record edited on this screen; checkIsEmpty writes the validated input into it, and it
	 * is forwarded on submit and broadcast on back.
	 */
	@Extra("IndividualBizChangeInfo")
	IndividualBizChangeInfo detail;
	
	/**
	 * Received only so it can be forwarded unchanged to the next step.
	 */
	@Extra("old_IndividualBizChangeInfo")
	IndividualBizChangeInfo old_IndividualBizChangeInfo;
	
	@Extra("webChangeRegMap")
	SerializableMap serializableMap;
	
    @ViewById(R.id.numberOfMembers)
    EditText numberOfMembers;
    
    @ViewById(R.id.registeredCapital)
    EditText registeredCapital;
    
	@ViewById(R.id.startDate)
	TextView start_time_val;

	@ViewById(R.id.endDate)
	TextView end_time_val;
	
	@ViewById(R.id.radio_group)
	RadioGroup radio_group;
	  
	@ViewById(R.id.radio1)
	RadioButton radio1;
	
	@ViewById(R.id.radio2)
	RadioButton radio2;
	
	@ViewById(R.id.layout_dlr)
	LinearLayout layout_dlr;
	
	@ViewById(R.id.agentName)
	EditText agentName;
	
	@ViewById(R.id.agentMobile)
	EditText agentMobile;
	
	@ViewById(R.id.agentAddress)
	EditText agentAddress;
	
	/**
	 * Each date field has its own picker so the two OK listeners never replace each other.
	 */
	PopBirthHelper popBirthHelper1;
	PopBirthHelper popBirthHelper2;

	@AfterViews
	void createview() {
		// Registers this screen with ActivityStack.getInstance() via addChangeActivity.
		ActivityStack.getInstance().addChangeActivity(this);
		popBirthHelper1 = new PopBirthHelper(context);
		popBirthHelper2 = new PopBirthHelper(context);
		
		setTitleText(getString(R.string.self_employed_change_title));
		registeredCapital.addTextChangedListener(watcher);
		numberOfMembers.addTextChangedListener(personNum);
		
		// The toolbar and field setup depend on the stored login name: any value other than the
		// fixed string edits and forwards the received objects, while that value builds fresh
		// objects on submit.
		if(!SharedPredUtil.getLoginName(context).equals("00000000001")){
			setLeft(0, R.drawable.back, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// Sends the possibly edited detail back before closing, the same as
					// onBackPressed does.
					intent.putExtra("IndividualBizChangeInfo", detail);
					intent.setAction("GET_INDIVIDUALBIZCHANGEINFO");
					sendBroadcast(intent);
					finish();
				}
			});

			setRight(R.string.submit_text, 0, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// checkIsEmpty both validates and copies the input into detail, so the bundle
					// below carries the edited values.
					if (checkIsEmpty()) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("IndividualBizChangeInfo", detail);
						bundle.putSerializable("old_IndividualBizChangeInfo", old_IndividualBizChangeInfo);
						bundle.putSerializable("webChangeRegMap", serializableMap);
						// Starts ChangeThreeActivity_ for a result with request code 110.
						jumpNewActivityForResult(ChangeThreeActivity_.class, 110,bundle);
					}
				}
			});
		
	        Drawable drawable_y = context.getResources().getDrawable(R.drawable.select_true);
			drawable_y.setBounds(0, 0, drawable_y.getMinimumWidth(), drawable_y.getMinimumHeight());


			// Checking radio1 shows the agent section and checking radio2 hides it; checkIsEmpty
			// only reads the agent fields when radio1 is checked.
			radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkId) {
					switch (checkId) {
					case R.id.radio1:
						layout_dlr.setVisibility(View.VISIBLE);
						break;
					case R.id.radio2:
						layout_dlr.setVisibility(View.GONE);
						break;
					}
				}
			});
			
			// A null member count leaves the field empty; the capital text is set either way.
			if (detail.getNumberOfMembers() != null) {
				numberOfMembers.setText("" + detail.getNumberOfMembers());
			} 	
			registeredCapital.setText(detail.getRegisteredCapital());
			
		} else {
			if (detail.getNumberOfMembers() != null) {
				numberOfMembers.setText("" + detail.getNumberOfMembers());
			} 	
			registeredCapital.setText(detail.getRegisteredCapital());
			setLeft(0, R.drawable.back, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			setRight(R.string.submit_text, 0, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (checkIsEmpty()) {
						Bundle bundle = new Bundle();
						// In this branch the received objects are not forwarded: an empty old
						// record and empty map go on, and the new record holds only the two field
						// texts, with the member count text passed to setOrganizeMode.
						IndividualBizChangeInfo old = new IndividualBizChangeInfo();
						IndividualBizChangeInfo newInd = new IndividualBizChangeInfo();
						newInd.setRegisteredCapital(registeredCapital.getText().toString());
						newInd.setOrganizeMode(numberOfMembers.getText().toString());
						bundle.putSerializable("IndividualBizChangeInfo", newInd);
						bundle.putSerializable("old_IndividualBizChangeInfo", old);
						bundle.putSerializable("webChangeRegMap", new SerializableMap());
						jumpNewActivityForResult(ChangeThreeActivity_.class, 110, bundle);
					}
				}
			});
		}
	}
	
	 @Click({R.id.startDate, R.id.endDate})
	 void clickAction(View v) {
		 switch (v.getId()) {
			 case R.id.startDate:
					popBirthHelper1.setOnClickOkListener(new PopBirthHelper.OnClickOkListener() {
						@Override
						public void onClickOk(String birthday) {
							// The picked start date is kept only if compareTime accepts it against
							// the current end date; otherwise the field is cleared.
							if (compareTime("KSSJ", birthday)) {
								start_time_val.setText(birthday);	
							} else {
								start_time_val.setText("");
							}
						}
					});
					popBirthHelper1.show(start_time_val);
				 break;
			 case R.id.endDate:
					popBirthHelper2.setOnClickOkListener(new PopBirthHelper.OnClickOkListener() {
						@Override
						public void onClickOk(String birthday) {
							// Same check for the end date, compared against the current start
							// date.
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

	private boolean checkIsEmpty() {
		// Both fields must be non-empty for the result to be true; after that a non-empty capital
		// that is not greater than zero is rewritten as "0" without changing the result.
		boolean flag = true;
		if (numberOfMembers.getText().toString().isEmpty()) {
			flag = false;
		}
		if (registeredCapital.getText().toString().isEmpty()) {
			 flag = false;
		}
		
		// 判断是否为0
		if (!registeredCapital.getText().toString().trim().isEmpty()) {
			BigDecimal fundedNum = new BigDecimal(registeredCapital.getText().toString().trim());
			int compareFlag = fundedNum.compareTo(BigDecimal.ZERO);
			if (compareFlag != 1) {
				registeredCapital.setText("0");
			}
		}
		
		if (!flag) {
			tip(R.string.input_empty);
		} else {
			// Runs only when validation passed, so detail is changed only on success.
			detail.setNumberOfMembers(Long.parseLong(numberOfMembers.getText().toString()));
			detail.setRegisteredCapital(registeredCapital.getText().toString());
			// The agent is attached only when radio1 is checked; a date that cannot be parsed is
			// printed and the delegate is still attached.
			if (radio1.isChecked()) {
				IndividualBizDelegate delegate = new IndividualBizDelegate();
				delegate.setAgentName(agentName.getText().toString());
				delegate.setAgentMobile(agentMobile.getText().toString());
				delegate.setAgentAddress(agentAddress.getText().toString());
				try {
					delegate.setStartDate(TimeUtil.parse(start_time_val.getText().toString(), TimeUtil.defaultDatePattern));
					delegate.setEndDate(TimeUtil.parse(end_time_val.getText().toString(), TimeUtil.defaultDatePattern));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				detail.setDelegate(delegate);
			}
		}
		return flag;
	}
	
	/**
	 * Returns false and shows a prompt only when the picked date would put the start after the
	 * end. For "KSSJ" the picked date is the start and the end field is the other date; for any
	 * other type the picked date is the end and the start field is the other date. An empty other
	 * field, or a date that fails to parse, counts as accepted.
	 */
	private Boolean compareTime(String type, String estDate) {
		String endtime = end_time_val.getText().toString();
		String starttime = start_time_val.getText().toString();
		Date d;
		Date setDateObj;
		long mil1;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			setDateObj = sdf.parse(estDate);
			if (type.equals("KSSJ")) {
				if (!endtime.isEmpty()) {
					d = sdf.parse(endtime);
					// Positive only when the picked start is later than the existing end; equal
					// dates give zero and pass.
					mil1 = setDateObj.getTime() - d.getTime();
				} else {
					return true;
				}
			} else {
				if (!starttime.isEmpty()) {
					d = sdf.parse(starttime);
					mil1 = d.getTime() - setDateObj.getTime();
				} else {
					return true;
				}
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
	
	/**
	 * Keeps the capital text a plain decimal by rewriting the field whenever a rule is broken.
	 * Because setText runs this watcher again, the rewritten text goes through the same checks.
	 */
	private TextWatcher watcher = new TextWatcher() { //限定输入的金额只能是double型的
	    @Override
	    public void onTextChanged(CharSequence s, int start, int before,
	            int count) {
	        if (s.toString().contains(".")) {
	        	// Cuts the text to four decimal places: for "12.34567" the dot is at index 2, 8 -
	        	// 1 - 2 = 5 is more than 4, so the text becomes subSequence(0, 7), "12.3456".
	        	if (s.length() - 1 - s.toString().indexOf(".") > 4) {  
	                s = s.toString().subSequence(0,s.toString().indexOf(".") + 5);  
	                registeredCapital.setText(s);  
	                registeredCapital.setSelection(s.length());  
	            }
	        }
	        
	        // A lone "." becomes "0." with the cursor after the dot.
	        if(s.toString().trim().equals(".")){  
                s = "0" + s; 
                registeredCapital.setText(s);  
                registeredCapital.setSelection(2);  
            }  
  
            // A leading zero may be followed only by a dot: "05" is cut back to "0", while "0.5"
            // is kept.
            if(s.toString().startsWith("0") && s.toString().trim().length()>1){  
                if(!s.toString().substring(1, 2).equals(".")){  
                	registeredCapital.setText(s.subSequence(0, 1));  
                	registeredCapital.setSelection(1);  
                }  
            }	       
	    }

	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count,  
	            int after) {
	    }

	    @Override
	    public void afterTextChanged(Editable s)  {
	    }

	
	}; 
	
	/**
	 * Any text starting with "0" is cleared, so typing a single "0" empties the field and a count
	 * can never begin with zero.
	 */
	private TextWatcher personNum = new TextWatcher() { //限定输入的人数不能以0开头
	    @Override
	    public void onTextChanged(CharSequence s, int start, int before, int count) {
	    	if (s.toString().indexOf("0") == 0 ) {
	    		numberOfMembers.setText("");
	    	}
	    }
	    
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("IndividualBizChangeInfo", detail);
		intent.setAction("GET_INDIVIDUALBIZCHANGEINFO");
		sendBroadcast(intent);
		super.onBackPressed();
	}

}
