/*
 * Caches the text fields and the three show/hide layouts of one expandable-list child row, kept as
 * the row tag so recycling skips view lookups.
 */
package cn.com.zennelia.szgs.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class ItemHolder {

    public TextView tel_val;
    public TextView poilty_val;
    public TextView idcard_val;
    public TextView job_val;
    public TextView addr_val;

    public LinearLayout polity_layout;
    public LinearLayout job_layout;
    public LinearLayout address_layout;

}
