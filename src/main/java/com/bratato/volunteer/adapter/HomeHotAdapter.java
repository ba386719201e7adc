/*
 * Binds activity items (Act) to list rows, each showing a thumbnail, title, content, a status
 * label and a number. The list set at construction or through setHotList drives both getCount and
 * getView. getView reuses rows through a holder kept in the view tag. It attaches an
 * ActItemClickListener only to acts that name a detail activity.
 */
package com.bratato.volunteer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmevik.util.ImageHelper;
import com.valmevik.util.StaLog;
import com.bratato.bean.Act;
import com.bratato.listener.ActItemClickListener;
import com.bratato.volunteer.activity.GlobalApplication;
import com.bratato.volunteer.activity.R;

import java.util.List;

public class HomeHotAdapter extends BaseAdapter{

	private Context context;
	
	
	private LayoutInflater inflater;
	private List<Act> hotList;
	public HomeHotAdapter(Context context ,List<Act> hotList){
		this.context = context;
		this.hotList = hotList;
		inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		int size = 0;
		try {
			// A null list throws here and is reported as zero rows.
			size = hotList.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		return hotList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		// Only new rows are inflated; recycled rows return their holder from the tag.
		if(convertView == null){
			holderView = new HolderView();
			
			convertView = inflater.inflate(R.layout.home_hot_item, null);
			
			holderView.iv_thumb = (ImageView) convertView.findViewById(R.id.hot_thumb);
			holderView.tv_title = (TextView) convertView.findViewById(R.id.hot_title);
			holderView.tv_content = (TextView) convertView.findViewById(R.id.hot_content);
			holderView.tv_type = (TextView) convertView.findViewById(R.id.hot_type);
			holderView.tv_num = (TextView) convertView.findViewById(R.id.hot_num);
			
			convertView.setTag(holderView);
		}else{
			holderView = (HolderView) convertView.getTag();
		}
		Act act = hotList.get(position);
		holderView.tv_title.setText(act.getTitle());
		holderView.tv_content.setText(act.getContent());
		try {
			// The status value is looked up as a string resource id. If the lookup fails, the
			// message is logged and the label keeps whatever text it already held.
			holderView.tv_type.setText(context.getString(act.getActStatus()));
		} catch (Exception e) {
			StaLog.i(e.getMessage());
		}
		
		holderView.tv_num.setText(act.getNum());
		
		ImageHelper.loadImg(GlobalApplication.getRemoteUrl(act.getThumbPath()),holderView.iv_thumb, R.drawable.loading_img);
		
		// Rows whose act has no detail activity get no listener set here.
		if(act.getDetailActivity() != null){
			convertView.setOnClickListener(new ActItemClickListener(context,act));
		}
		
		return convertView;
	}
	
	
	
	class HolderView{
		ImageView iv_thumb;
		TextView tv_title,tv_content,tv_type,tv_distinct,tv_place,tv_num;
	}



	public List<Act> getHotList() {
		return hotList;
	}



	/**
	 * Swaps the reference only, so call notifyDataSetChanged afterwards.
	 */
	public void setHotList(List<Act> hotList) {
		this.hotList = hotList;
	}


}
