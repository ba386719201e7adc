/*
 * Base response handler that subclasses complete through callSuccess and callFailure. A 200
 * response with a non-empty body is stored on disk through CacheManager, keyed by the request URL.
 * On failure, a non-empty body cached for the same URL is passed to callSuccess, so the screen can
 * show the cached data.
 */
package com.valmevik.util;

import android.content.Context;
import android.text.TextUtils;

import com.bratato.cache.CacheManager;
import com.bratato.volunteer.activity.GlobalApplication;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.net.URI;

import org.apache.http.Header;

/*****
 * 在联网成功后如果访问成功 刚写入缓存
 * 失败时先尝试读取缓存
 *
 */
public abstract class MyAsyncHttpResponseHandler extends AsyncHttpResponseHandler {

    // 这里失败应该设计的非常合理 最好根据 error情况去判断
    // 某些形况其实不应走成功的回调 应该到失败的回调里处理的

    // 需要处理statusCode
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        error.printStackTrace();
        LogUtil.i("MyAsyncHttpResponseHandler", "statusCode---" + statusCode);
        // Without a request URI there is no cache key, so no cached body is tried.
        URI uri = getRequestURI();
        if (uri != null) {
            String url = uri.toString();
            if (GlobalApplication.instance != null && !TextUtils.isEmpty(url)) {
                byte[] fromCache = CacheManager.getCacheFromDisk(
                        GlobalApplication.instance, url);
                if (fromCache != null && fromCache.length > 0) {
                    // 开始做成功时的事件
                    callSuccess(fromCache);
                }
            }
        }
        // callFailure runs even after a cached body was delivered, so a subclass may receive both
        // callbacks.
        callFailure();
    }

    @Override
    // 说明没有出现错误了
    // 那么写入缓存
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // callSuccess runs for every status reaching onSuccess, before caching; only status 200
        // with a non-empty body is cached.
        callSuccess(responseBody);
        if (statusCode == 200) {
            if (responseBody != null && responseBody.length > 0) {
                URI uri = getRequestURI();
                if (uri != null) {
                    String url = uri.toString();
                    if (GlobalApplication.instance != null
                            && !TextUtils.isEmpty(url)) {
                        CacheManager.setCacheToDisk(GlobalApplication.instance,
                                url, responseBody);
                    }

                }
            }
        }

    }

    private String failure_tag;
    private Context activity;

    // 留待给开发人员写的代码 获取的比onSuccess() 多一个过程
    public abstract void callSuccess(byte[] responseBody);

    public abstract void callFailure();

}
