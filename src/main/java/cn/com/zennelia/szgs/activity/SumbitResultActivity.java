/*
 * Final screen after a successful submission; it joins ActivityStack on creation, and its button
 * closes every activity tracked there.
 */
package cn.com.zennelia.szgs.activity;

import android.view.View;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.base.BaseActivity;
import cn.com.zennelia.szgs.util.ActivityStack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_submit_result)
public class SumbitResultActivity extends BaseActivity {

	@AfterViews
	void afterCreateView() {
		setTitleText(getResources().getString(R.string.gthky));
		ActivityStack.getInstance().addActivityList(this);
		setLeft(0, R.drawable.back);
	}

	@Click(R.id.complate_btn)
	public void clickAction(View view) {
		switch (view.getId()) {
			case R.id.complate_btn:
				// This also finishes the form screens registered earlier, not just this one.
				ActivityStack.getInstance().finishActivities();
				break;
		}

	}

}
