/*
 * Shows an image in an ImageView through BitmapAndGlobalUtils.displayImg, first turning a URL with
 * no "http" in it into a full address with GlobalApplication.getRemoteUrl.
 */
package com.valmevik.util;

import android.widget.ImageView;

import com.bratato.volunteer.activity.GlobalApplication;
import com.king.photo.util.BitmapAndGlobalUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/*****
 * 图片展示的同一个帮助类
 *
 */
public class ImageHelper {

    public static void loadImg(String url, ImageView iv, int defaultDrawableId) {
        // The match is anywhere in the string, so "https" URLs pass unchanged; a null URL throws.
        if (!url.contains("http")) {
            url = GlobalApplication.getRemoteUrl(url);
        }
        BitmapAndGlobalUtils.displayImg(url, iv, defaultDrawableId);
    }

    public static void loadImg(String url, ImageView iv, int defaultDrawableId, DisplayImageOptions myOptions) {
        if (!url.contains("http")) {
            url = GlobalApplication.getRemoteUrl(url);
        }
        BitmapAndGlobalUtils.displayImg(url, iv, defaultDrawableId, myOptions);
    }
}
