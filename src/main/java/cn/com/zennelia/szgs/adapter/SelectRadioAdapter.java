/*
 * Shows single-choice rows built from maps, each labelled with its "ItemText" value and backed by
 * a caller-owned Map from position to checked state. Taps on the row layout and on the checkbox
 * run the same toggle. The toggle flips the tapped row, clears every other entry, reports the
 * chosen map or null through the Callback, and redraws. setSelectedPosition separately marks one
 * row for a black background on the next bind.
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

import java.util.List;
import java.util.Map;

public class SelectRadioAdapter extends BaseAdapter {

    private Context context;
    private List<Map<String, Object>> msgList;
    private Callback mCallback;
    /**
     * Every shown position needs a Boolean entry, because a missing key unboxes to null and
     * throws.
     */
    private Map<Integer, Boolean> isSelected;

    public interface Callback {
        public void click(Map<String, Object> map);
    }

    public SelectRadioAdapter(Context context, List<Map<String, Object>> msgList, Map<Integer, Boolean> isSelected) {
        this.context    = context;
        this.msgList    = msgList;
        this.isSelected = isSelected;
    }

    /**
     * -1 matches no row, so no row is highlighted until a position is set.
     */
    private int selectedPosition = -1;
    /**
     * Stores the highlighted index only; it is applied at the next bind.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getCount() {
        return msgList != null && msgList.size() > 0 ? msgList.size() : 0;
    }

    /**
     * Must be set before the first tap, since both tap handlers call mCallback directly.
     */
    public void setCallbackListener(Callback mCallback) {
        this.mCallback = mCallback;
    }

    public Object getItem(int position) {
        return msgList.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    class ViewHolder {
        TextView  corpName;
        CheckBox  selected;
        LinearLayout selectLayout;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        Map<String, Object> msg = msgList.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.select_radio_item, null);
            viewHolder.corpName  = (TextView) convertView.findViewById(R.id.depart_name_text);
            viewHolder.selected  = (CheckBox) convertView.findViewById(R.id.select_pic);
            viewHolder.selectLayout   = (LinearLayout) convertView.findViewById(R.id.select_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (selectedPosition == position) {
            convertView.setBackgroundColor(this.context.getResources().getColor(R.color.black));
        } else {
            convertView.setBackgroundResource(0);
        }

        // Each map must contain an "ItemText" entry, because toString is called on it.
        viewHolder.corpName.setText(msg.get("ItemText").toString());

        viewHolder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isCheck = false;

                // With row 0 checked, tapping row 0 gives isCheck false and the callback gets
                // null, while tapping row 3 gives isCheck true and the callback gets map 3; either
                // way, only that tapped row's entry is then set to isCheck.
                isCheck = isSelected.get(position) ? false : true;

                // 重置，确保最多只有一项被选中
                for (int p : isSelected.keySet()) {
                    isSelected.put(p, false);
                }

                if (isCheck) {
                    mCallback.click(msgList.get(position));
                } else {
                    mCallback.click(null);
                }

                isSelected.put(position, isCheck);

                notifyDataSetChanged();
            }
        });

        // The checkbox gets its own handler because, being clickable, it keeps taps on itself
        // instead of passing them to the layout.
        viewHolder.selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean isCheck = false;

                // The checkbox has already toggled itself by the time onClick runs, but the map
                // decides the final state, and the redraw below reapplies it.
                isCheck  = isSelected.get(position) ? false:true;

                for (int p : isSelected.keySet()) {
                    isSelected.put(p, false);
                }

                if (isCheck) {
                    mCallback.click(msgList.get(position));
                } else {
                    mCallback.click(null);
                }

                isSelected.put(position, isCheck);

                notifyDataSetChanged();
            }
        });

        // The map is re-read on every bind, so recycled rows and rows just cleared show the
        // current choice.
        viewHolder.selected.setChecked(isSelected.get(position));

        return convertView;
    }

}
