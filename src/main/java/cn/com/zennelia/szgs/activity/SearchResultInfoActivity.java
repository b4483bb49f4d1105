/*
 * Company details screen that sets its title and back button and binds a refresh click whose case
 * does nothing.
 */
package cn.com.zennelia.szgs.activity;

import android.view.View;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_search_result_info)
public class SearchResultInfoActivity extends BaseActivity {

    @AfterViews
    void afterCreateView() {
        setTitleText(getResources().getString(R.string.corp_info_title));
        setLeft(0, R.drawable.back);
    }

    @Click({R.id.refresh_item})
    public void clickAction(View v) {
        switch (v.getId()) {
            case R.id.refresh_item:
                break;
        }
    }
}
