/*
 * Binds hot help threads to list rows and opens the thread detail screen when a row is tapped.
 * Each row shows a thumbnail, a summary, the creation time and two counters from HotHelpBean.
 * getView reuses row views through a holder kept in the view tag and fills them from the bean at
 * that position. It also installs a click listener that packs the bean's fields into an Intent for
 * BbsDetailActivity. The list can be read or replaced through the getter and setter.
 */
package com.bratato.volunteer.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmevik.util.ImageHelper;
import com.bratato.bean.HotHelpBean;
import com.bratato.volunteer.activity.BbsDetailActivity;
import com.bratato.volunteer.activity.GlobalApplication;
import com.bratato.volunteer.activity.R;

import java.util.List;

public class HomeHelpAdapter extends BaseAdapter{
	private Context context;
	
	private LayoutInflater inflater;
	private List<HotHelpBean> hotHelpBeanList;
	public HomeHelpAdapter(Context context ,List<HotHelpBean> hotHelpBeanList){
		this.context = context;
		this.hotHelpBeanList = hotHelpBeanList;
		inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows, so no row is requested from it.
		return hotHelpBeanList == null ? 0:hotHelpBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return hotHelpBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		// New rows are inflated and their children looked up once; the holder is saved in the tag
		// so recycled rows skip both steps.
		if(convertView == null){
			holderView = new HolderView();
			
			convertView = inflater.inflate(R.layout.home_help_item, null);
			
			holderView.iv_thumb = (ImageView) convertView.findViewById(R.id.help_thumb);
			holderView.tv_content = (TextView) convertView.findViewById(R.id.help_content);
			holderView.tv_date = (TextView) convertView.findViewById(R.id.help_date);
			holderView.tv_good = (TextView) convertView.findViewById(R.id.help_good);
			holderView.tv_replay = (TextView) convertView.findViewById(R.id.help_replay);
			
			convertView.setTag(holderView);
		}else{
			holderView = (HolderView) convertView.getTag();
		}
		
		// Declared final so the click listener below captures the bean of this position.
		final HotHelpBean hotHelpBean = hotHelpBeanList.get(position);
		
		// Runs on every bind because a recycled row still holds the thumbnail set for its earlier
		// position.
		ImageHelper.loadImg(GlobalApplication.getRemoteUrl(hotHelpBean.getThread_thumb()), holderView.iv_thumb,R.drawable.loading_img);
		// Appending an empty string turns the value into text, so a null summary or time shows as
		// the word null.
		holderView.tv_content.setText(hotHelpBean.getThread_summary()+"");
		holderView.tv_date.setText(hotHelpBean.getThread_create_time()+"");
		// A missing counter shows as 0 rather than as the text null.
		if(hotHelpBean.getThread_prefect_num() != null){
			holderView.tv_good.setText(hotHelpBean.getThread_prefect_num()+"");
		}else{
			holderView.tv_good.setText("0");
		}
		if(hotHelpBean.getThread_comment_num() != null){
			holderView.tv_replay.setText(hotHelpBean.getThread_comment_num()+"");
		}else{
			holderView.tv_replay.setText("0");
		}
		
		// Set on every bind, so it replaces the listener a recycled row carried for its earlier
		// position.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The detail screen receives the id, picture, thumbnail, both counts, nick name
				// and creation time as extras under these keys, and the counts may be null.
				Intent intent = new Intent(context,BbsDetailActivity.class);
				intent.putExtra("helpTitleId", hotHelpBean.getId());
				intent.putExtra("helpTitlePic", hotHelpBean.getThread_pic());
				intent.putExtra("portrait", hotHelpBean.getThread_thumb());
				intent.putExtra("prefect_num", hotHelpBean.getThread_prefect_num());
				intent.putExtra("nick_name", hotHelpBean.getVolunteer_nick_name());
				intent.putExtra("comment_num", hotHelpBean.getThread_comment_num());
				intent.putExtra("create_time", hotHelpBean.getThread_create_time());
				context.startActivity(intent);
			}
		});
		
		
		return convertView;
	}
	
	
	class HolderView{
		ImageView iv_thumb;
		TextView tv_content,tv_date,tv_good,tv_replay;
	}


	public List<HotHelpBean> getHotHelpBeanList() {
		return hotHelpBeanList;
	}


	/**
	 * Only swaps the reference, so notifyDataSetChanged must follow before the rows redraw.
	 */
	public void setHotHelpBeanList(List<HotHelpBean> hotHelpBeanList) {
		this.hotHelpBeanList = hotHelpBeanList;
	}
	

	
}
