/*
 * Shows the activity_mylicense layout under R.string.my_license_title with a back icon. Taps on
 * license_layout are routed to clickAction through @Click.
 */
package cn.com.zennelia.szgs.activity;

import android.view.View;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_mylicense)
public class MyLicenseActivity extends BaseActivity {


    @AfterViews
    void afterCreateView(){
        //设置标题
        setTitleText(
                getResources().getString(
                        R.string.my_license_title));
        setLeft(0, R.drawable.back);
    }

    @Click({R.id.license_layout})
    public void clickAction(View v){
        // license_layout is the only bound id, so it is the only case matched.
        switch (v.getId()){
            case R.id.license_layout:
                break;
        }
    }
}
