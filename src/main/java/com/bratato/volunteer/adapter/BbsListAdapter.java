/*
 * Binds a list of HelpTitleBean forum threads to rows of bbs_item_layout, showing author, time,
 * summary, comment count and a second counter, with the author icon loaded through ImageHelper.
 * getView recycles rows through HolderView and attaches two listeners to each row.
 * PrefectClickListener posts to commit_thread_perfect and raises the shown counter when the result
 * is "1". DeleteClickListener asks for confirmation, posts to commit_del_ttitle and removes the
 * row on success. Login state and the user id come from the CacheHelper keys "is_logined" and
 * "id", and the counter callback expects the hosting Activity to be a BbsListActivity.
 */
package com.bratato.volunteer.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valmevik.util.CacheHelper;
import com.valmevik.util.GsonParser;
import com.valmevik.util.ImageHelper;
import com.valmevik.util.MyAsyncHttpResponseHandler;
import com.valmevik.util.Utils;
import com.bratato.bean.BbsMsg;
import com.bratato.bean.HelpTitleBean;
import com.bratato.dialog.AlertDialogRewrite;
import com.bratato.volunteer.activity.BbsListActivity;
import com.bratato.volunteer.activity.GlobalApplication;
import com.bratato.volunteer.activity.R;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class BbsListAdapter extends BaseAdapter{
	/**
	 * Backing list for every row. setHelpTitleBeanList only swaps the reference, so the caller
	 * must call notifyDataSetChanged to refresh the list.
	 */
	private List<HelpTitleBean> helpTitleBeanList;
	/**
	 * Only read and written through getMsgList and setMsgList; no rendering method here reads it.
	 */
	private List<BbsMsg> list;
	private Activity activity;
	private LayoutInflater inflater;
	
	public BbsListAdapter(Activity activity, List<HelpTitleBean> helpTitleBeanList) {
		this.helpTitleBeanList=helpTitleBeanList;
		this.activity= activity;
		this.inflater = LayoutInflater.from(this.activity);
	}
	
	@Override
	public int getCount() {
		// A null list makes size() throw, and the catch turns that into a count of 0, so an
		// adapter built before data arrives shows an empty list.
		int i=0;
		try {
			i=helpTitleBeanList.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return i;
	}

	@Override
	public Object getItem(int position) {
		// The position is used directly as the list index, so it must be below getCount().
		return helpTitleBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holder = null;
		// A recycled row already carries its HolderView as its tag from the inflate branch, so the
		// findViewById lookups run once per row view.
		if (convertView != null) {
			holder = (HolderView) convertView.getTag();
		} else {
			convertView = this.inflater.inflate(R.layout.bbs_item_layout, null);
			holder = new HolderView();
			holder.iv_user_thumb = (ImageView) convertView.findViewById(R.id.iv_user_thumb);
			holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.tv_publish_time = (TextView) convertView.findViewById(R.id.tv_publish_time);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_comment_count = (TextView) convertView.findViewById(R.id.tv_comment_count);
			holder.tv_prefect_count = (TextView) convertView.findViewById(R.id.tv_prefect_count);
			holder.ll_prefect_count=(LinearLayout) convertView.findViewById(R.id.ll_prefect_count);
			
			holder.tv_delete =(TextView) convertView.findViewById(R.id.tv_delete);
			
			convertView.setTag(holder);
		}
		// Every field is rewritten on each call, because a recycled row still shows the previous
		// thread's data.
		HelpTitleBean helpTitleBean = helpTitleBeanList.get(position);
		holder.tv_user_name.setText(helpTitleBean.getVolunteer_nick_name());
		holder.tv_publish_time.setText(helpTitleBean.getThread_create_time());
		holder.tv_content.setText(helpTitleBean.getThread_summary());
		holder.tv_comment_count.setText(helpTitleBean.getThread_comment_num());
		holder.tv_prefect_count.setText(helpTitleBean.getThread_prefect_num());
		ImageHelper.loadImg(GlobalApplication.getRemoteUrl(helpTitleBean.getVolunteer_icon()), holder.iv_user_thumb, R.drawable.loading_img);
		// A new listener per bind captures the current position and counter TextView, so a
		// recycled row acts on the thread it now shows.
		holder.ll_prefect_count.setOnClickListener(new PrefectClickListener(position, holder.tv_prefect_count));
		
		//如果ID等于发布者的ID显示删除
		if("1".equals(CacheHelper.getFromCacheAsString("is_logined")) && (CacheHelper.getFromCacheAsString("id")+"").equals(helpTitleBeanList.get(position).getThread_volunteer_id())){
			// Delete is shown only when logged in and the cached id, turned into a string, equals
			// the thread's author id. INVISIBLE keeps the view's space in the row layout.
			holder.tv_delete.setVisibility(View.VISIBLE);
		}else{
			holder.tv_delete.setVisibility(View.INVISIBLE);
		}
		
		// Rebound on every call so the captured position follows the row's current data.
		holder.tv_delete.setOnClickListener(new DeleteClickListener(position));
		
		return convertView;
	}

	public List<HelpTitleBean> getHelpTitleBeanList() {
		return helpTitleBeanList;
	}

	public void setHelpTitleBeanList(List<HelpTitleBean> helpTitleBeanList) {
		this.helpTitleBeanList = helpTitleBeanList;
	}

	public List<BbsMsg> getMsgList() {
		return list;
	}

	public void setMsgList(List<BbsMsg> list) {
		this.list = list;
	}

	/**
	 * Holds the row's child views and is stored as the row's tag.
	 */
	class HolderView {
		ImageView iv_user_thumb;
		LinearLayout ll_prefect_count;
		TextView tv_user_name;
		TextView tv_publish_time;
		TextView tv_content;
		TextView tv_comment_count;
		TextView tv_prefect_count;
		TextView tv_delete;
	}
	
	/**
	 * Keeps the position and counter view captured at bind time, so the network callback can
	 * update that view and the matching bean in BbsListActivity.
	 */
	private class PrefectClickListener implements View.OnClickListener{
		private TextView tv;
		private int position;
		public PrefectClickListener(int position, TextView tv) {
			this.position = position;
			this.tv = tv;
		}
		
		@Override
		public void onClick(View v) {
			RequestParams params = new RequestParams();
			// The id is read from the adapter list at click time, so the position must still be
			// valid then.
			params.add("thread_title_id", helpTitleBeanList.get(this.position).getId());
			// Without a login, a login prompt is shown and volunteer_id is left out, but the post
			// below still runs.
			if("1".equals(CacheHelper.getFromCacheAsString("is_logined"))){
				params.add("volunteer_id", CacheHelper.getFromCacheAsString("id")+"");
			}else{
				Utils.isGoLoginDialogShow(activity);
			}
			GlobalApplication.sendPost("/commit.php/commit_thread_perfect", params, new MyAsyncHttpResponseHandler() {
				@Override
				public void callSuccess(byte[] response) {
					// The body is decoded with the platform default charset and parsed once for
					// each key. msg is toasted whatever the result is.
					String result = GsonParser.getJsonValue(new String(response), "result");
					String msg = GsonParser.getJsonValue(new String(response), "msg");
					Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
					try {
						if("1".equals(result)){
							String prefect_count = helpTitleBeanList.get(position).getThread_prefect_num();
							// A null count is shown as 1. This branch does not update the
							// activity's bean.
							if(prefect_count==null){
								tv.setText("1");
							}else{
								// Example: "4" parses to 4 and becomes "5", which goes to the
								// TextView and into BbsListActivity's list at the same position. A
								// non-numeric count throws NumberFormatException, which is caught
								// below and leaves the display unchanged.
								int count = Integer.parseInt(prefect_count);
								count++;
								prefect_count=count+"";
								tv.setText(prefect_count);
								// Precondition: the activity passed to the constructor must be a
								// BbsListActivity, or this cast throws.
								BbsListActivity bbsListActivity = (BbsListActivity) activity;
								bbsListActivity.helpTitleBeanList.get(position).setThread_prefect_num(prefect_count);
							}
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void callFailure() {
					// On a transport failure only a toast is shown, and the counter keeps its
					// value.
					Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
				}
			});
		}
		
	}
	
	//////删除///////////////////////////////////////////////
	private class DeleteClickListener implements View.OnClickListener{
		int position;
		public DeleteClickListener(int position){
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			// Nothing is sent until the user confirms in this dialog.
			final AlertDialogRewrite dialog = new AlertDialogRewrite(activity).setMsg("确定要删除吗");
			dialog.setOnPositiveListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					
					RequestParams requestParams = new RequestParams();
					// Identity fields come from the cache keys id, nick_name and user_psw.
					requestParams.add("thread_title_id", helpTitleBeanList.get(position).getId());
					requestParams.add("volunteer_id", CacheHelper.getFromCacheAsString("id")+"");
					requestParams.add("volunteer_nick_name", CacheHelper.getFromCacheAsString("nick_name"));
					requestParams.add("volunteer_psw", CacheHelper.getFromCacheAsString("user_psw"));
					
					GlobalApplication.sendPost("/commit.php/commit_del_ttitle", requestParams, new MyAsyncHttpResponseHandler() {
						@Override
						public void callSuccess(byte[] response) {
							String result = GsonParser.getJsonValue(new String(response), "result");
							String msg = GsonParser.getJsonValue(new String(response), "msg");
							
							if("1".equals(result)){
								// Removing at the captured position shifts later rows up.
								// notifyDataSetChanged makes getView rebind them, so their
								// listeners capture their new positions.
								helpTitleBeanList.remove(position);
								BbsListAdapter.this.notifyDataSetChanged();
							}
							Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
						}
						
						@Override
						public void callFailure() {
							// A failed request leaves the list untouched.
							Toast.makeText(activity, "连接网络失败", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}).show();
		}
	}
	//////删除结束///////////////////////////////////////////////
}
