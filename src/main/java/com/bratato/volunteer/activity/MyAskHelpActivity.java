/*
 * Shows the signed-in volunteer's own help requests in a pull-to-refresh list, loaded from the
 * "/api.php/get_ask_help" endpoint with type "1". onCreate builds the views and adapter, attaches
 * the refresh listener and sends the first request. Refresh and load-more send the same request
 * with a page number made by pre-incrementing the shared currentPage counter. Each response row's
 * content array is split by type into text, a voice clip (downloaded on its own thread into a
 * local voice folder) and picture URLs, then turned into a Help object in ask_help_list, which the
 * adapter displays. Media playback and sensor listening sit in static fields of the adapter, and
 * onPause and onStop release them.
 */
package com.bratato.volunteer.activity;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.valmevik.util.CacheHelper;
import com.valmevik.util.GsonParser;
import com.valmevik.util.MyAsyncHttpResponseHandler;
import com.valmevik.util.StaLog;
import com.bratato.bean.Help;
import com.bratato.bean.Help2ProcessBean;
import com.bratato.bean.HelpAskType;
import com.bratato.bean.User;
import com.bratato.pulltorefresh.layout.PullToRefreshLayout;
import com.bratato.pulltorefresh.pullableview.PullableListView;
import com.bratato.volunteer.adapter.MyAsk4HelpAdapter;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;

/**
 * @Package com.bratato.volunteer.activity
 * @Description:我的求助界面
 */
public class MyAskHelpActivity extends BaseDetailActivity {
	private GridView gv_imgs;
	private TextView tv_content, tv_voice_content;
	private MyAsk4HelpAdapter my_ask_help_adapter;
	/**
	 * The adapter is given this same list object, and each successful response clears and refills
	 * it, so it holds only the rows of the latest response.
	 */
	public ArrayList<Help> ask_help_list = new ArrayList<Help>();
	/** 创建最大线程为4的线程池 **/
	ExecutorService exec = Executors.newFixedThreadPool(4);
	/**
	 * Page counter shared by all three request paths. For example, it starts at 0, the initial
	 * load sends page "0" and raises it to 1 on success, and the next load-more pre-increments it
	 * and sends "2"; failed requests step it back down.
	 */
	private int currentPage;
	private PullableListView pv_my_ask_help_content_view;
	/**
	 * Written by every voice download's success callback, so when several clips download it holds
	 * the path of whichever finished last.
	 */
	private String voice_path;
	// 得到我的求助列表返回集合对象
	private ArrayList<Help2ProcessBean> help2ProcessBeanList = new ArrayList<Help2ProcessBean>();

	/**
	 * Runs layout, then views and adapter, then listener, then the first request, so the response
	 * handler finds the adapter already in place.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 加载视图
		setContentView(R.layout.my_ask_help_layout);
		super.onCreate(savedInstanceState);
		GlobalApplication.isPersonInfoChanged = true;
		initView();
		initListener();
		// 初始化网络数据
		initNetData();
	}

	/**
	 * The sensor manager is a static adapter field that may not exist yet, so both it and this
	 * screen's adapter are checked before the adapter is unregistered as a listener.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (MyAsk4HelpAdapter._sensorManager != null && my_ask_help_adapter != null) { // 注销传感器监听
			MyAsk4HelpAdapter._sensorManager.unregisterListener(my_ask_help_adapter);
		}
	}

	/**
	 * Stops and releases the adapter's static player only while it is playing, then clears the
	 * static field so the adapter does not keep a released player; an IllegalStateException from
	 * stop or release is caught and printed.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (MyAsk4HelpAdapter.mMediaPlayer != null) {
			if (MyAsk4HelpAdapter.mMediaPlayer.isPlaying()) {
				try {
					MyAsk4HelpAdapter.mMediaPlayer.stop();
					MyAsk4HelpAdapter.mMediaPlayer.release();
					MyAsk4HelpAdapter.mMediaPlayer = null;
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * tv_title and tv_add are not declared here and are inherited from BaseDetailActivity.
	 */
	private void initView() {
		gv_imgs = (GridView) findViewById(R.id.gv_imgs);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_voice_content = (TextView) findViewById(R.id.tv_voice_content);
		tv_title.setText(R.string.my_ask_help_txt);
		// 获取我的求助列表
		pv_my_ask_help_content_view = (PullableListView) findViewById(R.id.pv_my_ask_help_content_view);
		my_ask_help_adapter = new MyAsk4HelpAdapter(this, ask_help_list);
		pv_my_ask_help_content_view.setAdapter(my_ask_help_adapter);
		tv_add.setVisibility(View.VISIBLE);
	}

	/**
	 * One MyRefreshListener handles both pull-down refresh and pull-up load-more on the layout
	 * that wraps the list.
	 */
	@SuppressWarnings("static-access")
	public void initListener() {
		((PullToRefreshLayout) findViewById(R.id.refresh_my_ask_help)).setOnRefreshListener(new MyRefreshListener());
	}

	/**
	 * @Title: initNetData
	 * @Description: 初始化网络数据
	 */
	private void initNetData() {
		RequestParams params = new RequestParams();
		// String concatenation turns a null cached id into the text "null".
		params.add("volunteer_id", CacheHelper.getFromCacheAsString("id") + "");
		params.add("type", "1");
		// The first request always asks for page "0", and page_size is the current list size,
		// which is empty at creation, so it sends "0".
		params.add("page_num", "0");
		params.add("page_size", (ask_help_list.size()) + "");
		GlobalApplication.sendPost("/api.php/get_ask_help", params, new MyAsyncHttpResponseHandler() {
			@Override
			public void callSuccess(byte[] response) {
				// Rows are parsed before the result flag is checked; when parsing gives null, the
				// existing items stay but the adapter is still notified below.
				help2ProcessBeanList = GsonParser.parseRows2ObjList(response, new Help2ProcessBean());
				// The result flag is read from the raw JSON text separately from the row parsing.
				String result = GsonParser.getJsonValue(new String(response), "result");
				// result : 1 成功 0 失败
				if ("1".equals(result)) {
					if (help2ProcessBeanList != null) {
						// 如果获取到了数据,为了防止重复进行清除内容，再次添加
						ask_help_list.clear();
						// Builds one Help per response row from that row's typed content entries.
						for (final Help2ProcessBean describe : help2ProcessBeanList) {
							ArrayList<HelpAskType> helpAsklist = GsonParser.parseJsobj2Arr(
									describe.getAsk_help_content(), new HelpAskType());
							final Help help = new Help();
							help.setPicList(new ArrayList<String>());
							for (final HelpAskType helpAskType : helpAsklist) {
								StaLog.i(helpAskType.toString());
								// Type "0" is text, "1" a voice clip and "2" a picture URL; other
								// types are ignored. A later text entry overwrites an earlier one,
								// and pictures collect in order.
								if (helpAskType.getAsk_help_type().equals("0")) {
									help.setContent(helpAskType.getAsk_content());
								} else if (helpAskType.getAsk_help_type().equals("1")) {
									help.setVoice(helpAskType.getAsk_content());
									// The substring starts at the last slash and keeps it, so
									// content ending in "/clip" yields "/clip" and a local path
									// ending in "voice//clip". Content with no slash gives index
									// -1, and substring then throws
									// StringIndexOutOfBoundsException.
									int lastIndex = helpAskType.getAsk_content().lastIndexOf("/");
									final String str_filename = helpAskType.getAsk_content().substring(lastIndex);
									help.setVoice_path_local(application.volunteer_sdpath + "/" + "voice" + "/"
											+ str_filename);
									// A second setVoice overload takes a boolean flag that marks
									// the item as having voice.
									help.setVoice(true);
									// Each voice entry starts its own thread, and Looper.prepare
									// gives that thread a looper before the response handler is
									// built on it.
									new Thread() {
										public void run() {
											Looper.prepare();
											RequestParams params = new RequestParams();
											application.downloadSync(helpAskType.getAsk_content(), params,
													new FileAsyncHttpResponseHandler(new File(application.volunteer_sdpath
															+ "/" + "voice" + "/" + str_filename)) {
														@Override
														public void onSuccess(int statusCode, Header[] headers, File file) {
															voice_path = file.getAbsolutePath();
														}

														@Override
														public void onFailure(int statusCode, Header[] headers, Throwable throwable,
																File file) {
															// Only the initial load tells the user about a
															// failed voice download; the refresh and load-more
															// paths only log it.
															Toast.makeText(MyAskHelpActivity.this, "下载语音失败", Toast.LENGTH_SHORT).show();
														}
													});
										};
									}.start();
								} else if (helpAskType.getAsk_help_type().equals("2")) {
									help.getPicList().add(helpAskType.getAsk_content());
								}
							}
							// Integer.parseInt throws NumberFormatException on a non-numeric id or
							// status, which ends this callback before the list is refreshed.
							help.setId(Integer.parseInt(describe.getId()));
							help.setVolunteer_name(describe.getVolunteer_real_name());
							help.setVolunteer_nick_name(describe.getVolunteer_nick_name());
							help.setStats(Integer.parseInt(describe.getStatus()));
							help.setThumbPath(describe.getVolunteer_icon());
							help.setTitle(describe.getAsk_help_title());
							help.setAct_title_id(describe.getAct_title_id());
							// Only the initial load copies the to and from volunteer ids; the
							// refresh and load-more builders leave them unset.
							help.setTo_volunteer_id(describe.getTo_volunteer_id());
							help.setFrom_volunteer_id(describe.getFrom_volunteer_id());
							help.setDate(describe.getAsk_help_create_time());
							User user = new User();
							// The user's thumbnail is turned into a remote URL, while the Help
							// keeps the raw icon value.
							user.setThumbPath(GlobalApplication.getRemoteUrl(describe.getVolunteer_icon()));
							user.setUserName(describe.getVolunteer_real_name());
							help.setUser(user);
							ask_help_list.add(help);
						}
						// The counter rises only when rows were parsed, so a null row list leaves
						// it unchanged.
						currentPage++;
					}
					my_ask_help_adapter.setHelpList(ask_help_list);
					my_ask_help_adapter.notifyDataSetChanged();
				} else {
					// A result other than "1" steps the counter back and shows a toast.
					currentPage--;
					Toast.makeText(application, "获取求助失败", Toast.LENGTH_SHORT).show();
				}
			}

			// Connection failure only shows a toast and leaves the counter unchanged.
			@Override
			public void callFailure() {
				// 请求失败
				Toast.makeText(application, "获取求助连接失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * @Description: 下拉刷新和上拉加载监听类
	 * 
	 */
	public class MyRefreshListener implements PullToRefreshLayout.OnRefreshListener {
		/**
		 * Sends the same request as the initial load, but for the next page, and ends the pull
		 * with SUCCEED, NO_MORE or FAIL.
		 */
		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			RequestParams params = new RequestParams();
			params.add("volunteer_id", CacheHelper.getFromCacheAsString("id") + "");
			params.add("type", "1");
			// Pre-increment: after a successful initial load the counter is 1, so a refresh asks
			// for page "2".
			params.add("page_num", ++currentPage + "");
			// page_size is the number of items currently shown, so it follows whatever the last
			// response held.
			params.add("page_size", (ask_help_list.size()) + "");
			GlobalApplication.sendPost("/api.php/get_ask_help", params, new MyAsyncHttpResponseHandler() {
				@Override
				public void callSuccess(byte[] response) {
					String result = GsonParser.getJsonValue(new String(response), "result");
					help2ProcessBeanList = GsonParser.parseRows2ObjList(response, new Help2ProcessBean());
					// result : 1 成功 0 失败
					if ("1".equals(result)) {
						if (help2ProcessBeanList != null) {
							// 如果获取到了数据,为了防止重复进行清除内容，再次添加
							ask_help_list.clear();
							for (final Help2ProcessBean describe : help2ProcessBeanList) {
								ArrayList<HelpAskType> helpAsklist = GsonParser.parseJsobj2Arr(
										describe.getAsk_help_content(), new HelpAskType());
								final Help help = new Help();
								help.setPicList(new ArrayList<String>());
								for (final HelpAskType helpAskType : helpAsklist) {
									StaLog.i(helpAskType.toString());
									if (helpAskType.getAsk_help_type().equals("0")) {
										help.setContent(helpAskType.getAsk_content());
									} else if (helpAskType.getAsk_help_type().equals("1")) {
										help.setVoice(helpAskType.getAsk_content());
										StaLog.i("语音============" + helpAskType.getAsk_content());
										int lastIndex = helpAskType.getAsk_content().lastIndexOf("/");
										final String str_filename = helpAskType.getAsk_content().substring(lastIndex);
										help.setVoice_path_local(application.volunteer_sdpath + "/" + "voice" + "/"
												+ str_filename);
										help.setVoice(true);
										new Thread() {
											public void run() {
												Looper.prepare();
												RequestParams params = new RequestParams();
												application
														.downloadSync(
																helpAskType.getAsk_content(),
																params,
																new FileAsyncHttpResponseHandler(new File(application.volunteer_sdpath
																		+ "/" + "voice" + "/" + str_filename)) {
																	@Override
																	public void onSuccess(int statusCode, Header[] headers,
																			File file) {
																		voice_path = file.getAbsolutePath();
																	}

																	@Override
																	public void onFailure(int statusCode, Header[] headers,
																			Throwable throwable, File file) {
																		StaLog.i("下载失败");
																	}
																});
											};
										}.start();
									} else if (helpAskType.getAsk_help_type().equals("2")) {
										help.getPicList().add(helpAskType.getAsk_content());
									}
								}
								// Same field mapping as the initial load, minus the to and from
								// volunteer ids.
								help.setId(Integer.parseInt(describe.getId()));
								help.setVolunteer_name(describe.getVolunteer_real_name());
								help.setVolunteer_nick_name(describe.getVolunteer_nick_name());
								help.setStats(Integer.parseInt(describe.getStatus()));
								help.setThumbPath(describe.getVolunteer_icon());
								help.setTitle(describe.getAsk_help_title());
								help.setAct_title_id(describe.getAct_title_id());
								help.setDate(describe.getAsk_help_create_time());
								User user = new User();
								user.setThumbPath(GlobalApplication.getRemoteUrl(describe.getVolunteer_icon()));
								user.setUserName(describe.getVolunteer_real_name());
								help.setUser(user);

								ask_help_list.add(help);
								// The adapter is notified after each added item, not once after
								// the loop.
								my_ask_help_adapter.notifyDataSetChanged();
							}
							// 刷新完毕
							pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
						} else {
							// 假如为空值得时候,请求的数据有误
							currentPage--;
							// Rows that parse to null step the counter back and report NO_MORE
							// instead of failure.
							pullToRefreshLayout.refreshFinish(PullToRefreshLayout.NO_MORE);
						}
					} else {
						// Rolls back the page counter on a result other than "1".
						currentPage--;
						pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
						Toast.makeText(application, "获取我的求助失败", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void callFailure() {
					// A connection failure steps the counter back, so the next pull asks for the
					// same page again.
					currentPage--;
					pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
					// 请求失败
					Toast.makeText(application, "获取我的求助连接失败", Toast.LENGTH_SHORT).show();
				}
			});
		}

		/**
		 * Same flow as onRefresh, but finishes through loadmoreFinish; the list is also cleared
		 * here, so loaded rows replace the shown ones.
		 */
		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			RequestParams params = new RequestParams();
			params.add("volunteer_id", CacheHelper.getFromCacheAsString("id") + "");
			params.add("type", "1");
			// Pre-increments the shared counter, so refresh and load-more calls advance the same
			// page sequence.
			params.add("page_num", ++currentPage + "");
			params.add("page_size", (ask_help_list.size()) + "");
			GlobalApplication.sendPost("/api.php/get_ask_help", params, new MyAsyncHttpResponseHandler() {
				@Override
				public void callSuccess(byte[] response) {
					String result = GsonParser.getJsonValue(new String(response), "result");
					help2ProcessBeanList = GsonParser.parseRows2ObjList(response, new Help2ProcessBean());
					// result : 1 成功 0 失败
					if ("1".equals(result)) {
						if (help2ProcessBeanList != null) {
							// 如果获取到了数据,为了防止重复进行清除内容，再次添加
							ask_help_list.clear();
							// Each row passes through the same type split and field mapping as in
							// onRefresh.
							for (final Help2ProcessBean describe : help2ProcessBeanList) {
								ArrayList<HelpAskType> helpAsklist = GsonParser.parseJsobj2Arr(
										describe.getAsk_help_content(), new HelpAskType());
								final Help help = new Help();
								help.setPicList(new ArrayList<String>());
								for (final HelpAskType helpAskType : helpAsklist) {
									StaLog.i(helpAskType.toString());
									if (helpAskType.getAsk_help_type().equals("0")) {
										help.setContent(helpAskType.getAsk_content());
									} else if (helpAskType.getAsk_help_type().equals("1")) {
										help.setVoice(helpAskType.getAsk_content());
										StaLog.i("语音============" + helpAskType.getAsk_content());
										int lastIndex = helpAskType.getAsk_content().lastIndexOf("/");
										final String str_filename = helpAskType.getAsk_content().substring(lastIndex);
										help.setVoice_path_local(application.volunteer_sdpath + "/" + "voice" + "/"
												+ str_filename);
										help.setVoice(true);
										new Thread() {
											public void run() {
												Looper.prepare();
												RequestParams params = new RequestParams();
												application
														.downloadSync(
																helpAskType.getAsk_content(),
																params,
																new FileAsyncHttpResponseHandler(new File(application.volunteer_sdpath
																		+ "/" + "voice" + "/" + str_filename)) {
																	@Override
																	public void onSuccess(int statusCode, Header[] headers,
																			File file) {
																		voice_path = file.getAbsolutePath();
																	}

																	@Override
																	public void onFailure(int statusCode, Header[] headers,
																			Throwable throwable, File file) {
																		StaLog.i("下载失败");
																	}
																});
											};
										}.start();
									} else if (helpAskType.getAsk_help_type().equals("2")) {
										help.getPicList().add(helpAskType.getAsk_content());
									}
								}
								help.setId(Integer.parseInt(describe.getId()));
								help.setVolunteer_name(describe.getVolunteer_real_name());
								help.setVolunteer_nick_name(describe.getVolunteer_nick_name());
								help.setStats(Integer.parseInt(describe.getStatus()));
								help.setThumbPath(describe.getVolunteer_icon());
								help.setTitle(describe.getAsk_help_title());
								help.setAct_title_id(describe.getAct_title_id());
								help.setDate(describe.getAsk_help_create_time());
								User user = new User();
								user.setThumbPath(GlobalApplication.getRemoteUrl(describe.getVolunteer_icon()));
								user.setUserName(describe.getVolunteer_real_name());
								help.setUser(user);

								ask_help_list.add(help);
								my_ask_help_adapter.notifyDataSetChanged();
							}
							// 刷新完毕
							pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
						} else {
							// 假如为空值得时候,请求的数据有误
							currentPage--;
							// Rows that parse to null step the counter back and end loading with
							// NO_MORE.
							pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.NO_MORE);
						}
					} else {
						// On a result other than "1" the counter is rolled back.
						currentPage--;
						// A result other than "1" ends loading with FAIL after the counter is
						// stepped back.
						pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
						Toast.makeText(application, "获取我的求助失败", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void callFailure() {
					// Steps the counter back on connection failure so a retry asks for the same
					// page.
					currentPage--;
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
					// 请求失败
					Toast.makeText(application, "获取我的求助失败", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
