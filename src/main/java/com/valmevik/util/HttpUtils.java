/*
 * Sends POST requests and file uploads through the shared HTTP clients held in GlobalApplication.
 * A single static instance is kept and is rebuilt whenever a different Context is passed, each
 * time with a new progress dialog. sendSyncPost and the two syncUpload methods use sync_Client and
 * hand the response to the caller's MyAsyncHttpResponseHandler. uploadFile uses client with its
 * own handler, which shows toasts, sets the dialog's progress and dismisses it.
 */
package com.valmevik.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.bratato.volunteer.activity.GlobalApplication;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.apache.http.Header;

/*****
 * 这是使用AsyncHttpClient进行网络管理的工具
 *
 */
public class HttpUtils {
	/**
	 * Private, so instances come only from getInstance; the dialog is bound to this context.
	 */
	private HttpUtils(Context context) {
		this.context = context;
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("正在处理数据。。。");
		progressDialog.setMessage("请稍后。。");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	}

	public static HttpUtils getInstance(Context context) {
		// each screen gets an instance with its own context, so toasts and the dialog use no earlier screen
		if (mInstance == null || mInstance.context != context) {
			synchronized (HttpUtils.class) {
				if (mInstance == null || mInstance.context != context) {
					// Alternating between two contexts rebuilds the instance and its dialog on
					// every switch.
					mInstance = new HttpUtils(context);
				}
			}
		}
		return mInstance;
	}

	private ProgressDialog progressDialog;
	private Context context;

	/**
	 * Holds a reference to the most recent context until another context replaces it.
	 */
	private static HttpUtils mInstance;

	/*******
	 * 同步的 post 请求
	 *
	 * @param url
	 * @param params
	 */
	public void sendSyncPost(String url, RequestParams params,
			MyAsyncHttpResponseHandler handler) {
		GlobalApplication.sync_Client.post(url, params, handler);
	}

	/***********
	 * 上传文件（同步）
	 *
	 * @param path 文件路径
	 * @param url
	 */
	public void syncUploadFile(String path, String url, MyAsyncHttpResponseHandler myHandler) {
		File file = new File(path);
		// A missing or zero-length file shows a toast and sends no request.
		if (file.exists() && file.length() > 0) {
			RequestParams params = new RequestParams();
			try {
				params.put("imgFile", file);// 放入文件

			} catch (FileNotFoundException e) {
				Toast.makeText(context, "找不到文件", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
			GlobalApplication.sync_Client.post(url, params, myHandler);

		} else {
			Toast.makeText(context, "文件不存在", Toast.LENGTH_LONG).show();
		}

	}

	public void syncUploadFileWithStream(InputStream is, String url,
			MyAsyncHttpResponseHandler myHandler) {
		RequestParams params = new RequestParams();
		try {
			// The stream is always sent as field "imgFile" with the fixed file name "2.jpeg",
			// whatever its content.
			params.put("imgFile", is, "2.jpeg");
		} catch (Exception e) {
			e.printStackTrace();
		}
		GlobalApplication.sync_Client.post(url, params, myHandler);
	}

	/**
	 * 上传文件(异步)
	 *
	 * @param path
	 *            文件路径
	 * @param url
	 */
	public void uploadFile(String path, String url) {
		File file = new File(path);
		if (file.exists() && file.length() > 0) {
			RequestParams params = new RequestParams();
			try {
				params.put("imgFile", file);// 放入文件

			} catch (FileNotFoundException e) {
				Toast.makeText(context, "找不到文件", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
			GlobalApplication.client.post(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					Toast.makeText(context, "上传成功", Toast.LENGTH_LONG).show();
					Log.i("onSuccessUpload", new String(responseBody));
					StaLog.i(new String(responseBody));

					// Reads the "url" field of the JSON response, null if absent; here it is only
					// logged.
					String str_msg = GsonParser.getJsonValue(
							new String(responseBody), "url");
					StaLog.i("文件路径是" + str_msg);
					System.out.println(new String(responseBody));
					progressDialog.setProgress(0);
					progressDialog.dismiss();

				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
									  Throwable error) {
					Toast.makeText(context, "上传失败", Toast.LENGTH_LONG).show();
					progressDialog.dismiss();
				}

				@Override
				// 上传进度
				public void onProgress(long bytesWritten, long totalSize) {
					super.onProgress(bytesWritten, totalSize);
					// 512 of 2048 bytes gives 0.25 * 100 = 25. With totalSize 0 the double
					// division gives Infinity (cast to Integer.MAX_VALUE), or NaN for 0/0 (cast to
					// 0), and no exception.
					int count = (int) ((1.0 * bytesWritten / totalSize) * 100);
					progressDialog.setProgress(count);
					Log.e("上传 Progress>>>>>", bytesWritten + " / " + totalSize);
				}

			});

		} else {
			Toast.makeText(context, "文件不存在", Toast.LENGTH_LONG).show();
		}

	}

}
