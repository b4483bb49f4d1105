/*
 * Shows the activity_search_corp layout under R.string.qycx_title with a back icon and an
 * R.drawable.sm icon action. Tapping search_layout opens SearchResultActivity_ without passing a
 * query or any extras.
 */
package cn.com.zennelia.szgs.activity;

import android.view.View;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_search_corp)
public class CorpSearchActivity extends BaseActivity {

    @AfterViews
    void afterCreateView(){
        //设置标题
        setTitleText(
                getResources().getString(
                        R.string.qycx_title));
        setLeft(0, R.drawable.back);
        setRight(0, R.drawable.sm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Click({R.id.search_layout})
    public  void clickAction(View v){
        // search_layout is the only id bound by @Click, so there is one case to match.
        switch (v.getId()){
            case R.id.search_layout:
                jumpNewActivity(SearchResultActivity_.class);
                break;
        }
    }
}
