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

/**
 * List adapter for operators and family members. Each row shows a participant's name and ID
 * number, taken from the list passed in, which is held by reference and not copied. When a row is
 * first inflated, its ViewHolder is stored in the view's tag, so reused rows skip both
 * findViewById lookups. getItemId is just the position, so an item's id changes when the list is
 * reordered.
 */
public class MemberFamilyAdapter extends BaseAdapter {
    private Context context;
    private List<IndividualBizParticipant> list;

    public MemberFamilyAdapter(Context context, List<IndividualBizParticipant> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_member_family, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.idNo = (TextView) convertView.findViewById(R.id.tv_id_no);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        IndividualBizParticipant member = list.get(position);
        viewHolder.name.setText(member.getName());
        viewHolder.idNo.setText(member.getIdNumber());
        return convertView;
    }

    class ViewHolder {
        TextView name; // 姓名
        TextView idNo; // 身份证号
    }
}
