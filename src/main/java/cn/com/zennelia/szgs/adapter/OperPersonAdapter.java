/*
 * Lists IndividualBizParticipant rows from item_operate, each showing a name and an ID number with
 * a delete control. Tapping delete passes the row position to the OnRemoveListener registered
 * through setRemoveListener. The adapter itself removes nothing, so updating the list is left to
 * that listener. setSelectedPosition marks one row for a black background when rows are next
 * bound.
 */
package cn.com.zennelia.szgs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.model.IndividualBizParticipant;

import java.util.List;

public class OperPersonAdapter extends BaseAdapter {

    private Context context;
    private List<IndividualBizParticipant> msgList;

    private OnRemoveListener mRemoveListener;

    public void setRemoveListener(OnRemoveListener removeListener) {
        this.mRemoveListener = removeListener;
    }

    public OperPersonAdapter(Context context, List<IndividualBizParticipant> msgList) {
        this.context = context;
        this.msgList = msgList;
    }

    /**
     * -1 matches no row, so no row is highlighted until a position is set.
     */
    private int selectedPosition = -1;
    /**
     * Stores the index only; rows show the change after the next redraw, for example through
     * notifyDataSetChanged.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getCount() {
        // A null or empty list gives 0 rows.
        return msgList != null && msgList.size() > 0 ? msgList.size() : 0;
    }


    public Object getItem(int position) {

        return msgList.get(position);
    }


    public long getItemId(int position) {

        return 0;
    }

    class ViewHolder {
        TextView end_time_text;
        TextView end_time_val;
        TextView mDelete;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        IndividualBizParticipant msg = msgList.get(position);
        ViewHolder viewHolder;
        // A new row is inflated and tagged with its holder; a recycled row returns the holder from
        // its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_operate, null);
            viewHolder.end_time_text= (TextView) convertView
                    .findViewById(R.id.end_time_text);
            viewHolder.end_time_val = (TextView) convertView
                    .findViewById(R.id.end_time_val);
            viewHolder.mDelete      = (TextView) convertView.findViewById(R.id.tvDelete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Only the row at selectedPosition turns black, and resetting the background to 0 clears a
        // highlight left on a recycled row.
        if (selectedPosition == position) {
            convertView.setBackgroundColor(this.context.getResources().getColor(R.color.black));
        } else {
            convertView.setBackgroundResource(0);
        }

        // A fresh listener is attached on every bind and replaces the one the recycled view held,
        // so the captured position always matches the row now shown.
        viewHolder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a registered listener, taps on delete do nothing.
                if (mRemoveListener != null) {
                    mRemoveListener.onRemoveItem(position);
                }
            }
        });

        viewHolder.end_time_text.setText(msg.getName());
        viewHolder.end_time_val.setText(msg.getIdNumber());

        return convertView;
    }

    /**
     * Receives the adapter position of the tapped row. The adapter reads the same list it was
     * given, so the implementer removes the item from that list and calls notifyDataSetChanged for
     * the row to disappear.
     */
    public interface OnRemoveListener {
        public void onRemoveItem(int position);
    }
}
