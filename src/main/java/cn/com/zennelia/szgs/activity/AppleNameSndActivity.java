/*
 * Middle screen of the three-screen chain. It shows its layout under R.string.mcsq_review_title,
 * and its submit-labelled action only opens AppleNameTrdActivity_, passing no data.
 */
package cn.com.zennelia.szgs.activity;

import android.view.View;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_apply_name_snd)
public class AppleNameSndActivity extends BaseActivity {

    @AfterViews
    void afterCreateView(){
        //设置标题
        setTitleText(
                getResources().getString(
                        R.string.mcsq_review_title));
        setLeft(0, R.drawable.back);
        //提交
        setRight(R.string.submit_text, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No request is sent here, so submitting only moves to the next screen.
                jumpNewActivity(AppleNameTrdActivity_.class);
            }
        });
    }
}
