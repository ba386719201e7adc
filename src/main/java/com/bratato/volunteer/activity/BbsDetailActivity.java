/*
 * Shows the detail screen of a help-group post and its comments. The author, time, picture and
 * like count come from the launching intent, while the post text and the first page of comments
 * come from a get_help_detail request. The network callback stores the parsed results in fields
 * and posts message 0 to myHandler after a delay, and the handler then copies those fields into
 * the views and closes the loading dialog. Sending a comment posts it and reloads the whole screen
 * on success. The like button posts a like and raises the shown count locally.
 */
package com.bratato.volunteer.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valmevik.util.CacheHelper;
import com.valmevik.util.GsonParser;
import com.valmevik.util.ImageHelper;
import com.valmevik.util.MyAsyncHttpResponseHandler;
import com.valmevik.util.StaLog;
import com.valmevik.util.Utils;
import com.bratato.bean.CommentBean;
import com.bratato.bean.HelpTitleDetailCommentBean;
import com.bratato.bean.HelpTitleDetailContentBean;
import com.bratato.scroll.view.LinearLayoutForListView;
import com.bratato.volunteer.adapter.CommentsAdapter;
import com.example.facedemo.FaceConversionUtil;
import com.example.facedemo.FaceRelativeLayout;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * The warning is suppressed because et_comment and mEditTextContent are both looked up from
 * R.id.et_sendmessage, so the two fields refer to the same EditText.
 */
@SuppressLint("CutPasteId")
public class BbsDetailActivity extends BaseDetailActivity {
	LinearLayoutForListView ll_lv_comments;
	private View rootView;
	private LinearLayout ll_bbs_detail, ll_comment, ll_prefect;
	private FaceRelativeLayout rl_faceInput;
	private RelativeLayout rl_input;
	private EditText et_comment, mEditTextContent;
	private TextView tv_user_name, tv_publish_time, tv_prefect_count,
			tv_content, mBtnSend;
	private ImageView iv_pic, iv_user_thumb;
	/**
	 * This field and the six strings after it are filled from intent extras on every initNetData
	 * call, and each is null when its extra is absent.
	 */
	String helpTitleId;
	String create_time;
	String portrait;
	String nick_name;
	String comment_num;
	String prefect_num;
	String thread_volunteer_id;
	ArrayList<Integer> commentList = new ArrayList<Integer>();
	CommentsAdapter commentsAdapter;
	// 当前评论列表
	ArrayList<CommentBean> commentBeanList = new ArrayList<CommentBean>();
	ArrayList<HelpTitleDetailCommentBean> helpTitleDetailBeanList = new ArrayList<HelpTitleDetailCommentBean>();
	/**
	 * Comment and like requests take thread_title_id from this bean, and it is replaced by the
	 * thread_content object parsed from each successful get_help_detail response.
	 */
	private HelpTitleDetailContentBean helpTitleDetailBean = new HelpTitleDetailContentBean();
	/**
	 * Set to true in onCreate and cleared by the first initNetData call, so only the first load
	 * shows the loading dialog and reloads after a comment do not.
	 */
	private boolean isFirstLoadData;
	String helpTitlePic;
	/**
	 * Created on the main thread, so handleMessage can touch views. It reads fields that the
	 * network callbacks wrote 500 ms earlier: what 0 refreshes the whole screen after a full load,
	 * and what 1 refreshes only the comment list.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 网络请求评论的时候
			case 0:
				// 赋值到ListView
				if (commentBeanList != null) {
					// The callback replaced commentBeanList with a newly parsed list, so the
					// adapter receives the new reference and is attached again to rebuild the
					// rows.
					commentsAdapter.setCommentBeanList(commentBeanList);
					// 这个适配器更新所有的ListView
					ll_lv_comments.setAdapter(commentsAdapter);
				}
				// Name and time come from the intent extras rather than from the response.
				tv_user_name.setText(nick_name);
				tv_publish_time.setText(create_time);
				// 加载用户头像
				Utils.loadImage(iv_user_thumb, R.drawable.login_user,
						GlobalApplication.getRemoteUrl(portrait), 30, 30,
						BbsDetailActivity.this);
				if (TextUtils.isEmpty(helpTitleDetailBean.getThread_content())) {
					// 如果文字为空，则隐藏
					tv_content.setVisibility(View.GONE);
				} else {
					// 否则，显示文字
					tv_content.setText(helpTitleDetailBean.getThread_content());
				}
				// 如果图片地址为空，则隐藏图片ImageView.
				if (TextUtils.isEmpty(helpTitlePic)) {
					// The picture path comes from the helpTitlePic extra, not from the response,
					// so a reload never changes it.
					iv_pic.setVisibility(View.GONE);
				} else {

					ImageHelper.loadImg(
							GlobalApplication.getRemoteUrl(helpTitlePic),
							iv_pic, R.drawable.loading_img);
					Utils.loadImage(iv_pic, R.drawable.loading_img,
							GlobalApplication.getRemoteUrl(helpTitlePic), 400,
							300, BbsDetailActivity.this);

				}
				// Closes the dialog opened on the first load, and any exception from the close is
				// only printed.
				try {
					Utils.closeRequestDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// 当用户评论的时候
			case 1:
				// 赋值到ListView
				if (commentBeanList != null) {
					// Posted by updateComments, which parses only the comment rows, so the header
					// views keep their content.
					commentsAdapter.setCommentBeanList(commentBeanList);
					// 这个适配器更新所有的ListView
					ll_lv_comments.setAdapter(commentsAdapter);

				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Face data is loaded before the layout that contains FaceRelativeLayout is inflated.
		FaceConversionUtil.getInstance().getFileText(getApplication());
		rootView = LayoutInflater.from(this).inflate(R.layout.bbs_detail_layout,
				null);
		isFirstLoadData = true;
		setContentView(rootView);
		// After super.onCreate the order matters: the listeners need the views from initView, and
		// initNetData writes into tv_prefect_count.
		super.onCreate(savedInstanceState);
		initView();
		initListener();
		initNetData();
	};

	/**
	 * 控件实例化
	 */
	private void initView() {
		rl_faceInput = (FaceRelativeLayout) findViewById(R.id.FaceRelativeLayout);
		ll_bbs_detail = (LinearLayout) findViewById(R.id.ll_bbs_detail);
		rl_input = (RelativeLayout) findViewById(R.id.rl_input);
		et_comment = (EditText) findViewById(R.id.et_sendmessage);
		ll_lv_comments = (LinearLayoutForListView) findViewById(R.id.ll_lv_comments);
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_publish_time = (TextView) findViewById(R.id.tv_publish_time);
		tv_prefect_count = (TextView) findViewById(R.id.tv_prefect_count);
		ll_prefect = (LinearLayout) findViewById(R.id.ll_prefect);
		ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
		tv_content = (TextView) findViewById(R.id.tv_content);
		iv_pic = (ImageView) findViewById(R.id.iv_pic);
		iv_user_thumb = (ImageView) findViewById(R.id.iv_user_thumb);
		// tv_title is not declared in this class, so it comes from BaseDetailActivity.
		tv_title.setText("帮帮团");
		mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
		mBtnSend = (TextView) findViewById(R.id.btn_send);
		// The adapter starts with the empty initial list, and the real rows arrive through
		// setCommentBeanList in the handler.
		commentsAdapter = new CommentsAdapter(BbsDetailActivity.this,
				commentBeanList);
		ll_lv_comments.setAdapter(commentsAdapter);
	}

	/**
	 * 事件监听
	 */
	private void initListener() {
		ll_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Login state is cached as the string "1", and any other value, including null,
				// shows the login prompt instead of the input panel.
				if (!"1".equals(CacheHelper.getFromCacheAsString("is_logined"))) {
					Utils.isGoLoginDialogShow(BbsDetailActivity.this);
				} else {
					rl_faceInput.setVisibility(View.VISIBLE);
					rl_input.setVisibility(View.VISIBLE);
					openKeybord();
				}
			}

			private void openKeybord() {
				// Focus must be on the EditText before showSoftInput, otherwise the keyboard has
				// no target to attach to.
				et_comment.setFocusable(true);
				et_comment.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) et_comment
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(et_comment, 0);
			}

		});
		// 当布局触摸的时候关闭表情view
		ll_bbs_detail.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Utils.closeSoftKeyboard(BbsDetailActivity.this);
				rl_faceInput.rl_facechoose.setVisibility(View.GONE);
				rl_faceInput.setVisibility(View.GONE);
				// Returning false leaves the touch unconsumed, so the content still scrolls and
				// receives clicks after the panel is hidden.
				return false;
			}
		});
		
		// 评论的按钮点击
		mBtnSend.setOnClickListener(new View.OnClickListener() {
			private String contString;

			@Override
			public void onClick(View v) {
				// 拿到用户的评论
				contString = mEditTextContent.getText().toString();
				// 提交评论
				RequestParams rp = new RequestParams();
				// Concatenating with "" turns a missing cache entry into the text "null" rather
				// than null, and the same holds for region_id below.
				rp.add("comment_volunteer_id", ""
						+ CacheHelper.getFromCacheAsString("id"));
				rp.add("thread_title_id",
						helpTitleDetailBean.getThread_title_id());
				rp.add("comment_region_id",
						"" + CacheHelper.getFromCacheAsString("region_id"));
				rp.add("comment_content", contString);
				GlobalApplication.sendPost("/commit.php/commit_help_comment",
						rp, new MyAsyncHttpResponseHandler() {

							@Override
							public void callSuccess(byte[] response) {
								Log.i("comment response", new String(response));
								String result = GsonParser.getJsonValue(
										new String(response), "result");
								// A result of "1" reloads the post and comments through
								// initNetData, and since isFirstLoadData is already false no
								// loading dialog appears.
								if ("1".equals(result)) {
									try {
										initNetData();
									} catch (Exception e) {
										StaLog.i(e.toString());
										e.printStackTrace();
									}
									Toast.makeText(application, "评论成功", Toast.LENGTH_SHORT)
											.show();
								} else {
									Toast.makeText(application, "评论失败", Toast.LENGTH_SHORT)
											.show();
								}
							}

							@Override
							public void callFailure() {
								Toast.makeText(application, "连接失败", Toast.LENGTH_SHORT).show();
							}
						});
				// 置空
				mEditTextContent.setText("");
				// These run as soon as the request is queued, without waiting for the response,
				// because the text was already captured in contString.
				Utils.closeSoftKeyboard(BbsDetailActivity.this);
				rl_faceInput.rl_facechoose.setVisibility(View.GONE);
				rl_faceInput.setVisibility(View.GONE);
			}
		});
		// 为点赞点击了
		ll_prefect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RequestParams params = new RequestParams();
				params.add("thread_title_id",
						helpTitleDetailBean.getThread_title_id());
				// volunteer_id is added only for a logged-in user.
				if ("1".equals(CacheHelper.getFromCacheAsString("is_logined"))) {
					params.add("volunteer_id",
							"" + CacheHelper.getFromCacheAsString("id"));
				} else {
					Utils.isGoLoginDialogShow(BbsDetailActivity.this);
				}
				GlobalApplication.sendPost("/commit.php/commit_thread_perfect",
						params, new MyAsyncHttpResponseHandler() {

							@Override
							public void callSuccess(byte[] response) {
								String result = GsonParser.getJsonValue(
										new String(response), "result");
								String msg = GsonParser.getJsonValue(
										new String(response), "msg");
								Toast.makeText(BbsDetailActivity.this, msg, Toast.LENGTH_SHORT)
										.show();
								if ("1".equals(result)) {
									try {
										// The count is raised locally, so "12" becomes "13". If
										// the extra was null or not a number, parseInt throws, the
										// exception is printed and the shown count stays as it
										// was.
										prefect_num = ""+(Integer
												.parseInt(prefect_num) + 1);
										tv_prefect_count.setText(prefect_num);
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}
								}
							}

							@Override
							public void callFailure() {
								Toast.makeText(BbsDetailActivity.this, "加载失败",
										Toast.LENGTH_SHORT).show();
							}
						});
			}
		});
	}

	/**
	 * 请求数据
	 */
	private void initNetData() {
		if (isFirstLoadData) {
			Utils.showRequestDialog(BbsDetailActivity.this, "数据加载中");
			isFirstLoadData = false;
		}
		// Extras are re-read on every call, so a reload after commenting resets tv_prefect_count
		// to the launch value and drops any local like increments.
		this.helpTitleId = getIntent().getStringExtra("helpTitleId");
		this.helpTitlePic = getIntent().getStringExtra("helpTitlePic");
		this.portrait = getIntent().getStringExtra("portrait");
		this.nick_name = getIntent().getStringExtra("nick_name");
		this.comment_num = getIntent().getStringExtra("comment_num");
		this.prefect_num = getIntent().getStringExtra("prefect_num");
		this.create_time = getIntent().getStringExtra("create_time");
		this.thread_volunteer_id = getIntent()
				.getStringExtra("thread_volunteer_id");

		// 数据赋值
		tv_prefect_count.setText(this.prefect_num);
		RequestParams rp = new RequestParams();
		rp.add("region_id", GlobalApplication.region_id);
		rp.add("help_title_id", helpTitleId);
		// Only the first page of comments is ever requested.
		rp.add("page_num", "1");
		// 请求帖子详情及评论
		GlobalApplication.sendPost("/api.php/get_help_detail", rp,
				new MyAsyncHttpResponseHandler() {

					@Override
					public void callSuccess(byte[] response) {
						// new String(byte[]) decodes the response with the platform default
						// charset, and the same decoding is used for every parse below.
						Log.i("getComments", new String(response));
						// 解析rows对应的list，并且赋值
						commentBeanList = GsonParser
								.parseRows2ObjList(response, new CommentBean());
						// 解析thread_content对应的obj，并且赋值
						helpTitleDetailBean = GsonParser.getSpecify2Obj(
								new String(response), "thread_content",
								helpTitleDetailBean);
						// The fields are assigned before result is checked. On a failed result the
						// new data is stored but no message is posted, so the views keep their old
						// content and the loading dialog is closed here.
						String result = GsonParser.getJsonValue(new String(
								response), "result");
						if ("1".equals(result)) {
							// 延迟发送消息更新UI
							myHandler.sendEmptyMessageDelayed(0, 500);
						} else {
							Utils.closeRequestDialog();
						}
					}

					@Override
					public void callFailure() {
						Toast.makeText(BbsDetailActivity.this, "连接网络失败", Toast.LENGTH_SHORT)
								.show();
						try {
							Utils.closeRequestDialog();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	// 评论之后更新评论的方法
	public void updateComments() {
		// Sends the same request as initNetData but keeps only the comment rows, and leaves the
		// post bean and the intent fields untouched.
		RequestParams rp = new RequestParams();
		rp.add("region_id", GlobalApplication.region_id);
		rp.add("help_title_id", helpTitleId);
		rp.add("page_num", "1");
		// 请求帖子的评论
		GlobalApplication.sendPost("/api.php/get_help_detail", rp,
				new MyAsyncHttpResponseHandler() {

					@Override
					public void callSuccess(byte[] response) {
						commentBeanList = GsonParser
								.parseRows2ObjList(response, new CommentBean());

						String result = GsonParser.getJsonValue(new String(
								response), "result");
						// A result other than "1" does nothing, so the list keeps its old rows
						// even though commentBeanList was already replaced.
						if ("1".equals(result)) {
							// 延迟发送消息更新UI
							myHandler.sendEmptyMessageDelayed(1, 500);
						}
					}

					@Override
					public void callFailure() {
						Toast.makeText(BbsDetailActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	public void onBackPressed() {
		// When the face chooser is visible, Back only hides the panel. Otherwise the activity
		// handles Back as usual, and the panel is hidden in either case.
		if (!rl_faceInput.rl_facechoose.isShown()) {
			super.onBackPressed();
		}
		rl_faceInput.rl_facechoose.setVisibility(View.GONE);
		rl_faceInput.setVisibility(View.GONE);
	}
}
