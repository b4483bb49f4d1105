/*
 * Shows the activity_search_name_result layout under R.string.mccx_result_title with a back icon.
 * It binds no clicks and reads no extras.
 */
package cn.com.zennelia.szgs.activity;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_search_name_result)
public class NameSearchResultActivity extends BaseActivity {

    @AfterViews
    void afterCreateView(){
        //设置标题
        setTitleText(
                getResources().getString(
                        R.string.mccx_result_title));
        setLeft(0, R.drawable.back);
    }
}
