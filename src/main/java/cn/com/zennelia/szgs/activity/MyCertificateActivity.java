/*
 * Shows the activity_mycertificate layout under R.string.my_certificate_title with a back icon.
 * Tapping certificate_layout opens CertificateInfoActivity_ without extras.
 */
package cn.com.zennelia.szgs.activity;

import android.view.View;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_mycertificate)
public class MyCertificateActivity extends BaseActivity {

    @AfterViews
    void afterCreateView(){
        //设置标题
        setTitleText(
                getResources().getString(
                        R.string.my_certificate_title));
        setLeft(0, R.drawable.back);
    }

    @Click({R.id.certificate_layout,R.id.local_certificate_layout})
    public void clickAction(View v){
        // AndroidAnnotations routes taps on both bound ids to this one method, so the view id
        // tells them apart.
        switch (v.getId()){
            case R.id.certificate_layout:
                jumpNewActivity(CertificateInfoActivity_.class);
                break;
            case R.id.local_certificate_layout:
                break;
        }
    }
}
