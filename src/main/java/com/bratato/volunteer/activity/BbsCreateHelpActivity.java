/*
 * Lets a logged-in user publish a help post made of text and one optional picture. Picked images
 * live in the shared static list BitmapAndGlobalUtils.totalSelectImgs, which the album and gallery
 * screens work on; this screen rereads it in onStart and clears it in onDestroy. Tapping the add
 * button starts a worker thread that scales, JPEG-compresses and uploads the first image, then
 * posts the text, the returned picture URL, class, region and volunteer id to the
 * commit_thread_title endpoint. Results reach the main thread as messages to handler, which shows
 * toasts, and a successful post finishes the activity.
 */
package com.bratato.volunteer.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.valmevik.util.CacheHelper;
import com.valmevik.util.GsonParser;
import com.valmevik.util.HttpUtils;
import com.valmevik.util.LogUtil;
import com.valmevik.util.MyAsyncHttpResponseHandler;
import com.valmevik.util.Utils;
import com.bratato.volunteer.adapter.PhotoGridAdapter;
import com.king.photo.activity.AlbumActivity;
import com.king.photo.activity.GalleryActivity;
import com.king.photo.util.BitmapAndGlobalUtils;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class BbsCreateHelpActivity extends BaseDetailActivity{
    private EditText et_content;
    private ImageButton ib_upLoadImg;
    
  //选择图片
    private GridView gv_imgs;
    private PhotoGridAdapter phadAdapter;
    
    private Intent intent_select_pics;
    
    /**
     * Path of the first selected image, or null when none is selected; set on each tap of the add
     * button and read by the worker thread.
     */
    private String mPath;
    /**
     * These post fields are activity fields shared by the click handler, the worker thread and the
     * upload callback, so each tap overwrites the values of the one before.
     */
    private String thread_content ;
    private String thread_class_id;
    private String thread_region_id;
    /**
     * URL returned by the picture upload; stays null when there is no picture or the upload
     * reports an error.
     */
    private String thread_pic;
    private RequestParams params;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.bbs_create_help_layout);
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed when the screen opens, even though it holds an EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        
        // Sets up the shared image-selection module, with this class name and activity, before the
        // album intent below is built.
        BitmapAndGlobalUtils.takePhotoFolder = "volunteer";
        BitmapAndGlobalUtils.initSelectImgModule(BbsCreateHelpActivity.class.getName(), this);
        // Built once and reused on every tap of the upload button.
        intent_select_pics = new Intent(this,AlbumActivity.class);
        // initView must run before initListener, which attaches listeners to the views it looks
        // up, and both finish before onStart reads ib_upLoadImg and phadAdapter.
        initData();
        initView();
        initListener();
    }

    private void initData() {
        thread_class_id = getIntent().getStringExtra("helpClassId");
        // Concatenation with an empty string turns the region id into a string, whatever its type.
        thread_region_id = GlobalApplication.region_id+"";
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // With no picture picked (size 0) the upload button shows; after one pick (size 1) it
        // hides, so the user cannot add a second image.
        if(BitmapAndGlobalUtils.totalSelectImgs.size()>=1){
            ib_upLoadImg.setVisibility(View.GONE);
        }else{
            ib_upLoadImg.setVisibility(View.VISIBLE);
        }
        // Redraws the grid from the shared list, which may have changed while another screen was
        // in front.
        phadAdapter.notifyDataSetChanged();
    }

    private void initView() {
        et_content = (EditText) findViewById(R.id.et_content);
        ib_upLoadImg = (ImageButton) findViewById(R.id.ib_upLoadImg);
        
        gv_imgs = (GridView) findViewById(R.id.gv_imgs);
        phadAdapter = new PhotoGridAdapter(this);
        gv_imgs.setAdapter(phadAdapter);
        
        // tv_title and showAddBtn come from BaseDetailActivity; the added button is tv_add, whose
        // listener publishes the post.
        tv_title.setText("帮帮团");
        showAddBtn("发布");
    }

    private void initListener() {
        gv_imgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                Intent intent = new Intent(BbsCreateHelpActivity.this,GalleryActivity.class);
                // The string "3" and the grid index tell GalleryActivity which picked image to
                // open.
                intent.putExtra("position", "3");
                intent.putExtra("ID", position);
                startActivity(intent);
            }
        });
        ib_upLoadImg.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Asks the album for one image, matching that only the first selected image is
                // ever sent.
                intent_select_pics.putExtra("selecnum", 1);
                startActivity(intent_select_pics);
            }
        });
        
        tv_add.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Only the cached value "1" counts as logged in; anything else, null included,
                // opens the login dialog and sends nothing.
                if(!"1".equals(CacheHelper.getFromCacheAsString("is_logined"))){
                    Utils.isGoLoginDialogShow(BbsCreateHelpActivity.this);
                }else{
                    try {
                        // The first selected image is the only one ever sent. When nothing is
                        // selected, get(0) throws and the post has no image.
                        mPath = BitmapAndGlobalUtils.totalSelectImgs.get(0).imagePath;
                    } catch (Exception e) {
                        mPath = null;
                        e.printStackTrace();
                    }
                    thread_content = et_content.getText().toString();
                    // The dialog opens before the empty check, so every path below closes it: the
                    // empty branch, each failure callback and the final success callback.
                    Utils.showRequestDialog(BbsCreateHelpActivity.this, "正在发布中");
                    // A post is refused only when both are empty; a picture with no text, or text
                    // with no picture, goes on.
                    if(TextUtils.isEmpty(mPath) && TextUtils.isEmpty(thread_content)) {
                        Toast.makeText(BbsCreateHelpActivity.this, "不能发布空内容", Toast.LENGTH_SHORT).show();
                        Utils.closeRequestDialog();
                    }else{
                        final HttpUtils httpUtils = HttpUtils.getInstance(BbsCreateHelpActivity.this);
                        // The uploads use sync calls and would block the UI, so they run on this
                        // thread.
                        new Thread(){
                            private byte[] datas;
                            // set when the picture does not upload: the post is not sent
                            private boolean failed;

                            @Override
                            public void run() {
                                // This worker thread gets a Looper of its own; its Toasts are
                                // shown through handler on the main thread.
                                Looper.prepare();
                                // Cleared first so that a URL left from an earlier tap is never
                                // sent with this post.
                                thread_pic = null;
                                if (!TextUtils.isEmpty(mPath)) {
                                    // Target size is a quarter of the display; a 1080x1920 screen
                                    // gives 270x480, from which calculateInSampleSize picks the
                                    // decode sample size.
                                    int screenWidth = getWindowManager().getDefaultDisplay().getWidth() / 4;
                                    int screenHeight = getWindowManager().getDefaultDisplay().getHeight() / 4;
                                    
                                    BitmapFactory.Options option = new BitmapFactory.Options();
                                    // With inJustDecodeBounds set, this decode fills in only the
                                    // image's width and height and loads no pixels.
                                    option.inJustDecodeBounds = true;
                                    BitmapFactory.decodeFile(mPath, option);
                                    
                                    option.inSampleSize = Utils.calculateInSampleSize(option, screenWidth, screenHeight);
                                    
                                    option.inJustDecodeBounds = false;
                                    Bitmap bitmap = BitmapFactory.decodeFile(mPath, option);
                                    // a picture that does not decode stops the post as a failed
                                    // upload does
                                    if (bitmap == null) {
                                        handler.sendEmptyMessage(0);
                                        Utils.closeRequestDialog();
                                        return;
                                    }
                                    
                                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                    // Quality 60 out of 100 shrinks the upload further after the
                                    // downscaled decode.
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);//质量压缩
                                    
                                    datas = baos.toByteArray();
                                    
                                    // failed and thread_pic are read straight after this call
                                    // returns, so the text post is built from whatever the
                                    // callback has set by then.
                                    httpUtils.syncUploadFileWithStream(new ByteArrayInputStream(datas),
                                    GlobalApplication.getRemoteUrl("/commit.php/upload_file?dir=image"), 
                                    new MyAsyncHttpResponseHandler(){
    
                                        @Override
                                        public void callSuccess(byte[] responseBody) {
                                            LogUtil.i("BbsCreateHelpActivity", "BbsCreateHelpActivity-upload-"+new String(responseBody));
                                            String error = GsonParser.getJsonValue(new String(responseBody), "error");
                                            // An error value of "1" means the server refused the
                                            // file; its message is toasted and failed stops the
                                            // text post.
                                            if("1".equals(error)){
                                                String msg = GsonParser.getJsonValue(new String(responseBody), "message");
                                                failed = true;
                                                Utils.closeRequestDialog();
                                                handler.obtainMessage(2, msg).sendToTarget();
                                            }else{
                                                thread_pic = GsonParser.getJsonValue(new String(responseBody), "url");
                                                // Message 1 has no case in handler and does nothing.
                                                handler.sendEmptyMessage(1);
                                            }
                                        }
    
                                        @Override
                                        public void callFailure() {
                                            failed = true;
                                            handler.sendEmptyMessage(0);
                                            Utils.closeRequestDialog();
                                        }
                                        
                                    });
                                }
                                // After a failed upload the text is not posted either, so a post
                                // never goes out without the picture the user chose.
                                if (failed) {
                                    return;
                                }
                                LogUtil.i("BbsCreateHelpActivity", "BbsCreateHelpActivity-content-"+"提交内容");
                                params = new RequestParams();
                                // Empty text is still sent as an empty thread_content, so a
                                // picture-only post carries the field.
                                if(TextUtils.isEmpty(thread_content)){
                                    params.add("thread_content", "");
                                }else{
                                    params.add("thread_content", thread_content);
                                }
                                // thread_pic is added only when an upload returned a URL.
                                if(!TextUtils.isEmpty(thread_pic)){
                                    params.add("thread_pic", thread_pic);
                                }
                                params.add("thread_class_id", thread_class_id);
                                params.add("thread_region_id", thread_region_id);
                                // The volunteer id is read from the same cache as the login flag.
                                params.add("thread_volunteer_id", CacheHelper.getFromCacheAsString("id"));
                                httpUtils.sendSyncPost(GlobalApplication.getRemoteUrl("/commit.php/commit_thread_title"),
                                    params, new MyAsyncHttpResponseHandler() { 
                                    @Override 
                                    public void callSuccess(byte[] responseBody) { 
                                        LogUtil.i("BbsCreateHelpActivity", "BbsCreateHelpActivity-title-"+new String(responseBody));
                                        // Both result and msg come from the response; msg is
                                        // toasted whether or not the post succeeded.
                                        String result = GsonParser.getJsonValue(new String(responseBody), "result");
                                        String msg = GsonParser.getJsonValue(new String(responseBody), "msg");
                                        Utils.closeRequestDialog();
                                        if("1".equals(result)){
                                            // On success the screen closes, and the server's
                                            // message is still posted to handler after it.
                                            finish();
                                        }
                                        handler.obtainMessage(2, msg).sendToTarget();
                                    } 
                                     
                                    @Override 
                                    public void callFailure() { 
                                        Utils.closeRequestDialog(); 
                                        // A request that fails outright shows the fixed failure
                                        // text instead of a server message.
                                        handler.obtainMessage(2, "请求失败").sendToTarget();
                                    } 
                                }); 
                            }
                        }.start();
                    }
                }
            }
        });
    }
    
    /**
     * A Handler built with no arguments binds to the looper of the thread that creates it, here
     * the main thread, which is why the worker thread can post to it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Message 0 is a failed image upload and message 2 carries a text to show. They run on
            // the main thread, so the Toast is shown there.
            case 0:
                Toast.makeText(BbsCreateHelpActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                // The toast uses application rather than the activity, since after a successful
                // post the message arrives once finish() has been called.
                Toast.makeText(application, (String) msg.obj, Toast.LENGTH_SHORT).show();
                break;
            }
        };
    };
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The selection list is static and outlives this screen, so it is emptied here to let the
        // next post start with no pictures.
        BitmapAndGlobalUtils.totalSelectImgs.clear();
    }
}
