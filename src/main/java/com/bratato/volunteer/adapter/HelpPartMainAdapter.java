/*
 * Feeds a list widget with rows for help groups, capped at four, each showing a thumbnail, a name
 * and a description taken from HelpGroupBean. The list comes in at construction and can be swapped
 * through setList. getCount decides how many rows appear, and getView binds the bean at that
 * position into a recycled or newly inflated row.
 */
package com.bratato.volunteer.adapter;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmevik.util.Utils;
import com.bratato.bean.HelpGroupBean;
import com.bratato.volunteer.activity.GlobalApplication;
import com.bratato.volunteer.activity.R;

import java.util.ArrayList;

public class HelpPartMainAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<HelpGroupBean> helpGroupBeanList;
	private Application application;
	private LayoutInflater inflater;
	
	private GlobalApplication globalApplication;
	public HelpPartMainAdapter(Context context , ArrayList<HelpGroupBean> helpGroupBeanList,
			Application application) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.helpGroupBeanList = helpGroupBeanList;
		this.application = application;
		// The cast throws ClassCastException unless the given Application is a GlobalApplication.
		this.globalApplication = ((GlobalApplication)application);
	}

	/**
	 * Only replaces the reference, so the list widget shows the new groups only after the adapter
	 * is told its data changed.
	 */
	public void setList(ArrayList<HelpGroupBean> bean){
		this.helpGroupBeanList =bean;
	}
	
	// Shows at most four groups
	@Override
	public int getCount() {
		// Caps the rows at four, so six groups give 4 and two give 2. A null list throws inside
		// the try and the catch turns it into 0.
		int i = 4;
		try {
			if(helpGroupBeanList.size()<4)
				i = helpGroupBeanList.size();
		} catch (Exception e) {
			e.printStackTrace();
			i = 0;
		}
		return i;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		// New rows are inflated and their children looked up once; recycled rows get their holder
		// back from the view tag.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.help_layout_item_main, null);
			viewHolder.iv_class_thum = (ImageView) convertView.findViewById(R.id.iv_class_thum);
			viewHolder.tv_class_desc = (TextView) convertView.findViewById(R.id.tv_class_desc);
			viewHolder.tv_class_name = (TextView) convertView.findViewById(R.id.tv_class_name);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
	    // Loads the thumbnail from the remote address built from the bean and shows the loading
	    // drawable meanwhile; the size arguments evaluate to 38 and 32.
	    Utils.loadImage(viewHolder.iv_class_thum,
	    		R.drawable.loading_img,
	    		GlobalApplication.getRemoteUrl(helpGroupBeanList.get(position).getThread_class_thumb()),
	    		(76 / 2),
	    		(64 / 2),
	    		context);
	    viewHolder.tv_class_desc.setText(helpGroupBeanList.get(position).getThread_class_desc());
	    viewHolder.tv_class_name.setText(helpGroupBeanList.get(position).getThread_class_name());
	    return convertView;
	}
	
	 /**
	  * Caches the row's child views so findViewById runs once per inflated row.
	  */
	 public class ViewHolder { 
	        TextView tv_class_name , tv_class_desc; 
	        ImageView iv_class_thum; 
	    } 
	

}
