package cn.com.zennelia.szgs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.model.Attachment;

import java.util.List;

/**
 * List adapter that shows the file name of each Attachment. It keeps the list it is given by
 * reference, so edits to that list appear after notifyDataSetChanged. Each row is inflated once,
 * and its ViewHolder is saved as the view's tag so a reused row skips findViewById. getItemId
 * returns the position, so ids shift when items move.
 */
public class AttachmentAdapter extends BaseAdapter {
    private Context context;
    private List<Attachment> list;

    public AttachmentAdapter(Context context, List<Attachment> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_attachment, null);
            viewHolder.fileName = (TextView) convertView.findViewById(R.id.tv_file_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.fileName.setText(list.get(position).getFileName());
        return convertView;
    }

    class ViewHolder {
        TextView fileName; // 文件名
    }
}
