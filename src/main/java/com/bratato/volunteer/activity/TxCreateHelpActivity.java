/*
 * Builds a help request from one typed text or held-to-record voice entry, photos picked in an
 * album screen and a recipient chosen on another screen, then sends it. Text and voice entries
 * both write into the shared msgEntity, and addContentItem shows it as a single preview row. On
 * send, a background thread uploads each selected picture as JPEG, then the voice file if the
 * entry is voice, builds a JSON array of the returned URLs with splitJson and posts it with the
 * recipient and sender ids. Any failure sets a flag that stops the later steps. A proximity sensor
 * switches audio between earpiece and speaker and restarts playback in the new mode. mHandler
 * carries delayed panel changes and the success toast onto the main thread.
 */
package com.bratato.volunteer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valmevik.util.CacheHelper;
import com.valmevik.util.GsonParser;
import com.valmevik.util.HttpUtils;
import com.valmevik.util.MyAsyncHttpResponseHandler;
import com.valmevik.util.StaLog;
import com.valmevik.util.Utils;
import com.valmevik.vocred.ChatMsgEntity;
import com.valmevik.vocred.SoundMeter;
import com.bratato.dialog.AlertDialogRewrite;
import com.bratato.dialog.LoadingDialog;
import com.bratato.volunteer.adapter.PhotoGridAdapter;
import com.king.photo.activity.AlbumActivity;
import com.king.photo.activity.GalleryActivity;
import com.king.photo.util.BitmapAndGlobalUtils;
import com.king.photo.util.ImageItem;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

/**
 * Recording, the voice panel and playback each keep their state in the fields below, which are
 * shared between touch handlers, mHandler runnables and the send thread.
 */
@SuppressLint("CutPasteId")
public class TxCreateHelpActivity extends BaseDetailActivity implements OnClickListener, SensorEventListener {

	private TextView tv_txsay, tv_select_pic, tv_rechelpman, tv_mic, tv_enter;
	private RelativeLayout rl_say;
	private LinearLayout ll_content, ll_edit, fl_content;
	private InputMethodManager imm;
	private EditText et_helpcontent;
	private GridView noScrollgridview;
	private String str4Json, strVoicePath;

	private LayoutInflater inflater;

	// 距离感应器的当前值
	float f_proximity;
	private View rcSay_popup; // 语音动画提示

	private ImageView volume;

	private View msg_EntityView;

	private TextView tv_mic_voc_recd;// 语音对讲框
	private LinearLayout voice_rcd_hint_loading, voice_rcd_hint_rcding, voice_rcd_hint_tooshort; // 录音动画图层

	/**
	 * Recording state: 1 means idle and 2 means recording. A touch-down only starts a recording at
	 * 1 and a touch-up only stops one at 2, so repeated events of the same kind do nothing.
	 */
	private int flag = 1;

	// 接收录音时间
	private long startVoiceT, endVoiceT;

	// 录音时长（秒）
	private int voice_duration;

	private String charger_id, charger_real_name, charger_phone, charger_addr;
	// 检测输入时存储
	ChatMsgEntity entity = new ChatMsgEntity();

	/**
	 * Set while the "too short" hint is visible. The 300 ms runnable posted on touch-down checks
	 * it, so that runnable does not swap in the recording hint over the too-short hint. It is
	 * cleared 500 ms later.
	 */
	private boolean isShort = false;

	// 聊天内容
	ArrayList<ChatMsgEntity> msgEntityList = new ArrayList<ChatMsgEntity>();
	// 发送消息 语音
	ChatMsgEntity msg2SendVoice = new ChatMsgEntity();
	// 发送消息 文字
	ChatMsgEntity msg2SendTxt = new ChatMsgEntity();
	// 发送请求
	ChatMsgEntity msgEntity = new ChatMsgEntity();

	/**
	 * Milliseconds between amplitude polls while recording.
	 */
	private static final int POLL_INTERVAL = 300;
	private EditText mEditTextContent;
	private SoundMeter mSensor;
	private String voiceName;

	// 发送照片的路径
	private ArrayList<String> img_pathList = new ArrayList<String>();

	private View rootView; // 这是内容视图
	/**
	 * Screen height minus the visible window frame height. The number grows when the soft keyboard
	 * covers part of the window.
	 */
	protected int heightDifference;
	/**
	 * True while the voice recording panel is shown in place of keyboard text entry.
	 */
	private boolean isSaying;

	private String str_Json;

	private Dialog mDialog = null;

	private PhotoGridAdapter phadAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		inflater = LayoutInflater.from(this);
		rootView = inflater.inflate(R.layout.create_help_text, null);
		setContentView(rootView);

		// The layout is set before the base class setup runs. initListener uses the inherited
		// tv_add and tv_title, so it is called after super.onCreate.
		super.onCreate(savedInstanceState);
		helpTip();

		// 初始化图片控件
		BitmapAndGlobalUtils.initSelectImgModule(TxCreateHelpActivity.class.getName(), this);
		// 跳转intent
		intent_select_pics = new Intent(TxCreateHelpActivity.this, AlbumActivity.class);
		// Registers this activity as the proximity listener. onDestroy unregisters it.
		initMedia(this);
		initView();
		initImgView();
		initSDDir();
		initListener();

	}

	/**
	 * Starts in earpiece mode. Proximity events then switch the mode in onSensorChanged.
	 */
	private void initMedia(Activity act) {

		audioManager = (AudioManager) act.getSystemService(Context.AUDIO_SERVICE);
		// 设置为听筒模式
		audioManager.setMode(AudioManager.MODE_IN_CALL);
		_sensorManager = (SensorManager) act.getSystemService(Context.SENSOR_SERVICE);
		mProximity = _sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		// 为距离感应器注册监听函数
		_sensorManager.registerListener(this, mProximity, SensorManager.SENSOR_DELAY_NORMAL);
	}

	/** 处理播放失败异常 */
	private void initMediaListener() {
		// Attaches listeners to the player that playVoice has just created, so it must be called
		// after each new MediaPlayer. Returning false from onError makes MediaPlayer go on to call
		// the completion listener.
		mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.e("TxCreateHelpActivity", "errorrrrrrrr");
				mMediaPlayer.reset();
				mp.reset();
				return false;
			}
		});
		mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {

			}
		});
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {

				// Completion releases the player and nulls the field, so the next playVoice builds
				// a fresh one.
				try {
					if (mMediaPlayer != null) {
						mMediaPlayer.stop();
						mMediaPlayer.release();
						mMediaPlayer = null;
					}
				} catch (Exception e) {

					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * Asks the server for the help prompt and shows it only when result is "1". Confirm keeps the
	 * screen open and the negative button closes it. On failure the prompt is only logged.
	 */
	private void helpTip() {
		RequestParams params = new RequestParams();
		GlobalApplication.sendPost("/api.php/get_askhelp_prompt", params,
				new MyAsyncHttpResponseHandler() {

					@Override
					public void callSuccess(byte[] response) {
						String result = GsonParser.getJsonValue(
								new String(response), "result");
						final String msg = GsonParser.getJsonValue(
								new String(response), "msg");
						if ("1".equals(result)) {
							final AlertDialogRewrite dialog = new AlertDialogRewrite(
									TxCreateHelpActivity.this).setTitle("求助提示")
									.setMsg(msg);
							dialog.show();
							dialog.setCanceledOnTouchOutside(false);

							dialog.setOnPositiveListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();

								}
							});
							dialog.setOnNegativeListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();
									finish();
								}

							});

						}
					}

					@Override
					public void callFailure() {
						Log.i("TxCreateHelpActivity", "连接网络失败");
					}
				});
	}

	private Intent intent_select_pics;

	/**
	 * The folder path is kept in the static volunteer_sdpath. Recording playback and the voice
	 * upload both build file paths from it.
	 */
	private void initSDDir() {
		File sd = Environment.getExternalStorageDirectory();
		String path = sd.getPath() + "/volunteer";
		File file = new File(path);
		if (!file.exists())
			file.mkdir();
		volunteer_sdpath = file.toString();
	}

	/**
	 * Shows the currently selected photos. Tapping one opens the gallery with the "position" extra
	 * "3" and the tapped index as "ID".
	 */
	public void initImgView() {
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		phadAdapter = new PhotoGridAdapter(TxCreateHelpActivity.this);
		phadAdapter.update();
		noScrollgridview.setAdapter(phadAdapter);
		noScrollgridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(TxCreateHelpActivity.this, GalleryActivity.class);
				intent.putExtra("position", "3");
				intent.putExtra("ID", position);
				startActivity(intent);
			}
		});
	}

	private AlertDialogRewrite changeTxtContent_dialog;
	private AlertDialogRewrite changeVoiceContent_dialog;

	/**
	 * Both confirm dialogs show the same message and get their positive actions in initListener.
	 */
	private void initView() {

		changeTxtContent_dialog = new AlertDialogRewrite(this);

		changeTxtContent_dialog.setMsg(getResources().getString(R.string.alert_msg));

		changeVoiceContent_dialog = new AlertDialogRewrite(this);

		changeVoiceContent_dialog.setMsg(getResources().getString(R.string.alert_msg));
		// 发送
		tv_txsay = (TextView) findViewById(R.id.tv_txsay);
		ll_edit = (LinearLayout) findViewById(R.id.ll_edit);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		tv_enter = (TextView) findViewById(R.id.tv_enter);

		tv_rechelpman = (TextView) findViewById(R.id.tv_rec_helpman);

		tv_mic = (TextView) findViewById(R.id.tv_mic);

		rl_say = (RelativeLayout) findViewById(R.id.rl_say);
		fl_content = (LinearLayout) findViewById(R.id.fl_content);

		et_helpcontent = (EditText) findViewById(R.id.et_helpcontent);

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// 改变录音动画图片
		volume = (ImageView) findViewById(R.id.volume);
		rcSay_popup = findViewById(R.id.rcChat_popup);
		// 语音录制动画

		voice_rcd_hint_rcding = (LinearLayout) findViewById(R.id.voice_rcd_hint_rcding);
		voice_rcd_hint_loading = (LinearLayout) findViewById(R.id.voice_rcd_hint_loading);
		voice_rcd_hint_tooshort = (LinearLayout) findViewById(R.id.voice_rcd_hint_tooshort);

		mSensor = new SoundMeter(this);

		mEditTextContent = (EditText) findViewById(R.id.et_helpcontent);
		tv_mic_voc_recd = (TextView) findViewById(R.id.ib_voc_red);

		// 选择照片
		tv_select_pic = (TextView) findViewById(R.id.tv_select_pic);
		Drawable drawable = getResources().getDrawable(R.drawable.mic);
		/// 这一步必须要做,否则不会显示.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv_mic.setCompoundDrawables(null, null, drawable, null);
	}

	private void initListener() {
		tv_select_pic.setOnClickListener(this);
		tv_rechelpman.setOnClickListener(this);
		tv_mic.setOnClickListener(this);
		tv_add.setOnClickListener(this);
		tv_enter.setOnClickListener(this);
		tv_title.setText("创建求助");
		et_helpcontent.setOnClickListener(this);

		// 添加+按钮
		showAddBtn("发送");

		// 确认发送文字消息

		changeTxtContent_dialog.setOnPositiveListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				addContentItem(msg2SendTxt);
				changeTxtContent_dialog.dismiss();
			}
		});

		// 确认发送语音消息
		changeVoiceContent_dialog.setOnPositiveListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				addContentItem(msg2SendVoice);
				changeVoiceContent_dialog.dismiss();
			}
		});

		// Runs on every layout pass, including when the soft keyboard appears or hides.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				// r will be populated with the coordinates of your view that
				// area still visible.
				rootView.getWindowVisibleDisplayFrame(r);
				int screenHeight = rootView.getRootView().getHeight();
				// r.bottom is the position above soft keypad or device button.
				// if keypad is shown, the r.bottom is smaller than that before.
				heightDifference = screenHeight - (r.bottom - r.top);
			}
		});

		// Press-and-hold recording: touch-down starts recording into a time-named .amr file and
		// touch-up stops it. The clip is then either rejected as too short or stored as the voice
		// entry.
		tv_mic_voc_recd.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean result = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN && flag == 1) {

					// Without external storage the listener returns false, so this gesture
					// delivers no touch-up here.
					if (!Environment.getExternalStorageDirectory().exists()) {
						Toast.makeText(getApplicationContext(), "No SDCard", Toast.LENGTH_LONG).show();
						return result;
					}

					tv_txsay.setTextColor(getResources().getColorStateList(R.color.light_blue));

					tv_mic_voc_recd.setBackgroundResource(R.drawable.bigmic_press);
					rcSay_popup.setVisibility(View.VISIBLE);
					voice_rcd_hint_loading.setVisibility(View.VISIBLE);
					voice_rcd_hint_rcding.setVisibility(View.GONE);
					voice_rcd_hint_tooshort.setVisibility(View.GONE);
					// After 300 ms the loading hint is replaced by the recording hint, unless the
					// press was already rejected as too short.
					mHandler.postDelayed(new Runnable() {
						public void run() {
							if (!isShort) {
								voice_rcd_hint_loading.setVisibility(View.GONE);
								voice_rcd_hint_rcding.setVisibility(View.VISIBLE);
							}
						}
					}, 300);
					startVoiceT = System.currentTimeMillis();
					// The file name is the start time in milliseconds followed by .amr. playVoice
					// and the upload find the file in volunteer_sdpath under this name.
					voiceName = startVoiceT + ".amr";
					start(voiceName);
					flag = 2;
				} else if (event.getAction() == MotionEvent.ACTION_UP && flag == 2) {

					tv_txsay.setTextColor(getResources().getColorStateList(R.color.black));
					tv_mic_voc_recd.setBackgroundResource(R.drawable.bigmic);
					voice_rcd_hint_rcding.setVisibility(View.GONE);
					stop();
					endVoiceT = System.currentTimeMillis();
					flag = 1;

					// 录音时长，不足1秒提示过短
					voice_duration = (int) ((endVoiceT - startVoiceT) / 1000);
					// Integer division truncates, so 900 ms gives 0 and is rejected, while 1500 ms
					// gives 1 and is accepted.
					if (voice_duration < 1) {
						isShort = true;
						voice_rcd_hint_loading.setVisibility(View.GONE);
						voice_rcd_hint_rcding.setVisibility(View.GONE);
						voice_rcd_hint_tooshort.setVisibility(View.VISIBLE);
						mHandler.postDelayed(new Runnable() {
							public void run() {
								voice_rcd_hint_tooshort.setVisibility(View.GONE);
								rcSay_popup.setVisibility(View.GONE);
								isShort = false;
							}
						}, 500);
						return result;
					}

					sendVoiceContent(voice_duration);

					rcSay_popup.setVisibility(View.GONE);
				}
				// Returning true on touch-down is what lets the matching touch-up reach this
				// listener.
				return true;
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_select_pic:
				// 跳转相册选择图片
				if (!isClickAlbum) {
					// isClickAlbum blocks a second tap from opening the album twice. onStart
					// clears it when the screen shows again.
					StaLog.i("点击了相册按钮");
					// 设置选择图片张数
					intent_select_pics.putExtra("selectnum", 3);
					startActivity(intent_select_pics);
					isClickAlbum = true;
				}

				break;
			case R.id.tv_mic:
				/**
				 * 录音的处理
				 */
				if (isSaying) {
					tv_enter.setVisibility(View.VISIBLE);
					changeMicBackground();
					isSaying = false;
					TranslateAnimation t = new TranslateAnimation(0, 0, 0, Utils.dip2px(this, 250) - ll_edit.getHeight());
					t.setDuration(250);
					Message msg = Message.obtain();
					msg.what = 1;
					mHandler.sendMessageDelayed(msg, 250);
					ll_content.startAnimation(t);
					et_helpcontent.setFocusable(true);
					et_helpcontent.setFocusableInTouchMode(true);
				} else {
					// Entering voice mode clears typed text and hides the keyboard. Message 0
					// shows the voice panel 400 ms later.
					et_helpcontent.setText("");
					tv_enter.setVisibility(View.INVISIBLE);
					changeMicBackground();
					isSaying = true;
					et_helpcontent.setFocusable(false);
					imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
					Message msg = Message.obtain();
					msg.what = 0;
					mHandler.sendMessageDelayed(msg, 400);
				}
				break;
			case R.id.et_helpcontent:
				// Tapping the text field while the voice panel is open returns to typing with the
				// same steps as the mic toggle.
				if (isSaying) {
					tv_enter.setVisibility(View.VISIBLE);
					changeMicBackground();
					isSaying = false;
					TranslateAnimation t = new TranslateAnimation(0, 0, 0, Utils.dip2px(this, 250) - ll_edit.getHeight());
					t.setDuration(250);
					Message msg = Message.obtain();
					msg.what = 1;
					mHandler.sendMessageDelayed(msg, 250);
					ll_content.startAnimation(t);
					et_helpcontent.setFocusable(true);
					et_helpcontent.setFocusableInTouchMode(true);
				}
				break;
			case R.id.tv_rec_helpman:

				// 选择求助网格员
				Intent intent1 = new Intent(TxCreateHelpActivity.this,
						TxCrHelp2RgnLeaderActivity.class);
				// onActivityResult reads the chosen recipient from the returned extras without
				// checking this request code.
				startActivityForResult(intent1, 0);
				break;
			// 检测发送
			case R.id.tv_enter:
				setTextContent();
				break;
			case R.id.tv_add:
				/** 点击发送按钮 */
				if ("1".equals(CacheHelper.getFromCacheAsString("is_logined"))) {
					showRequestDialog();
					// The label still shows its placeholder text until onActivityResult replaces
					// it with a chosen recipient.
					if ("接收求助的人".equals(tv_rechelpman.getText().toString())) {
						Toast.makeText(application, "请选择网格员", Toast.LENGTH_SHORT).show();
						mDialog.dismiss();
						break;
					}
					final HttpUtils httpUtils = HttpUtils.getInstance(TxCreateHelpActivity.this);
					// The text stays null until setTextContent or sendVoiceContent stores an
					// entry.
					if (msgEntity.getText() != null) {
						// Every upload below is synchronous inside this thread, so the steps run
						// in order: pictures, then voice, then the final post.
						new Thread() {
							private byte[] datas;
							// Set by a failed upload or send: nothing more is sent and the screen
							// stays open with what the user entered.
							private boolean failed;

							public void run() {
								// The thread gets a Looper so the Toasts made from its callbacks
								// can be created.
								Looper.prepare();
								for (ImageItem imageItem : BitmapAndGlobalUtils.totalSelectImgs) {
									StaLog.i("Step0-------------------");
									String target_Path = imageItem.getImagePath();
									// The decode target is a quarter of the screen. For example,
									// 1080x1920 gives 270x480 for calculateInSampleSize.
									int screenWidth = getWindowManager()
											.getDefaultDisplay().getWidth() / 4;
									int screenHeight = getWindowManager()
											.getDefaultDisplay().getHeight() / 4;
									// 先得到图片的宽高
									BitmapFactory.Options option = new BitmapFactory.Options();
									// This first decode only reads the image size without loading
									// pixels.
									option.inJustDecodeBounds = true;
									BitmapFactory.decodeFile(target_Path, option);
									// 压缩
									option.inSampleSize = Utils.calculateInSampleSize(
											option, screenWidth, screenHeight);
									option.inJustDecodeBounds = false;
									Bitmap bitmap = BitmapFactory.decodeFile(target_Path,
											option);
									// a picture that does not decode stops the send as a failed
									// upload does
									if (bitmap == null) {
										failed = true;
										mDialog.dismiss();
										Toast.makeText(application, "上传失败请重试",
												Toast.LENGTH_SHORT).show();
										continue;
									}
									ByteArrayOutputStream baos = new ByteArrayOutputStream();
									// Each picture is re-encoded as JPEG at quality 60 before
									// upload.
									bitmap.compress(CompressFormat.JPEG, 60, baos);
									datas = baos.toByteArray();
									StaLog.i("上传图片的大小-------------" + datas.length);
									httpUtils.syncUploadFileWithStream(
											new ByteArrayInputStream(datas),
											GlobalApplication.getRemoteUrl("/commit.php/upload_file?dir=image"),
											new MyAsyncHttpResponseHandler() {
												@Override
												public void callSuccess(byte[] response) {
													String str_Imgpath = GsonParser
															.getJsonValue(new String(response),
																	"url");
													StaLog.i("返回错误信息-----"
															+ GsonParser.getJsonValue(
																	new String(response),
																	"message"));
													// A successful response with an empty url adds
													// nothing and does not count as a failure.
													if (!TextUtils.isEmpty(str_Imgpath)) {
														img_pathList.add(str_Imgpath);
													}
													datas = null;
													StaLog.i("图片发送:" + str_Imgpath);
												}

												@Override
												public void callFailure() {
													failed = true;
													mDialog.dismiss();
													Toast.makeText(application, "上传失败请重试",
															Toast.LENGTH_SHORT).show();
												}
											});
								}
								// 上传完所有图片再发送Json
								if (msgEntity.isVoice()) {
									// Uploads the recorded file named in msgEntity. Its returned
									// URL goes into strVoicePath for splitJson.
									httpUtils.syncUploadFile(
											volunteer_sdpath + "/" + msgEntity.getText(),
											GlobalApplication.getRemoteUrl("/commit.php/upload_file?dir=media"),
											new MyAsyncHttpResponseHandler() {
												@Override
												public void callSuccess(byte[] response) {
													String voicepath = GsonParser
															.getJsonValue(new String(response),
																	"url");
													strVoicePath = voicepath;
												}

												@Override
												public void callFailure() {
													failed = true;
													mDialog.dismiss();
													Toast.makeText(application, "上传失败请重试",
															Toast.LENGTH_SHORT).show();
												}
											});
								}
								// The collected URLs are cleared, so a later send starts with an
								// empty list.
								if (failed) {
									img_pathList.clear();
									return;
								}
								// Example: the text "hi" with uploaded images u1 and u2 gives
								// [{type 0,"hi"},{type 2,u1},{type 2,u2}].
								str4Json = splitJson(img_pathList, strVoicePath);
								img_pathList.clear();
								RequestParams rp = new RequestParams();
								rp.add("to_volunteer_id", charger_id);
								rp.add("from_volunteer_id", "" + CacheHelper
										.getFromCacheAsString("id"));
								rp.add("region_id", GlobalApplication.region_id);
								rp.add("ask_help_content", str4Json);
								httpUtils.sendSyncPost(
										GlobalApplication.getRemoteUrl("/commit.php/commit_ask_help"),
										rp, new MyAsyncHttpResponseHandler() {

											@Override
											public void callSuccess(byte[] response) {
												StaLog.i("返回结果:" + new String(response));
												String result = GsonParser.getJsonValue(
														new String(response), "result");
												if ("1".equals(result)) {
													// Message 3 shows the success toast on the main
													// thread.
													mHandler.sendEmptyMessage(3);
													GlobalApplication.isPersonInfoChanged = true;
												} else {
													failed = true;
													mDialog.dismiss();
													Toast.makeText(application, GsonParser.getJsonValue(
															new String(response), "msg"), Toast.LENGTH_SHORT).show();
												}

											}

											@Override
											public void callFailure() {
												StaLog.i("连接失败");
												failed = true;
												mDialog.dismiss();
												Toast.makeText(application, "上传失败请重试",
														Toast.LENGTH_SHORT).show();
											}
										});
								if (failed) {
									return;
								}
								// The screen closes only after the post reported result "1".
								mDialog.dismiss();
								finish();
							}

						}.start();
					} else {
						Toast.makeText(application, "请补充完整信息", Toast.LENGTH_SHORT).show();
						mDialog.dismiss();
					}

				} else {
					application.gotoLogin(TxCreateHelpActivity.this);
					finish();
				}
				break;
		}
	}

	/**
	 * Adds the argument to msgEntityList, but the row's text, duration and tap action are read
	 * from msgEntity. Removing the old views first means only the latest entry is ever shown.
	 */
	public void addContentItem(ChatMsgEntity entity) {

		// 向聊天内容列表中添加一条聊天记录
		msgEntityList.add(entity);

		msg_EntityView = inflater.inflate(R.layout.chatting_item_msg_text_left, null);
		TextView tv_time = (TextView) msg_EntityView.findViewById(R.id.tv_time);
		TextView tv_content = (TextView) msg_EntityView.findViewById(R.id.tv_chatcontent);

		// An entry counts as voice when its text contains ".amr".
		if (msgEntity.getText().contains(".amr")) {
			// Shows the duration in seconds with a trailing quote mark, for example 3".
			tv_time.setText(msgEntity.getTime() + "\"");
			tv_content.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatto_voice_playing, 0, 0, 0);// 设置一个图片在文本的左边
		} else {
			tv_time.setText("");
			tv_content.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

			tv_content.setText(msgEntity.getText());
		}
		tv_content.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (msgEntity.getText().contains(".amr")) {

					playVoice(volunteer_sdpath + "/" + msgEntity.getText());
				}
			}
		});

		// 在列表项中添加消息
		fl_content.removeAllViews();
		fl_content.addView(msg_EntityView);

	}

	/**
	 * Callers run this before flipping isSaying. So entering voice mode shows mic_say, and leaving
	 * it shows mic.
	 */
	private void changeMicBackground() {
		Drawable drawable;
		if (isSaying) {
			drawable = this.getResources().getDrawable(R.drawable.mic);
		} else {
			drawable = this.getResources().getDrawable(R.drawable.mic_say);
		}
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv_mic.setCompoundDrawables(null, null, drawable, null);
	}

	/**
	 * The amplitude is truncated to an int and each image covers two values. For example, 5.8
	 * becomes 5 and shows chat_volum3. Any value outside 0 to 11 shows chat_volum7.
	 */
	private void updateDisplay(double signalEMA) {
		switch ((int) signalEMA) {
			case 0:
			case 1:
				volume.setImageResource(R.drawable.chat_volum1);
				break;
			case 2:
			case 3:
				volume.setImageResource(R.drawable.chat_volum2);

				break;
			case 4:
			case 5:
				volume.setImageResource(R.drawable.chat_volum3);
				break;
			case 6:
			case 7:
				volume.setImageResource(R.drawable.chat_volum4);
				break;
			case 8:
			case 9:
				volume.setImageResource(R.drawable.chat_volum5);
				break;
			case 10:
			case 11:
				volume.setImageResource(R.drawable.chat_volum6);
				break;
			default:
				volume.setImageResource(R.drawable.chat_volum7);
				break;
		}
	}

	/**
	 * The entry becomes the recording's duration, file name and a voice flag, all stored in
	 * msgEntity.
	 */
	private void sendVoiceContent(int time) {

		msgEntity.setTime(time);
		msgEntity.setText(voiceName);
		msgEntity.setVoice(true);
		addContentItem(msg2SendVoice);
	}

	// 设置文字消息
	private void setTextContent() {
		String contString = mEditTextContent.getText().toString();

		if (contString.length() > 0) {
			msgEntity.setText(contString);
			msgEntity.setVoice(false);
			mEditTextContent.setText("");
			msgEntity.setVoice(false);
			addContentItem(msg2SendTxt);
		} else if (contString.length() == 0) {

			// 请不要发送空消息
			AlertDialogRewrite dialog = new AlertDialogRewrite(this).setMsg("请不要发送空消息");
			dialog.show();
		}
	}

	@Override
	protected void onStart() {
		StaLog.i("----TxCreateHelpActivity------" + getClass().getSimpleName());
		isClickAlbum = false;
		super.onStart();
	}

	/**
	 * Created on the main thread, so its messages run there. Message 0 slides in the voice panel,
	 * 1 hides it and 3 shows the success toast.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					TranslateAnimation mShowAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
							TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
							TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
					mShowAction.setDuration(250);
					ll_content.setAnimation(mShowAction);
					rl_say.setVisibility(View.VISIBLE);
					break;
				case 1:
					rl_say.setVisibility(View.GONE);
					break;
				case 3:
					Toast.makeText(application, "发送成功", Toast.LENGTH_LONG).show();
					break;
			}
		}
	};

	/**
	 * Starts recording to the given name and begins the amplitude poll chain.
	 */
	private void start(String name) {
		mSensor.start(name);
		mHandler.postDelayed(mPollTask, POLL_INTERVAL);
	}

	/**
	 * Pending tasks are removed before the meter stops, so no poll reads a stopped meter. The
	 * volume image then goes back to the lowest level.
	 */
	private void stop() {
		mHandler.removeCallbacks(mSleepTask);
		mHandler.removeCallbacks(mPollTask);
		mSensor.stop();
		volume.setImageResource(R.drawable.chat_volum1);
	}

	private Runnable mSleepTask = new Runnable() {
		public void run() {
			stop();
		}
	};
	/**
	 * Reposts itself every POLL_INTERVAL ms until stop removes it.
	 */
	private Runnable mPollTask = new Runnable() {
		public void run() {
			double amp = mSensor.getAmplitude();
			updateDisplay(amp);
			mHandler.postDelayed(mPollTask, POLL_INTERVAL);

		}
	};
	private String currentMediaPath;

	private boolean isClickAlbum;

	/**
	 * A player that is still playing is stopped and released before a new one is built. The path
	 * is kept in currentMediaPath so onSensorChanged can restart the same file. prepare runs
	 * synchronously, and any error is only printed.
	 */
	private void playVoice(String name) {
		// 先停止并释放正在播放的语音
		try {
			if (mMediaPlayer != null) {
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.stop();
					mMediaPlayer.release();
					mMediaPlayer = null;
				}
			}
		} catch (Throwable e) {
			mMediaPlayer.release();
			mMediaPlayer = null;
			e.printStackTrace();
		}

		try {
			mMediaPlayer = new MediaPlayer();
			initMediaListener();
			currentMediaPath = name;
			mMediaPlayer.setDataSource(name);
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** 键盘页面隐藏 */
	@Override
	public void onBackPressed() {
		if (isSaying) {
			tv_enter.setVisibility(View.VISIBLE);
			changeMicBackground();
			isSaying = false;
			TranslateAnimation t = new TranslateAnimation(0, 0, 0, Utils.dip2px(this, 250) - ll_edit.getHeight());
			t.setDuration(250);
			Message msg = Message.obtain();
			msg.what = 1;
			mHandler.sendMessageDelayed(msg, 250);
			ll_content.startAnimation(t);
			et_helpcontent.setFocusable(true);
			et_helpcontent.setFocusableInTouchMode(true);
			imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
		} else {
			super.onBackPressed();
		}

	}

	/**
	 * Returns an empty string for null input and null for any other input.
	 */
	public String getString(String s) {

		String path = null;
		if (s == null) {
			path = "";
		} else {
			for (int i = s.length() - 1; i > 0; i--) {
				s.charAt(i);
			}
		}
		return path;
	}

	/**
	 * Posts askcontent through the application's synchronous sender and only logs the outcome.
	 */
	private void postJson(String to_id, String from_id, String askcontent) {
		RequestParams params = new RequestParams();
		params.add("to_volunteer_id", "3");
		params.add("from_volunteer_id", "2");
		params.add("ask_help_content", askcontent);
		application.sendSyncPost("/commit.php/commit_ask_help", params,
				new MyAsyncHttpResponseHandler() {

					@Override
					public void callSuccess(byte[] response) {
						StaLog.i("commit_ask_help===========" + new String(response));
					}

					@Override
					public void callFailure() {
						StaLog.i("commit_ask_help===========Json提交请求失败");
					}
				});
	}

	/**
	 * 组装json包
	 */
	private String splitJson(ArrayList<String> imgPaths, String voicePath) {
		// The text entry is escaped with JSONObject.quote, while URLs are inserted as given. A
		// voice entry without an uploaded path contributes nothing.
		String str_Json_VoiceTxt = "";
		if (msgEntity.isVoice()) {
			// 如果msgentity是语音
			if (!TextUtils.isEmpty(voicePath)) {
				str_Json_VoiceTxt = "{\"ask_help_type\":\"1\",\"ask_content\":\"" + voicePath + "\"},";
			}
		} else {
			// 如果msgentity是文字
			str_Json_VoiceTxt = "{\"ask_help_type\":\"0\",\"ask_content\":" + JSONObject.quote(msgEntity.getText()) + "},";
		}
		// Json都是自己Feed的有序字符所以截取的时候不用判断有序性。
		String str_Json_Img = "";
		for (String str_img : imgPaths) {
			str_Json_Img += "{\"ask_help_type\":\"" + "2" + "\",\"ask_content\":\"" + str_img + "\"},";
		}
		// The last item loses its trailing comma. For example "{a},{b}," becomes "{a},{b}".
		if (str_Json_Img.length() > 0) {
			// 去掉最后一个逗号
			int lastIndex = str_Json_Img.lastIndexOf(",");
			str_Json_Img = str_Json_Img.substring(0, lastIndex);
		} else if (str_Json_VoiceTxt.length() > 0) {
			str_Json_VoiceTxt = str_Json_VoiceTxt.substring(0, str_Json_VoiceTxt.length() - 1);
		}

		str_Json = "[" + str_Json_VoiceTxt + str_Json_Img + "]";

		return str_Json;

	}

	/**
	 * Any previous loading dialog is closed before a new one is shown. Touching outside does not
	 * close the new one.
	 */
	private void showRequestDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = LoadingDialog.creatRequestDialog(this, getString(R.string.upload_txt));
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}

	/**
	 * A playing player is stopped first, and any remaining player is released and nulled.
	 */
	@Override
	protected void onStop() {
		super.onStop();

		// 添加try catch营造一个保护作用
		try {
			if (mMediaPlayer != null) {
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.stop();
				}
			}
			if (mMediaPlayer != null) {
				mMediaPlayer.release();
				mMediaPlayer = null;
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			mMediaPlayer.release();
			mMediaPlayer = null;

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The selected picture list is shared and static, so it is cleared here for the next help
		// screen to start empty.
		BitmapAndGlobalUtils.totalSelectImgs.clear();
		_sensorManager.unregisterListener(this);
	}

	@Override
	protected void onRestart() {
		// Refreshes the photo grid when returning from the album or gallery.
		phadAdapter.update();
		super.onRestart();
	}

	@Override
	protected void onResume() {
		StaLog.i("onresume");
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		StaLog.i("返回结果");
		// The label becomes "网格员信息:" followed by name, phone, address and id joined with "-". With
		// no returned data, the label and recipient stay as they were.
		if (data != null) {
			charger_real_name = data.getStringExtra("charger_real_name");
			charger_phone = data.getStringExtra("charger_phone");
			charger_addr = data.getStringExtra("charger_addr");
			charger_id = data.getStringExtra("charger_id");
			tv_rechelpman.setText("网格员信息:" + charger_real_name + "-" + charger_phone + "-" + charger_addr + "-"
					+ charger_id);
		}

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// A reading equal to the sensor's maximum range selects speaker mode, and any nearer
		// reading selects earpiece mode. In both branches a playing clip restarts from the
		// beginning in the new mode.
		f_proximity = event.values[0];
		// 如果当前是听筒模式在播放的
		audioManager.setMode(AudioManager.MODE_NORMAL);
		Log.v("tag", "--> " + f_proximity + " | "
				+ mProximity.getMaximumRange());
		if (f_proximity == mProximity.getMaximumRange()) {
			try {

				if (mMediaPlayer.toString() != null) {
					if (mMediaPlayer.isPlaying()) {
						mMediaPlayer.stop();
						mMediaPlayer.reset();
						mMediaPlayer.setDataSource(currentMediaPath);
						mMediaPlayer.prepare();
						mMediaPlayer.start();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.e("MyAsk4HelpAdapter", "MODE_NORMAL");
		} else {

			audioManager.setMode(AudioManager.MODE_IN_CALL);

			try {
				if (mMediaPlayer != null) {
					if (mMediaPlayer.isPlaying()) {
						mMediaPlayer.stop();
						mMediaPlayer.reset();
						mMediaPlayer.setDataSource(currentMediaPath);
						mMediaPlayer.prepare();
						mMediaPlayer.start();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.e("MyAsk4HelpAdapter", "MODE_IN_CALL");
		}
	}

	/**
	 * Static, so the sensor manager is shared by every instance of this screen. onDestroy
	 * unregisters this activity through it.
	 */
	public static SensorManager _sensorManager = null;
	private MediaPlayer mMediaPlayer;
	/**
	 * Set by initSDDir. It is the folder for recorded voice files.
	 */
	public static String volunteer_sdpath;
	public static Bitmap bimap;
	AudioManager audioManager = null;
	Sensor mProximity = null;
}
