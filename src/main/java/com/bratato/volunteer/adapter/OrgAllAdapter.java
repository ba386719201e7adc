/*
 * Binds a list of Org records to rows that show a thumbnail, title, content, leader and member
 * count. Row views are reused through a HolderView kept in each view's tag. The list is held by
 * reference: setOrgList swaps it but does not refresh the list view, so callers must call
 * notifyDataSetChanged afterwards.
 */
package com.bratato.volunteer.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmevik.util.StaLog;
import com.valmevik.util.Utils;
import com.bratato.bean.Org;
import com.bratato.volunteer.activity.R;

import java.util.List;

/**
 * ClassName: OrgAllAdapter 
 * Description: 全部组织adapter 
 */
public class OrgAllAdapter extends BaseAdapter {
	/**
	 * activity
	 */
	private Activity context;
	/**
	 * org list
	 */
	private List<Org> list;
	/**
	 * 填充器
	 */
	private LayoutInflater inflater;
	 
	class HolderView{
		ImageView org_all_thumb;
		TextView tv_title;
		TextView tv_content;
		TextView tv_leader;
		TextView tv_num;
	}
	
	public OrgAllAdapter(Activity context, List<Org> list){
		this.context=context;
		this.list=list;
		
		inflater=LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// A null list throws inside the try, the exception is caught, and the adapter reports 0
		// rows.
		int count=0;
		try {
			count = list.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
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
		HolderView holderView;
		// A new view is inflated only when no recycled one is passed in; otherwise the cached
		// holder is reused.
		if(convertView==null){
			holderView=new HolderView();
			convertView=inflater.inflate(R.layout.org_all_item, null);
			// 组织图片
			holderView.org_all_thumb=(ImageView) convertView.findViewById(R.id.org_all_thumb);
			// 标题
			holderView.tv_title = (TextView) convertView.findViewById(R.id.org_all_title);
			// 内容
			holderView.tv_content = (TextView) convertView.findViewById(R.id.org_all_content);
			//负责人
			holderView.tv_leader = (TextView) convertView.findViewById(R.id.org_all_leader);
			//成员数
			holderView.tv_num = (TextView) convertView.findViewById(R.id.org_all_num);
			convertView.setTag(holderView);
		}else{
			holderView=(HolderView) convertView.getTag();
		}
		
		// Every field is set on each bind, so a recycled view never shows a previous row's text.
		final Org org = list.get(position);
		holderView.tv_title.setText(org.getTitle());
		holderView.tv_content.setText(org.getContent());
		holderView.tv_leader.setText(org.getLeader());
		holderView.tv_num.setText(org.getNum());
		// The thumbnail loads with loading_img as placeholder at 85 by 90.
		Utils.loadImage(holderView.org_all_thumb, R.drawable.loading_img, org.getThumbPath(), 85, 90, context);

		 StaLog.i("org_name: "+org.getTitle()+"  org_icon: "+org.getIcon()+" org_thumb:"+org.getThumbPath());
		return convertView;
	}
	
	/**
	 * 
	 * @Title: getOrgList 
	 * @Description: 获取list
	 * @return List<Org>    返回类型 
	 */
	public List<Org> getOrgList(){
		return list;
	}
	
	
	/**
	 * 
	 * @Title: setOrgList 
	 * @Description: 赋值
	 * @return void    返回类型 
	 */
	public void setOrgList(List<Org> list){
		// Like the constructor, this stores the list without notifying the list view.
		this.list = list;
	}
	
}
