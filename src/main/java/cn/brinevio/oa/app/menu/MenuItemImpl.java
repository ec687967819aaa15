/*
 * Holds the state of one menu item for OptionsMenu, which shows menus as dialogs. The owning menu
 * creates the item and sets groupId, itemId and order directly, and the item's group then sets its
 * checkable, visible and enabled flags. Check changes go back through the owning menu so group
 * rules apply. invoke decides what a selection does: show a sub-menu dialog, call the click
 * listener, start the intent, or pass the item to the menu's callback. Shortcut, action-view and
 * action-provider calls are accepted and ignored.
 */
package cn.brinevio.oa.app.menu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import cn.brinevio.oa.app.base.AlertDialogHelper;

import java.util.ArrayList;

public class MenuItemImpl implements MenuItem {

	Context context;
	Resources res;
	int groupId;
	int itemId;
	int order;
	CharSequence title;
	CharSequence titleCondensed;
	Drawable icon;
	Intent intent;
	boolean checkable;
	boolean checked;
	/**
	 * visible and enabled start false here; MenuGroup.addItem then sets them from the group, which
	 * defaults both to true.
	 */
	boolean visible;
	boolean enabled;
	boolean exclusiveCheckable;
	SubMenuImpl subMenu;
	/**
	 * Set by OptionsMenu.addItem to the sorted set's size at that moment, and used to break ties
	 * between equal order values.
	 */
	int insertionIndex;
	/**
	 * The menu that created the item; for items added to a sub-menu this is the SubMenuImpl, so
	 * their check changes, selection dispatch and close go to that sub-menu.
	 */
	OptionsMenu menuBuilder;
	OnMenuItemClickListener clickListener;

	public MenuItemImpl(Context context, OptionsMenu menuBuilder) {
		this.context = context;
		this.res = context.getResources();
		this.menuBuilder = menuBuilder;
	}

	@Override
	public int getItemId() {
		return itemId;
	}

	@Override
	public int getGroupId() {
		return groupId;
	}

	@Override
	public int getOrder() {
		return order;
	}

	@Override
	public MenuItem setTitle(CharSequence tilte) {
		this.title = tilte;
		return this;
	}

	@Override
	public MenuItem setTitle(int tilte) {
		this.title = res.getText(tilte);
		return this;
	}

	@Override
	public CharSequence getTitle() {
		return this.title;
	}

	@Override
	public MenuItem setTitleCondensed(CharSequence titleCondensed) {
		this.titleCondensed = titleCondensed;
		return this;
	}

	@Override
	public CharSequence getTitleCondensed() {
		return this.titleCondensed;
	}

	@Override
	public MenuItem setIcon(Drawable icon) {
		this.icon = icon;
		return this;
	}

	/**
	 * A resource id of 0 leaves the current icon unchanged.
	 */
	@Override
	public MenuItem setIcon(int iconRes) {
		if (iconRes != 0)
			this.icon = res.getDrawable(iconRes);
		return this;
	}

	@Override
	public Drawable getIcon() {
		return this.icon;
	}

	@Override
	public MenuItem setIntent(Intent intent) {
		this.intent = intent;
		return this;
	}

	@Override
	public Intent getIntent() {
		return this.intent;
	}

	@Override
	public MenuItem setShortcut(char numericChar, char alphaChar) {
		return this;
	}

	@Override
	public MenuItem setNumericShortcut(char numericChar) {
		return this;
	}

	@Override
	public char getNumericShortcut() {
		return 0;
	}

	@Override
	public MenuItem setAlphabeticShortcut(char alphaChar) {
		return this;
	}

	@Override
	public char getAlphabeticShortcut() {
		return 0;
	}

	@Override
	public MenuItem setCheckable(boolean checkable) {
		this.checkable = checkable;
		return this;
	}

	@Override
	public boolean isCheckable() {
		return this.checkable;
	}

	public MenuItem setExclusiveCheckable(boolean exclusive) {
		this.exclusiveCheckable = exclusive;
		return this;
	}

	/**
	 * Does not store the value itself: the owning menu calls setCheckedInternal on this item and,
	 * in an exclusive group, on the others too. Passing the current value does nothing.
	 */
	@Override
	public MenuItem setChecked(boolean checked) {
		if (this.checked != checked) {
			this.menuBuilder.onItemCheckedChanged(this, checked);
		}
		return this;
	}

	/**
	 * Stores the flag with no group handling; MenuGroup and OptionsMenu call this after applying
	 * the group rules.
	 */
	MenuItem setCheckedInternal(boolean checked) {
		this.checked = checked;
		return this;
	}

	@Override
	public boolean isChecked() {
		return this.checked;
	}

	@Override
	public MenuItem setVisible(boolean visible) {
		this.visible = visible;
		return this;
	}

	@Override
	public boolean isVisible() {
		return this.visible;
	}

	@Override
	public MenuItem setEnabled(boolean enabled) {
		this.enabled = enabled;
		return this;
	}

	@Override
	public boolean isEnabled() {
		return this.enabled;
	}

	@Override
	public boolean hasSubMenu() {
		return this.subMenu != null;
	}

	@Override
	public SubMenu getSubMenu() {
		return this.subMenu;
	}

	@Override
	public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener clickListener) {
		this.clickListener = clickListener;
		return this;
	}

	@Override
	public ContextMenu.ContextMenuInfo getMenuInfo() {
		return null;
	}

	@Override
	public void setShowAsAction(int actionEnum) {
	}

	@Override
	public MenuItem setShowAsActionFlags(int actionEnum) {
		return null;
	}

	@Override
	public MenuItem setActionView(View view) {
		return this;
	}

	@Override
	public MenuItem setActionView(int resId) {
		return this;
	}

	@Override
	public View getActionView() {
		return null;
	}

	@Override
	public MenuItem setActionProvider(ActionProvider actionProvider) {
		return this;
	}

	@Override
	public ActionProvider getActionProvider() {
		return null;
	}

	@Override
	public boolean expandActionView() {
		return false;
	}

	@Override
	public boolean collapseActionView() {
		return false;
	}

	@Override
	public boolean isActionViewExpanded() {
		return false;
	}

	@Override
	public MenuItem setOnActionExpandListener(OnActionExpandListener listener) {
		return this;
	}

	/**
	 * Tries each way of handling in turn and stops at the first that succeeds: a sub-menu dialog,
	 * a click listener returning true, starting the intent, then the menu's callback. If any of
	 * them handles the item, the owning menu is closed; for an item inside a sub-menu, this
	 * dismisses that sub-menu's dialog.
	 */
	public boolean invoke() {
		boolean handle = false;
		if (this.subMenu != null) {
			AlertDialog.Builder builder = AlertDialogHelper.createAlertBuilder(context);
			subMenu.applyHeader(builder);
			ArrayList<CharSequence> listTitles = new ArrayList<CharSequence>();
			final ArrayList<MenuItem> listItems = new ArrayList<MenuItem>();
			int size = subMenu.size();
			// Only visible items are listed, and the preselected position counts only visible
			// items, with the last checked one winning. Example: a (visible), b (hidden), c
			// (visible, checked) give the titles a and c and position 1; with nothing checked,
			// position 0 is used.
			int selectedItem = 0;
			for (int i = 0; i < size; i++) {
				MenuItem item = subMenu.getItem(i);
				if (item.isVisible()) {
					listTitles.add(item.getTitle());
					listItems.add(item);
					if (item.isChecked()) {
						selectedItem = listItems.size() - 1;
					}
				}
			}
			builder.setSingleChoiceItems(listTitles.toArray(new CharSequence[listTitles.size()]), selectedItem,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// which indexes the visible-only list, so listItems, not
							// subMenu.getItem, maps it back to the right item.
							MenuItemImpl.invokeItem(listItems.get(which));
							dialog.dismiss();
						}
					});
			// The shown dialog is kept on the sub-menu so that its close can dismiss it.
			subMenu.dialog = builder.show();
			menuBuilder.dispatchSubMenuSelected(subMenu);
			// An item with a sub-menu always counts as handled, so its click listener and intent
			// are never used.
			handle = true;
		}
		if (!handle && this.clickListener != null && this.clickListener.onMenuItemClick(this)) {
			handle = true;
		}
		if (!handle && this.intent != null) {
			this.context.startActivity(this.intent);
			handle = true;
		}
		if (!handle) {
			// Last resort: the owning menu's callback decides, and the result is false when no
			// callback is set.
			handle = this.menuBuilder.dispatchMenuItemSelected(this.menuBuilder, this);
		}
		if (handle) {
			this.menuBuilder.close();
		}
		return handle;
	}

	/**
	 * The argument must be a SubMenuImpl or null; any other SubMenu type throws
	 * ClassCastException.
	 */
	public void setSubMenu(SubMenu subMenu2) {
		this.subMenu = (SubMenuImpl) subMenu2;
	}

	/**
	 * Lets the dialog's click handler invoke a plain MenuItem; items of any other class are not
	 * handled and give false.
	 */
	public static boolean invokeItem(MenuItem item) {
		if (item instanceof MenuItemImpl) {
			return ((MenuItemImpl) item).invoke();
		}
		return false;
	}
}
