/*
 * Binds a list of User objects to rows of the act_member_item layout, showing each user's
 * thumbnail, name, phone number and a five-image star rating. Tapping the phone number opens a
 * PhoneDialog for that number. Rows are recycled through a HolderView kept in the row's tag. The
 * list can be replaced with setUserList, which does not refresh the view by itself.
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
import com.valmevik.util.LogUtil;
import com.valmevik.util.StaLog;
import com.bratato.bean.User;
import com.bratato.dialog.PhoneDialog;
import com.bratato.volunteer.activity.PersonInfoActivity;
import com.bratato.volunteer.activity.R;

import java.util.List;

public class ActContactListAdapter extends BaseAdapter {
	private Context context;
	private List<User> list;
	private LayoutInflater inflater;
	/**
	 * Score image ids in display order. Index i shows score_0 when i < stars and score_1
	 * otherwise, so 3 stars gives ids 0 to 2 score_0 and ids 3 and 4 score_1. Any count of 5 or
	 * more fills all five.
	 */
	private int[] iv_score_ids = new int[]{
			R.id.iv_score_0,
			R.id.iv_score_1,
			R.id.iv_score_2,
			R.id.iv_score_3,
			R.id.iv_score_4
	};

	@SuppressWarnings("unused")
	private class ItemListener implements View.OnClickListener
	{
		/**
		 * User id handed to PersonInfoActivity as the "id" Intent extra when the row is clicked.
		 */
		private int id;
		public ItemListener( int id )
		{
			this.id = id;
		}
		public void onClick(View v)
		{
			Intent intent = new Intent( context, PersonInfoActivity.class );
			intent.putExtra("id", id);
			context.startActivity( intent );
		}
	}
	public ActContactListAdapter(Context context, List<User> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * A null list throws inside the try and leaves count at 0, so the list shows empty instead of
	 * crashing.
	 */
	public int getCount() {
		int count = 0;
		try {
			count = list.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {

		// The position doubles as the id, so ids are not stable when the list is replaced or
		// reordered.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		HolderView holderview;
		if (convertView != null) {
			holderview = (HolderView) convertView.getTag();
		} else {
			// Inflated with a null parent, so the layout's root layout params are not applied to
			// the row.
			convertView = inflater.inflate(R.layout.act_member_item, null);
			holderview = new HolderView();

			holderview.iv_thumb = (ImageView) convertView
					.findViewById(R.id.iv_thumb);
			holderview.tv_phone = (TextView) convertView
					.findViewById(R.id.tv_phone);
			holderview.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);

			convertView.setTag(holderview);
		}
		final User user = list.get(position);
		
		StaLog.i("有这么多星星---:"+user.getStars());
			// Lights one score image per star and unlights the rest, so a recycled row shows only
			// this user's stars.
			for ( int i=0; i<iv_score_ids.length; ++i )
			{
				((ImageView) convertView.findViewById(iv_score_ids[i]))
				.setImageResource(i < user.getStars() ? R.drawable.score_0 : R.drawable.score_1);
			}
			holderview.tv_phone.setText(user.getPhone());
			holderview.tv_name.setText(user.getUserName());
			ImageHelper.loadImg(user.getThumbPath(), holderview.iv_thumb, R.drawable.loading_img);

			// The number is read back from the TextView just filled and captured, so each bind
			// installs a listener for the user now shown in a recycled row.
			final String phone_num = holderview.tv_phone.getText().toString();
			holderview.tv_phone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LogUtil.i("ActContactListAdapter","ActContactListAdapter---"+phone_num);
					new PhoneDialog(context,phone_num).show();
				}
			});
		
		return convertView;
	}

	public List<User> getUserList() {
		return list;
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for rows to change.
	 */
	public void setUserList(List<User> list) {
		this.list = list;
	}
	
	class HolderView {
		ImageView iv_thumb;
		TextView tv_phone;
		TextView tv_name;
	}

}
