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
 * Shows IndividualBizParticipant rows: name, ID number, phone number and address, plus a delete
 * label. A tap on delete passes the row position to the OnRemoveListener. The adapter never
 * changes its own list, so the listener has to remove the item and refresh. selectedPosition
 * paints one row black.
 */
public class OperateAdapter extends BaseAdapter {
	private Context context;
	private List<IndividualBizParticipant> msgList;
	/**
	 * -1 means no row is highlighted until setSelectedPosition is called.
	 */
	private int selectedPosition = -1;
	private OnRemoveListener mRemoveListener;
	public OperateAdapter(Context context,List<IndividualBizParticipant> msgList){
		this.context=context;
		this.msgList=msgList;
	}
	public void setRemoveListener(OnRemoveListener listener) {
		mRemoveListener = listener;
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
		TextView doWork; // 做什么工作
		TextView workDate; // 工作时间
		TextView coName; // 公司名称
		TextView msgState; // 公司状态
		TextView mDelete;

	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final IndividualBizParticipant msg = msgList.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bs, null);
			viewHolder.doWork = (TextView) convertView.findViewById(R.id.do_work);
			viewHolder.workDate = (TextView) convertView.findViewById(R.id.work_date);
			viewHolder.coName = (TextView) convertView.findViewById(R.id.company_name);
			viewHolder.msgState =(TextView) convertView.findViewById(R.id.msg_state);
			viewHolder.mDelete = (TextView) convertView.findViewById(R.id.tvDelete);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Holder fields are filled from unrelated getters: doWork gets the ID number, workDate the
		// phone and msgState the address.
		viewHolder.coName.setText(msg.getName());
		viewHolder.doWork.setText(msg.getIdNumber());
		viewHolder.workDate.setText(msg.getPhoneNumber());
		viewHolder.msgState.setText(msg.getAddress());
		// 当前被点击时，改变背景颜色
		if (selectedPosition == position) {
			convertView
					.setBackgroundColor(context.getResources().getColor(R.color.black));
		} else {
			convertView.setBackgroundResource(0);
		}

		// Re-bound on every getView so a recycled row reports its current position. Without a
		// listener, taps are ignored.
		viewHolder.mDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mRemoveListener != null) {
					mRemoveListener.onRemoveItem(position);
				}
			}
		});

		return convertView;
	}
	/**
	 * Gets the adapter position of the row whose delete label was tapped.
	 */
	public static interface OnRemoveListener {
		public void onRemoveItem(int position);
	}
}
