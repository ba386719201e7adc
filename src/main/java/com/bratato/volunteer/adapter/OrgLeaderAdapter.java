/*
 * Binds region leader records to rows with an avatar, name, phone and address, and opens a
 * PhoneDialog for the number when the phone text is tapped. Rows are recycled through a HolderView
 * kept in the view tag. Every bind sets the texts and the phone listener again, so a reused view
 * reflects its current leader.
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
import com.valmevik.util.LogUtil;
import com.bratato.bean.RegionLeaderBean;
import com.bratato.dialog.PhoneDialog;
import com.bratato.volunteer.activity.R;

import java.util.List;

/**
 * ClassName: OrgLeaderAdapter 
 * Description: 组织负责人adapter
 */
public class OrgLeaderAdapter extends BaseAdapter {
	/**
	 * context
	 */
	private Context context;
	/**
	 * 负责人列表
	 */
	private List<RegionLeaderBean> list;
	/**
	 * 填充器
	 */
	private LayoutInflater inflater;
	 
	class HolderView{
		ImageView iv_thumb;
		TextView tv_leader;
		TextView tv_phone;
		TextView tv_place;
	}
	
	public OrgLeaderAdapter(Context context, List<RegionLeaderBean> list){
		this.context=context;
		this.list=list;
		
		inflater=LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// A null list throws inside the try, the exception is caught, and the count stays 0.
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
		if(convertView==null){
			holderView=new HolderView();
			convertView=inflater.inflate(R.layout.org_leader_item, null);
			// 负责人头像
			holderView.iv_thumb=(ImageView) convertView.findViewById(R.id.org_leader_thumb);
			// 负责人姓名
			holderView.tv_leader = (TextView) convertView.findViewById(R.id.org_leader_name);
			// 电话
			holderView.tv_phone = (TextView) convertView.findViewById(R.id.org_leader_phone);
			// 地址
			holderView.tv_place = (TextView) convertView.findViewById(R.id.org_leader_place);
			convertView.setTag(holderView);
		}else{
			holderView=(HolderView) convertView.getTag();
		}
		
		final RegionLeaderBean leader = list.get(position);
		// The avatar loads through ImageHelper with loading_img as placeholder.
		ImageHelper.loadImg(leader.getCharger_icon(), holderView.iv_thumb, R.drawable.loading_img);
		
		holderView.tv_leader.setText(leader.getCharger_real_name());
		holderView.tv_phone.setText(leader.getCharger_phone());
		holderView.tv_place.setText(leader.getCharger_addr());
		
		// The number is read back from the TextView after setText, so a null phone reaches the
		// dialog as an empty string, not null.
		final String phone = holderView.tv_phone.getText().toString();
		
		// A new listener is attached on every bind and captures this row's number, so tapping a
		// recycled row dials the right leader.
		holderView.tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	LogUtil.i("OrgLeaderAdapter", "OrgLeaderAdapter---"+phone);
                new PhoneDialog(context, phone).show();
            }
        });
		
		return convertView;
	}
	
	
	
	/**
	 * 
	 * @Title: getOrgLeaderList 
	 * @Description: 获取list
	 * @return List<RegionLeaderBean>    返回类型 
	 */
	public List<RegionLeaderBean> getOrgLeaderList(){
		return list;
	}
	
	
	/**
	 * 
	 * @Title: setOrgLeaderList 
	 * @Description: 赋值
	 * @return void    返回类型 
	 */
	public void setOrgLeaderList(List<RegionLeaderBean> list){
		// This stores the new list without notifying the list view; notifyDataSetChanged must
		// follow.
		this.list = list;
	}
	
}
