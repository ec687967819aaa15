package cn.brinevio.oa.app.dashboardV2.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.widget.utils.DensityUtils;

/**
 * 长按工作台项弹出的菜单：移除、发送到桌面
 */
public class OperationMenuV2 extends PopupWindow {

    public interface OnMenuActionListener {
        void onRemove();

        void onCreateShortcut();
    }

    private final LinearLayout contentView;
    private OnMenuActionListener listener;

    public OperationMenuV2(Context context) {
        super(context);
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.HORIZONTAL);
        contentView.setBackgroundResource(R.drawable.operation_menu_more_bg);
        contentView.addView(createAction(context, "移除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onRemove();
                }
            }
        }));
        contentView.addView(createAction(context, "发送到桌面", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCreateShortcut();
                }
            }
        }));
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // a background lets a touch outside close the menu on every version
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private TextView createAction(Context context, String text, View.OnClickListener onClick) {
        TextView action = new TextView(context);
        int padding = DensityUtils.dp2px(context, 12);
        action.setPadding(padding, padding, padding, padding);
        action.setGravity(Gravity.CENTER);
        action.setText(text);
        action.setOnClickListener(onClick);
        return action;
    }

    public void setOnMenuActionListener(OnMenuActionListener listener) {
        this.listener = listener;
    }

    /**
     * 菜单内容的高度（像素）
     */
    public int getMenuHeight() {
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return contentView.getMeasuredHeight();
    }

    public void setBackgroundResource(int resId) {
        contentView.setBackgroundResource(resId);
    }
}
