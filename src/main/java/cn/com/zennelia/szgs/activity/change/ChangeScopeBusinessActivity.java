/*
 * Edits the business scope of an individual business change. The old value and any earlier new
 * value come from webChangeReg. Complete with a non-empty entry writes it into webChangeReg's new
 * content and detail's business scope, then returns both with RESULT_OK.
 */
package cn.com.zennelia.szgs.activity.change;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.base.BaseActivity;
import cn.com.zennelia.szgs.model.IndividualBizChangeInfo;
import cn.com.zennelia.szgs.model.WebChangeReg;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_change_scope_business)
public class ChangeScopeBusinessActivity extends BaseActivity {

	@ViewById(R.id.new_businessScope)
	EditText businessScope;
	@ViewById(R.id.old_businessScope)
	TextView old_businessScope;
	@Extra("IndividualBizChangeInfo")
	IndividualBizChangeInfo detail;
	@Extra("WebChangeReg")
	WebChangeReg webChangeReg;
	@AfterViews
	void createview(){
		setLeft( 0, R.drawable.back);
		setTitleText(getString(R.string.change_scope_business));
		setRight(R.string.complate, 0, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only empty text is refused; the text is not trimmed, so whitespace alone counts
				// as input.
				if(businessScope.getText().toString().isEmpty()){
					tip(getResources().getString(R.string.prompt_input_rang));
				}else{
					webChangeReg.setNewContent(businessScope.getText().toString());
					// detail must have been supplied as an extra, since it is written without a
					// null check.
					detail.setBusinessScope(businessScope.getText().toString());
					Intent intent = new Intent();
					intent.putExtra("IndividualBizChangeInfo", detail);
					intent.putExtra("WebChangeReg", webChangeReg);
					setResult(RESULT_OK,intent);
					finish();
				}
			}
		});
		old_businessScope.setText(webChangeReg.getOldContent());
		// Complete stores the entry as new content, so reopening with the same webChangeReg shows
		// the scope entered last time.
		businessScope.setText(webChangeReg.getNewContent());
	}
}
