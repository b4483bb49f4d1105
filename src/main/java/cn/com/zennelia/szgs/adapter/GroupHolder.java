/*
 * Caches the views of one expandable-list group row so a recycled row skips view lookups.
 */
package cn.com.zennelia.szgs.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class GroupHolder {

    public TextView name_title;
    public TextView name_val;
    public ImageView arrow;
}
