/*
 * Adapter for a list of users shown as swipeable rows, each with a thumbnail, a name, five score
 * stars, an agree action and a delete action. getView either reuses a row and its ViewHolder from
 * the tag, or inflates the item layout and wraps it with the swipemenu layout in a DragDelItem.
 * Delete removes the bound position from the shared list and redraws. A plain row click opens
 * PersonInfoActivity for that user. The caller owns the list: setUserList swaps it without
 * notifying, so notifyDataSetChanged must follow.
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
import android.widget.Toast;

import com.valmevik.util.ImageHelper;
import com.bratato.bean.User;
import com.bratato.draglistview.DragDelItem;
import com.bratato.volunteer.activity.PersonInfoActivity;
import com.bratato.volunteer.activity.R;

import java.util.List;

public class OrgNewMembersListAdapter extends BaseAdapter{
	private int[] iv_score_ids = new int[] { R.id.iv_score_0, R.id.iv_score_1, R.id.iv_score_2, R.id.iv_score_3,R.id.iv_score_4 };
	private Context context;
	private List<User> list;
	private LayoutInflater inflater;
	/**
	 * Holder for the row currently being bound; each getView call overwrites it before using it,
	 * so it carries nothing between calls.
	 */
	ViewHolder holder = null;
	public OrgNewMembersListAdapter (Context context,List<User> list){
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(this.context);
	}
	@Override
	public int getCount() {
		// If list is null, size() throws, the catch swallows it and the count stays 0, so the list
		// view shows no rows instead of crashing.
		int count = 0;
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
		// The id is just the position, so ids shift whenever a row is deleted.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		
		// Reused rows are always DragDelItem instances because new rows are wrapped below;
		// recycle() is called on them before rebinding.
		if(convertView != null){
			holder = (ViewHolder)convertView.getTag();
			((DragDelItem)convertView).recycle();
		}else{
			View content = View.inflate(context, R.layout.my_org_newmembers_item, null);
			View menu = View.inflate(context, R.layout.swipemenu, null);
			holder = new ViewHolder(content);
			//取布局文件
			convertView = inflater.inflate(R.layout.my_org_newmembers_item, null);
			//将布局文件中的内容和滑动的布局文件包装起来
			convertView = new DragDelItem(convertView,menu);
			// The holder's views are looked up again on the wrapped row, so they point at the
			// views that are actually displayed.
			holder.iv_thumb = (ImageView)convertView.findViewById(R.id.iv_thumb);//缩略图 
			holder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);//名字
			holder.tv_agree = (TextView)convertView.findViewById(R.id.tv_agree);//同意
			holder.tv_del = (TextView)convertView.findViewById(R.id.tv_del);//拒绝
			
			// The agree listener is attached once per new row because it uses nothing that depends
			// on position.
			holder.tv_agree.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Toast.makeText(context, "同意", Toast.LENGTH_SHORT).show();
				}
			});
			
			convertView.setTag(holder);
		}
		// set on every bind so a recycled row removes its current position
		holder.tv_del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				list.remove(position);
				notifyDataSetChanged();
			
			}
		});
		User user = list.get(position);
		// The listener captures the user's id at bind time, so a recycled row opens the user it
		// currently shows.
		convertView.setOnClickListener(new ItemListener(user.getId()));
		// Stars are lit for indices 0 to score minus one and unlit after, so a recycled row shows
		// only this user's stars.
		for (int i = 0; i < iv_score_ids.length; i++) {
			ImageView iv = (ImageView) convertView.findViewById(iv_score_ids[i]);
			// For example, a score of 3 lights indices 0, 1 and 2 and leaves 3 and 4 unlit; any
			// score of 5 or more lights all five.
			iv.setImageResource(i < user.getScore() ? R.drawable.score_0 : R.drawable.score_1);
		}
		holder.tv_name.setText(user.getUserName());
		// The placeholder drawable is passed in case the thumbnail is not ready yet.
		ImageHelper.loadImg(user.getThumbPath(), holder.iv_thumb,R.drawable.loading_img);
		return convertView;
	}
	private class ItemListener implements View.OnClickListener {
		private int id ;
		public ItemListener(int id) {
			super();
			this.id = id;
		}

		@Override
		public void onClick(View v) {
			Intent intent  = new Intent(context,PersonInfoActivity.class);
			intent.putExtra("id", id);
			context.startActivity(intent);
		}
	}
	class ViewHolder{
		ImageView iv_thumb;
		TextView tv_name;
		TextView tv_del;
		TextView tv_agree;
		public ViewHolder(View v) {
			this.iv_thumb = (ImageView)v.findViewById(R.id.iv_thumb);
			this.tv_name = (TextView)v.findViewById(R.id.tv_name);
			this.tv_del = (TextView)v.findViewById(R.id.tv_del);
			this.tv_agree = (TextView)v.findViewById(R.id.tv_agree);
			v.setTag(this);
		}
	}
	public List<User> getUserList() {
		return list;
	}

	public void setUserList(List<User> list) {
		this.list = list;
	}
}
