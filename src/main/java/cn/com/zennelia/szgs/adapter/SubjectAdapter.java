/*
 * Shows Subject names as rows with a checkbox, and keeps the choice in a caller-supplied map from
 * row position to checked flag. Tapping the row layout or the checkbox toggles that row. Only
 * checking a row clears the others first, so at most one entry becomes true through these taps.
 * The registered Callback receives the chosen Subject or null, the map entry is then stored, and
 * the list redraws. A Callback must be set through setCallbackListener before any tap.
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
import cn.com.zennelia.szgs.mode.Subject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SubjectAdapter extends BaseAdapter {

    private List<Subject> subjectList = new ArrayList<Subject>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * The map is the caller's own object, and getView reads one entry for each row it draws.
     */
    private Map<Integer, Boolean> isSelected;//记录多选框状态
    private Callback mCallback;

    public SubjectAdapter(Context context, List<Subject> subjectList, Map<Integer, Boolean> isSelected) {
        this.context = context;
        this.subjectList = subjectList;
        this.isSelected = isSelected;
        this.inflater = LayoutInflater.from(context);
    }

    public void setCallbackListener(Callback mCallback) {
        this.mCallback = mCallback;
    }

    @Override
    public int getCount() {
        // The row count is exactly the list size.
        return subjectList.size();
    }

    @Override
    public Subject getItem(int i) {
        return subjectList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Subject subject = subjectList.get(i);
        // Both listeners capture this copy, so each one toggles the row it was bound for.
        final int j = i;
        ViewHolder viewHolder = null;
        // New rows inflate item_subject and keep their views in the tag, and recycled rows read
        // them back.
        if (view == null) {
            view = inflater.inflate(R.layout.item_subject, null);
            viewHolder = new ViewHolder();
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.childCheckBox);
            viewHolder.subject_layout = (LinearLayout) view.findViewById(R.id.subject_layout);
            viewHolder.name = (TextView) view.findViewById(R.id.name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        //判断是否选中，是哟与条目点击事件
        viewHolder.subject_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isCheck = false;//记录多选框选中状态，动态更改
                // Toggle: an unchecked row becomes checked, and a checked row becomes unchecked.
                if (isSelected.get(j) == false) {
                    isCheck = true;
                } else {
                    isCheck = false;
                }
                //在选定某一项之前先把所有项变为未选中（取消选中时只改当前项）
                if (isCheck) {
                    // Clearing runs only when checking. For example, with {0:true, 1:false},
                    // tapping row 0 just sets 0 to false and calls click(null). Tapping row 1
                    // instead clears 0, sets 1 to true and passes subjectList.get(1).
                    for (int pos : isSelected.keySet()) {
                        isSelected.put(pos, false);
                    }
                }

                if (isCheck) {
                    mCallback.click(subjectList.get(j));
                } else {
                    mCallback.click(null);
                }
                // The entry is written after the callback, so during click the map still holds its
                // cleared or previous state, not the new value for this row.
                isSelected.put(j, isCheck);
                //更新整个列表
                notifyDataSetChanged();
            }
        });
        // The checkbox handles its own taps, so it repeats the row logic. The redraw afterwards
        // restores its state from the map.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isCheck = false;//记录多选框选中状态，动态更改
                if (isSelected.get(j) == false) {
                    isCheck = true;
                } else {
                    isCheck = false;
                }
                //在选定某一项之前先把所有项变为未选中（取消选中时只改当前项）
                if (isCheck) {
                    for (int pos : isSelected.keySet()) {
                        isSelected.put(pos, false);
                    }
                }

                if (isCheck) {
                    mCallback.click(subjectList.get(j));
                } else {
                    mCallback.click(null);
                }
                isSelected.put(j, isCheck);
                //更新整个列表
                notifyDataSetChanged();
            }
        });
        viewHolder.name.setText(subject.getName());
        // The checked state comes from the map on every bind, which overrides any state left on a
        // recycled checkbox.
        viewHolder.checkBox.setChecked(isSelected.get(i));

        return view;
    }

    /**
     * The callback receives the newly checked Subject, or null when a checked row is tapped off.
     */
    public interface Callback {
        void click(Subject item);
    }

    class ViewHolder {
        CheckBox checkBox;
        TextView name;
        LinearLayout subject_layout;
    }

}
