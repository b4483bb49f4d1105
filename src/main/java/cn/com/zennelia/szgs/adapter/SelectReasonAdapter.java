/*
 * Shows a list of maps as rows that carry the "ItemText" value and a checkbox, and keeps a single
 * choice in a caller-supplied map from row position to checked flag. Tapping either the row layout
 * or its checkbox toggles that row: every entry in the map is cleared, the registered Callback
 * receives the chosen map or null, the tapped entry is stored, and the list redraws from the map.
 * setSelectedPosition separately marks one row for a black background. A Callback must be
 * registered through setCallbackListener before any tap, because both handlers call it directly.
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

public class SelectReasonAdapter extends BaseAdapter {

    private Context context;
    private List<Map<String, Object>> msgList;
    /**
     * Keys are row positions. The map is the caller's own object, so every toggle here is visible
     * to the caller. getView reads an entry for each row it draws, so each position needs one.
     */
    private Map<Integer, Boolean> isSelected;//记录多选框状态
    private Callback mCallback;
    /**
     * A value of -1 matches no position, so no row is highlighted until setSelectedPosition is
     * called.
     */
    private int selectedPosition = -1;//高亮显示的位置

    public SelectReasonAdapter(Context context, List<Map<String, Object>> msgList, Map<Integer, Boolean> isSelected) {
        super();
        this.context = context;
        this.msgList = msgList;
        this.isSelected = isSelected;
    }

    /**
     * This does not call notifyDataSetChanged, so the highlight changes only on the next redraw.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        // A null or empty list both give 0 rows.
        return msgList != null && msgList.size() > 0 ? msgList.size() : 0;
    }

    public void setCallbackListener(Callback mCallback) {
        this.mCallback = mCallback;
    }

    @Override
    public Object getItem(int position) {
        return msgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Map<String, Object> msg = msgList.get(position);
        // The final copy is captured by both click listeners, so each listener toggles the row it
        // was bound for.
        final int j = position;
        ViewHolder viewHolder = null;
        // The views are looked up once per inflated row and kept in the tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.select_reason_item, null);
            viewHolder.corpName = (TextView) convertView.findViewById(R.id.depart_name_text);
            viewHolder.selected = (CheckBox) convertView.findViewById(R.id.select_pic);
            viewHolder.selectLayout = (LinearLayout) convertView.findViewById(R.id.select_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (selectedPosition == j) {//选定的位置使用黑色背景
            convertView.setBackgroundColor(context.getResources().getColor(R.color.black));
        } else {
            // Clearing the background stops a recycled row from keeping the black highlight of
            // another position.
            convertView.setBackgroundResource(0);
        }
        viewHolder.corpName.setText(msg.get("ItemText").toString());

        viewHolder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isCheck = false;//记录多选框选中状态，动态更改
                // This flips the stored state: false becomes checked, true becomes unchecked.
                if (isSelected.get(j) == false) {
                    isCheck = true;
                } else {
                    isCheck = false;
                }
                //在选定某一项之前先把所有项变为未选中
                for (int pos : isSelected.keySet()) {
                    // Because the map is also cleared on uncheck, tapping a checked row leaves
                    // nothing selected. For example, {0:true, 1:false} with a tap on row 0 gives
                    // {0:false, 1:false} and click(null).
                    isSelected.put(pos, false);
                }
                if (isCheck) {
                    mCallback.click(msgList.get(j));
                } else {
                    mCallback.click(null);
                }
                // The tapped entry is written after the callback, so during click every entry in
                // the map is false.
                isSelected.put(j, isCheck);
                //更新整个列表
                notifyDataSetChanged();
            }
        });

        // The checkbox takes its own taps, so it repeats the row logic. The redraw then resets its
        // checked state from the map.
        viewHolder.selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isCheck = false;//记录多选框选中状态，动态更改
                if (isSelected.get(j) == false) {
                    isCheck = true;
                } else {
                    isCheck = false;
                }
                //在选定某一项之前先把所有项变为未选中
                for (int pos : isSelected.keySet()) {
                    isSelected.put(pos, false);
                }
                if (isCheck) {
                    mCallback.click(msgList.get(j));
                } else {
                    mCallback.click(null);
                }
                isSelected.put(j, isCheck);
                //更新整个列表
                notifyDataSetChanged();
            }
        });
        // The checked state is set from the map on every bind, which overrides whatever a recycled
        // checkbox showed.
        viewHolder.selected.setChecked(isSelected.get(position));

        return convertView;
    }

    /**
     * The callback receives the newly chosen row's map, or null when a tap leaves no row chosen.
     */
    public interface Callback {
        void click(Map<String, Object> msg);
    }

    class ViewHolder {
        TextView corpName;
        CheckBox selected;
        LinearLayout selectLayout;
    }

}
