/*
 * Bottom popup that lets the user add pictures from the camera or the album, with a cap on how
 * many may be selected. The constructor sets up the shared selection state in BitmapAndGlobalUtils
 * for the host activity, inflates the layout, finds the three buttons and then registers itself as
 * their click listener. Both capture paths check the running total in
 * BitmapAndGlobalUtils.totalSelectImgs against selectNum before launching anything. The two other
 * constructors run the base constructor first and then override one default.
 */
package com.bratato.volunteer.popupwin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.bratato.volunteer.activity.R;
import com.king.photo.activity.AlbumActivity;
import com.king.photo.util.BitmapAndGlobalUtils;

public class SelectPicsPopupWin extends PopupWindow implements OnClickListener {
	
	private Activity activity;
	private View mMenuView;
	private Button btn_popupwindows_camera, btn_popupwindows_cancel,
	btn_popupwindows_Photo;
	private Intent intent_select_pics;
	/**
	 * Passed on to AlbumActivity under the key "isJustUpload".
	 */
	private boolean isJustUpload = false;  //标记返回图片的方式，true:上传服务器  false :显示本地
	/**
	 * Defaults to 3 unless the (Activity, int) constructor replaces it.
	 */
	private int selectNum = 3;//最多选择张数
	
	@SuppressWarnings("static-access")
	public SelectPicsPopupWin(Activity act) {
		super();
		this.activity = act;
		// The host activity's class name is handed to the shared image module, so the selection
		// state is tied to this activity.
		BitmapAndGlobalUtils.initSelectImgModule(act.getClass().getName(),act);
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.select_pics_popupwindows, null);
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		Drawable transparent = act.getResources().getDrawable(
				R.drawable.lucency);
		this.setBackgroundDrawable(transparent);
		this.setOutsideTouchable(true);
		// initView has to run before initListener, because the listeners are set on the buttons it
		// finds.
		initView();
		initListener();
	}
	
	public SelectPicsPopupWin(Activity act,int selectNum) {
		this(act);
		// Because this(act) runs first, the limit is replaced after setup, and clicks made later
		// see the new value.
		this.selectNum = selectNum;
	}
	
	public SelectPicsPopupWin(Activity act,boolean isJustUpload) {
	   this(act);
	   this.isJustUpload = isJustUpload;
	}
	private void initView() {
		btn_popupwindows_camera = (Button) mMenuView
				.findViewById(R.id.btn_popupwindows_camera);
		btn_popupwindows_cancel = (Button) mMenuView
				.findViewById(R.id.btn_popupwindows_cancel);
		btn_popupwindows_Photo = (Button) mMenuView.
				findViewById(R.id.btn_popupwindows_Photo);
	}
	private void initListener() {
		btn_popupwindows_camera.setOnClickListener(this);
		btn_popupwindows_cancel.setOnClickListener(this);
		btn_popupwindows_Photo.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_popupwindows_camera:  //用照相机拍照
			// For example, with selectNum 3 and three images already chosen, 3 >= 3, so a toast is
			// shown and the camera is not opened.
			if(BitmapAndGlobalUtils.totalSelectImgs.size()>=selectNum){
				Toast.makeText(activity,"超出可选张数", Toast.LENGTH_SHORT).show();
				break;
			}
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// Request code 1 returns the photo to the host activity's onActivityResult; the popup
			// itself handles no result.
			activity.startActivityForResult(openCameraIntent, 1);
			break;
		case R.id.btn_popupwindows_Photo:  //选择相册中的图片
			if(BitmapAndGlobalUtils.totalSelectImgs.size()>=selectNum){
				Toast.makeText(activity,"超出可选张数", Toast.LENGTH_SHORT).show();
				break;
			}
			intent_select_pics = new Intent(activity, AlbumActivity.class);
			intent_select_pics.putExtra("isJustUpload", isJustUpload);
			// The cap is sent under the key "selecnum", the key this popup writes it under.
			intent_select_pics.putExtra("selecnum", selectNum);
			activity.startActivity(intent_select_pics);
			break;
		case R.id.btn_popupwindows_cancel:
			Log.i("SelectPicsPopupWin","SelectPicsPopupWin-cancle");
			// Only cancel dismisses the popup here; the camera and album branches leave it
			// showing.
			dismiss();
			break;
		}
	}
}
