/*
 * A sub-menu that is itself an OptionsMenu with its own items, tied to the parent MenuItem that
 * opens it. When MenuItemImpl.invoke shows the list, applyHeader puts the header title, icon or
 * view set here on the dialog builder. That dialog is stored in the dialog field so that close can
 * dismiss it.
 */
package cn.brinevio.oa.app.menu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

public class SubMenuImpl extends OptionsMenu implements SubMenu {

	final Context context2;
	final MenuItem item;
	/**
	 * Set by MenuItemImpl.invoke when the list is shown, and cleared by close.
	 */
	Dialog dialog;
	CharSequence headerTitle;
	Drawable headerIcon;
	View headerView;

	public SubMenuImpl(Context context2, MenuItem item) {
		super(context2);
		this.context2 = context2;
		this.item = item;
	}

	public SubMenu setHeaderTitle(int titleRes) {
		return setHeaderTitle(context2.getText(titleRes));
	}

	public SubMenu setHeaderTitle(CharSequence title) {
		this.headerTitle = title;
		return this;
	}

	public SubMenu setHeaderIcon(int iconRes) {
		return setHeaderIcon(context2.getResources().getDrawable(iconRes));
	}

	public SubMenu setHeaderIcon(Drawable icon) {
		this.headerIcon = icon;
		return this;
	}

	public SubMenu setHeaderView(View view) {
		this.headerView = view;
		return this;
	}

	public void clearHeader() {
		this.headerTitle = null;
		this.headerIcon = null;
		this.headerView = null;
	}

	/**
	 * Both setIcon overloads change the parent item's icon, not the header icon.
	 */
	public SubMenu setIcon(int icon) {
		item.setIcon(icon);
		return this;
	}

	public SubMenu setIcon(Drawable icon) {
		item.setIcon(icon);
		return this;
	}

	public MenuItem getItem() {
		return item;
	}

	@Override
	public void close() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public void applyHeader(AlertDialog.Builder builder) {
		// A header view takes precedence, and the title and icon are then not applied; after
		// clearHeader nothing is applied.
		if (this.headerView != null) {
			builder.setCustomTitle(headerView);
		} else {
			if (headerTitle != null) {
				builder.setTitle(headerTitle);
			}
			if (headerIcon != null) {
				builder.setIcon(headerIcon);
			}
		}
	}
}
