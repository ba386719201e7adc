/*
 * Binds news articles to list rows with a thumbnail, title and summary, and opens
 * NewsDetailActivity when a row is tapped. getView reuses row views through a holder kept in the
 * view tag and fills them from the NewsInfoBean at that position. It gives each row an
 * ItemListener bound to that bean, which copies the article's fields into the Intent extras.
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
import com.bratato.bean.NewsInfoBean;
import com.bratato.volunteer.activity.GlobalApplication;
import com.bratato.volunteer.activity.NewsDetailActivity;
import com.bratato.volunteer.activity.R;

import java.util.ArrayList;

public class HomeNewsAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater inflater;
	private ArrayList<NewsInfoBean> newsInfoBeanList;

	public HomeNewsAdapter(Context context, ArrayList<NewsInfoBean> newsInfoBeanList) {
		this.context = context;
		this.newsInfoBeanList = newsInfoBeanList;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		int size = 0;
		try {
			// A null list throws and is caught, giving zero rows.
			size = newsInfoBeanList.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		return newsInfoBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		// Inflation and child lookups happen once per new row; recycled rows take the cached
		// holder from the tag.
		if (convertView == null) {
			holderView = new HolderView();

			convertView = inflater.inflate(R.layout.hom_news_item, null);

			holderView.iv_thumb = (ImageView) convertView.findViewById(R.id.news_thumb);
			holderView.tv_title = (TextView) convertView.findViewById(R.id.news_title);
			holderView.tv_content = (TextView) convertView.findViewById(R.id.news_content);

			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		NewsInfoBean newsBean = newsInfoBeanList.get(position);

		holderView.tv_title.setText(newsBean.getArt_title());
		holderView.tv_content.setText(newsBean.getArt_summary());

		// Runs on each bind, since a recycled row still holds the image set for its earlier
		// position.
		ImageHelper.loadImg(GlobalApplication.getRemoteUrl(newsBean.getArt_thumb()), holderView.iv_thumb,R.drawable.loading_img);

		// A fresh listener on each bind ties the row to the article now at this position.
		convertView.setOnClickListener(new ItemListener(newsBean));

		return convertView;
	}

	
	
	
	
	/**
	 * Swaps the reference only, so the list redraws after notifyDataSetChanged.
	 */
	public void setNewsInfoBeanList(ArrayList<NewsInfoBean> newsInfoBeanList) {
		this.newsInfoBeanList = newsInfoBeanList;
	}




	class HolderView {
		ImageView iv_thumb;
		TextView tv_title, tv_content;
	}

	/**
	 * Keeps the bean it was built with, so a tap opens the article bound at that time rather than
	 * whatever the list holds later.
	 */
	private class ItemListener implements
			android.view.View.OnClickListener {

		private NewsInfoBean bean;

		public ItemListener(NewsInfoBean bean) {
			this.bean = bean;
		}

		@Override
		public void onClick(View v) {
			// The detail screen gets the article's id, picture, origin, source, title, full
			// content and creation time under these keys; the thumb key carries the picture field,
			// not the thumbnail.
			Intent intent = new Intent(context, NewsDetailActivity.class);
			intent.putExtra("id", bean.getId());
			intent.putExtra("thumb", bean.getArt_pic());
			intent.putExtra("from", bean.getArt_from());
			intent.putExtra("source", bean.getArt_source());
			intent.putExtra("title", bean.getArt_title());
			intent.putExtra("content", bean.getArt_content());
			intent.putExtra("createtime", bean.getArt_create_time());
			context.startActivity(intent);
		}
	}
}
