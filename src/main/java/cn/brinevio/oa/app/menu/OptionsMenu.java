/*
 * Implements Menu without the system menu: items live in memory and are shown through AlertDialog
 * by MenuItemImpl.invoke. Each item is indexed by id in a SparseArray and kept in a set ordered by
 * order, then insertion. It also belongs to a MenuGroup that carries the group's checkable,
 * exclusive, visible and enabled settings. Sub-menus are OptionsMenu instances listed in subMenus,
 * which findItem searches and setCallback updates. The OptionsMenuListener receives item
 * selections, sub-menu openings and close; with no listener set, selections that reach it go
 * unhandled.
 */
package cn.brinevio.oa.app.menu;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * 模拟Android系统的Menu实现，将Android系统菜单转换为{@link android.app.AlertDialog}实现
 * 
 */
public class OptionsMenu implements Menu {

	public static interface OptionsMenuListener {
		boolean onMenuItemSelected(MenuItem item);

		void onCloseMenu();

		void onSubMenuChanged(SubMenu subMenu);
	}

	/**
	 * Group settings are copied to each item when it joins and again whenever a group setter runs,
	 * so items follow the group's latest values.
	 */
	class MenuGroup {
		ArrayList<MenuItemImpl> items = new ArrayList<MenuItemImpl>();
		boolean checkable;
		boolean exclusive;
		boolean visible = true;
		boolean enabled = true;

		public void addItem(MenuItemImpl itemImpl) {
			items.add(itemImpl);
			itemImpl.setCheckable(checkable);
			itemImpl.setExclusiveCheckable(exclusive);
			itemImpl.setVisible(visible);
			itemImpl.setEnabled(enabled);
		}

		public void setCheckableAndExclusive(boolean checkable, boolean exclusive) {
			this.checkable = checkable;
			this.exclusive = exclusive;
			for (MenuItemImpl itemImpl : items) {
				itemImpl.setCheckable(checkable);
				itemImpl.setExclusiveCheckable(exclusive);
			}
		}

		public void setVisible(boolean visible) {
			this.visible = visible;
			for (MenuItemImpl itemImpl : items) {
				itemImpl.setVisible(visible);
			}
		}

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
			for (MenuItemImpl itemImpl : items) {
				itemImpl.setEnabled(enabled);
			}
		}

		/**
		 * Checking an item in an exclusive group unchecks every other item of the group;
		 * unchecking, or any change in a non-exclusive group, touches only that item. Example: in
		 * exclusive group x, y, z with y checked, checking x leaves only x checked.
		 */
		public void setCheckedItem(MenuItemImpl item, boolean checked) {
			if (checked && this.exclusive) {
				for (MenuItemImpl itemImpl : items) {
					itemImpl.setCheckedInternal(itemImpl == item);
				}
			} else {
				item.setCheckedInternal(checked);
			}
		}
	}

	SparseArray<MenuItemImpl> itemsById = new SparseArray<MenuItemImpl>();
	ArrayList<SubMenuImpl> subMenus = new ArrayList<SubMenuImpl>();
	HashMap<Integer, MenuGroup> groups = new HashMap<Integer, MenuGroup>();
	Context context;
	PackageManager packageManager;
	/**
	 * Two items compare equal only if order and insertionIndex both match; the set shrinks only in
	 * clear, so insertionIndex stays unique and no item is dropped as a duplicate.
	 */
	TreeSet<MenuItemImpl> sortedItems = new TreeSet<MenuItemImpl>(new Comparator() {
		@Override
		public int compare(Object obj1, Object obj2) {
			return compareItems((MenuItemImpl) obj1, (MenuItemImpl) obj2);
		}

		public int compareItems(MenuItemImpl item1, MenuItemImpl item2) {
			if (item1.getOrder() == item2.getOrder()) {
				// Example: orders 1, 0, 1 added in that sequence get indices 0, 1, 2 and sort as
				// the second, first, third.
				return item1.insertionIndex - item2.insertionIndex;
			} else {
				return item1.getOrder() - item2.getOrder();
			}
		}
	});
	OptionsMenuListener callback;

	public OptionsMenu(Context context) {
		this.context = context;
		this.packageManager = context.getPackageManager();
	}

	/**
	 * An id already present is replaced in itemsById while the older item stays in sortedItems and
	 * its group; every item added through add(title) or add(titleRes) has id 0.
	 */
	private MenuItem addItem(MenuItemImpl item) {
		itemsById.put(item.itemId, item);
		item.insertionIndex = sortedItems.size();
		sortedItems.add(item);
		MenuGroup group = groups.get(item.groupId);
		// A group is created with its first item, so group setters need an item with that group id
		// added first.
		if (group == null) {
			group = new MenuGroup();
			groups.put(item.groupId, group);
		}
		group.addItem(item);
		return item;
	}

	@Override
	public MenuItem add(CharSequence title) {
		MenuItemImpl item = new MenuItemImpl(this.context, this);
		item.setTitle(title);
		return addItem(item);
	}

	@Override
	public MenuItem add(int titleRes) {
		MenuItemImpl item = new MenuItemImpl(this.context, this);
		item.setTitle(titleRes);
		return addItem(item);
	}

	@Override
	public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
		MenuItemImpl item = new MenuItemImpl(this.context, this);
		item.groupId = groupId;
		item.itemId = itemId;
		item.order = order;
		item.setTitle(title);
		return addItem(item);
	}

	@Override
	public MenuItem add(int groupId, int itemId, int order, int titleRes) {
		MenuItemImpl item = new MenuItemImpl(this.context, this);
		item.groupId = groupId;
		item.itemId = itemId;
		item.order = order;
		item.setTitle(titleRes);
		return addItem(item);
	}

	@Override
	public SubMenu addSubMenu(CharSequence title) {
		return addSubMenu(0, 0, 0, title);
	}

	@Override
	public SubMenu addSubMenu(int titleRes) {
		return addSubMenu(this.context.getText(titleRes));
	}

	/**
	 * The parent item carries the sub-menu, and the sub-menu's header repeats the title. The
	 * current callback is copied now; setCallback copies any later one.
	 */
	@Override
	public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
		MenuItemImpl item = new MenuItemImpl(this.context, this);
		item.groupId = groupId;
		item.itemId = itemId;
		item.order = order;
		item.setTitle(title);
		SubMenuImpl subMenu = new SubMenuImpl(this.context, item);
		subMenu.setHeaderTitle(title);
		subMenu.setCallback(this.callback);
		item.setSubMenu(subMenu);
		this.subMenus.add(subMenu);
		addItem(item);
		return subMenu;
	}

	@Override
	public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
		return addSubMenu(groupId, itemId, order, this.context.getText(titleRes));
	}

	@Override
	public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent[] specifics,
			Intent baseIntent, int flags, MenuItem[] outSpecificItems) {
		// Adds one item per resolved activity that has activity info, with its label, its icon and
		// a copy of baseIntent aimed at that activity, all sharing the given group, id and order;
		// returns how many were added.
		int count = 0;
		for (ResolveInfo resolveInfo : this.packageManager
				.queryIntentActivityOptions(caller, specifics, baseIntent, flags)) {
			ActivityInfo activityInfo = resolveInfo.activityInfo;
			if (activityInfo == null)
				continue;
			Intent intent = new Intent(baseIntent).setClassName(activityInfo.packageName, activityInfo.name);
			add(groupId, itemId, order, activityInfo.loadLabel(this.packageManager)).setIcon(
					activityInfo.loadIcon(this.packageManager)).setIntent(intent);
			count++;
		}
		return count;
	}

	@Override
	public void removeItem(int id) {
		MenuItem menuItem = this.itemsById.get(id);
		if (menuItem != null) {
			this.itemsById.remove(id);
			if (menuItem.hasSubMenu())
				this.subMenus.remove(menuItem.getSubMenu());
		}
	}

	@Override
	public void removeGroup(int groupId) {
		MenuGroup menuGroup = this.groups.remove(Integer.valueOf(groupId));
		if (menuGroup != null) {
			// Ids are collected first and removed afterwards, because removing from the
			// SparseArray while walking it by index would shift the remaining entries.
			ArrayList<Integer> itemsIdsToRemove = new ArrayList<Integer>();
			int N = this.itemsById.size();
			for (int i = 0; i < N; i++) {
				if (this.itemsById.valueAt(i).getGroupId() == groupId)
					itemsIdsToRemove.add(Integer.valueOf(this.itemsById.keyAt(i)));
			}
			for (Integer i : itemsIdsToRemove) {
				this.itemsById.remove(i);
			}
		}
	}

	@Override
	public void clear() {
		groups.clear();
		itemsById.clear();
		sortedItems.clear();
		subMenus.clear();
	}

	@Override
	public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
		// The group must already exist, that is, have had an item added; otherwise get returns
		// null and this throws NullPointerException, as do setGroupVisible and setGroupEnabled.
		MenuGroup menuGroup = this.groups.get(Integer.valueOf(group));
		menuGroup.setCheckableAndExclusive(checkable, exclusive);
	}

	@Override
	public void setGroupVisible(int group, boolean visible) {
		groups.get(Integer.valueOf(group)).setVisible(visible);
	}

	@Override
	public void setGroupEnabled(int group, boolean enabled) {
		this.groups.get(Integer.valueOf(group)).setEnabled(enabled);
	}

	@Override
	public boolean hasVisibleItems() {
		int N = this.itemsById.size();
		for (int i = 0; i < N; i++) {
			MenuItem menuItem = this.itemsById.valueAt(i);
			if (menuItem.isVisible()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public MenuItem findItem(int id) {
		// Checks this menu's own ids first, then asks each sub-menu in list order. Sub-menus are
		// OptionsMenu too, so nested levels are searched the same way, and the first match wins.
		MenuItem menuItem = this.itemsById.get(id);
		if (menuItem == null) {
			Iterator<SubMenuImpl> iterator = this.subMenus.iterator();
			do {
				if (!iterator.hasNext()) {
					return null;
				}
				menuItem = iterator.next().findItem(id);
			} while (menuItem == null);
		}
		return menuItem;
	}

	@Override
	public int size() {
		return this.itemsById.size();
	}

	@Override
	public MenuItem getItem(int index) {
		// The index follows SparseArray order, which is ascending item id, not the display order
		// kept in sortedItems; size counts the same entries.
		return this.itemsById.valueAt(index);
	}

	@Override
	public void close() {
		// Only notifies the listener; SubMenuImpl overrides this to dismiss its dialog instead.
		if (this.callback != null) {
			this.callback.onCloseMenu();
		}
	}

	@Override
	public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
		return false;
	}

	@Override
	public boolean isShortcutKey(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean performIdentifierAction(int id, int flags) {
		// flags are ignored; an unknown id gives false.
		MenuItemImpl menuItem = this.itemsById.get(id);
		return menuItem != null ? menuItem.invoke() : false;
	}

	@Override
	public void setQwertyMode(boolean isQwerty) {
	}

	/**
	 * Called by MenuItemImpl.setChecked; an item whose group is not found sets only itself.
	 */
	public void onItemCheckedChanged(MenuItemImpl item, boolean checked) {
		MenuGroup group = this.groups.get(item.groupId);
		if (group != null) {
			group.setCheckedItem(item, checked);
		} else {
			item.setCheckedInternal(checked);
		}
	}

	public void setCallback(OptionsMenuListener callback) {
		this.callback = callback;
		// Also pushes the listener to every existing sub-menu, so items inside sub-menus report to
		// the same listener.
		for (SubMenuImpl subMenu : this.subMenus) {
			subMenu.setCallback(callback);
		}
	}

	boolean dispatchMenuItemSelected(OptionsMenu menu, MenuItem item) {
		// The menu argument is not used; returning false without a listener lets invoke report the
		// item as unhandled.
		if (this.callback != null) {
			return this.callback.onMenuItemSelected(item);
		}
		return false;
	}

	void dispatchSubMenuSelected(SubMenu subMenu) {
		if (this.callback != null) {
			this.callback.onSubMenuChanged(subMenu);
		}
	}

}
