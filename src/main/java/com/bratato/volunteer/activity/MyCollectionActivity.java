/*
 * Shows a three-page collection screen (news, activities, topics) in a ViewPager, with three tab
 * labels and a sliding cursor image under them. onCreate builds the header, tabs, pager and one
 * list per page, then fills each list with entries built in code and hands it to its adapter. A
 * tab click only moves the pager; MyOnPageChangeListener then recolours the labels and moves the
 * cursor. So tabs, red, black, currIndex, cursor and one are shared state that initTab sets up and
 * both listeners read.
 */
package com.bratato.volunteer.activity;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmevik.util.CacheHelper;
import com.bratato.bean.Act;
import com.bratato.bean.BbsMsg;
import com.bratato.bean.Category;
import com.bratato.bean.NewsInfoBean;
import com.bratato.pulltorefresh.pullableview.PullableListView;
import com.bratato.volunteer.adapter.BbsListAdapter;
import com.bratato.volunteer.adapter.CategoryAdapter;
import com.bratato.volunteer.adapter.HomeNewsAdapter;
import com.bratato.volunteer.adapter.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MyCollectionActivity extends BaseDetailActivity
{
	private ViewPager my_collection_viewpager = null;
	/**
	 * Indexed like the pager pages: 0 news, 1 activities, 2 topics; initTab fills all three slots.
	 */
	private TextView[] tabs = new TextView[3];
	
	private ImageView cursor;
	private int offset = 0;//动画图片偏移量
	private int currIndex = 0;//当前页卡编号
	private int bmpW;//动画图片宽度
	private int one;//单个水平动画位移
	/**
	 * Selected and unselected tab text colours, resolved once in initTab and reused by
	 * onPageSelected.
	 */
	private int red, black;
	
	//资讯
	private View collection_news_layout;
	private PullableListView my_collection_news_content_view;
	/**
	 * homeNewsAdapter is built around this same list object, and setNews fills it in place.
	 */
	private ArrayList<NewsInfoBean> newsInfoBeanList;
	private HomeNewsAdapter homeNewsAdapter;
	
	//活动
	private View collection_act_layout;
	private ArrayList<Category> actList;
	private CategoryAdapter actAdapter;
	private PullableListView my_collection_act_content_view;
	
	//话题
	private View collection_bbs_layout;
	private PullableListView my_collection_bbs_content_view;
	private ArrayList<BbsMsg> msgList;
	private BbsListAdapter bbsAdapter;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate and before any lookup, because every init step
		// below finds its views in this layout and initHead writes to tv_title.
		setContentView(R.layout.my_collection_layout);
		super.onCreate(savedInstanceState);
		initView();
		initListener();
		initData();
	}
    
	/**
	 * Order matters: initViewPager inflates the three page layouts that initPageList then searches
	 * for its list views.
	 */
	public void initView()
	{
		initHead();
		initTab();
		initViewPager();
		initPageList();
	}
	

	public void initHead()
	{
		tv_title.setText(R.string.collection_txt);
	}
	
	public void initTab()
	{
		int[] tab_id = new int[]{R.id.tv_collection_news_tab, R.id.tv_collection_act_tab, R.id.tv_collection_act_bbs_tab};
		
		red = getResources().getColor(R.color.red);
		black = getResources().getColor(R.color.black);
		
		for(int i = 0; i < tab_id.length; i++)
		{
			tabs[i] = (TextView) findViewById(tab_id[i]);
			// Each listener captures its loop index, so clicking label i shows page i.
			tabs[i].setOnClickListener(new MyOnClickListener(i));
			tabs[i].setTextColor(black);
		}
		// Page 0 is shown first, so its label starts red.
		tabs[0].setTextColor(red);
		
		//初始化游标
		cursor = (ImageView)findViewById(R.id.cursor);
		// bmpW is the pixel width of the decoded hover_on bitmap; the centring below assumes the
		// cursor is that wide.
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.hover_on).getWidth();
		
		DisplayMetrics dm = new DisplayMetrics();  
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
	    
		// Centres the cursor in the first third of the screen, and one is the step between thirds.
		// With screenW 1080 and bmpW 60, offset is (360 - 60) / 2 = 150 and one is 150 * 2 + 60 =
		// 360. If the bitmap is wider than a third, offset turns negative.
		offset = ((screenW/3) - bmpW)/2;
		one = offset*2 + bmpW;
		
		Matrix matrix = new Matrix();
		// This shift places the cursor at offset before any scroll animates it.
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);
	}
	
	public void initViewPager()
	{
		my_collection_viewpager = (ViewPager)findViewById(R.id.my_collection_viewpager);
		List<View> list = new ArrayList<View>();
		
		LayoutInflater inflater = LayoutInflater.from(this);
		collection_news_layout = inflater.inflate(R.layout.my_collection_news_layout, null);
		collection_act_layout = inflater.inflate(R.layout.my_collection_act_layout, null);
		collection_bbs_layout = inflater.inflate(R.layout.my_collection_bbs_layout, null);
		
		list.add(collection_news_layout);
		list.add(collection_act_layout);
		list.add(collection_bbs_layout);
		
		// currIndex mirrors the pager's page so onPageSelected can skip recolouring when the same
		// page is reported again.
		currIndex = 0;
		// The page order here (news, act, bbs) must match tab_id in initTab, because tab index i
		// selects page i.
		my_collection_viewpager.setAdapter(new TabPagerAdapter(list));
		my_collection_viewpager.setCurrentItem(currIndex);
		// The listener drives both the tab colours and the cursor, so initTab must already have
		// set the colours, cursor and one.
		my_collection_viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	/**
	 * Binds each page's list view to an adapter over an empty list; the set* methods in initData
	 * fill the lists afterwards.
	 */
	private void initPageList()
	{
		//资讯
		my_collection_news_content_view = (PullableListView) collection_news_layout.findViewById(R.id.my_collection_news_content_view);
		newsInfoBeanList = new ArrayList<NewsInfoBean>();
		homeNewsAdapter = new HomeNewsAdapter(this, newsInfoBeanList);
		my_collection_news_content_view.setAdapter(homeNewsAdapter);
		
		//活动
		actList = new ArrayList<Category>();
		my_collection_act_content_view = (PullableListView) collection_act_layout.findViewById(R.id.my_collection_act_content_view);
		actAdapter = new CategoryAdapter(this, actList);
		my_collection_act_content_view.setAdapter(actAdapter);
		
		//话题
		msgList = new ArrayList<BbsMsg>();
		my_collection_bbs_content_view = (PullableListView) collection_bbs_layout.findViewById(R.id.my_collection_bbs_content_view);
		bbsAdapter = new BbsListAdapter(this, new ArrayList<>());
		my_collection_bbs_content_view.setAdapter(bbsAdapter);
	}
	

	public void initListener()
	{
	}

	/**
	 * Runs after initView, because each set* method uses the adapters and list views created in
	 * initPageList.
	 */
	public void initData()
	{
		setNews();
		setAct();
		setBbs();
	}
	
	private void setNews()
	{
		// Entries are added only while the list is empty, so calling setNews again still shows two
		// items.
		if(newsInfoBeanList.size() == 0)
		{
			newsInfoBeanList.clear();
			for(int i = 0; i < 2; i++)
			{
				NewsInfoBean newsBean = new NewsInfoBean();
				newsBean.setArt_pic("/stateam/news_img.png");
				newsBean.setArt_title("山区留守儿童帮助");
				newsBean.setArt_content("不少市民出门都会遇到流浪猫、狗，有些市民出于爱心，会喂它们，甚至把它");
				newsInfoBeanList.add(newsBean);
			}
		}
		homeNewsAdapter.setNewsInfoBeanList(newsInfoBeanList);
		// Re-setting the adapter makes the list view redraw with the filled list.
		my_collection_news_content_view.setAdapter(homeNewsAdapter);
	}
	
	private void setAct()
	{
		// Only when actList is empty, builds two categories of five activities each. The first has
		// an empty heading; the second is headed by a date string, and its items also get start
		// and end times.
		if(actList.size() == 0)
		{
			// This local offset shadows the cursor field of the same name; here it is only the
			// lower bound added to the random state.
			int size = 5, offset = 3, bound = 8;
			Random random = new Random();
			
			actList.clear();
			
			ArrayList<Act> actMineList;
			int actStats;
			
			actMineList = new ArrayList<Act>();
			for(int i = 0; i < size; i++)
			{
				Act act = new Act();
				act.setThumbPath("http://demo-server.example/assets/hot_thumb.png");
				act.setTitle("拯救流浪猫");
				act.setContent("不少市民出门都会遇到流浪猫、狗，有些市民出于爱心，会喂它们，甚至把它");
				act.setNum(234);
				act.setDistinct(100);
				act.setPlace("长沙市开福区中山街");
				
				// nextInt(8) gives 0 to 7, % 6 folds 6 and 7 onto 0 and 1, and + 3 shifts the
				// result to 3..8. So states 3 and 4 come up twice as often as 5 to 8.
				actStats = random.nextInt(bound) % (6) + offset;
				// Unless the cached is_logined value is exactly "1", the user's own state on the
				// activity is set to 0; otherwise it is left unchanged.
				if(!"1".equals(CacheHelper.getFromCacheAsString("is_logined")))
				{
					act.setUserActStats(0);
				}
				act.setActStats(actStats);
				
				actMineList.add(act);
			}
			Category category = new Category("");
			category.addAllItem(actMineList);
			actList.add(category);
			
			actMineList = new ArrayList<Act>();
			for(int i = 0; i < size; i++)
			{
				Act act = new Act();
				act.setThumbPath("http://demo-server.example/assets/hot_thumb.png");
				act.setTitle("拯救流浪猫");
				act.setContent("不少市民出门都会遇到流浪猫、狗，有些市民出于爱心，会喂它们，甚至把它");
				act.setNum(234);
				act.setDistinct(100);
				act.setPlace("长沙市开福区中山街");
				act.setTimeFrom("2015-08-25 8:00");
				act.setTimeTo("2015-08-25 18:00");
				
				actStats = random.nextInt(bound) % (6) + offset;
				if(!"1".equals(CacheHelper.getFromCacheAsString("is_logined")))
				{
					act.setUserActStats(0);
				}
				act.setActStats(actStats);
				
				actMineList.add(act);
			}
			Category category2 = new Category("2015-08-25");
			category2.addAllItem(actMineList);
			actList.add(category2);
		}
		// updata gives the adapter the category list, and notifyDataSetChanged redraws it.
		actAdapter.updata(actList);
		actAdapter.notifyDataSetChanged();
	}
	
	private void setBbs()
	{
		// Unlike setNews and setAct, this loop has no emptiness check: each call appends 20 more
		// identical messages to msgList.
		for(int i = 0; i < 20; i++) 
		{
			BbsMsg msg = new BbsMsg();
			msg.setUserThumb("http://demo-server.example/assets/login_user.jpg");
			msg.setCommentCount(10);
			msg.setContent("19日上午，由共青团广州市委主办，广州志愿者行动指导中心、广州青年报社承办的“我为志交会代言”主题活动启动仪式在天河区正佳广场北门广场举行，志愿服务广州交流会组委会、团市委社会工作部部长梁雄文、团市委宣传部部长段希、志愿明星代言人以及志交会广州赛（第二届广州青少年服务项目创意大赛）六大");
			msg.setPrefectCount(10);
			msg.setPublishTime("14分钟前");
			msg.setUserName("张三");
			
			msgList.add(msg);
		}
		
		// Hands msgList to the adapter, replacing the empty list it was built with in
		// initPageList.
		bbsAdapter.setMsgList(msgList);
		bbsAdapter.notifyDataSetChanged();
	}
	
	
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Only moves the pager; the tab colours and the cursor follow through
			// MyOnPageChangeListener's callbacks.
			my_collection_viewpager.setCurrentItem(index);
		}
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener 
	{
		@Override
		public void onPageSelected(int position)
		{
			// Skips work when the page is already current. Otherwise every label is reset to black
			// before the new one turns red, so exactly one label is red.
			if(position != currIndex)
			{
				currIndex = position;
				for(int i = 0; i < tabs.length; i++)
				{
					tabs[i].setTextColor(black);
				}
				tabs[position].setTextColor(red);
			}
		}
		
		private float from, to;
		private Animation animation;
		
		@Override
		public void onPageScrolled(int position, float percent, int pix) 
		{
			// percent is 0 while the pager rests on a page, so the cursor is only animated during
			// a scroll.
			if(percent > 0)
			{
				// Both expressions reduce to one * (position + percent), so from equals to and the
				// animation holds the cursor at that x. With one 360, position 0 and percent 0.5,
				// it sits at 180.
				from = one*position + one*percent;
				to = one*(position + 1) - one*(1 - percent) ;
				animation = new TranslateAnimation(from, to, 0, 0);
				
				// setFillAfter keeps the cursor at that x after the 500 ms run, and each scroll
				// frame starts a new animation that replaces the last.
				animation.setFillAfter(true);
				animation.setDuration(500);
				cursor.startAnimation(animation);
			}
		}
		
		@Override
		public void onPageScrollStateChanged(int state) { }
	}
}
