/*
 * Shows the activity_guide_line layout under R.string.bszn_title with a back icon. Tapping
 * look_more1 opens GuideLineListActivity_ with a bundle whose "GuideText" entry is an empty
 * string.
 */
package cn.com.zennelia.szgs.activity;

import android.os.Bundle;
import android.view.View;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_guide_line)
public class GuideLineActivity extends BaseActivity {

    @AfterViews
    void afterCreateView(){
        //设置标题
        setTitleText(
                getResources().getString(
                        R.string.bszn_title));
        setLeft(0, R.drawable.back);
    }

    @Click({R.id.look_more1})
    public void clickAction(View v){
        // look_more1 is the only id bound by @Click, so it is the only case handled.
        switch (v.getId()){
            case R.id.look_more1:
                Bundle bundle = new Bundle();
                bundle.putString("GuideText","");
                jumpNewActivity(GuideLineListActivity_.class,bundle);
        }

    }
}
