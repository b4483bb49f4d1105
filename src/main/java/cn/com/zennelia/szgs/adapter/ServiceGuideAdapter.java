/*
 * Fills a list with ServiceGuide objects, one row each. Each row inflates item_service_guide once
 * and keeps its five TextViews in a ViewHolder stored as the view's tag. On every bind, the title,
 * time limit, processing time, toll standard and department getters are written into those views.
 */
package cn.com.zennelia.szgs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.model.ServiceGuide;

import java.util.ArrayList;
import java.util.List;

public class ServiceGuideAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty list with the caller's list, so the adapter reads and
     * counts the caller's list directly.
     */
    private List<ServiceGuide> serviceGuideList = new ArrayList<ServiceGuide>();
    private LayoutInflater inflater;
    private Context context;

    public ServiceGuideAdapter(Context context, List<ServiceGuide> serviceGuideList) {
        this.context = context;
        this.serviceGuideList = serviceGuideList;
        // The inflater is built once from the context and reused for every new row.
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return serviceGuideList.size();
    }

    @Override
    public ServiceGuide getItem(int i) {
        return serviceGuideList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ServiceGuide serviceGuide = serviceGuideList.get(i);
        ViewHolder viewHolder = null;
        // A null view means there is nothing to recycle, so the layout is inflated and its views
        // are looked up. Otherwise the holder is read back from the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.item_service_guide, null);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) view.findViewById(R.id.title);
            viewHolder.timeLimit = (TextView) view.findViewById(R.id.timeLimit);
            viewHolder.ProcessingTime = (TextView) view.findViewById(R.id.ProcessingTime);
            viewHolder.TollStandard = (TextView) view.findViewById(R.id.TollStandard);
            viewHolder.department = (TextView) view.findViewById(R.id.department);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // All five fields are written on every bind, so a recycled row never shows text from its
        // previous position.
        viewHolder.title.setText(serviceGuide.getTitle());
        viewHolder.timeLimit.setText(serviceGuide.getTimeLimit());
        viewHolder.ProcessingTime.setText(serviceGuide.getProcessingTime());
        viewHolder.TollStandard.setText(serviceGuide.getTollStandard());
        viewHolder.department.setText(serviceGuide.getDepartment());
        return view;
    }

    class ViewHolder {
        TextView title;//事项名称
        TextView timeLimit;//是否办结时限
        TextView ProcessingTime;//法定办结时限
        TextView TollStandard;//收费标准
        TextView department;//主管部门
    }

}
