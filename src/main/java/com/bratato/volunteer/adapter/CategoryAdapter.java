/*
 * Flattens a list of Category groups into one ListView sequence in which each category contributes
 * getItemCount() positions. The first position of each category is drawn as a group header and the
 * rest as activity rows. getCount, getItem and getItemViewType each walk the categories, adding up
 * their sizes to find which group a flat position falls in. Header rows use act_item_tag and
 * expect a String item, while activity rows use act_item_complete with a HolderView and expect an
 * Act. isEnabled marks headers as not selectable. Activity rows open screens through
 * ActItemClickListener or, from the place area, ActDetaillMaplActivity.
 */
package com.bratato.volunteer.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmevik.util.ImageHelper;
import com.valmevik.util.Constants;
import com.bratato.bean.Act;
import com.bratato.bean.Category;
import com.bratato.listener.ActItemClickListener;
import com.bratato.volunteer.activity.ActDetaillMaplActivity;
import com.bratato.volunteer.activity.GlobalApplication;
import com.bratato.volunteer.activity.R;

import java.util.ArrayList;

/**
 * 活动列表adapter
 *
 */
public class CategoryAdapter extends BaseAdapter{
    /**
     * Replaced by updata. A null list gives a count of 0.
     */
    private ArrayList<Category> list;
    private Context context;
    private LayoutInflater inflater;
    
    // 定义Type常量
    private static final int TYPE_CATEGORY_ITEM = 0;
    /**
     * These are the type ids ListView uses to recycle rows, so they must stay below
     * getViewTypeCount().
     */
    private static final int TYPE_ITEM = 1;
	
	public CategoryAdapter(Context context, ArrayList<Category> list) {
		this.context = context;
		this.list = list;
		
		this.inflater = LayoutInflater.from(this.context);

	}
	
	/**
	 * Swaps the data without calling notifyDataSetChanged, so the caller has to do that.
	 */
	public void updata(ArrayList<Category> list) {
		this.list = list;
	}
	
	@Override
	public int getCount() {
		// Example: categories of sizes 3 and 2 give 5 positions, and each size includes that
		// category's header.
		int count = 0;
		if (list != null) {
			for (Category category : list) {
				count += category.getItemCount();
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object obj = null;
		// Example with sizes 3 and 2: position 4 is index 4 in the first category, which is not
		// below 3, so the offset becomes 3 and the second category returns its item 1. A position
		// past the last row leaves obj null.
		if (list != null && position >= 0 && position <= getCount()) {
			int categroyFirstIndex = 0;
			for (Category category : list) {
				int size = category.getItemCount();
				int categoryIndex = position - categroyFirstIndex;
				if (categoryIndex < size) {
					obj = category.getItem(categoryIndex);
					break;
				}
				categroyFirstIndex += size;
			}
		}
		return obj;
	}
	/**
	 * 判断当前Item是一般Item还是Group Item
	 */
	@Override
	public int getItemViewType(int position) {
		int type = TYPE_ITEM;
		if (list != null && position >= 0 && position <= getCount()) {
			int categroyFirstIndex = 0;
			for (Category category : list) {
				int size = category.getItemCount();
				// A position equal to a category's start offset is a header. With sizes 3 and 2,
				// that is positions 0 and 3.
				if(position-categroyFirstIndex ==0){
					type=TYPE_CATEGORY_ITEM ;
					break;
				}
				categroyFirstIndex += size;
			}
		}
		return type;
	}
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

        // ListView passes a convertView of the same type, so each branch can reuse it without
        // checking which layout it has.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case TYPE_CATEGORY_ITEM:
                // Header rows keep no holder, so the TextView is looked up on every bind.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.act_item_tag, null);
                }
                TextView tv_group_tag = ((TextView) convertView.findViewById(R.id.tv_group_tag));
                // This cast requires each category's first item to be a String.
                tv_group_tag.setText((String) getItem(position));
                
                break;
            case TYPE_ITEM:
                HolderView holderView = null;
        		// When the item is null, all the binding below is skipped.
        		final Act act = (Act) getItem(position);
        		if (null != act) {
        			if (convertView == null) {
        				holderView = new HolderView();
        				convertView = inflater.inflate(R.layout.act_item_complete, null);
        				convertView.setBackgroundColor(Color.WHITE);
        				
        				holderView.iv_act_complete = (ImageView) convertView.findViewById(R.id.iv_act_complete);
        				holderView.iv_act_time_out = (ImageView) convertView.findViewById(R.id.iv_act_time_out);
        				holderView.iv_thumb = ((ImageView) convertView.findViewById(R.id.iv_thumb));
        				holderView.tv_title = ((TextView) convertView.findViewById(R.id.tv_title));
        				holderView.tv_content = ((TextView) convertView.findViewById(R.id.iv_content));
        				holderView.tv_num = ((TextView) convertView.findViewById(R.id.tv_num));	
        				holderView.tv_time_from = ((TextView) convertView.findViewById(R.id.tv_time_from));
        				holderView.tv_time_to = ((TextView) convertView.findViewById(R.id.tv_time_to));
        				holderView.tv_place = ((TextView) convertView.findViewById(R.id.tv_place));
        				holderView.tv_status = ((TextView) convertView.findViewById(R.id.tv_status));
        				holderView.rl_tv_place = (RelativeLayout) convertView.findViewById(R.id.rl_tv_place);
        				
        				convertView.setTag(holderView);
        			} else {
        				holderView = (HolderView) convertView.getTag();
        			}
        			// Every field is rewritten on each bind, because recycled rows keep the
        			// previous activity's content.
        			ImageHelper.loadImg(GlobalApplication.getRemoteUrl(act.getThumbPath()), holderView.iv_thumb, R.drawable.loading_img);
        			holderView.tv_title.setText(act.getTitle());
        			holderView.tv_content.setText(act.getContent());
        			holderView.tv_num.setText(act.getJoined_num());
        			holderView.tv_time_from.setText(act.getTimeFrom());
        			holderView.tv_time_to.setText(act.getTimeTo());
        			holderView.tv_place.setText(act.getActPlace());
        			try {
        				// getActStatus is used as a string resource id. A failed lookup is caught
        				// so the rest of the row still binds.
        				holderView.tv_status.setText(context.getString(act.getActStatus()));
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
        			// A new listener per bind captures the current Act, so a recycled row opens
        			// the activity it now shows.
        			convertView.setOnClickListener(new ActItemClickListener(context, act));
        			//活动结束显示灰色
        			if(act.actStats==Constants.ACT_TIME_OUT){
        				holderView.iv_act_complete.setVisibility(View.INVISIBLE);
        				holderView.iv_act_time_out.setVisibility(View.VISIBLE);
        				convertView.setBackgroundResource(R.color.gray);
        			}else if(act.actStats==Constants.ACT_FINISH){//已结束
        				holderView.iv_act_complete.setVisibility(View.VISIBLE);
        				holderView.iv_act_time_out.setVisibility(View.INVISIBLE);
        				convertView.setBackgroundResource(R.color.gray);
        			}else{
        				holderView.iv_act_complete.setVisibility(View.INVISIBLE);
        				holderView.iv_act_time_out.setVisibility(View.INVISIBLE);
        				convertView.setBackgroundResource(R.color.white);
        			}
        			// Tapping the place area opens ActDetaillMaplActivity with the act's fields as
        			// extras. Most numeric fields are sent as strings by concatenation, while
        			// longitude and latitude keep their own type.
        			if (null != holderView.rl_tv_place) {
        				holderView.rl_tv_place.setOnClickListener(new View.OnClickListener() {
    						@Override
    						public void onClick(View v) {
    							Intent intent = new Intent(CategoryAdapter.this.context, ActDetaillMaplActivity.class);
    							intent.putExtra("act_charger_id", act.getAct_charger_id());
    							intent.putExtra("act_title_id",act.getId()+"");
    							intent.putExtra("act_title", act.getTitle());
    							intent.putExtra("act_desc", act.getAct_desc());
    							intent.putExtra("act_thumb", act.getThumbPath());
    							intent.putExtra("actStats", act.getActStats()+"");
    							intent.putExtra("act_charge_auth", act.getAct_charge_auth()+"");
    							intent.putExtra("act_join_status", act.getAct_join_status()+"");
    							intent.putExtra("act_sign_status", act.getAct_sign_status()+"");
    							intent.putExtra("act_time_from", act.getTimeFrom());
    							intent.putExtra("act_time_to", act.getTimeTo());
    							
    							intent.putExtra("act_lng", act.getAct_lng());
    							intent.putExtra("act_lat", act.getAct_lat());
    							CategoryAdapter.this.context.startActivity(intent);
    						}
    					});
					}
        		}
                break;
        }
        return convertView;
	}

	
	
	
	/**
	 * Holds the child views of an activity row and is kept as that row's tag.
	 */
	class HolderView {
		RelativeLayout rl_act_complete;
		RelativeLayout rl_act_time_out;
		ImageView iv_act_complete;
		ImageView iv_act_time_out;
		ImageView iv_thumb;
		TextView tv_title;
		TextView tv_content;
		TextView tv_num;
		TextView tv_time_from;
		TextView tv_time_to;
		TextView tv_place;
		RelativeLayout rl_tv_place;
		TextView tv_status;
	}
	
	@Override
	public boolean areAllItemsEnabled() {
	    // Returning false makes ListView check isEnabled for each position, so header rows cannot
	    // be clicked or selected.
	    return false;
	}
	@Override
	public boolean isEnabled(int position) {
	    // Only header positions are disabled, using the same start-offset test as getItemViewType.
	    return getItemViewType(position) != TYPE_CATEGORY_ITEM;
	}
}
