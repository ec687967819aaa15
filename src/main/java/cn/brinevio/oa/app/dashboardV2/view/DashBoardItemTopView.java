/*
 * Shows up to four dashboard shortcuts in fixed slots and reports taps on them. Every constructor
 * inflates layout_dashboard_top into this view and binds the slot fields. setData then copies the
 * item list, writes each title at once, and requests each icon through a callback that places it
 * by the item's current index in the copied list. onClick maps a tapped slot to the item at that
 * index, or to null when the list is shorter, and hands it to the listener set by
 * setOnTopClickListener.
 */
package cn.brinevio.oa.app.dashboardV2.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.dashboardV2.bean.DashBoardItemV2;

import java.util.ArrayList;
import java.util.List;

public class DashBoardItemTopView extends LinearLayout {
    @Bind(R.id.iv_top_1)
    ImageView ivTop1;
    @Bind(R.id.tv_top_1)
    TextView tvTop1;
    @Bind(R.id.rl_top_1)
    RelativeLayout rlTop1;
    @Bind(R.id.iv_top_2)
    ImageView ivTop2;
    @Bind(R.id.tv_top_2)
    TextView tvTop2;
    @Bind(R.id.rl_top_2)
    RelativeLayout rlTop2;
    @Bind(R.id.iv_top_3)
    ImageView ivTop3;
    @Bind(R.id.tv_top_3)
    TextView tvTop3;
    @Bind(R.id.rl_top_3)
    RelativeLayout rlTop3;
    @Bind(R.id.iv_top_4)
    ImageView ivTop4;
    @Bind(R.id.tv_top_4)
    TextView tvTop4;
    @Bind(R.id.rl_top_4)
    RelativeLayout rlTop4;

    private Fragment fragment;
    private LayoutInflater inflater;
    /**
     * The view's own copy of the last list passed to setData. setData clears and refills it, and
     * onClick and the icon callbacks read it.
     */
    private final List<DashBoardItemV2> items = new ArrayList<>();
    /**
     * May be null; onClick then ignores every tap.
     */
    private OnTopClickListener clickListener;

    public interface OnTopClickListener {
        void onItemClick(final DashBoardItemV2 item);
    }

    public DashBoardItemTopView(Context context) {
        super(context);
        init();
    }

    public DashBoardItemTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public DashBoardItemTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflating with this view as root attaches the layout's children directly, so
     * ButterKnife.bind(this) can find the slot views.
     */
    private void init() {
        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.layout_dashboard_top, this);

        ButterKnife.bind(this);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setData(List<DashBoardItemV2> items) {
        // Passing null empties the list but leaves earlier titles and icons on screen, because
        // none of the code below is reached.
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);

            int count = items.size();
            for (int i = 0; i < count; i++) {
                final DashBoardItemV2 item = items.get(i);
                // Items past the fourth stay in the list but are shown nowhere, since setTopTitle
                // and setTopIcon handle only positions 0 to 3.
                setTopTitle(item, i);
                item.getTopIcon(getContext(), new DashBoardItemV2.IconCallback() {
                    @Override
                    public void onSuccess(Drawable drawable) {
                        // The index is looked up when the icon arrives, not taken from i. A
                        // callback for an item that a later setData removed therefore gets -1 and
                        // sets no icon.
                        setTopIcon(drawable, DashBoardItemTopView.this.items.indexOf(item));
                    }

                    @Override
                    public void onError() {
                        // 出错，显示默认图标
                        setTopIcon(getContext().getResources().getDrawable(R.drawable.dashboard_top_icon_add), DashBoardItemTopView.this.items.indexOf(item));
                    }
                });
            }
        }
    }

    public void setOnTopClickListener(OnTopClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Any position outside 0 to 3, including -1 from indexOf, falls through the switch and changes
     * nothing.
     */
    private void setTopIcon(Drawable icon, int pos) {
        switch (pos) {
            case 0:
                ivTop1.setImageDrawable(icon);
                break;
            case 1:
                ivTop2.setImageDrawable(icon);
                break;
            case 2:
                ivTop3.setImageDrawable(icon);
                break;
            case 3:
                ivTop4.setImageDrawable(icon);
                break;
        }
    }

    private void setTopTitle(DashBoardItemV2 item, int pos) {
        switch (pos) {
            case 0:
                tvTop1.setText(item.getTitle(getContext()));
                break;
            case 1:
                tvTop2.setText(item.getTitle(getContext()));
                break;
            case 2:
                tvTop3.setText(item.getTitle(getContext()));
                break;
            case 3:
                tvTop4.setText(item.getTitle(getContext()));
                break;
        }
    }

    @OnClick({R.id.rl_top_1, R.id.rl_top_2, R.id.rl_top_3, R.id.rl_top_4})
    public void onClick(View view){
        if (clickListener == null) {
            return;
        }
        switch (view.getId()){
            case R.id.rl_top_1:
                if (items.size() < 1) {
                    clickListener.onItemClick(null);
                } else if (clickListener != null) {
                    clickListener.onItemClick(items.get(0));
                }
                break;
            case R.id.rl_top_2:
                if (items.size() < 2) {
                    clickListener.onItemClick(null);
                } else if (clickListener != null) {
                    clickListener.onItemClick(items.get(1));
                }
                break;
            case R.id.rl_top_3:
                if (items.size() < 3) {
                    clickListener.onItemClick(null);
                } else if (clickListener != null) {
                    clickListener.onItemClick(items.get(2));
                }
                break;
            case R.id.rl_top_4:
                if (items.size() < 4) {
                    clickListener.onItemClick(null);
                } else if (clickListener != null) {
                    clickListener.onItemClick(items.get(3));
                }
                break;
        }
    }
}
