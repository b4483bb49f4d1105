/*
 * Shows the signed-in user's mobile number, name and ID number, read from the shared preferences,
 * with each field disabled so it can only be read.
 */
package cn.com.zennelia.szgs.activity;

import android.widget.TextView;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_person_info)
public class PersonInfoActivity extends BaseActivity {
    @ViewById(R.id.phone_num)
    TextView phone_num;
    @ViewById(R.id.name)
    TextView name;
    @ViewById(R.id.id_num)
    TextView id_num;

    @AfterViews
    void afterCreateView() {
        setTitleText(getResources().getString(R.string.person_info_title));
        setLeft(0, R.drawable.back);
        // Each field falls back to empty text when its preference key is missing.
        phone_num.setText(preferences.getString("mobile", ""));
        name.setText(preferences.getString("name", ""));
        id_num.setText(preferences.getString("idNo", ""));
        phone_num.setEnabled(false);
        name.setEnabled(false);
        id_num.setEnabled(false);
    }
}
