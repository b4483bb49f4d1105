/*
 * Supplies list rows for ChangeType entries. Each row inflates item_change_type, caches its text
 * views in a ViewHolder kept as the row's tag, and shows the entry's value.
 */
package cn.com.zennelia.szgs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.model.ChangeType;

import java.util.List;

public class ChangeItemAdapter extends BaseAdapter {

    private Context context;
    private List<ChangeType> msgList;

    public ChangeItemAdapter(Context context, List<ChangeType> msgList) {
        this.context = context;
        this.msgList = msgList;
    }

    public int getCount() {

        // A null list and an empty list both report 0 rows, so the list view asks for no items or
        // views.
        return msgList != null && msgList.size() > 0 ? msgList.size() : 0;
    }

    public ChangeType getItem(int position) {

        return msgList.get(position);
    }

    public long getItemId(int position) {

        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ChangeType detail = msgList.get(position);
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available, so a fresh one is inflated and
        // its holder attached with setTag; otherwise the holder is read back from the tag instead
        // of searching the views again.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_change_type, null);
            viewHolder.value = (TextView) convertView
                    .findViewById(R.id.value);
            viewHolder.status = (TextView) convertView
                    .findViewById(R.id.value_stuts);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The holder travels with a recycled row, so the value is set on every call to overwrite
        // what the row showed before.
        viewHolder.value.setText(detail.getValue());
        return convertView;
    }

    class ViewHolder {
        TextView value;
        TextView status;
    }

}
