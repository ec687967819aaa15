/*
 * Auto-advancing image carousel: a ViewPager shows four drawable resources, with a row of dot
 * views below it marking the current page. A single-thread scheduled executor bumps the shared
 * currentItem index, then signals the Handler, which moves the pager on the thread that created
 * the view. Swipes feed back through the page listener, which rewrites currentItem and the dot
 * backgrounds, so the timer carries on from whichever page the user chose. The executor is started
 * in the constructor, shut down on detach and recreated on reattach.
 */
package cn.brinevio.oa.app.band.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.brinevio.oa.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 图片自动轮播控件，通过使用ViewPager
 * 
 */
public class SlideShowView extends FrameLayout {
	/**
	 * Kept only so that initData can pass it to initUI during construction.
	 */
	private Context context;
	// 轮播banner的数据
	private List<ImageView> imageViewsList;
	// 轮播banner的小圆点的视图
	private List<View> dotViewsList;

	private ViewPager viewPager;
	// 当前轮播页
	private int currentItem = 0;

	// 定时任务
	private ScheduledExecutorService scheduledExecutorService;
	// 是否自动轮播
	private static final boolean isAutoPlay = true;
	// 轮播的时间间隔
	private static final int TIME_INTERVAL = 5;

	private static final int IMAGE_COUNT = 4;
	// 轮播图片的资源id
    private int[] imageUrls;

	// Handler
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// This runs on the handler's thread, not the executor's, so the view is only changed
			// there; the message carries no data and the current value of currentItem decides the
			// page.
			viewPager.setCurrentItem(currentItem);
		}
	};
	

	/**
	 * Construction builds the views and starts the timer at once, before the view is attached to
	 * any window.
	 */
	public SlideShowView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initData();
		startPlay();
	}

    public SlideShowView(Context context) {
		// Both shorter constructors end up in the three-argument one, with a null AttributeSet and
		// a default style of 0.
		this(context, null);
	}

	public SlideShowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 开始轮播图切换
	 */
	private void startPlay() {
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// The first advance comes 1 second after start and then one every 4 seconds.
		scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 1, 4,
				TimeUnit.SECONDS);
	}

	/**
	 * 停止轮播图切换
	 */
	private void stopPlay() {
		// A shut-down executor can't be restarted, which is why onAttachedToWindow creates a new
		// one.
		scheduledExecutorService.shutdown();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The check skips the executor already started by the constructor on the first attach, so
		// only one timer runs at a time.
		if (scheduledExecutorService == null || scheduledExecutorService.isShutdown()) {
			startPlay();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stopping before super.onDetachedFromWindow means no further page changes are scheduled
		// once the view has left its window.
		stopPlay();
		super.onDetachedFromWindow();
	}

	/**
	 * 初始化相关Data
	 */
	private void initData() {
		imageViewsList = new ArrayList<ImageView>();
		dotViewsList = new ArrayList<View>();

		// The array order sets the page order, and the first entry is also the default background
		// of page 0.
		imageUrls = new int[]{R.drawable.fenvetix_1,R.drawable.hengbao_2,R.drawable.fuliye_3,R.drawable.woqi_4};
		initUI(context);
	}

	/**
	 * 初始化Views等UI
	 */
	private void initUI(Context context) {
		// With no images nothing is inflated, so viewPager stays null.
		if (imageUrls == null || imageUrls.length == 0) {
            return;
        }
		// Inflating with this as the root attaches the layout, which is why dotLayout and
		// viewPager can be found on the view itself afterwards.
		LayoutInflater.from(context).inflate(R.layout.layout_slideshow,
				this, true);

		LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		dotLayout.removeAllViews();

		// 热点个数与图片特殊相等
		for (int i = 0; i < imageUrls.length; i++) {
			ImageView view =  new ImageView(context);
			// The tag holds the drawable id, and instantiateItem reads it back to set the page
			// background.
			view.setTag(imageUrls[i]);
			if(i==0)//给一个默认图
				view.setBackgroundResource(R.drawable.fenvetix_1);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViewsList.add(view);
			// 设置小圆点imageview的参数
			ImageView imageView = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// LayoutParams margins are in pixels, so dots are 8 pixels apart whatever the screen
			// density.
			params.leftMargin = 4;
			params.rightMargin = 4;
			 
			dotLayout.addView(imageView, params);
			dotViewsList.add(imageView);
		}

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setFocusable(true);
		viewPager.setAdapter(new MyPagerAdapter());
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
	}

	/**
	 * 销毁ImageView资源，回收内存
	 */
	private void destoryBitmaps() {
		// Reads IMAGE_COUNT entries, so imageViewsList must hold at least four views when this
		// runs.
		for (int i = 0; i < IMAGE_COUNT; i++) {
			ImageView imageView = imageViewsList.get(i);
			Drawable drawable = imageView.getDrawable();
			if (drawable != null) {
				// 解除drawable对view的引用
				drawable.setCallback(null);
			}
		}
	}

	/**
	 * 填充ViewPager的页面适配器
	 * 
	 * 
	 */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(imageViewsList.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ImageView view = imageViewsList.get(position);
			// The tag is turned back into an int through its string form, for example an Integer
			// tag becomes its decimal text and is parsed again.
			view.setBackgroundResource(Integer.parseInt(""+view.getTag()));
			((ViewPager) container).addView(imageViewsList.get(position));  
			// The returned view is the key object, which isViewFromObject compares by identity.
			return imageViewsList.get(position);
		}

		@Override
		public int getCount() {
			return imageViewsList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the pager has no adapter state to restore.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}
	}

	/**
	 * ViewPager的监听器 当ViewPager中页面的状态发生改变时调用
	 * 
	 * 
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * This field hides the static constant of the same name; it is false after a drag (state
		 * 1) and true after settling (state 2).
		 */
		boolean isAutoPlay = false;

		@Override
		public void onPageScrollStateChanged(int arg0) {

			switch (arg0) {
			case 1:// 手势滑动，空闲中
				isAutoPlay = false;
				break;
			case 2:// 界面切换中
				isAutoPlay = true;
				break;
			// States 1, 2 and 0 are ViewPager's dragging, settling and idle states. On the last
			// page, a drag that can't move goes from dragging straight to idle with the flag false
			// and jumps to page 0. Timer-driven moves settle first, so they never wrap here.
			case 0:// 滑动结束，即切换完毕或者加载完毕  
				// 当前为最后一张，此时从右向左滑，则切换到第一张
				if (viewPager.getCurrentItem() == viewPager.getAdapter()
						.getCount() - 1 && !isAutoPlay) {
					viewPager.setCurrentItem(0);
					// 当前为第一张，此时从左向右滑，则切换到最后一张
				} else if (viewPager.getCurrentItem() == 0 && !isAutoPlay) {
					viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
				}
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int pos) {
			// Writing currentItem here makes the next timer step count from the page the user
			// swiped to.
			currentItem = pos;
			for (int i = 0; i < dotViewsList.size(); i++) {
				// Exactly one dot, at pos, gets the selected drawable and all the others are
				// reset.
				if (i == pos) {
					dotViewsList.get(pos)
							.setBackgroundResource(R.drawable.ble_dot_selected);
				} else {
					dotViewsList.get(i)
							.setBackgroundResource(R.drawable.ble_dot_unselected);
				}
			}
		}
	}
	/**
	 * 执行轮播图切换任务
	 * 
	 * 
	 */
	private class SlideShowTask implements Runnable {
		@Override
		public void run() {
			synchronized (viewPager) {
				// With four images, index 3 becomes (3 + 1) % 4 = 0, so the timer loops back to
				// the first page.
				currentItem = (currentItem + 1) % imageViewsList.size();
				handler.obtainMessage().sendToTarget();
			} 


		}
		
	}
}
