/*
 * Bottom-anchored menu of actions for a single file resource: set visibility scope, set a
 * password, move, rename or delete. The constructor inflates the menu and dims the host activity
 * at once. Scope, password and move are handled here by starting another activity for a result and
 * passing it the resource. Rename and delete are handed to listeners that the caller must register
 * through the two setters before the user can tap those items. Each action dismisses the popup
 * after it runs.
 */
package cn.brinevio.oa.app.paperscenter.papersmenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.paperscenter.SetFilePasswordActivity;
import cn.brinevio.oa.app.paperscenter.SetPublicScopeActivity;
import cn.brinevio.oa.app.paperscenter.bean.Resource;
import cn.brinevio.oa.app.paperscenter.paste.FilePasteActivity;

import java.util.ArrayList;

/**
 * 文件更多操作菜单
 */
public class MoreMenuPopup extends PopupWindow implements
		android.view.View.OnClickListener, View.OnTouchListener {
	private View contentView;
	/**
	 * The constructor casts the given Context to this field, so the popup can only be built from
	 * an Activity; it is used to start activities and to change window attributes.
	 */
	private Activity activity;
	private TextView setScopeTv;
	private TextView setPasswordTv;
	private TextView renameTv;
	private TextView deleteTv;
	private TextView moveTv;
	/**
	 * The file the menu acts on; it is placed unchanged into the intents for scope, password and
	 * move.
	 */
	private Resource resource;
	/**
	 * Called for the rename item; it must be set before the item is tapped, because onClick calls
	 * it without a null check.
	 */
	private View.OnClickListener renameListener;
	/**
	 * Called for the delete item; it has the same set-before-tap requirement as renameListener.
	 */
	private View.OnClickListener deleteListener;

	public MoreMenuPopup(Context context,Resource resource) {
		super(context);
		activity = (Activity) context;
		this.resource = resource;
		initView(context);
	}

	/**
	 * Every menu item routes to this class's onClick, which switches on the view id.
	 */
	private void initView(Context context) {
		contentView = LayoutInflater.from(context).inflate(
				R.layout.file_more_menu, null);
		setScopeTv = (TextView) contentView.findViewById(R.id.set_scope);
		setScopeTv.setOnClickListener(this);
		setPasswordTv = (TextView) contentView.findViewById(R.id.set_password);
		setPasswordTv.setOnClickListener(this);
		moveTv = (TextView)contentView.findViewById(R.id.move_tv);
		moveTv.setOnClickListener(this);
		renameTv = (TextView)contentView.findViewById(R.id.rename_tv);
		renameTv.setOnClickListener(this);
		deleteTv = (TextView)contentView.findViewById(R.id.delete_tv);
		deleteTv.setOnClickListener(this);
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		// A non-null background drawable, together with setFocusable(true), lets the popup receive
		// outside touches and the back key.
		setBackgroundDrawable(new ColorDrawable(0xB0000000));
		// Runs during construction, so the activity window is dimmed to half opacity as soon as
		// the popup is built, not when it is shown.
		setWindowAlpha(0.5f);
		// Touches that no menu item consumes reach onTouch on the root view.
		contentView.setOnTouchListener(this);
		
        
	}
	
	public void setRenameListener( View.OnClickListener listener ) {
		renameListener = listener;
	}
	
	public void setDeleteListener( View.OnClickListener listener ) {
		deleteListener = listener;
	}

	/**
	 * Changes the alpha of the whole activity window, not of the popup; 1.0 is opaque and 0.5 is
	 * half transparent.
	 */
	public void setWindowAlpha(float alpha) {
		WindowManager.LayoutParams wl = activity.getWindow().getAttributes();
		wl.alpha = alpha;
		activity.getWindow().setAttributes(wl);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// The top of the menu block is measured in the root view's coordinates, the same ones
		// event.getY() uses.
		int height = contentView.findViewById(R.id.select_popup_menu).getTop();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Only a release above the menu dismisses the popup. For example, with the menu top at
			// 1200 px, a tap released at y=300 closes it, while one at y=1300 does not.
			if (y < height) {
				dismiss();
			}
		}
		// The event is always consumed, so touches on the dimmed area never reach views
		// underneath.
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_scope:
			Intent setScope = new Intent(activity,
					SetPublicScopeActivity.class);
			setScope.putExtra(
					"Resource", resource);
			// 1004, 1007 and 1008 are the request codes the host activity's onActivityResult uses
			// to tell the three results apart.
			activity.startActivityForResult(
					setScope,
					1004);
			dismiss();
			break;
		case R.id.set_password:
			Intent setPassword = new Intent(activity, SetFilePasswordActivity.class);
			setPassword.putExtra("FromActivity", "Resource");
			setPassword.putExtra("Resource",resource);
			activity.startActivityForResult(setPassword, 1007);
			dismiss();
			break;
		case R.id.move_tv:
			// The paste screen takes a list of resources, so the single resource is wrapped in a
			// one-element list.
			ArrayList<Resource> resources = new ArrayList<Resource>();
			resources.add(resource);
			Intent move = new Intent(activity, FilePasteActivity.class);
			move.putParcelableArrayListExtra("BeResource", resources);
			move.putExtra("Operation", "move");
			activity.startActivityForResult(move, 1008);
			dismiss();
			break;
		case R.id.rename_tv:
			renameListener.onClick(v);
			dismiss();
			break;
		case R.id.delete_tv:
			deleteListener.onClick(v);
			dismiss();
			break;
		}
	}

	/**
	 * Attaching the popup to the decor view with BOTTOM gravity places it along the screen's
	 * bottom edge at full width.
	 */
	public void showAtBottom() {
		showAtLocation(activity.getWindow().getDecorView(),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

}
