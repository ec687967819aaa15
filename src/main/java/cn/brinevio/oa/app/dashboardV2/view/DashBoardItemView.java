/*
 * Lays out dashboard items as a grid of icon-and-title cells, four columns wide, inside a 4:3 box.
 * The constructor copies the items and creates one inflated cell per item through ViewHolder.
 * ViewHolder sets the title, requests the icon asynchronously and attaches a click handler.
 * onMeasure sizes the cells from the width, and onLayout places the children row by row from their
 * measured sizes.
 */
package cn.brinevio.oa.app.dashboardV2.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.app.prefs.AppLogger;
import cn.brinevio.oa.app.dashboardV2.bean.DashBoardItemV2;
import cn.brinevio.oa.app.dashboardV2.util.DashBoardHelper;
import cn.brinevio.oa.app.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class DashBoardItemView extends ViewGroup {

    /**
     * Caps how many children onMeasure sizes; 12 cells fill three rows of four.
     */
    private final int maxCount = 12;

    private final List<DashBoardItemV2> items = new ArrayList<>();
    private final List<ViewHolder> holders = new ArrayList<>();

    public DashBoardItemView(Context context, List<DashBoardItemV2> items) {
        super(context);

        setItems(items);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = width * 3 / 4;

        // Each cell is a quarter of the width and a third of the height. With width 400, height is
        // 300 and every cell is 100 by 100.
        int w = width / 4;
        int h = height / 3;

        int c = items.size() > maxCount ? maxCount : items.size();
        for (int i = 0; i < c; i++) {
            View childAt = getChildAt(i);
            childAt.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View childAt = getChildAt(i);
            int w = childAt.getMeasuredWidth();
            int h = childAt.getMeasuredHeight();

            // The column is i % 4 and the row is i / 4. With 100 px cells, child 5 lands at left
            // 100, top 100.
            int left = (i % 4) * w;
            int top = (i / 4) * h;
            childAt.layout(left, top, left + w, top + h);
        }
    }

    private void setItems(List<DashBoardItemV2> items) {
        this.items.clear();
        // A null list makes addAll throw NullPointerException; the constructor passes its argument
        // straight here.
        this.items.addAll(items);

        for (final DashBoardItemV2 item : this.items) {
            // Each cell gets a freshly inflated layout with no parent and is added as a child in
            // item order, which fixes its grid position.
            ViewHolder holder = new ViewHolder(View.inflate(getContext(), R.layout.layout_dashboard_item_v2, null));
            holder.bind(item);
            addView(holder.itemView);
        }
    }

    class ViewHolder {
        final View itemView;

        @Bind(R.id.iv_icon)
        ImageView ivIcon;
        @Bind(R.id.tv_title)
        TextView tvTitle;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }

        public void bind(final DashBoardItemV2 item) {
            tvTitle.setText(item.getTitle(getContext()));
            item.getIcon(MainApplication.getAppContext(), new DashBoardItemV2.IconCallback() {
                @Override
                public void onSuccess(Drawable drawable) {
                    // A successful callback with a null drawable is handled like an error and
                    // shows the default icon.
                    if (drawable != null) {
                        ivIcon.setImageDrawable(drawable);
                    } else {
                        ivIcon.setImageResource(R.drawable.app_default_icon);
                    }
                }

                @Override
                public void onError() {
                    ivIcon.setImageResource(R.drawable.app_default_icon);
                }
            });
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppLogger.logTagged("item", item);
                    // Only items in STATUS_NORMAL open through DashBoardHelper, with no fragment.
                    // Any other status shows the item's status text as a toast instead.
                    if (item.getStatus() == DashBoardItemV2.STATUS_NORMAL) {
                        DashBoardHelper.onItemClick(getContext(), (Fragment) null, item);
                    } else {
                        ToastUtils.showToast(item.getStatusDesc());
                    }
                }
            });
        }
    }
}
