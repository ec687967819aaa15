/*
 * Shows each item of a Menu as a child view built by a MenuAdapter. It reuses existing children
 * and adds or removes views so the child count matches the menu size. setMenu triggers the
 * refresh. A tap on a child looks up the item at that child's index and invokes it through
 * MenuItemImpl.
 */
package cn.brinevio.oa.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.menu.MenuItemImpl;

public class MenuView extends MenuContainer implements View.OnClickListener {

    private Menu menu;
    /**
     * Default adapter: it inflates a text and icon row and marks both as selected when the item is
     * checked.
     */
    private MenuAdapter menuAdapter = new MenuAdapter() {
        @Override
        public View bindItemView(MenuItem menuItem, View reusedView) {
            if (reusedView == null) {
                reusedView = LayoutInflater.from(getContext()).inflate(R.layout.menuview_default_item, null);
            }
            TextView textView = (TextView) reusedView.findViewById(R.id.textview);
            textView.setText(menuItem.getTitle());
            textView.setSelected(menuItem.isChecked());
            reusedView.findViewById(R.id.iconview).setSelected(menuItem.isChecked());
            return reusedView;
        }
    };

    public MenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuView(Context context) {
        super(context);
    }

    /**
     * The new adapter is only used on the next refresh; views already bound are left as they are.
     */
    public void setMenuAdapter(MenuAdapter menuAdapter) {
        this.menuAdapter = menuAdapter;
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
        refreshMenu();
    }

    /**
     * Requires a menu to be set. Example: 3 items and 5 children rebind the first 3 and remove the
     * last 2. 5 items and 3 children rebind 3 and append 2.
     */
    private void refreshMenu() {
        int itemsCount = menu.size();
        int viewCount = getChildCount();
        for (int i = 0; i < Math.min(itemsCount, viewCount); ++i) {
            MenuItem menuItem = menu.getItem(i);
            View itemView = getChildAt(i);
            menuAdapter.bindItemView(menuItem, itemView);
        }

        if (itemsCount > viewCount) {
            for (int i = viewCount; i < itemsCount; ++i) {
                MenuItem menuItem = menu.getItem(i);
                View itemView = menuAdapter.bindItemView(menuItem, null);
                addView(itemView);
                // Only appended views get this listener; reused children are not registered again.
                itemView.setOnClickListener(this);
            }
        } else if (itemsCount < viewCount) {
            removeViews(itemsCount, viewCount - itemsCount);
        }

    }

    @Override
    public void onClick(View view) {
        // The child index equals the menu position because refreshMenu binds items in index order.
        int position = indexOfChild(view);
        MenuItemImpl.invokeItem(menu.getItem(position));
    }

    public interface MenuAdapter {

        public View bindItemView(MenuItem menuItem, View reusedView);

    }

}
