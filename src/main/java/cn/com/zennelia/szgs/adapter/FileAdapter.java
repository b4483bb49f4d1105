/*
 * Binds a list of FileBean items to rows holding a name and a check box. Each item's download flag
 * sets the row look: "-1" gives grey text and an unchecked box, while "0" gives black text and a
 * checked box. Tapping a row passes its item to the registered Callback and redraws the list.
 * Separately, selectedPosition marks one row with a black background.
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
import cn.com.zennelia.szgs.mode.FileBean;

import java.util.List;
import java.util.Map;

public class FileAdapter extends BaseAdapter {
	private Context context;
	private List<FileBean> msgList;
	/**
	 * -1 matches no row, since positions start at 0, so nothing is highlighted until
	 * setSelectedPosition is called.
	 */
	private int selectedPosition = -1;
	/**
	 * Must be set before any row is tapped, because the click handler calls it with no null check.
	 */
	private Callback mCallback;
	private Map<Integer, Boolean> isSelected;

	public FileAdapter(Context context, List<FileBean> msgList) {
		this.context = context;
		this.msgList = msgList;
	}

	public FileAdapter(Context context, List<FileBean> fileList, Map<Integer, Boolean> isSelected) {
		this.context = context;
		this.msgList = fileList;
		this.isSelected = isSelected;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}
	public void setCallbackListener(Callback callback){
		mCallback=callback;
	}

	@Override
	public int getCount() {
		// A null or empty list yields 0 rows, so getView and getItem are never asked for a
		// position.
		return msgList != null && msgList.size() > 0 ? msgList.size() : 0;
	}

	@Override
	public Object getItem(final int position) {
		return msgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final FileBean msg = msgList.get(position);
		// Rows are recycled: a new view is inflated and its children cached in a ViewHolder tag
		// only when there is nothing to reuse.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.file_item, null);
			viewHolder.fileName = (TextView) convertView.findViewById(R.id.file_name_text);
			viewHolder.selected = (CheckBox) convertView.findViewById(R.id.select_pic);
			viewHolder.layout_all = (LinearLayout) convertView.findViewById(R.id.layout_all);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The listener is replaced on every bind so that a recycled row reports its current
		// position, not the one it was first built for.
		viewHolder.layout_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				mCallback.click(msgList.get(position));
				notifyDataSetChanged();
			}
		});

		if(msg.getIsDownLoad().equals("-1")){
			viewHolder.fileName.setTextColor(context.getResources().getColor(R.color.grey_text_color));
			viewHolder.selected.setChecked(false);
		}
		else if(msg.getIsDownLoad().equals("0")){
			viewHolder.fileName.setTextColor(context.getResources().getColor(R.color.black));
			viewHolder.selected.setChecked(true);
		}

		viewHolder.fileName.setText(msg.getName());

		if (selectedPosition == position) {
			convertView
					.setBackgroundColor(context.getResources().getColor(R.color.black));
		} else {
			// Resetting to no background is needed because a recycled row may still carry the
			// highlight from another position.
			convertView.setBackgroundResource(0);
		}

		return convertView;
	}

	class ViewHolder {
		LinearLayout layout_all;
		TextView fileName; // 文件名
		CheckBox selected; // 有选择下载框

	}
	public interface Callback {
		public void click(FileBean file);
	}
}
