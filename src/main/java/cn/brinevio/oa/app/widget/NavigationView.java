/*
 * A horizontal breadcrumb trail: addItem appends a titled item. Clicking an item removes every
 * item after it and reports the clicked index to an OnPopListener. Each item's title view carries
 * its position as its view id, which onClick uses both to decide what to remove and to reset
 * itemCount.
 */
package cn.brinevio.oa.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brinevio.oa.app.R;

public class NavigationView extends LinearLayout implements View.OnClickListener {

    private OnPopListener popListener;
    private LayoutInflater inflater;
    /**
     * Number of items currently shown; it is also the id given to the next title.
     */
    private int itemCount;
    private boolean clickable = true;

    public NavigationView(Context context) {
        super(context);
        init(context);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NavigationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        inflater = LayoutInflater.from(context);
    }

    public void addItem(String title) {
        View item = inflater.inflate(R.layout.view_navigation_item, this, false);
        TextView textView = (TextView) item.findViewById(R.id.item_title);
        View arrow = item.findViewById(R.id.arrow);
        // The first item has no arrow in front of it.
        arrow.setVisibility(itemCount == 0 ? INVISIBLE : VISIBLE);
        // The id equals the position. This holds as long as items are removed only from the end,
        // as onClick and clear do.
        textView.setId(itemCount);
        textView.setText(title);
        textView.setOnClickListener(this);
        addView(item);
        itemCount += 1;
    }

    /**
     * set listener to be notified when an item popped.
     */
    public void setOnPopListener(OnPopListener l) {
        this.popListener = l;
    }

    @Override
    public void onClick(View v) {
        if (clickable) {
            int vId = v.getId();
            // Example: with items 0 to 3, clicking item 1 removes child 3 and then child 2,
            // leaving itemCount 2. Removing from the end keeps lower indices stable.
            for (int i = itemCount - 1; i > vId; --i) {
                removeViewAt(i);
            }
            itemCount = vId + 1;
            if (popListener != null) {
                popListener.onPop(vId);
            }
        }
    }

    /**
     * Clear all items, restore the view to the original status without any
     * items.
     */
    public void clear() {
        // Also reports position 0, even though no items remain.
        removeAllViews();
        itemCount = 0;
        if (popListener != null) {
            popListener.onPop(0);
        }
    }

    /**
     * When false, clicks on items are ignored entirely, and nothing is removed or reported.
     */
    public void setCanClick(boolean canClick) {
        this.clickable = canClick;
    }


    public static interface OnPopListener {

        /**
         * The position start from zero, indicates which item remained, popped
         * items excluded.
         */
        void onPop(int position);
    }

}
