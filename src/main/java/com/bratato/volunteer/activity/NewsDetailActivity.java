/*
 * Shows one news article. The fields passed in the starting Intent fill the views at once; then a
 * POST to /api.php/get_news_content with the article id replaces the body text with the server's
 * content. The calls in onCreate must keep their order: initView reads the extras that initData
 * stores, and the request callback writes to the content view that initView looks up.
 */
package com.bratato.volunteer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmevik.util.GsonParser;
import com.valmevik.util.ImageHelper;
import com.valmevik.util.MyAsyncHttpResponseHandler;
import com.bratato.bean.NewsInfoBean;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;

public class NewsDetailActivity extends BaseDetailActivity
{
	private ImageView iv_thumb;
	private TextView tv_title, tv_from, tv_news_content, tv_create_time;
	private String title, content, thumb, news_create_time, source, from,id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.news_detail);
		super.onCreate(savedInstanceState);
		initData();
		initView();
		initNetData();
	}

	private void initData() {
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		thumb = intent.getStringExtra("thumb");
		from = intent.getStringExtra("from");
		source = intent.getStringExtra("source");
		title = intent.getStringExtra("title");
		content = intent.getStringExtra("content");
		news_create_time = intent.getStringExtra("createtime");
	}

	private void initNetData() {
		RequestParams params = new RequestParams();
		// id comes from the "id" extra and is the only request parameter.
		params.add("art_title_id", id);
		GlobalApplication.sendPost("/api.php/get_news_content", params, new MyAsyncHttpResponseHandler() {

			@Override
			public void callSuccess(byte[] responseBody) {
				NewsInfoBean newsInfoBean = new NewsInfoBean();
				JsonObject object = GsonParser.getJsonObject(new String(responseBody), "Rows");
				// When the response has no Rows object, the fresh bean is used instead, so the
				// content view is still overwritten with that bean's content.
				if (object != null) {
					newsInfoBean = GsonParser.parseJsobj2Obj(object.toString(), new NewsInfoBean());
				}
				tv_news_content.setText(newsInfoBean.getArt_content());
			}

			@Override
			public void callFailure() {

			}
		});
	}

	public void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		// The title extra replaces this fixed heading a few lines below.
		tv_title.setText("新闻详情");
		tv_from = (TextView) findViewById(R.id.tv_from);
		tv_news_content = (TextView) findViewById(R.id.tv_news_content);
		iv_thumb = (ImageView) findViewById(R.id.iv_thumb);
		tv_create_time = (TextView) findViewById(R.id.tv_create_time);
		// The thumb extra goes through GlobalApplication.getRemoteUrl before it is loaded into
		// iv_thumb.
		ImageHelper.loadImg(GlobalApplication.getRemoteUrl(thumb), iv_thumb, R.drawable.loading_img);

		tv_from.setText(from);
		tv_title.setText(title);
		tv_news_content.setText(content);
		tv_create_time.setText(news_create_time);
	}
}
