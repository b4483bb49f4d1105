/*
 * Shows Corpations as single-choice rows with a checkbox, keeping checked states in a Map from
 * position to Boolean that the caller supplies. A tap on a row's select_layout flips that row and
 * clears every other entry. It then reports the chosen Corpations, or null when the row was
 * deselected, through the Callback and redraws all rows. The map is changed in place, so the
 * caller sees the current choice in it too.
 */
package cn.com.zennelia.szgs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.model.Corpations;

import java.util.List;
import java.util.Map;

public class SelcMainBodyAdapter extends BaseAdapter {

    private Context context;
    private List<Corpations> msgList;
    private Callback mCallback;
    /**
     * Shared with the caller. Every shown position needs a Boolean entry, because a missing key
     * unboxes to null and throws when a row is bound or tapped.
     */
    private Map<Integer, Boolean> isSelected;

    public interface Callback {
        public void click(Corpations corpations);
    }

    public void setCallbackListener(Callback mCallback) {
        this.mCallback = mCallback;
    }

    public SelcMainBodyAdapter(Context context, List<Corpations> msgList, Map<Integer, Boolean> isSelected) {
        this.context    = context;
        this.msgList    = msgList;
        this.isSelected = isSelected;
    }

    /**
     * -1 matches no row, so no row is highlighted until a position is set.
     */
    private int selectedPosition = -1;
    /**
     * Stores the highlighted index only; it takes effect when rows are next bound.
     */
    public void setSelectedPosition(int position) {

        selectedPosition = position;
    }

    @Override
    public int getCount() {

        return msgList != null && msgList.size() > 0 ? msgList.size() : 0;
    }

    @Override
    public Object getItem(int position) {

        return msgList.get(position);
    }


    @Override
    public long getItemId(int position) {

        return 0;
    }

    class ViewHolder {
        TextView corpName;
        CheckBox selected;
        LinearLayout select_layout;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Corpations msg = msgList.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.mainbody_item, null);
            viewHolder.corpName = (TextView) convertView.findViewById(R.id.depart_name_text);
            viewHolder.selected = (CheckBox) convertView.findViewById(R.id.select_pic);
            viewHolder.select_layout = (LinearLayout) convertView.findViewById(R.id.select_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The listener is rebuilt on every bind so its captured position matches the row currently
        // shown, not the one the recycled view held before.
        viewHolder.select_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isCheck = false;
                // Read before the reset loop, so tapping the selected row clears the selection.
                isCheck = isSelected.get(position) ? false:true;
                // 重置，确保最多只有一项被选中
                for (int p : isSelected.keySet()) {
                    isSelected.put(p, false);
                }
                // With rows 0 to 2 and row 1 checked: tapping row 1 gives isCheck false, every
                // entry is cleared and the callback gets null. Tapping row 2 instead gives isCheck
                // true, the callback gets item 2, and only entry 2 ends up true.
                if (isCheck) {
                    // setCallbackListener must be called before the first tap, since mCallback is
                    // used directly.
                    mCallback.click(msgList.get(position));
                } else {
                    mCallback.click(null);
                }

                isSelected.put(position, isCheck);
                // Rebinding every visible row makes each checkbox show the map's new state,
                // including the row just cleared.
                notifyDataSetChanged();
            }
        });

        // The checked state is reloaded from the map on every bind, so a recycled row never keeps
        // the previous row's check.
        viewHolder.selected.setChecked(isSelected.get(position));

        if (selectedPosition == position) {
            convertView.setBackgroundColor(this.context.getResources().getColor(R.color.black));
        } else {
            convertView.setBackgroundResource(0);
        }

        viewHolder.corpName.setText(msg.getName());

        return convertView;
    }

}
