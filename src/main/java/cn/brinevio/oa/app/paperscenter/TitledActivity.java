/*
 * Wraps each screen that extends it in a shared frame with a title bar, left and right buttons and
 * a content area. Layouts passed to setContentView are placed inside that content area rather than
 * replacing the frame. The right button and the Menu key toggle a custom options menu that slides
 * in from the top while the content is shaded. A back press or a tap on the content closes an open
 * menu first. Clicks on the buttons and the content go through one shared listener, lifecycle
 * callbacks report to the Umeng analytics agent, and registered cancelable tasks are cancelled on
 * destroy.
 */
package cn.brinevio.oa.app.paperscenter;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.api.HttpRequest2;
import cn.brinevio.oa.app.base.AlertDialogHelper;
import cn.brinevio.oa.app.base.BaseActivity4;
import cn.brinevio.oa.app.menu.OptionsMenu;
import cn.brinevio.oa.app.widget.LightOnOffFrameLayout;
import cn.brinevio.oa.app.widget.MenuView;

import com.umeng.analytics.MobclickAgent;

import io.teldalio.common.Cancelable;

import java.util.ArrayList;
import java.util.List;

public class TitledActivity extends BaseActivity4 {

	private View titleBar;
	private View titlePanel;
	private TextView titleText;
	private TextView leftText;
	private TextView rightText;
	private ImageView leftImage;
	private ImageView rightImage;
	private ProgressBar progressBar;
	private LightOnOffFrameLayout content;
	private MenuView menuView;

	/**
	 * True only between a successful openOptionsMenu and the next closeOptionsMenu. It makes
	 * repeated open or close calls do nothing, and it decides whether a back press or a content
	 * tap closes the menu.
	 */
	private boolean menuOpen;
	/**
	 * Built on the first open and reused after that. It is left null when onCreatePanelMenu
	 * declines, so the next open tries to build it again.
	 */
	private OptionsMenu optionsMenu;

	private Animation slideInAnimation;
	private Animation slideOutAnimation;

	/**
	 * Cancelled and emptied in onDestroy. A task that throws while cancelling does not stop the
	 * rest from being cancelled.
	 */
	private List<Cancelable> pendingTasks = new ArrayList<Cancelable>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calls super directly because this class's own setContentView overloads add views into
		// the content area, which only exists once this frame layout is set.
		super.setContentView(R.layout.file_activity_titled);

		this.titleBar = findViewById(R.id.titlebar);
		this.titlePanel = findViewById(R.id.title_panel);
		this.titleText = (TextView) findViewById(R.id.title_text);
		this.leftImage = (ImageView) findViewById(R.id.left_button);
		this.rightImage = (ImageView) findViewById(R.id.right_button);
		this.leftText = (TextView) findViewById(R.id.tv_left_button);
		this.rightText = (TextView) findViewById(R.id.tv_right_button);
		this.progressBar = (ProgressBar) findViewById(R.id.pb_updating);
		this.content = (LightOnOffFrameLayout) findViewById(R.id.content);
		this.menuView = (MenuView) findViewById(R.id.menu);

		this.slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top);
		this.slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_from_top);

		this.leftText.setOnClickListener(buttonClickListener);
		this.rightText.setOnClickListener(buttonClickListener);
		this.leftImage.setOnClickListener(buttonClickListener);
		this.rightImage.setOnClickListener(buttonClickListener);
		// The content area shares the listener so that tapping the shaded content closes an open
		// menu.
		this.content.setOnClickListener(buttonClickListener);
		// 网络未连接时弹出提示
		if(HttpRequest2.isNetworkAvailable(this)){
		}else{
			// Only warns when the network is unavailable; the screen still finishes loading.
			AlertDialogHelper.createAlertBuilder(this).setMessage(R.string.connect_network_fail).setTitle("提示")
			.setPositiveButton("确定",null).show();;
		}
	}

	@Override
	public void finish() {
		MobclickAgent.onEvent(this, "common_back");
		super.finish();
	}
	
	@Override
	public void setContentView(int layoutResId) {
		// Inflates with content as the parent, so the given layout is attached inside the frame.
		getLayoutInflater().inflate(layoutResId, content);
	}

	@Override
	public void setContentView(View view) {
		content.addView(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		content.addView(view, params);
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		titleText.setText(title);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean res;
		// Consumes the Menu key without passing it to super and toggles this class's own menu view
		// instead.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			toggleOptionsMenu();
			res = true;
		} else {
			res = super.onKeyUp(keyCode, event);
		}
		return res;
	}

	@Override
	public void openOptionsMenu() {
		if (menuOpen) {
			return;
		}

		if (optionsMenu == null) {
			optionsMenu = new OptionsMenu(this);
			optionsMenu.setCallback(new OptionsMenu.OptionsMenuListener() {
				@Override
				public void onSubMenuChanged(SubMenu subMenu) {
				}
				@Override
				public boolean onMenuItemSelected(MenuItem item) {
					return onOptionsItemSelected(item);
				}
				@Override
				public void onCloseMenu() {
					closeOptionsMenu();
				}
			});
			// If onCreatePanelMenu returns false, the menu is dropped and nothing opens.
			if (!onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, optionsMenu)) {
				optionsMenu = null;
				return;
			}
		}

		// The menu is prepared on every open but shown only if at least one item is visible.
		// Otherwise menuOpen stays false, and the next toggle tries to open it again.
		if (onPrepareOptionsMenu(optionsMenu)) {
			if (optionsMenu.hasVisibleItems()) {
				menuView.setMenu(optionsMenu);
				menuView.setVisibility(View.VISIBLE);
				menuView.startAnimation(slideInAnimation);
				showContentShade();
				menuOpen = true;
			}
		}
	}

	/**
	 * 设置标题右侧的小图标
	 * @param drawableId
	 */
	public void setTitleDrawable(int drawableId){
		// The four arguments are left, top, right and bottom, so the drawable sits to the right of
		// the title. Passing 0 for drawableId removes it.
		titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId,0);
		titleText.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.dimen_5dp));
	}
	
	public void showContentShade() {
		content.fadeIn(300L);
	}

	public void hideContentShade() {
		content.fadeOut(300L);
	}

	@Override
	public void closeOptionsMenu() {
		if (menuOpen) {
			menuView.setVisibility(View.GONE);
			menuView.startAnimation(slideOutAnimation);
			hideContentShade();
			menuOpen = false;
		}
	}

	@Override
	public void onBackPressed() {
		// An open menu absorbs the back press, so the screen is only left on the next press.
		if (menuOpen) {
			closeOptionsMenu();
		} else {
			hideSoftInput();
			// Any Throwable from the analytics call or the platform back handling is swallowed
			// here.
			try {
				MobclickAgent.onEvent(this, "common_back");
				super.onBackPressed();
			} catch (Throwable t) {
			}
		}
	}

	public void toggleOptionsMenu() {
		if (menuOpen) {
			closeOptionsMenu();
		} else {
			openOptionsMenu();
		}
	}

	/**
	 * By default this only records an analytics event.
	 */
	public void onLeftButtonClick() {
		MobclickAgent.onEvent(this, "common_navigation_back");
	}

	/**
	 * By default the right button, in either its text or its image form, toggles the options menu.
	 */
	public void onRightButtonClick() {
		toggleOptionsMenu();
	}

	/**
	 * Dispatches by view identity, so the text and image forms of each side button reach the same
	 * handler whichever one is visible.
	 */
	private View.OnClickListener buttonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == leftText || v == leftImage) {
				onLeftButtonClick();
			} else if (v == rightText || v == rightImage) {
				onRightButtonClick();
			} else if (v == content) {
				if (menuOpen) {
					closeOptionsMenu();
				}
			}
		}
	};

	public TextView getLeftText() {
		return this.leftText;
	}

	/**
	 * The image and text forms of a side button are shown one at a time: this shows the image, and
	 * setLeftText switches back to the text.
	 */
	public ImageView showLeftImage() {
		leftImage.setVisibility(View.VISIBLE);
		leftText.setVisibility(View.GONE);
		return leftImage;
	}

	public TextView getRightText() {
		return this.rightText;
	}

	/**
	 * The right button in its text form, the one setRightText shows.
	 */
	public TextView getRightButton() {
		return this.rightText;
	}

	public ImageView showRightImage() {
		rightImage.setVisibility(View.VISIBLE);
		rightText.setVisibility(View.GONE);
		return rightImage;
	}
	
	public TextView getTitleText() {
		return titleText;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The agent's onResume here is paired with its onPause in onPause below.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Cancellation runs before super.onDestroy, while the activity is still alive.
		for (Cancelable c : pendingTasks) {
			try {
				c.cancel();
			} catch (Throwable t) {
				// ignored
			}
		}
		pendingTasks.clear();
		super.onDestroy();
	}

	/**
	 * Hides the image form first so that only the text form of the right button is visible.
	 */
	public void setRightText(String str) {
		rightImage.setVisibility(View.GONE);
		rightText.setVisibility(View.VISIBLE);
		this.rightText.setText(str);
	}

	public void setLeftText(String leftText) {
		leftImage.setVisibility(View.GONE);
		this.leftText.setVisibility(View.VISIBLE);
		this.leftText.setText(leftText);
	}
	
	public void setTitleClickListener(View.OnClickListener listener) {
		titleText.setOnClickListener(listener);
	}
	

}
