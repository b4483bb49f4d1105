/*
 * Turns a list of MsgResults into item_banshi rows showing business name, company name, creation
 * date and a status label. Views are cached in a ViewHolder on the row tag. setSelectedPosition
 * marks one row that gets a black background the next time rows are bound. The status label's
 * colour and left icon are picked by matching the trimmed status text against several string
 * resources, and an unmatched status gets the same look as state1.
 */
package cn.com.zennelia.szgs.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.mode.MsgResults;
import cn.com.zennelia.szgs.util.TimeUtil;

import java.util.List;

public class MSgListAdapter extends BaseAdapter {

    private Context context;
    private List<MsgResults> msgList;

    public MSgListAdapter(Context context, List<MsgResults> msgList) {
        this.context = context;
        this.msgList = msgList;
    }

    /**
     * -1 matches no row, so no row is highlighted until a position is set.
     */
    private int selectedPosition = -1;
    /**
     * Only stores the index, and rows read it when getView next runs, so the caller triggers a
     * redraw such as notifyDataSetChanged to make the change visible.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getCount() {

        // A null or empty list gives 0 rows, so no row is requested.
        return msgList != null && msgList.size() > 0 ? msgList.size() : 0;
    }

    public Object getItem(int position) {

        return msgList.get(position);
    }

    public long getItemId(int position) {

        return 0;
    }

    class ViewHolder {
        TextView doWork;
        TextView workDate;
        TextView coName;
        TextView msgState;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        MsgResults msg = msgList.get(position);
        ViewHolder viewHolder;
        // With no recycled row, a new one is inflated and its holder attached as the tag; a
        // recycled row hands its holder back through getTag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_banshi, null);
            viewHolder.doWork = (TextView) convertView
                    .findViewById(R.id.do_work);
            viewHolder.workDate = (TextView) convertView
                    .findViewById(R.id.work_date);
            viewHolder.coName = (TextView) convertView
                    .findViewById(R.id.company_name);
            viewHolder.msgState = (TextView) convertView
                    .findViewById(R.id.msg_state);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Only the matching row is highlighted; a recycled row loses the highlight.
        if (selectedPosition == position) {
            convertView.setBackgroundColor(this.context.getResources().getColor(R.color.black));
        } else {
            convertView.setBackgroundResource(0);
        }

        viewHolder.coName.setText(msg.getCorpName());

        // The creation time is passed to TimeUtil with a date-only pattern, so the row shows the
        // day without a time.
        String times = TimeUtil.getStrTime(msg.getCreateTime(), "yyyy-MM-dd");
        viewHolder.workDate.setText(times);

        // With a null status the label is not touched at all, so a recycled row keeps the text,
        // colour and icon it had for its previous item.
        if(msg.getStatusType() != null) {
            // Bounds are set because setCompoundDrawables, unlike
            // setCompoundDrawablesWithIntrinsicBounds, draws nothing for a drawable without
            // bounds; each drawable uses its own minimum size.
            Drawable drawable_1 = context.getResources().getDrawable(R.drawable.ystg);
            drawable_1.setBounds(0, 0, drawable_1.getMinimumWidth(), drawable_1.getMinimumHeight());

            Drawable drawable_2 = context.getResources().getDrawable(R.drawable.ys);
            drawable_2.setBounds(0, 0, drawable_2.getMinimumWidth(), drawable_2.getMinimumHeight());

            Drawable drawable_3 = context.getResources().getDrawable(R.drawable.pass);
            drawable_3.setBounds(0, 0, drawable_3.getMinimumWidth(), drawable_3.getMinimumHeight());

            // The branches are tested in order and the first match wins. Matching uses the trimmed
            // status, so surrounding spaces do not change the choice, but the label shows the
            // status text as given.
            if (msg.getStatusType().trim().equals(context.getString(R.string.state1))) {
                viewHolder.msgState.setText(msg.getStatusType());
                viewHolder.msgState.setTextColor(Color.parseColor("#0f8cee"));
                viewHolder.msgState.setCompoundDrawables(drawable_2, null, null, null);
            } else if (msg.getStatusType().trim().equals(context.getString(R.string.state2))) {
                viewHolder.msgState.setText(msg.getStatusType());
                viewHolder.msgState.setTextColor(Color.parseColor("#18c66c"));
                viewHolder.msgState.setCompoundDrawables(drawable_1, null, null, null);
            } else if (msg.getStatusType().trim().equals(context.getString(R.string.state3))) {
                viewHolder.msgState.setText(msg.getStatusType());
                viewHolder.msgState.setTextColor(Color.parseColor("#18c66c"));
                viewHolder.msgState.setCompoundDrawables(drawable_1, null, null, null);
            } else if (msg.getStatusType().trim().equals(context.getString(R.string.state4))) {
                viewHolder.msgState.setText(msg.getStatusType());
                viewHolder.msgState.setTextColor(Color.parseColor("#e0301e"));
                viewHolder.msgState.setCompoundDrawables(drawable_3, null, null, null);
            } else if (msg.getStatusType().trim().equals(context.getString(R.string.print_endcheck))) {
                viewHolder.msgState.setText(msg.getStatusType());
                viewHolder.msgState.setTextColor(Color.parseColor("#e0301e"));
                viewHolder.msgState.setCompoundDrawables(drawable_3, null, null, null);
            }else{
                viewHolder.msgState.setText(msg.getStatusType());
                viewHolder.msgState.setTextColor(Color.parseColor("#0f8cee"));
                viewHolder.msgState.setCompoundDrawables(drawable_2, null, null, null);
            }
        }

        viewHolder.doWork.setText(msg.getBusinessName());

        return convertView;
    }

}
