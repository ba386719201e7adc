package com.bratato.volunteer.activity;

/**
 * 浏览网页：与 WebViewActivity 相同，打开 extra "url"
 */
public class BrowserActivity extends WebViewActivity {
}
