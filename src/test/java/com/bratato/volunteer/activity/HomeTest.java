/*
 * Checks the home tab and the screens it opens, against the stub server: the slider pages, the
 * news article, and the all-news list with its paging. loadedHome waits until the home layout is
 * visible and four news rows are laid out. sliders digs the ViewPager out of the slider view and
 * turns it back to its first page. Both helpers are static and package-visible. Each test starts
 * the stub server first and waits for its requests at the end.
 */
package com.bratato.volunteer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratato.ab.view.AbSlidingPlayView;
import com.bratato.bean.Act;
import com.bratato.bean.HotHelpBean;
import com.bratato.bean.NewsInfoBean;
import com.bratato.pulltorefresh.layout.PullToRefreshLayout;
import com.bratato.volunteer.Flows;
import com.bratato.volunteer.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home page, a slider's page, and the news list and article. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void setUp() {
		StubServer.start();
	}

	@After
	public void tearDown() {
		StubServer.awaitRequests();
	}

	/** The home tab once its sliders and news have come and are laid out. */
	static HomeFragment loadedHome(MainActivity main) {
		// The home fragment is entry 0 of the main activity's tab fragments.
		HomeFragment home = (HomeFragment) main.menu_tab_f.get(0);
		ListView news = (ListView) home.rootView.findViewById(R.id.lv_news);
		// The tab counts as loaded only when ll_home is visible and four news rows are laid out,
		// so getChildAt is safe to use afterwards.
		StubServer.waitFor(() -> home.rootView.findViewById(R.id.ll_home).getVisibility() == View.VISIBLE
				&& news.getChildCount() == 4);
		return home;
	}

	/** The slider's pages, turned back to the first. */
	static ViewPager sliders(HomeFragment home) {
		// The ViewPager is the first child of the slider view's first child.
		ViewPager pager = (ViewPager) ((ViewGroup) ((AbSlidingPlayView) home.rootView.findViewById(R.id.adv_menu))
				.getChildAt(0)).getChildAt(0);
		// Jumps without animation, then idles so the pages are laid out before they are clicked.
		pager.setCurrentItem(0, false);
		StubServer.idleFor(100);
		return pager;
	}

	@Test
	public void theHomePageShowsTheRegionsSlidersNewsActivitiesAndHelp() {
		// One activity and one thread are seeded, so the hot and help lists each get a row.
		Flows.createActivity("1", "湘江边捡垃圾", 10);
		StubServer.post("/commit.php/commit_thread_title", "thread_content", "谁能帮忙辅导数学？", "thread_class_id", "2",
				"thread_region_id", "430105", "thread_volunteer_id", "3");
		HomeFragment home = loadedHome(Flows.openApp());
		AbSlidingPlayView slider = (AbSlidingPlayView) home.rootView.findViewById(R.id.adv_menu);
		assertEquals(3, ((ViewPager) ((ViewGroup) slider.getChildAt(0)).getChildAt(0)).getAdapter().getCount());
		ListView news = (ListView) home.rootView.findViewById(R.id.lv_news);
		assertEquals(4, news.getAdapter().getCount());
		assertEquals("开福区启动\"学雷锋\"志愿服务月", ((NewsInfoBean) news.getAdapter().getItem(0)).getArt_title());
		ListView hot = (ListView) home.rootView.findViewById(R.id.lv_hot);
		StubServer.waitFor(() -> hot.getAdapter().getCount() == 1);
		assertEquals("湘江边捡垃圾", ((Act) hot.getAdapter().getItem(0)).getTitle());
		ListView help = (ListView) home.rootView.findViewById(R.id.lv_help);
		StubServer.waitFor(() -> help.getAdapter().getCount() == 1);
		assertEquals("谁能帮忙辅导数学？", ((HotHelpBean) help.getAdapter().getItem(0)).getThread_summary());
	}

	@Test
	public void aSliderOpensItsPageInTheApp() {
		MainActivity main = Flows.openApp();
		HomeFragment home = loadedHome(main);
		ViewPager pager = sliders(home);
		// The first slider opens an in-app web screen that loads the host's river page and shows
		// its title.
		pager.getChildAt(0).performClick();
		WebViewActivity page = Flows.next(main, WebViewActivity.class);
		assertEquals(GlobalApplication.host + "/api.php/get_river_clean",
				shadowOf((WebView) page.findViewById(R.id.wb_river)).getLastLoadedUrl());
		assertEquals("河道清理志愿行动", ((TextView) page.findViewById(R.id.tv_top_title)).getText().toString());
		// the second slider opens in the browser
		pager.getChildAt(1).performClick();
		// The second slider hands a VIEW intent with its link to the system.
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.example.org/volunteer", browser.getDataString());
	}

	@Test
	public void aNewsRowOpensTheArticleAndMoreListsAllNews() {
		MainActivity main = Flows.openApp();
		HomeFragment home = loadedHome(main);
		ListView news = (ListView) home.rootView.findViewById(R.id.lv_news);
		// The second news row opens its article, whose text loads after the screen appears.
		news.getChildAt(1).performClick();
		NewsDetailActivity article = Flows.next(main, NewsDetailActivity.class);
		TextView content = (TextView) article.findViewById(R.id.tv_news_content);
		StubServer.waitFor(() -> content.getText().toString().contains("受到居民的广泛好评"));
		assertTrue(content.getText().toString().startsWith("两百余名志愿者"));

		home.rootView.findViewById(R.id.tv_news_more).performClick();
		NewsAllActivity all = Flows.next(main, NewsAllActivity.class);
		ListView list = (ListView) all.findViewById(R.id.news_all_content_view);
		StubServer.waitFor(() -> list.getAdapter().getCount() == 4);
		PullToRefreshLayout refresh = (PullToRefreshLayout) all.findViewById(R.id.refresh_news_all);
		// A pull up loads a fifth item and shows the success text.
		Flows.pull(refresh, false);
		StubServer.waitFor(() -> list.getAdapter().getCount() == 5 && Flows.shows(refresh, "加载成功"));
		// A pause of over a second comes before the next pull.
		StubServer.idleFor(1100);
		// nothing more: the server's Total is "0"
		Flows.pull(refresh, false);
		// The second pull up adds nothing and shows the no-more text.
		StubServer.waitFor(() -> Flows.shows(refresh, "没有更多数据了"));
		assertEquals(5, list.getAdapter().getCount());
	}
}
