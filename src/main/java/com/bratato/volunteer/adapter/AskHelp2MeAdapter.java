/*
 * Shows help requests sent to the current user as rows with text or a playable voice clip, an
 * optional image grid, a sender avatar and name, and buttons that depend on the request's status.
 * Voice clips play through one static MediaPlayer. The adapter also listens to the proximity
 * sensor, restarts the current clip and switches the audio mode between in-call and normal. Agree,
 * refuse and delete taps go through ItemClickListener. Most of these ask for confirmation first.
 * Refuse and delete post the status to the server and update AskHelpToMeActivity's list when the
 * reply's result is "1". The activity passed in must be an AskHelpToMeActivity, and its
 * application must be GlobalApplication.
 */
package com.bratato.volunteer.adapter;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valmevik.util.GsonParser;
import com.valmevik.util.ImageHelper;
import com.valmevik.util.MyAsyncHttpResponseHandler;
import com.valmevik.util.StaLog;
import com.valmevik.util.Utils;
import com.bratato.bean.Act;
import com.bratato.bean.ActApplyBean;
import com.bratato.bean.ActBean;
import com.bratato.bean.ActContentBean;
import com.bratato.bean.Help;
import com.bratato.bean.VolunteerBean;
import com.bratato.dialog.AlertDialogRewrite;
import com.bratato.listener.HelpItemClickListener;
import com.bratato.volunteer.activity.AskHelp2MePreviewPhotoActivity;
import com.bratato.volunteer.activity.AskHelpToMeActivity;
import com.bratato.volunteer.activity.CreateActActivity;
import com.bratato.volunteer.activity.GlobalApplication;
import com.bratato.volunteer.activity.R;
import com.king.photo.zoom.PhotoView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class AskHelp2MeAdapter extends BaseAdapter implements SensorEventListener
{

	private Activity activity;
    /**
     * Static and shared by every instance. Taps and sensor events replace it, and completion
     * releases it and sets it to null, so it must be null-checked before use.
     */
    public static MediaPlayer mMediaPlayer;
    public static SensorManager _sensorManager = null;
    ActBean actBean;
    String    act_charge_auth;
    /**
     * Local path of the clip last started by a tap, which onSensorChanged replays.
     */
    private String  currentMediaPath;
    float f_proximity;
    /**
     * Passed to HelpItemClickListener for every row's click.
     */
    Act act_my = new Act();
    ActContentBean actContentBean = new ActContentBean();
    ActApplyBean   actApplyBean = new ActApplyBean();
    VolunteerBean  volunteerBean = new VolunteerBean();
    
    AudioManager audioManager = null;  
    Sensor mProximity = null;
    
    private GlobalApplication globalApplication;
	/**
	 * Same object as activity. The constructor's cast throws ClassCastException for any other
	 * Activity type.
	 */
	private AskHelpToMeActivity askHelpToMeActivity;
	/**
     * 是否拒绝
     */
    private boolean isReject;
    /**
     *  是否删除
     */
    private boolean isDelete;
    
    
    /**
     * One PhotoView per picture is appended on each grid tap. Nothing in this file removes
     * entries.
     */
    private ArrayList<PhotoView> photoViewList = new ArrayList<PhotoView>();
    
	private List<Help> helpList;
	private LayoutInflater inflater;


	
	/**
	 * Creating the adapter switches the audio mode to in-call and starts receiving proximity
	 * events at once.
	 */
	public AskHelp2MeAdapter(Activity activity,List<Help> helpList )
	{
		this.helpList = helpList;
		this.inflater = LayoutInflater.from(activity);
		this.activity=activity;
		this.askHelpToMeActivity=(AskHelpToMeActivity)activity;
		this.globalApplication=(GlobalApplication) activity.getApplication();
		initMedia(activity);
	}
	
	
	private void initMedia(Activity activity)
	{
		// The player and sensor are static, so each new adapter replaces the ones a previous
		// adapter created. The adapter registers itself for proximity events here, and
		// AskHelpToMeActivity unregisters it when it is destroyed.
		mMediaPlayer = new MediaPlayer(); 
    	
		// Audio starts in MODE_IN_CALL, so a clip plays as a call does until a far proximity
		// reading switches the mode.
		audioManager = (AudioManager) activity.getSystemService(activity.AUDIO_SERVICE); 
    	audioManager.setMode(AudioManager.MODE_IN_CALL);
    	
    	_sensorManager = (SensorManager) activity.getSystemService(activity.SENSOR_SERVICE);
    	mProximity = _sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    	_sensorManager.registerListener(this, mProximity, SensorManager.SENSOR_DELAY_NORMAL);
	}

	/**
	 * A null help list makes size throw, which is caught, so the count is 0.
	 */
	public int getCount() {
		int count = 0;
		try {
			count = helpList.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	public Object getItem(int position) {
		return helpList.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(final int position, View convertView, final ViewGroup p) {
		HolderView holder;
		if (convertView == null) {
			holder = new HolderView();
			convertView = inflater.inflate(R.layout.ask_help_to_me_msg_item,
					null);
			holder.tv_chatcontent = (TextView) convertView
					.findViewById(R.id.tv_chatcontent);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.tv_delete_has_process = (TextView) convertView
			.findViewById(R.id.tv_delete_has_process);
			holder.gv_imgs = (GridView) convertView
					.findViewById(R.id.gv_imgs);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.tv_date = (TextView) convertView
					.findViewById(R.id.tv_date);
			holder.iv_userImgPath = (ImageView) convertView.findViewById(R.id.iv_userImgPath);
			holder.tv_userName = (TextView) convertView.findViewById(R.id.tv_userName);
			holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
			holder.tv_agree = (TextView) convertView.findViewById(R.id.tv_agree);
			holder.tv_refuse= (TextView) convertView.findViewById(R.id.tv_refuse);
			holder.ll_help_has_not_processed = (LinearLayout) convertView.findViewById(R.id.ll_help_has_not_processed);
			holder.ll_help_has_processed = (LinearLayout) convertView.findViewById(R.id.ll_help_has_processed);
			// The status label is looked up inside the processed layout, so it is only visible
			// when that layout is shown.
			holder.tv_status = (TextView) holder.ll_help_has_processed.findViewById(R.id.tv_status);
			
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		Help help = helpList.get(position);
		// Records the index at bind time. The reject callback uses it to find this Help in
		// helpList, which is only correct while the list order is unchanged since this bind.
		help.setPosition(position);
		
		// getPicList must not be null here. A new grid adapter is built on every bind so a
		// recycled grid shows this request's pictures.
		if(helpList.get(position).getPicList().size()>0)
		{
			holder.gv_imgs.setVisibility(View.VISIBLE);
			holder.gv_imgs.setAdapter(new AskMe4HelpImgsAdapter(helpList, activity, position));
			holder.gv_imgs.setOnItemClickListener(new MyGridViewItemListener(position));
		}
		else
		{
			holder.gv_imgs.setVisibility(View.GONE);
		}
		
		holder.tv_date.setText(help.getDate());
		holder.tv_userName.setText(help.getVolunteer_nick_name());
		// Each of the four buttons gets a fresh listener on each bind, so a recycled row acts on
		// the Help now shown. The listener tells the actions apart by the view id.
		holder.tv_delete.setOnClickListener(new ItemClickListener(help));
		holder.tv_refuse.setOnClickListener(new ItemClickListener(help));
		holder.tv_agree.setOnClickListener(new ItemClickListener(help));
		holder.tv_delete_has_process.setOnClickListener(new ItemClickListener(help));
		
		//设置头像
		Utils.loadImage(holder.iv_userImgPath,R.drawable.loading_img,help.getUser().getThumbPath() , askHelpToMeActivity);
		// Only 0, 1 and 2 change the layouts below. Any other value leaves whatever visibility the
		// recycled row had.
		final String str_Status = String.valueOf(help.stats);//0待回复，1同意，2拒绝
		if(help.isVoice())
		{
			holder.tv_content.setVisibility(View.GONE);
			holder.tv_chatcontent.setVisibility(View.VISIBLE);
			holder.tv_chatcontent.setOnClickListener(new View.OnClickListener() {

				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View v) {
					try {
						// A clip still playing is stopped and released before the new one starts.
						// One that already finished was set to null by its completion listener.
						if ( mMediaPlayer != null && mMediaPlayer.isPlaying() )
						{
							mMediaPlayer.stop();
							mMediaPlayer.release();
						}
						mMediaPlayer = new MediaPlayer();
						mMediaPlayer.reset();
						// Saved so that a proximity change can restart the same clip.
						currentMediaPath = helpList.get(position).getVoice_path_local();
						mMediaPlayer.setDataSource(helpList.get(position).getVoice_path_local());
						// prepare is synchronous on the UI thread. Any failure is only printed,
						// and nothing is shown to the user.
						mMediaPlayer.prepare();
						mMediaPlayer.start();

						mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
								// Releases the player and clears the static reference, so later
								// checks see no active playback.
								mp.release();
								mMediaPlayer.release();
								mMediaPlayer = null;

							}
						});
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			});
		}
		else
		{
			holder.tv_content.setVisibility(View.VISIBLE);
			holder.tv_chatcontent.setVisibility(View.GONE);
			holder.tv_content.setText(help.getContent());
		}
		
		// Status 0 shows the agree, refuse and delete buttons. Statuses 1 and 2 show the processed
		// layout with a label and its own delete button.
		if(str_Status.equals("0"))
        {  
      	   //设置控件显示
      	  holder.ll_help_has_not_processed.setVisibility(View.VISIBLE);
      	  holder.ll_help_has_processed.setVisibility(View.GONE);
      	  holder.tv_status.setText("等待回复");
        }
      else if(str_Status.equals("2"))
        {  //设置控件显示
      	  holder.ll_help_has_not_processed.setVisibility(View.GONE);
      	  holder.ll_help_has_processed.setVisibility(View.VISIBLE);
      	  holder.tv_status.setText("未通过");
        }
      else if(str_Status.equals("1"))
        {   //设置控件显示
      	 holder.ll_help_has_not_processed.setVisibility(View.GONE);
      	  holder.ll_help_has_processed.setVisibility(View.VISIBLE);
      	  holder.tv_status.setText("已通过");
        }
		
		//AskMeHelp点击详情事件监听器
		convertView.setOnClickListener(new HelpItemClickListener(help, activity,act_my));
		return convertView;
	}

	public List<Help> getHelpList() {
		return helpList;
	}

	public void setHelpList(List<Help> helpList) {
		this.helpList = helpList;
	}
	
	class HolderView {
		TextView tv_title;
		ImageView iv_thumb0;
		ImageView iv_thumb1;
		ImageView iv_thumb2;
		TextView tv_chatcontent;
		GridView gv_imgs;
		
		TextView tv_content;
		TextView tv_delete_has_process;
		TextView tv_status;
		TextView tv_date;
		TextView tv_delete;
		TextView tv_agree;
		TextView tv_refuse;
		TextView tv_userName;
		ImageView iv_userImgPath;
		
		LinearLayout ll_help_has_not_processed;
		LinearLayout ll_help_has_processed;
		
	}
	
	 /**
	  * A reading equal to the sensor's maximum range counts as far, and anything lower counts as
	  * near. With a maximum of 5.0, a reading of 5.0 leads to MODE_NORMAL and 0.0 to MODE_IN_CALL.
	  * In both cases a playing clip is restarted from the beginning on a new player. The mode is
	  * set even when nothing is playing.
	  */
	 @Override
	  public void onSensorChanged(SensorEvent event) {
		  f_proximity = event.values[0];
		  Log.v("tag", "--> " +  f_proximity + " | " + mProximity.getMaximumRange());
	      if ( f_proximity == mProximity.getMaximumRange() ) 
	      {    
	    	  try 
	    	  {    
	         		// The clip restarts from the start, so the playback position is lost on each
	         		// sensor change.
	         		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {     
	         			mMediaPlayer.stop();     
	         			mMediaPlayer.release();     
	         			mMediaPlayer = new MediaPlayer();    
	         			mMediaPlayer.reset();     
	         			mMediaPlayer
	         					.setDataSource(currentMediaPath);   
	         		 mMediaPlayer.prepare(); 

	         		 mMediaPlayer.start();      

	         		 mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {         
	         			 public void onCompletion(MediaPlayer mp) {    
	         				 mp.release();       
	         				 mMediaPlayer.release();         
	         				 mMediaPlayer = null;   
	         				 }    
	         		 });  
	       		 
	         		}  
	        	 }
	    	  catch (Exception e)
		    	  {         
	        		  e.printStackTrace();  
	        	  } 
		      // The mode is switched after the restart, so the restarted clip plays under the new
		      // mode.
		      audioManager.setMode(AudioManager.MODE_NORMAL);
		      Log.e("MyAsk4HelpAdapter", "MODE_NORMAL");    
	      }     
	      else 
	      {
	         	try
	         	{    
	         		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {     
	         			mMediaPlayer.stop();     
	         			mMediaPlayer.release();     
	         			mMediaPlayer = new MediaPlayer();    
	         			mMediaPlayer.reset();     
	         			mMediaPlayer
	         					.setDataSource(currentMediaPath);   
	              	mMediaPlayer.prepare();    
	              	mMediaPlayer.start();      
	              	mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {         
	              		public void onCompletion(MediaPlayer mp) {         
	              			mp.release();    
	              			mMediaPlayer.release();         
	              			mMediaPlayer = null;     
	              			}    
	              		});  
	         		} 
	         		
	         	} 	catch (Exception e) {       
	         		e.printStackTrace();   
	         		} 
	         	audioManager.setMode(AudioManager.MODE_IN_CALL);
	         	Log.e("MyAsk4HelpAdapter", "MODE_IN_CALL");     
	      }
	    }
	  
	  @Override  
	  public void onAccuracyChanged(Sensor sensor, int accuracy) {      
	  }
	  
	  /**
	   * Opens the photo preview with the request's picture paths as "img_list" and the tapped grid
	   * index as "firstPosition".
	   */
	  public class MyGridViewItemListener implements AdapterView.OnItemClickListener
	  {
			private int helpListPosition;
			public MyGridViewItemListener(int helpListPosition)
			{
				this.helpListPosition=helpListPosition;
			}
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,

					long id) {
				// helpListPosition is the row index captured at bind time, not the grid index.
				for(String img_path :helpList.get(helpListPosition).getPicList())
				{
					PhotoView photoView = new PhotoView(activity);
					ImageHelper.loadImg(img_path ,photoView, R.drawable.loading_img);
					photoViewList.add(photoView);
				}
				Intent intent = new Intent(askHelpToMeActivity, AskHelp2MePreviewPhotoActivity.class);
				intent.putStringArrayListExtra("img_list", helpList.get(helpListPosition).getPicList());
				intent.putExtra("firstPosition", position);
				askHelpToMeActivity.startActivity(intent);
			}
		
	  }
	  
		private class ItemClickListener implements  View.OnClickListener
		{
			/**
			 * Set only by an agree tap. It is cleared after the confirmed agree starts
			 * CreateActActivity.
			 */
			boolean addActivity = false;
			private Help help;
			public ItemClickListener( Help help )
			{
				this.help = help;
			}
			public void onClick(View v)
			{

				// All four buttons are TextViews, and the switch relies on their ids.
				TextView btn = (TextView) v;
				String msg = "";
				// The shared adapter flags are cleared on each tap, so the open dialog's positive
				// click acts on the last button tapped.
				isReject = false;
				isDelete = false;
				switch ( btn.getId() )
				{
					// The delete button on a processed row posts immediately with no confirmation,
					// and returns before any dialog is built.
					case R.id.tv_delete_has_process:
					{
						
						RequestParams params=new RequestParams();
						params.add("action", "delete");
						params.add("help_id", ""+help.getId());
						GlobalApplication.sendPost("/commit.php/commit_askhelp_status", params, new MyAsyncHttpResponseHandler() {
							
							@Override
							public void callSuccess(byte[] responseBody) {
								// Only a result of "1" counts as success. Any other value, or a
								// request failure, shows the delete-failed toast.
								if(GsonParser.getJsonValue(new String(responseBody), "result").equals("1"))
								{
									//完成删除
									// Removes the item itself, not the index it had when its row
									// was bound.
									askHelpToMeActivity.ask_help_list.remove(help);
									askHelpToMeActivity.ask_help_adapter.setHelpList(askHelpToMeActivity.ask_help_list);
									askHelpToMeActivity.ask_help_adapter.notifyDataSetChanged();
								}
								else
								{
									Toast.makeText(activity, "删除求助失败", Toast.LENGTH_SHORT).show();
								}
							}
							
							@Override
							public void callFailure() {
								Toast.makeText(activity, "删除求助失败", Toast.LENGTH_SHORT).show();
							}
						});
						return ;
					}
					case R.id.tv_agree:
					{
						addActivity = true;
						msg = "确定通过吗？";
						break;
					}
					case R.id.tv_refuse:
					{
						isReject = true;
						msg = "确定拒绝吗？";
						break;
					}
					case R.id.tv_delete:
					{
						isDelete = true;
						msg = "确定删除吗？";
						break;
					}
				}
				AlertDialogRewrite dialog = new AlertDialogRewrite( activity ).setMsg( msg );
				dialog.setOnPositiveListener(new View.OnClickListener() {
					public void onClick( View v)
					{
						// Agree does not post anything. It opens CreateActActivity with the help
						// id, the sender's volunteer id and the isFromAskMe4Help flag, then
						// finishes this activity.
						if ( addActivity )
						{
							Intent intent = new Intent( activity, CreateActActivity.class );
							intent.putExtra("help_id", String.valueOf(help.getId()));
							intent.putExtra("from_volunteer_id", help.getFrom_volunteer_id());
							intent.putExtra("isFromAskMe4Help", true);
							activity.startActivityForResult( intent, 0 );
							activity.finish();
							addActivity = false;
						}
						else if ( isReject )
						{
							RequestParams params=new RequestParams();
							params.add("help_id", String.valueOf(help.getId()));
							params.add("action", "reject");
							StaLog.i("reject_help_id"+ help.getId());
							GlobalApplication.sendPost("/commit.php/commit_askhelp_status", params, new MyAsyncHttpResponseHandler() {
								
								@Override
								public void callSuccess(byte[] responseBody) {
									if(GsonParser.getJsonValue(new String(responseBody), "result").equals("1"))
									{//请求结果为真
										// On success the status becomes 2, so the row re-renders
										// with the processed layout and the "未通过" label.
										helpList.get(help.getPosition()).setStats(2);
										askHelpToMeActivity.ask_help_adapter.setHelpList(helpList);
										askHelpToMeActivity.ask_help_adapter.notifyDataSetChanged();
										

									}
									else
									{
										Toast.makeText(activity, "拒绝求助失败", Toast.LENGTH_SHORT).show();
									}
									
								}
								
								// A failed reject request shows nothing to the user.
								@Override
								public void callFailure() {
								}
							});
							
							isReject = false;
						}
						else if ( isDelete )
						{
							
							RequestParams params=new RequestParams();
							params.add("action", "delete");
							params.add("help_id", String.valueOf(help.getId()));
						
							GlobalApplication.sendPost("/commit.php/commit_askhelp_status", params, new MyAsyncHttpResponseHandler() {
								
								@Override
								public void callSuccess(byte[] responseBody) {
									if(GsonParser.getJsonValue(new String(responseBody), "result").equals("1"))
									{
										//完成删除
										askHelpToMeActivity.ask_help_list.remove(help);
										askHelpToMeActivity.ask_help_adapter.setHelpList(askHelpToMeActivity.ask_help_list);
										askHelpToMeActivity.ask_help_adapter.notifyDataSetChanged();
										
									}
									else
									{
										Toast.makeText(activity, "删除求助失败", Toast.LENGTH_SHORT).show();
									}
								}
								
								// A failed confirmed delete shows nothing, unlike the
								// processed-row delete, which shows a toast.
								@Override
								public void callFailure() {
								}
							});
							
							
							isDelete = false;
						}
						// This refresh happens right after the request is sent. The success
						// callbacks above refresh again once a result of "1" arrives.
						notifyDataSetChanged();
						dialog.dismiss();
					} 
				});
				dialog.show();
			}
		}
  
}
