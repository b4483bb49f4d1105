/*
 * Final screen of the change flow. It shows the current time as the review time and adds itself to
 * ActivityStack. The back arrow, the complete button and the system back key each broadcast
 * "reflash_list" and then call finishChangeActes.
 */
package cn.com.zennelia.szgs.activity.change;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.base.BaseActivity;
import cn.com.zennelia.szgs.util.ActivityStack;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_change_result)
public class ChangeResultActivity extends BaseActivity {
	
	@ViewById(R.id.review_time)
	TextView review_time;
	
	@AfterViews
	void createview(){
		// Added through addChangeActivity as soon as the views exist, before any of the three exit
		// paths can call finishChangeActes.
		ActivityStack.getInstance().addChangeActivity(this);
		setLeft( 0, R.drawable.back,new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction("reflash_list");
				context.sendBroadcast(intent);
				ActivityStack.getInstance().finishChangeActes();
			}
		});
		setTitleText(getString(R.string.self_employed_change_title));
		// Uses the device clock and default time zone at the moment the views are set up, in
		// 24-hour form.
		SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		review_time.setText(dfs.format(new Date()));
		
		setRight(R.string.complate, 0, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction("reflash_list");
				context.sendBroadcast(intent);
				ActivityStack.getInstance().finishChangeActes();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// super handles the back key first; the broadcast and finishChangeActes still run
		// afterwards.
		super.onBackPressed();
		Intent intent = new Intent();
		intent.setAction("reflash_list");
		context.sendBroadcast(intent);
		ActivityStack.getInstance().finishChangeActes();
	}

}
