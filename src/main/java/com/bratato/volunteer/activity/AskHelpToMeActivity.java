/*
 * Shows the help requests addressed to the logged-in volunteer: it posts to /api.php/get_ask_help
 * with type 2, turns each returned Help2ProcessBean into a Help whose text, voice and picture
 * parts come from its ask_help_content entries, and hands the list to AskHelp2MeAdapter. Voice
 * parts are also downloaded in the background to a file under volunteer_sdpath/voice. Pull-down
 * refresh and pull-up load-more send further requests whose page number comes from currentPage,
 * and both rebuild the list through downRefresh from the newest help2ProcessBeanList. The
 * adapter's static media player and sensor manager are released in onStop and onDestroy.
 */
package com.bratato.volunteer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.widget.GridView;
import android.widget.Toast;

import com.valmevik.util.CacheHelper;
import com.valmevik.util.GsonParser;
import com.valmevik.util.MyAsyncHttpResponseHandler;
import com.valmevik.util.StaLog;
import com.bratato.bean.Help;
import com.bratato.bean.Help2ProcessBean;
import com.bratato.bean.HelpAskType;
import com.bratato.bean.User;
import com.bratato.listener.Act2MeItemClickListener;
import com.bratato.pulltorefresh.layout.PullToRefreshLayout;
import com.bratato.pulltorefresh.pullableview.PullableListView;
import com.bratato.volunteer.adapter.AskHelp2MeAdapter;
import com.king.photo.util.BitmapAndGlobalUtils;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;

public class AskHelpToMeActivity extends BaseDetailActivity {

	private PullableListView pv_ask_help_content_view;
	public AskHelp2MeAdapter ask_help_adapter;
	public ArrayList<Help> ask_help_list;
	private GridView gv_imgs;
	private String voice_path;
	/**
	 * Runs the voice downloads started by firstReflash; with four threads at most four downloads
	 * run at once and the rest wait in the pool's queue.
	 */
	ExecutorService exec = Executors.newFixedThreadPool(4);
	private String act_id;
	/**
	 * Latest parsed server rows; firstReflash and both refresh callbacks replace it, and
	 * downRefresh builds the visible list from it.
	 */
	private ArrayList<Help2ProcessBean> help2ProcessBeanList = new ArrayList<Help2ProcessBean>();
	/**
	 * Page number for the next refresh request. firstReflash adds one per row, so after an initial
	 * load of 5 rows the next refresh or load-more sends page_num 6; a "0" result undoes the step.
	 */
	private int currentPage = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate because BaseDetailActivity.onCreate looks up
		// tv_title and tv_add with findViewById; set afterwards, both would be null and initView's
		// tv_title.setText would throw.
		setContentView(R.layout.ask_help_to_me_layout);
		super.onCreate(savedInstanceState);
		BitmapAndGlobalUtils.initSelectImgModule(
				AskHelpToMeActivity.class.getName(), this);
		GlobalApplication.isPersonInfoChanged = true;

		// initView must come first: initListener uses the list view it finds, and the first
		// response fills the adapter it creates.
		initView();
		initListener();
		initNetData();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		StaLog.i("onRestart");
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		StaLog.i("onStart!!!!!!!!!!!!");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Only a player that is still playing is stopped and released, and the static field is
		// then cleared so the next check here sees no player. An IllegalStateException from stop
		// or release is only printed, and the field then stays set.
		if (AskHelp2MeAdapter.mMediaPlayer != null
				&& AskHelp2MeAdapter.mMediaPlayer.isPlaying()) {
			try {
				AskHelp2MeAdapter.mMediaPlayer.stop();
				AskHelp2MeAdapter.mMediaPlayer.release();
				AskHelp2MeAdapter.mMediaPlayer = null;
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 注销传感器监听
		AskHelp2MeAdapter._sensorManager.unregisterListener(ask_help_adapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The toast is shown for every result, whatever the request and result codes.
		Toast.makeText(this, "返回结果同意", Toast.LENGTH_SHORT).show();
				
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initView() {
		gv_imgs = (GridView) findViewById(R.id.gv_imgs);
		tv_title.setText(R.string.ask_help_txt);
		pv_ask_help_content_view = (PullableListView) findViewById(R.id.pv_ask_help_content_view);
		ask_help_list = new ArrayList<Help>();
		// The adapter is built over ask_help_list; firstReflash and downRefresh clear and refill
		// this same list, then pass it again with setHelpList before notifyDataSetChanged.
		ask_help_adapter = new AskHelp2MeAdapter(this, ask_help_list);
		pv_ask_help_content_view.setAdapter(ask_help_adapter);

	}

	public void initListener() {
		((PullToRefreshLayout) findViewById(R.id.refresh_ask_help))
				.setOnRefreshListener(new MyRefreshListener());
		pv_ask_help_content_view
				.setOnItemClickListener(new Act2MeItemClickListener());
	}

	private void initNetData() {
		// The first load asks for page 0 with page_size 0; a failed request leaves the list empty
		// and is not retried.
		RequestParams params = new RequestParams();
		params.add("volunteer_id", CacheHelper.getFromCacheAsString("id"));
		Log.i("AskHelpToMeActivity", "initNetData--id--"+CacheHelper.getFromCacheAsString("id"));
		params.add("type", "2");
		params.add("page_num", "0");
		params.add("page_size", "0");
		GlobalApplication.sendPost("/api.php/get_ask_help", params,
				new MyAsyncHttpResponseHandler() {
					@Override
					public void callSuccess(byte[] content) {
						firstReflash(content);
					}

					@Override
					public void callFailure() {
					}
				});
	}

	/**
	 * Rebuilds the whole list from a response body. The old rows are cleared first even when
	 * parsing yields null, in which case the adapter is refreshed with an empty list.
	 */
	private void firstReflash(byte[] content) {
		help2ProcessBeanList=GsonParser.parseRows2ObjList(content, new Help2ProcessBean());
		
		
		if (ask_help_list != null) {
			ask_help_list.clear();
		}

		if (help2ProcessBeanList != null) {
			// 如果没有异常情况 qa有值，全部清空list重新加载
			for (final Help2ProcessBean bean : help2ProcessBeanList) {
				currentPage++;
				StaLog.i("当前求助条目的状态: " + bean.getStatus());
				// Each ask_help_content entry carries a type code: "0" sets the text, "1" a voice
				// clip, "2" appends a picture URL; other or null types are skipped, and a later
				// "0" or "1" entry overwrites an earlier one.
				ArrayList<HelpAskType> helpAsklist = GsonParser
						.parseJsobj2Arr(bean.getAsk_help_content(),
								new HelpAskType());
				final Help help = new Help();
				help.setPicList(new ArrayList<String>());
				for (final HelpAskType helpAskType : helpAsklist) {
					StaLog.i(helpAskType.toString());
					if (helpAskType.getAsk_help_type() != null
							&& helpAskType.getAsk_help_type().equals("0")) {
						help.setContent(helpAskType.getAsk_content());
					} else if (helpAskType.getAsk_help_type() != null
							&& helpAskType.getAsk_help_type().equals("1")) {
						help.setVoice(helpAskType.getAsk_content());
						StaLog.i("语音============"
								+ helpAskType.getAsk_content());
						// The file name keeps its leading slash, e.g. "up/v/a.amr" gives "/a.amr";
						// content with no slash makes lastIndex -1 and substring throws
						// StringIndexOutOfBoundsException.
						int lastIndex = helpAskType.getAsk_content().lastIndexOf("/");
						final String str_filename = helpAskType.getAsk_content().substring(lastIndex);
						// The local path is recorded before the download starts, so the Help
						// points at the file whether or not the download has finished or
						// succeeded.
						help.setVoice_path_local(application.volunteer_sdpath + "/" + "voice/" + str_filename);
						help.setVoice(true);
						exec.execute(new Runnable() {
							@Override
							public void run() {
								// The response handler is created on this worker thread and needs
								// a Looper there to deliver its callbacks. A pool thread keeps the
								// Looper it prepared for an earlier download.
								if (Looper.myLooper() == null) {
									Looper.prepare();
								}
								RequestParams params = new RequestParams();
								
								// Downloads from the address built by getRemoteUrl into the same
								// file that was set as the local path above.
								application
										.downloadASync(
												GlobalApplication
														.getRemoteUrl(helpAskType
																.getAsk_content()),
												params,
												new FileAsyncHttpResponseHandler(
														new File(
																application.volunteer_sdpath +
																"/" + 
																"voice/" +
																str_filename)) {
													@Override
													public void onSuccess(
															int statusCode,
															Header[] headers,
															File file) {
														StaLog.i("保存的文件路径是:"
																+ file.getAbsolutePath());
														voice_path = file
																.getAbsolutePath();
													}

													@Override
													public void onFailure(
															int statusCode,
															Header[] headers,
															Throwable throwable,
															File file) {
														StaLog.i("下载失败");
													}
												});
							}
						});
					} else if (helpAskType.getAsk_help_type() != null
							&& helpAskType.getAsk_help_type().equals("2")) {
						help.getPicList().add(helpAskType.getAsk_content());
						StaLog.i("图片===" + helpAskType.getAsk_content());
					}

				}
				
				// parseInt throws NumberFormatException when the id or status is not a whole
				// number, which stops the whole rebuild.
				help.setId(Integer.parseInt(bean.getId()));
				help.setVolunteer_name(bean.getVolunteer_real_name());

				help.setVolunteer_nick_name(bean.getVolunteer_nick_name());
				help.setStats(Integer.parseInt(bean.getStatus()));
				help.setThumbPath(bean.getVolunteer_icon());
				help.setTitle(bean.getAsk_help_title());
				help.setDate(bean.getAsk_help_create_time());

				// The User carries only the icon and real name, taken from the same row.
				User user = new User();
				user.setThumbPath(bean.getVolunteer_icon());
				user.setUserName(bean.getVolunteer_real_name());

				
				
				help.setAct_title_id(bean.getAct_title_id());
				help.setFrom_volunteer_id(bean.getFrom_volunteer_id());
				help.setUser(user);

				StaLog.i("help对象对应的id是----:" + help.getAct_title_id());
				ask_help_list.add(help);
			}

		}

		ask_help_adapter.setHelpList(ask_help_list);
		ask_help_adapter.notifyDataSetChanged();
	}

	/**
	 * Rebuilds the visible list from help2ProcessBeanList in the same way as firstReflash,
	 * replacing the shown rows with the newest page rather than appending to them. An empty or
	 * null parse leaves the list as it is.
	 */
	private void downRefresh() {
		if (help2ProcessBeanList != null && help2ProcessBeanList.size() > 0) {
			if (ask_help_list != null) {
				ask_help_list.clear();
			}

			if (help2ProcessBeanList != null) {
				// 如果没有异常情况 qa有值，全部清空list重新加载
				for (final Help2ProcessBean bean : help2ProcessBeanList) {

						StaLog.i("当前求助条目的状态: " + bean.getStatus());
						ArrayList<HelpAskType> helpAsklist = GsonParser
								.parseJsobj2Arr(bean.getAsk_help_content(),
										new HelpAskType());
						final Help help = new Help();
						help.setPicList(new ArrayList<String>());
						for (final HelpAskType helpAskType : helpAsklist) {
							StaLog.i(helpAskType.toString());
							if (helpAskType.getAsk_help_type() != null
									&& helpAskType.getAsk_help_type().equals(
											"0")) {
								help.setContent(helpAskType.getAsk_content());
							} else if (helpAskType.getAsk_help_type() != null
									&& helpAskType.getAsk_help_type().equals(
											"1")) {
								help.setVoice(helpAskType.getAsk_content());
								StaLog.i("语音============"
										+ helpAskType.getAsk_content());
								int lastIndex = helpAskType.getAsk_content().lastIndexOf("/");
								final String str_filename = helpAskType.getAsk_content().substring(lastIndex);
								help.setVoice_path_local(application.volunteer_sdpath + "/" + "voice/" + str_filename);
								help.setVoice(true);
								// Here each voice item gets a new thread, so Looper.prepare always
								// runs on a thread that has none yet; the request passes the raw
								// ask content as the address instead of going through
								// getRemoteUrl.
								new Thread() {
									public void run() {
										Looper.prepare();
										RequestParams params = new RequestParams();
										application
												.downloadSync(
														helpAskType
																.getAsk_content(),
														params,
														new FileAsyncHttpResponseHandler(
																new File(
																		application.volunteer_sdpath +
																		"/" + 
																		"voice/" +
																		str_filename)) {
															@Override
															public void onSuccess(
																	int statusCode,
																	Header[] headers,
																	File file) {
																StaLog.i("保存的文件路径是:"
																		+ file.getAbsolutePath());
																voice_path = file
																		.getAbsolutePath();
															}

															@Override
															public void onFailure(
																	int statusCode,
																	Header[] headers,
																	Throwable throwable,
																	File file) {
																StaLog
																		.i("下载失败");
															}
														});

									}
								}.start();
							} else if (helpAskType.getAsk_help_type() != null
									&& helpAskType.getAsk_help_type().equals(
											"2")) {
								help.getPicList().add(
										helpAskType.getAsk_content());
								StaLog.i(helpAskType.getAsk_content());
								StaLog.i("图片============");
							}
						}

						help.setId(Integer.parseInt(bean.getId()));
						help.setVolunteer_name(bean.getVolunteer_real_name());
						help.setVolunteer_nick_name(bean.getVolunteer_nick_name());
						help.setStats(Integer.parseInt(bean.getStatus()));
						help.setThumbPath(bean.getVolunteer_icon());
						help.setTitle(bean.getAsk_help_title());
						help.setDate(bean.getAsk_help_create_time());
						User user = new User();
						user.setThumbPath(bean.getVolunteer_icon());
						user.setUserName(bean
								.getVolunteer_real_name());

					
						help.setAct_title_id(bean.getAct_title_id());
						help.setFrom_volunteer_id(bean.getFrom_volunteer_id());
						help.setUser(user);

						
						
						
						StaLog.i("help对象对应的id是----:" + help.getAct_title_id());
						ask_help_list.add(help);
					
				}
			}

			ask_help_adapter.setHelpList(ask_help_list);
			ask_help_adapter.notifyDataSetChanged();

		}

	}

	/**
	 * Both gestures post the same request: page_num is currentPage after a pre-increment and
	 * page_size is the number of rows now shown, e.g. 5 rows and currentPage 5 give page_num 6 and
	 * page_size 5.
	 */
	public class MyRefreshListener implements PullToRefreshLayout.OnRefreshListener {
		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {

			RequestParams params = new RequestParams();
			params.add("volunteer_id", CacheHelper.getFromCacheAsString("id"));
			params.add("type", "2");
			params.add("page_num", String.valueOf(++currentPage));
			params.add("page_size", String.valueOf(ask_help_list.size()));
			
			GlobalApplication.sendPost("/api.php/get_ask_help", params,
					new MyAsyncHttpResponseHandler() {

						@Override
						public void callSuccess(byte[] content) {
							String result = GsonParser.getJsonValue(
									new String(content), "result");
							// A result of "0" rolls the counter back and signals NO_MORE.
							// refreshFinish(SUCCEED) below then runs on both branches.
							if ("0".equals(result)) {
								currentPage--;
								pullToRefreshLayout
										.refreshFinish(PullToRefreshLayout.NO_MORE);
							} else {
								// Any other result replaces the stored rows with this response and
								// rebuilds the list from them.
								help2ProcessBeanList = GsonParser
										.parseRows2ObjList(content,
												new Help2ProcessBean());
								downRefresh();
							}
						
							pullToRefreshLayout
									.refreshFinish(PullToRefreshLayout.SUCCEED);
						}

						@Override
						public void callFailure() {

							// A failed refresh keeps the raised currentPage, so the next request
							// asks for the page after it.
							pullToRefreshLayout
									.refreshFinish(PullToRefreshLayout.FAIL);
						}
					});

		}

		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			

			RequestParams params = new RequestParams();
			params.add("volunteer_id", CacheHelper.getFromCacheAsString("id"));
			params.add("type", "2");
			params.add("page_num", String.valueOf(++currentPage));
			params.add("page_size", String.valueOf(ask_help_list.size()));
			GlobalApplication.sendPost("/api.php/get_ask_help", params,
					new MyAsyncHttpResponseHandler() {

						@Override
						public void callSuccess(byte[] content) {
							String result = GsonParser.getJsonValue(
									new String(content), "result");
							if ("0".equals(result)) {
								currentPage--;
								pullToRefreshLayout
										.refreshFinish(PullToRefreshLayout.NO_MORE);
							} else {
								help2ProcessBeanList = GsonParser
										.parseRows2ObjList(content,
												new Help2ProcessBean());
								downRefresh();
							}
						
							pullToRefreshLayout
									.refreshFinish(PullToRefreshLayout.SUCCEED);
						}

						@Override
						public void callFailure() {
							// Failure here rolls currentPage back, so the next load-more asks for
							// the same page again.
							currentPage--;
							pullToRefreshLayout
									.refreshFinish(PullToRefreshLayout.FAIL);
						}
					});

		
		}
	}

}
