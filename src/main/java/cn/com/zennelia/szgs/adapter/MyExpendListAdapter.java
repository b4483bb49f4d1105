/*
 * Backs an expandable list. Each group row is an IndividualBizParticipant from group_list, and its
 * children are the entries of the list at the same index in item_list. Group rows show a title
 * picked by the participant's type code, plus the name. Child rows show phone, political role, ID
 * number, work status and address, and hide three of those sections for type "1873". Both row
 * kinds cache their views in GroupHolder or ItemHolder through the row tag.
 */
package cn.com.zennelia.szgs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.model.IndividualBizParticipant;

import java.util.List;

public class MyExpendListAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Parallel to group_list: item_list.get(g) is the child list of group g, so it needs an entry
     * for every group index or getChildrenCount fails.
     */
    private List<List<IndividualBizParticipant>> item_list;
    private List<IndividualBizParticipant> group_list;

    public MyExpendListAdapter(Context context, List<List<IndividualBizParticipant>> item_list, List<IndividualBizParticipant> group_list) {
        this.context = context;
        this.item_list = item_list;
        this.group_list = group_list;
    }

    public int getGroupCount() {
        // group_list must be non-null by the time the list view asks for counts.
        return group_list.size();
    }

    public int getChildrenCount(int groupPosition) {
        return item_list.get(groupPosition).size();
    }

    public Object getGroup(int groupPosition) {
        return group_list.get(groupPosition);
    }

    public Object getChild(int groupPosition, int childPosition) {
        return item_list.get(groupPosition).get(childPosition);
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        // BaseExpandableListAdapter combines this with the group id, so child ids that repeat
        // across groups, such as child 0 of every group, still give distinct combined ids.
        return childPosition;
    }

    public boolean hasStableIds() {
        return true;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        IndividualBizParticipant personInfo = group_list.get(groupPosition);
        GroupHolder groupHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.parent_expand_item, null);
            groupHolder = new GroupHolder();
            groupHolder.name_title = (TextView) convertView.findViewById(R.id.name_title);
            groupHolder.name_val   = (TextView) convertView.findViewById(R.id.name_val);
            groupHolder.arrow      = (ImageView) convertView.findViewById(R.id.arrow);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }

        if (!isExpanded) {
            groupHolder.arrow.setBackgroundResource(R.drawable.ic_arrow);
        } else {
            groupHolder.arrow.setBackgroundResource(R.drawable.ic_arrow);
        }

        // getType() must be non-null because equals is called on it. Type "1873" gets the
        // manage_name title, and every other type gets family_name.
        if (personInfo.getType().equals("1873")) {
            groupHolder.name_title.setText(context.getString(R.string.manage_name));
        } else {
            groupHolder.name_title.setText(context.getString(R.string.family_name));
        }
        groupHolder.name_val.setText(personInfo.getName());
        return convertView;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ItemHolder itemHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.child_expand_item, null);
            itemHolder  = new ItemHolder();
            itemHolder.tel_val       = (TextView) convertView.findViewById(R.id.tel_val);
            itemHolder.poilty_val    = (TextView) convertView.findViewById(R.id.polity_val);
            itemHolder.idcard_val    = (TextView) convertView.findViewById(R.id.id_card_val);
            itemHolder.job_val       = (TextView) convertView.findViewById(R.id.job_val);
            itemHolder.addr_val      = (TextView) convertView.findViewById(R.id.manage_addr_val);

            itemHolder.polity_layout = (LinearLayout) convertView.findViewById(R.id.polity_layout);
            itemHolder.job_layout    = (LinearLayout) convertView.findViewById(R.id.job_layout);
            itemHolder.address_layout= (LinearLayout) convertView.findViewById(R.id.address_layout);

            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder) convertView.getTag();
        }
        // The item is fetched after the holder is ready, so both fresh and recycled rows are fully
        // rebound below.
        IndividualBizParticipant personInfo = item_list.get(groupPosition).get(childPosition);

        // For type "1873" the political role, job and address rows are hidden; other types show them.
        if (personInfo.getType().equals("1873")) {
            itemHolder.polity_layout.setVisibility(View.GONE);
            itemHolder.job_layout.setVisibility(View.GONE);
            itemHolder.address_layout.setVisibility(View.GONE);
        } else {
            // VISIBLE is set explicitly because a recycled row may have been hidden while it
            // showed a "1873" child.
            itemHolder.polity_layout.setVisibility(View.VISIBLE);
            itemHolder.job_layout.setVisibility(View.VISIBLE);
            itemHolder.address_layout.setVisibility(View.VISIBLE);
        }

        // All five fields are set on every bind, so a recycled row carries no stale text, even in
        // sections that are hidden.
        itemHolder.tel_val.setText(personInfo.getPhoneNumber());
        itemHolder.poilty_val.setText(personInfo.getPoliticalRole());
        itemHolder.idcard_val.setText(personInfo.getIdNumber());
        itemHolder.job_val.setText(personInfo.getWorkStatus());
        itemHolder.addr_val.setText(personInfo.getAddress());
        return convertView;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {

        // Returning true lets the expandable list deliver clicks on child rows.
        return true;
    }
}
