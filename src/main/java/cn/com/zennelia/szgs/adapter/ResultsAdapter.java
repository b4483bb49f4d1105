package cn.com.zennelia.szgs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.zennelia.szgs.R;

import java.util.List;
import java.util.Map;

/**
 * Lists company search results, each a map read by the keys "ItemState", "ItemCorpName",
 * "ItemRegNo", "ItemLegal" and "ItemBuild". Every value has toString called on it, so each row's
 * map needs all five keys with non-null values. The state badge offers only two labels.
 * selectedPosition paints one row black.
 */
public class ResultsAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> msgList;
	/**
	 * -1 means no row is highlighted until setSelectedPosition is called.
	 */
	private int selectedPosition = -1;

	public ResultsAdapter(Context context, List<Map<String, Object>> msgList) {
		this.context = context;
		this.msgList = msgList;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		// A null or empty list gives 0 rows.
		return msgList != null && msgList.size() > 0 ? msgList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return msgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	class ViewHolder {
		TextView corp_name_text; // 公司名称
		TextView corp_state; // 公司状态
		TextView reg_no_text; // 营业执照注册号
		TextView legal_name_text; //法定代表人
		TextView build_date_text;//成立日期

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		// Rows are recycled through the ViewHolder tag, so every field below is reset on each
		// bind.
		final Map<String, Object> msg = msgList.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.search_result_item, null);
			viewHolder.corp_name_text = (TextView) convertView.findViewById(R.id.corp_name_text);
			viewHolder.corp_state = (TextView) convertView.findViewById(R.id.corp_state);
			viewHolder.reg_no_text = (TextView) convertView.findViewById(R.id.reg_no_text);
			viewHolder.legal_name_text = (TextView) convertView.findViewById(R.id.legal_name_text);
			viewHolder.build_date_text = (TextView) convertView.findViewById(R.id.build_date_text);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 当前被点击时，改变背景颜色
		if (selectedPosition == position) {
			convertView
					.setBackgroundColor(context.getResources().getColor(R.color.black));
		} else {
			convertView.setBackgroundResource(0);
		}

		// Only an exact "在业" keeps that label with the normal background. Any other state value is
		// shown as "注销" with the pressed background.
		if(msg.get("ItemState").toString().equals("在业")){
			viewHolder.corp_state.setText("在业");
			viewHolder.corp_state.setBackgroundResource(R.drawable.login_btn_normal);
		}
		else {
			viewHolder.corp_state.setText("注销");
			viewHolder.corp_state.setBackgroundResource(R.drawable.login_btn_pressed);
		}
		viewHolder.corp_name_text.setText(msg.get("ItemCorpName").toString());
		viewHolder.reg_no_text.setText(msg.get("ItemRegNo").toString());
		viewHolder.legal_name_text.setText(msg.get("ItemLegal").toString());
		viewHolder.build_date_text.setText(msg.get("ItemBuild").toString());
		return convertView;
	}

}
