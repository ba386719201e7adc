/*
 * Shows the user's own help requests in a list, one row per Help, and plays voice requests through
 * one static MediaPlayer. The constructor puts the audio system into in-call mode and registers
 * the adapter for proximity-sensor events. onSensorChanged then switches between normal and
 * in-call audio mode and restarts any playing clip from the start. getView binds each row, stores
 * the row position on its Help, and sets the voice, delete, row and image-grid click handlers.
 * Deleting goes through a confirm dialog and changeAskHelpStatus, which removes the row only after
 * the server reports success.
 */
package com.bratato.volunteer.adapter;

import android.app.Activity;
import android.content.Context;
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
import android.widget.TextView;
import android.widget.Toast;

import com.valmevik.util.GsonParser;
import com.valmevik.util.MyAsyncHttpResponseHandler;
import com.valmevik.util.StaLog;
import com.valmevik.util.Utils;
import com.bratato.bean.Act;
import com.bratato.bean.Help;
import com.bratato.dialog.AlertDialogRewrite;
import com.bratato.dialog.TipDialogWithPositive;
import com.bratato.listener.HelpItemClickListener;
import com.bratato.volunteer.activity.ActDetailLeaderRecruitmentEndActivity;
import com.bratato.volunteer.activity.AskHelp2MePreviewPhotoActivity;
import com.bratato.volunteer.activity.GlobalApplication;
import com.bratato.volunteer.activity.MyAskHelpActivity;
import com.bratato.volunteer.activity.R;
import com.king.photo.zoom.PhotoView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName: MyAsk4HelpAdapter 
 * Description: 我的求助adapter 
 * 
 */
public class MyAsk4HelpAdapter extends BaseAdapter implements
		SensorEventListener {
	/**
	 * 我的求助actity
	 */
	private MyAskHelpActivity myAskHelpActivity;

	/**
	 * 我的求助列表
	 */
	private List<Help> helpList;

	/**
	 * 填充器
	 */
	private LayoutInflater inflater;

	/**
	 * holder
	 * 
	 */
	class HolderView {
		ImageView iv_userImgPath;

		TextView tv_userName;
		TextView tv_delete;
		TextView tv_status;
		TextView tv_title;
		TextView tv_content;
		TextView tv_voice_content;
		TextView tv_date;
		GridView gv_imgs;

	}

	private GlobalApplication globalApplication;

	/**
	 * Each tap on a grid image appends one PhotoView per picture of that request, and nothing
	 * shown here clears the list.
	 */
	private ArrayList<PhotoView> photoViewList = new ArrayList<PhotoView>();

	/**
	 * 构造方法 MyAsk4HelpAdapter
	 */
	public MyAsk4HelpAdapter(Activity activity, List<Help> helpList) {
		myAskHelpActivity = (MyAskHelpActivity) activity;
		// 初始化list
		this.helpList = helpList;
		// 填充器
		inflater = LayoutInflater.from(activity);
		globalApplication = (GlobalApplication) myAskHelpActivity
				.getApplication();
		// 初始化扬声器播放模块
		initMedia(activity);
	}

	AudioManager audioManager = null;
	public static SensorManager _sensorManager = null;
	Sensor mProximity = null;
	/**
	 * Latest proximity reading, compared against the sensor's maximum range in onSensorChanged.
	 */
	float f_proximity;
	/**
	 * Static, so every instance of this adapter shares it; the voice click, the completion
	 * listeners and onSensorChanged each replace it or set it to null, which is why each use
	 * checks for null first.
	 */
	public static MediaPlayer mMediaPlayer;

	private void initMedia(Activity activity) {
		mMediaPlayer = new MediaPlayer();
		audioManager = (AudioManager) activity
				.getSystemService(Context.AUDIO_SERVICE);
		// Playback starts in in-call mode and stays there until the proximity sensor reports
		// exactly its maximum range.
		audioManager.setMode(AudioManager.MODE_IN_CALL);
		_sensorManager = (SensorManager) activity
				.getSystemService(Context.SENSOR_SERVICE);
		mProximity = _sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		// Registered from the constructor, so this adapter receives sensor events for as long as
		// it stays registered on the static manager.
		_sensorManager.registerListener(this, mProximity,
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	public int getCount() {
		return helpList.size();
	}

	@Override
	public Object getItem(int position) {
		return helpList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift once a row above is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;

		// A new row view is inflated only when there is no recycled one, and the holder caches the
		// lookups in the view's tag.
		if (convertView == null) {
			holderView = new HolderView();
			// 获取布局文件view
			convertView = inflater.inflate(R.layout.my_ask_help_msg_item, null);
			holderView.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holderView.tv_voice_content = (TextView) convertView
					.findViewById(R.id.tv_voice_content);
			// The voice icon is the same for every row, so it is set once at inflation and not on
			// each bind.
			holderView.tv_voice_content.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.chatto_voice_playing, 0, 0, 0);

			holderView.tv_date = (TextView) convertView
					.findViewById(R.id.tv_date);
			holderView.tv_status = (TextView) convertView
					.findViewById(R.id.tv_status);

			holderView.iv_userImgPath = (ImageView) convertView
					.findViewById(R.id.iv_userImgPath);
			holderView.tv_userName = (TextView) convertView
					.findViewById(R.id.tv_userName);
			holderView.tv_delete = (TextView) convertView
					.findViewById(R.id.tv_delete);
			holderView.gv_imgs = (GridView) convertView
					.findViewById(R.id.gv_imgs);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		final Help help = helpList.get(position);
		// DeleteItemClickListener reads this stored position when it is constructed further down.
		help.setPosition(position);

		/**
		 * gv_imgs start
		 */
		if (helpList.get(position).getPicList().size() > 0) {
			holderView.gv_imgs.setVisibility(View.VISIBLE);
			holderView.gv_imgs.setAdapter(new AskMe4HelpImgsAdapter(helpList,
					myAskHelpActivity, position));
			holderView.gv_imgs
					.setOnItemClickListener(new MyGridViewItemListener(position));
		} else {
			holderView.gv_imgs.setVisibility(View.GONE);
		}
		/**
		 * gv_imgs end
		 */

		holderView.tv_date.setText(help.getDate());
		holderView.tv_userName.setText(help.getVolunteer_nick_name());

		// 区分语音求助item和普通求助的区别
		if (help.isVoice()) {
			// 语音求助
			// 设置控件的显示和隐藏
			holderView.tv_content.setVisibility(View.INVISIBLE);
			holderView.tv_voice_content.setVisibility(View.VISIBLE);
			holderView.tv_voice_content
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 重新创建播放器并播放本地语音文件
							try {
								// Any clip already playing, from this row or another, is stopped
								// and released before a fresh player is built.
								if (mMediaPlayer != null) {
									if (mMediaPlayer.isPlaying()) {
										mMediaPlayer.stop();
									}
									mMediaPlayer.release();
								}
								mMediaPlayer = new MediaPlayer();
								mMediaPlayer.reset();
								// The path is kept so onSensorChanged can restart the same file
								// after an audio mode switch.
								currentMediaPath = helpList.get(position)
										.getVoice_path_local();
								mMediaPlayer.setDataSource(helpList
										.get(position).getVoice_path_local());
								// prepare() reads the local file synchronously before start(); any
								// failure lands in the catch, which only prints the stack trace.
								mMediaPlayer.prepare();
								mMediaPlayer.start();
								mMediaPlayer
										.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

											// When playback ends, the shared player is released
											// and set to null, so later null checks skip it.
											@Override
											public void onCompletion(
													MediaPlayer mp) {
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
		} else {
			// 普通求助
			holderView.tv_content.setVisibility(View.VISIBLE);
			holderView.tv_voice_content.setVisibility(View.INVISIBLE);
			holderView.tv_content.setText(help.getContent());
		}

		holderView.tv_date.setText(help.getDate());
		holderView.tv_status.setText(help.getStats());
		// 加载用户头像
		StaLog.i("----------------------------------" + help.getThumbPath());
		// A failed avatar load is caught, so the row is still returned.
		try {
			Utils.loadImage(holderView.iv_userImgPath, R.drawable.login_user,
					help.getThumbPath(), 30, 30, myAskHelpActivity);
		} catch (Exception e) {
			e.printStackTrace();
		}

		help.setPosition(position);

		// Items whose status text is "已通过" get a gray button without a delete listener.
		if (help.getStats().equals("已通过")) {
			holderView.tv_delete.setBackgroundResource(R.drawable.btn_gray);
			holderView.tv_delete.setOnClickListener(null);
		} else {
			// 删除
			holderView.tv_delete.setBackgroundResource(0);
			holderView.tv_delete.setOnClickListener(new DeleteItemClickListener(
					help));
		}

		// The row listener is replaced on every bind, so a recycled view opens the Help now shown
		// in it.
		convertView
				.setOnClickListener(new HelpItemClickListener(help, myAskHelpActivity, new Act()));

		/**
		 * gv_imgs start
		 */
		holderView.gv_imgs.setAdapter(new AskMe4HelpImgsAdapter(helpList,
				myAskHelpActivity, position));
		holderView.gv_imgs
				.setOnItemClickListener(new MyGridViewItemListener(position));
		/**
		 * gv_imgs end
		 */

		return convertView;
	}

	/**
	 * 
	 * @Title: getHelpList
	 * @Description: 获取求助列表
	 * @return List<Help>
	 */
	public List<Help> getHelpList() {
		return helpList;
	}

	/**
	 * 
	 * @Title: setHelpList
	 * @Description: 赋值 void
	 * @throws
	 */
	public void setHelpList(List<Help> helpList) {
		// Swapping the list does not refresh the view; notifyDataSetChanged must follow.
		this.helpList = helpList;
	}

	/**
	 * The request is asynchronous: the row goes when the server's answer says it was deleted.
	 */
	public void changeAskHelpStatus(String action, final Help help) {
		RequestParams params = new RequestParams();
		params.add("action", action);
		params.add("help_id", String.valueOf(help.getId()));
		// Example: action "delete" for help id 42 posts action=delete and help_id=42; a reply
		// whose result is "1" shows the success toast, removes the Help and refreshes, any other
		// result shows the failure toast, and callFailure is empty, so a network failure shows
		// nothing.
		GlobalApplication.sendPost("/commit.php/commit_askhelp_status", params,
				new MyAsyncHttpResponseHandler() {
					@Override
					public void callSuccess(byte[] response) {

						String body = new String(response);
						String result = GsonParser.getJsonValue(body, "result");
						if ("1".equals(result)) {
							Toast.makeText(globalApplication, "删除成功", Toast.LENGTH_SHORT)
									.show();
							// remove(Object) drops the first element equal to this Help, and the
							// rows after it move up one position.
							helpList.remove(help);
							notifyDataSetChanged();
						} else {
							Toast.makeText(globalApplication, "删除失败", Toast.LENGTH_SHORT)
									.show();
						}

					}

					@Override
					public void callFailure() {
					}
				});
	}

	private String currentMediaPath;

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		f_proximity = event.values[0];
		Log.v("tag", "--> " + f_proximity + " | "
				+ mProximity.getMaximumRange());

		// Example: with a sensor maximum of 5.0, a reading of 5.0 selects normal mode, while 0.0
		// or anything short of the exact maximum selects in-call mode.
		if (f_proximity == mProximity.getMaximumRange()) {
			// 设置扬声器播放模式
			// 如果当前有在播放的话,则切换模式的时候,从start开始播放
			try {
				// Only a clip that is playing is restarted; a new player is built, so it plays
				// again from the beginning of currentMediaPath.
				if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
					mMediaPlayer.stop();
					mMediaPlayer.release();
					mMediaPlayer = new MediaPlayer();
					mMediaPlayer.reset();
					mMediaPlayer.setDataSource(currentMediaPath);
					mMediaPlayer.prepare();
					mMediaPlayer.start();
					mMediaPlayer
							.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

								@Override
								public void onCompletion(MediaPlayer mp) {
									mp.release();
									mMediaPlayer.release();
									mMediaPlayer = null;

								}
							});
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			audioManager.setMode(AudioManager.MODE_NORMAL);
			Log.e("MyAsk4HelpAdapter", "MODE_NORMAL");

		} else {
			// 设置呼出方音量模式
			// 如果当前有在播放的话,则切换模式的时候从start开始播放
			try {
				// Same restart as the branch above, then the audio goes back to in-call mode.
				if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
					mMediaPlayer.stop();
					mMediaPlayer.release();
					mMediaPlayer = new MediaPlayer();
					mMediaPlayer.reset();
					mMediaPlayer.setDataSource(currentMediaPath);
					mMediaPlayer.prepare();
					mMediaPlayer.start();
					mMediaPlayer
							.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

								@Override
								public void onCompletion(MediaPlayer mp) {
									mp.release();
									mMediaPlayer.release();
									mMediaPlayer = null;

								}
							});
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			audioManager.setMode(AudioManager.MODE_IN_CALL);
			Log.e("MyAsk4HelpAdapter", "MODE_IN_CALL");
		}
	}

	/**
	 * 删除item
	 */
	private class DeleteItemClickListener implements View.OnClickListener {

		private Help help;
		private int position;

		public DeleteItemClickListener(Help help) {
			this.help = help;
			this.position = help.getPosition();
		}

		@Override
		public void onClick(View v) {
			TextView btn = (TextView) v;
			String msg = "";
			// The message is set only for the delete button's id; any other view gets an empty
			// message.
			switch (btn.getId()) {
			case R.id.tv_delete:
				msg = "确定删除吗？";
				break;

			default:
				break;
			}
			final AlertDialogRewrite dialog = new AlertDialogRewrite(
					myAskHelpActivity).setMsg(msg);
			dialog.setOnPositiveListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is dismissed as soon as the request is sent; the row stays until
					// the server's reply arrives.
					changeAskHelpStatus("delete", help);
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	private class ItemClickListener implements View.OnClickListener {

		private Help help;

		public ItemClickListener(Help help) {
			this.help = help;
		}

		@Override
		public void onClick(View v) {

			// Example: stats -1 maps to case 0 and shows the waiting notice; 0 opens
			// ActDetailLeaderRecruitmentEndActivity with no extras; 1 shows the refusal notice;
			// any other value does nothing.
			switch (help.stats + 1) {
			case 0:// 待审核
				new TipDialogWithPositive(myAskHelpActivity).setMsg("请等待管理员审核！").show();
				break;
			case 1:
				Intent intent = new Intent(myAskHelpActivity,ActDetailLeaderRecruitmentEndActivity.class);
				myAskHelpActivity.startActivity(intent);
				
				break;
			case 2:// 未通过
				new TipDialogWithPositive(myAskHelpActivity).setMsg("管理员拒绝了该求助！").show();
				break;
			default:
				break;
			}

		}
	}

	public class MyGridViewItemListener implements AdapterView.OnItemClickListener {
		private int helpListPosition;

		public MyGridViewItemListener(int helpListPosition) {
			this.helpListPosition = helpListPosition;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Builds and loads one PhotoView for each picture of the request this grid belongs to.
			for (String img_path : helpList.get(helpListPosition).getPicList()) {
				PhotoView photoView = new PhotoView(myAskHelpActivity);
				Utils.loadImage(photoView, R.drawable.loading_img, img_path,
						photoView.getWidth(), photoView.getHeight(),
						myAskHelpActivity);
				photoViewList.add(photoView);
			}
			Intent intent = new Intent(myAskHelpActivity,
					AskHelp2MePreviewPhotoActivity.class);
			// The preview gets the full picture list and the tapped index, so tapping the third
			// picture sends firstPosition 2.
			intent.putStringArrayListExtra("img_list",
					helpList.get(helpListPosition).getPicList());
			intent.putExtra("firstPosition", position);
			myAskHelpActivity.startActivity(intent);
		}
	}

}
