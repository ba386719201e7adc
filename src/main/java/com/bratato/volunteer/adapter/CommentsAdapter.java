/*
 * Shows CommentBean comments in bbs_comments rows with the author name, time, avatar and comment
 * body. The body goes through FaceConversionUtil to become a SpannableString before it is set on
 * the view. Rows are recycled through HolderView, and the list is read directly with no null
 * guard.
 */
package com.bratato.volunteer.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmevik.util.StaLog;
import com.valmevik.util.Utils;
import com.bratato.bean.CommentBean;
import com.bratato.volunteer.activity.R;
import com.example.facedemo.FaceConversionUtil;

import java.util.ArrayList;

public class CommentsAdapter extends BaseAdapter {
	ArrayList<CommentBean> commentBeanList;
	private Context context;
	private LayoutInflater inflater;
	
	ArrayList<Integer> list;
	
	public CommentsAdapter(Context context, ArrayList<CommentBean> commentBeanList) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.commentBeanList = commentBeanList;
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged.
	 */
	public void setCommentBeanList(ArrayList<CommentBean> commentBeanList) {
		this.commentBeanList = commentBeanList;
	}

	@Override
	public int getCount() {
		// A null list throws here, so the constructor must receive a list.
		return commentBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return commentBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		// Views are looked up only when a row is first inflated; recycled rows reuse the
		// HolderView stored in their tag.
		if (convertView == null) {
			holderView = new HolderView();
			convertView = inflater.inflate(R.layout.bbs_comments,	null);
			
			holderView.iv_thumb = ((ImageView) convertView.findViewById(R.id.iv_user_thumb));
			holderView.tv_comment_content = (TextView) convertView
					.findViewById(R.id.tv_comment_content);
			holderView.tv_user_name = ((TextView) convertView
					.findViewById(R.id.tv_user_name));
			holderView.tv_publish_time = ((TextView) convertView
					.findViewById(R.id.tv_publish_time));
			
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		
		// The content is converted into a SpannableString on every bind and set in place of the
		// plain text.
		String content = commentBeanList.get(position).getComment_content();
		SpannableString spannableString = FaceConversionUtil.getInstance()
				.getExpressionString(context, content);

		holderView.tv_comment_content.setText(spannableString);
		holderView.tv_user_name.setText(commentBeanList.get(position).getVolunteer_nick_name());
		holderView.tv_publish_time.setText(commentBeanList.get(position).getComment_create_time());
		// Avatar errors are caught and printed, so the text fields already set stay bound.
		// R.drawable.login_user is passed along with the icon path.
		try {
			StaLog.i("volunteer_icon----" + commentBeanList.get(position).getVolunteer_icon());
			Utils.loadImage(holderView.iv_thumb, R.drawable.login_user, commentBeanList
					.get(position).getVolunteer_icon(), context);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return convertView;
	}

	class HolderView {
		ImageView iv_thumb;
		TextView tv_user_name;
		TextView tv_publish_time;
		TextView tv_comment_content;
	}
}
