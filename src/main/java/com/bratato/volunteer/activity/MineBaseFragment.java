/*
 * Shared base for the "mine" profile tabs. initView wires the profile header, the settings links
 * and the QR code. When the cache key is_logined equals "1" it fills the header from cached
 * values; otherwise taps send the user to login. onStart posts the stored nick name and password
 * to /api.php/login_check to refresh the avatar and name, and setUserVisibleHint posts the same
 * request to refresh level, hours, stars and credits and write them back to the cache. Fresh
 * counts go into static fields shared by every subclass instance, and updatePersonInfoMore lets a
 * subclass show its own count after each successful refresh.
 */
package com.bratato.volunteer.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmevik.util.CacheHelper;
import com.valmevik.util.GsonParser;
import com.valmevik.util.LogUtil;
import com.valmevik.util.MyAsyncHttpResponseHandler;
import com.valmevik.util.Utils;
import com.bratato.bean.VolunteerBean;
import com.bratato.dialog.QRDialog;
import com.loopj.android.http.RequestParams;

/**
 * 当前用户信息
 */
public abstract class MineBaseFragment extends BaseFragment {
	public static Bitmap MineQRBitmap;
    public ImageView iv_qr;
   	public TextView tv_setting;// 设置
   	public TextView tv_my_collection;
   	private ImageView iv_score;
   	public TextView tv_user_name,tv_user_region;
   	public TextView tv_user_level;
   	public LinearLayout ll_user_msg, ll_user_sum_score, ll_user_sum_score_canuse;//用户详情、累计积分、可用积分
   	public TextView user_sum_time, tv_user_sum_score, tv_user_sum_score_canuse; //累计义工时长、累计积分、可用积分
   	public TextView tv_my_org;
   	/**
   	 * View ids of the five star images, indexed by star position. The star loops read entries 0 up
   	 * to the star count minus one, so a count of 3 lights iv_score_0 to iv_score_2.
   	 */
   	public int[] iv_score_ids = new int[] { R.id.iv_score_0, R.id.iv_score_1,
   			R.id.iv_score_2, R.id.iv_score_3, R.id.iv_score_4 };

   	public ImageView org_leader_thumb;
   	/**
   	 * These fields are static, so the last successful login_check result is shared by all subclass
   	 * instances. updatePersonInfo sets them, and the subclasses' updatePersonInfoMore reads the
   	 * two counts.
   	 */
   	protected static VolunteerBean volunteerBean;
   	protected static String to_my_help_count;
   	protected static String from_my_help_count;
   	protected static String level;
   	
   	/**
   	 * Every concrete subclass must implement this; nothing in this class calls it.
   	 */
   	public abstract void updateComplete(String msg);

   	public MineBaseFragment(){
   		
       }

       public MineBaseFragment(int layout_id){
   		super(layout_id);
   	   }

   	@Override
   	public void initListener() {
   		
   	}

   	@Override
   	public void initData() {
   		
   	}

	/**
	 * All three steps look views up in rootView, so the layout must already be inflated when this
	 * runs.
	 */
	@Override
	public void initView() {
		userMsg();
		setting();
		qr();
	}
	
	/** 
	 * 用户信息区域：点击详情查看个人信息，未登录时跳转登录
	 */
	public void userMsg() {
		// Tapping the header opens PersonInfoActivity for a logged-in user and the login screen
		// otherwise.
		ll_user_msg = (LinearLayout) rootView.findViewById(R.id.ll_user_msg);
		ll_user_msg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 判断是否登陆
				if("1".equals(CacheHelper.getFromCacheAsString("is_logined"))) {
					Intent intent = new Intent(_this, PersonInfoActivity.class);
					_this.startActivity(intent);
				} else {
					application.gotoLogin(_this);
				}
			}
		});
		// Both credit panels only act for logged-out users, sending them to login; a logged-in tap
		// does nothing.
		ll_user_sum_score_canuse = (LinearLayout) rootView.findViewById(R.id.ll_user_sum_score_canuse);
		ll_user_sum_score_canuse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!"1".equals(CacheHelper.getFromCacheAsString("is_logined"))) {
					application.gotoLogin(_this);
				}
			}
		}); 
		
		ll_user_sum_score = (LinearLayout) rootView.findViewById(R.id.ll_user_sum_score);
		ll_user_sum_score.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				if(!"1".equals(CacheHelper.getFromCacheAsString("is_logined"))) {
					application.gotoLogin(_this);
				}
			}
		});
		
		org_leader_thumb = (ImageView) rootView.findViewById(R.id.org_leader_thumb);
		tv_user_name     = (TextView)	rootView.findViewById(R.id.tv_user_name);
		tv_user_region	 = (TextView)	rootView.findViewById(R.id.tv_user_region);
		// Only a logged-in user's header is filled. The cached volunteer_type picks the role
		// label: "0" volunteer, "1" org leader, "2" and "3" region leader, "4" the unknown-people
		// text. Any other value leaves the layout's text.
		if("1".equals(CacheHelper.getFromCacheAsString("is_logined"))){
			if("0".equals(CacheHelper.getFromCacheAsString("volunteer_type"))){
				tv_user_region.setText(getString(R.string.volunteer_txt));
			}
			if("1".equals(CacheHelper.getFromCacheAsString("volunteer_type"))){
				tv_user_region.setText(getString(R.string.org_leader_txt));
			}else if("2".equals(CacheHelper.getFromCacheAsString("volunteer_type"))){
				tv_user_region.setText(getString(R.string.region_leader_txt));
			}else if("3".equals(CacheHelper.getFromCacheAsString("volunteer_type"))){
				tv_user_region.setText(getString(R.string.region_leader_txt));
			}else if("4".equals(CacheHelper.getFromCacheAsString("volunteer_type"))){
				tv_user_region.setText(getString(R.string.unknown_people_txt));
			}
			
			// The cached stars string is parsed, and that many leading star images are switched to
			// score_0. For example, "2" changes iv_score_0 and iv_score_1, and the rest keep the
			// layout image.
			final int userScore = Integer.parseInt(CacheHelper.getFromCacheAsString("stars"));
			for (int i = 0; i < userScore; i++) {
				iv_score = (ImageView) rootView.findViewById(iv_score_ids[i]);
				iv_score.setImageResource(R.drawable.score_0);
			}
			// These TextViews are assigned only here, in the logged-in branch, and
			// updatePersonInfo later writes into them.
			user_sum_time  = (TextView) rootView.findViewById(R.id.tv_user_sum_time);
			user_sum_time.setText(CacheHelper.getFromCacheAsString("user_sum_time"));
			tv_user_sum_score    = (TextView) rootView.findViewById(R.id.tv_user_sum_score);
			tv_user_sum_score.setText(CacheHelper.getFromCacheAsString("user_sum_score"));
			tv_user_sum_score_canuse = (TextView) rootView.findViewById(R.id.tv_user_sum_score_canuse);
			tv_user_sum_score_canuse.setText(CacheHelper.getFromCacheAsString("user_can_use_score"));
			tv_user_level = (TextView) rootView.findViewById(R.id.tv_user_level);
			tv_user_level.setText(CacheHelper.getFromCacheAsString("level"));
		}
		
		// Avatar taps only act for logged-out users, redirecting them to login.
		org_leader_thumb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 判断是否登陆
				if(!"1".equals(CacheHelper.getFromCacheAsString("is_logined"))) {
					application.gotoLogin(_this);
				}
			}
		});
	}


	/**
	 * 生成二维码
	 */
	public void qr() {
		// For a logged-in user the QR dialog shows the cached thumb_path, resolved through
		// getRemoteUrl, with the cached nick_name as its title.
		iv_qr = (ImageView) rootView.findViewById(R.id.iv_qr);
		iv_qr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 判断是否登陆
				if("1".equals(CacheHelper.getFromCacheAsString("is_logined"))) {
					new QRDialog(_this).setThumbPath(
							GlobalApplication.getRemoteUrl(CacheHelper.getFromCacheAsString("thumb_path")))
							.setTitle(CacheHelper.getFromCacheAsString("nick_name")).show();
				} else {
					application.gotoLogin(_this);
				}
			}
		});
	}

	/**
	 * 设置
	 */
	public void setting() {
		// The settings, collection and organisation links open their activities with no login
		// check.
		tv_setting = (TextView) rootView.findViewById(R.id.tv_setting);
		tv_setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent setIntent = new Intent(_this, SettingActivity.class);
				startActivity(setIntent);
			}
		});
		tv_my_collection = (TextView) rootView.findViewById(R.id.tv_my_collection);
		tv_my_collection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(_this, MyCollectionActivity.class));
			}
		});
		tv_my_org = (TextView) rootView.findViewById(R.id.tv_my_org);
		tv_my_org.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(_this, MineOrgActivity.class));
			}
		});
	}

	/**
	 * 个人中心头个人信息的基本请求重置通信
	 */
	private void resetBaseInfo(String userName, String userPsw) {
		// Uses the same endpoint and parameters as updatePersonInfo, but reads only the volunteer
		// object, without checking the result field, and updates just the avatar and name.
		RequestParams params = new RequestParams();
		params.add("volunteer_psw", userPsw);
		params.add("volunteer_nick_name", userName);
		GlobalApplication.sendPost("/api.php/login_check",
				params, new MyAsyncHttpResponseHandler() {
					@Override
					public void callSuccess(byte[] response) {
						Log.i("MineBaseFragment","MineBaseFragment-response-"+new String(response));
						// 解析json字串，取出其中的volunteer对象
						VolunteerBean volunteerBean = GsonParser.getSpecify2Obj(
								new String(response), "volunteer",
								new VolunteerBean());
						String icon = null;
						String nickName = null;
						// If the getters throw, icon and nickName stay null and are still passed
						// to loadImage and setText below.
						try {
							icon = volunteerBean.getVolunteer_icon();
							nickName = volunteerBean.getVolunteer_nick_name();
						} catch (Exception e) {
							e.printStackTrace();
						}
						Utils.loadImage(org_leader_thumb,
								R.drawable.loading_img,
								icon, _this);
						tv_user_name.setText(nickName);

					}

					@Override
					public void callFailure() {
					}
				});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The isCreated check keeps the refresh from touching views before the fragment's view
		// exists; the refresh also needs the page to be showing.
		if (isCreated && isVisibleToUser) {
			LogUtil.i("MineBaseFragment", "MineBaseFragment----" + isVisibleToUser);
			updatePersonInfo();
		}
	}
	
	/**
	 * 刷新个人信息并写入缓存
	 */
	protected void updatePersonInfo() {
		RequestParams params = new RequestParams();
		params.add("volunteer_nick_name", CacheHelper.getFromCacheAsString("nick_name"));
		params.add("volunteer_psw", CacheHelper.getFromCacheAsString("user_psw"));
		GlobalApplication.sendPost("/api.php/login_check", params,
			new MyAsyncHttpResponseHandler() {
				@Override
				public void callSuccess(byte[] response) {
					Log.i("MineBaseFragment", "MineBaseFragment--response--" + new String(response));
					String result = GsonParser.getJsonValue(new String(response),
							"result");
					// Only a result of "1" counts as success. Any other result, and callFailure,
					// leave both the views and the cache unchanged.
					if ("1".equals(result)) {
						volunteerBean = GsonParser.getSpecify2Obj(
								new String(response), "volunteer",
								new VolunteerBean());
						to_my_help_count = GsonParser.getJsonValue(new String(response), "to_my_help_count");
						from_my_help_count = GsonParser.getJsonValue(new String(response), "from_my_help_count");
						level = GsonParser.getJsonValue(new String(response),	"level");
						tv_user_level.setText(level);
						user_sum_time.setText(volunteerBean.getVolunteer_servtime()); //累计义工时长赋值
						// volunteer_start is parsed into the number of stars to light, as in
						// userMsg. Stars already lit stay lit.
						for(int i = 0; i< Integer.parseInt(volunteerBean.getVolunteer_start());i++){
							iv_score = (ImageView) rootView.findViewById(iv_score_ids[i]);
							iv_score.setImageResource(R.drawable.score_0); // 点亮对应星数
						}
						
						tv_user_sum_score.setText(volunteerBean.getVolunteer_credits());
						tv_user_sum_score_canuse.setText(volunteerBean.getVolunteer_credits_activity());
						
						// to_my_help_count is stored under the key "tome4_help_count", which
						// MineForRegionMgrFragment reads back. The next initView pre-fills from
						// these keys.
						CacheHelper.setToCache("tome4_help_count", to_my_help_count);
						CacheHelper.setToCache("from_my_help_count", from_my_help_count);
						CacheHelper.setToCache("level", level);
						CacheHelper.setToCache("user_sum_time", volunteerBean.getVolunteer_servtime());
						CacheHelper.setToCache("user_can_use_score",volunteerBean.getVolunteer_credits_activity());
						CacheHelper.setToCache("user_sum_score", volunteerBean.getVolunteer_credits());
						
						// Runs after the static counts are set, so subclasses can read them here.
						updatePersonInfoMore();
					}
				}

				@Override
				public void callFailure() {
				}
			});
	}

	protected void updatePersonInfoMore(){}
	
	@Override
	public void onStart() {
		super.onStart();
		// On every start with a login flag, the inherited userName and userPsw are reloaded from
		// the cache and the avatar and name are fetched again.
		if ("1".equals(CacheHelper.getFromCacheAsString("is_logined"))) {
			userName = CacheHelper.getFromCacheAsString("nick_name");
			userPsw = CacheHelper.getFromCacheAsString("user_psw");
			resetBaseInfo(userName, userPsw);
		}
	}
	
}
