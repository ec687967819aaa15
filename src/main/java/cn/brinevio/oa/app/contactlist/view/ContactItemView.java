/*
 * A contact detail item with a title, a value and two optional image icons. init inflates
 * layout_contact_detail_item into this view, binds the children and then hides both icons, so a
 * new item shows only its text. setValue writes the title, followed by a full-width colon, and the
 * value. setIcon1 and setIcon2 each make one icon visible and give it a click listener.
 */
package cn.brinevio.oa.app.contactlist.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brinevio.oa.app.R;

/**
 * 描述: 联系人详情Item布局
 * 包含名称与值，以及两个可选的图标
 */
public class ContactItemView extends LinearLayout {
    private LayoutInflater inflater;
    private Context context;

    private TextView titleView; // 标题名称
    private TextView valueView; // 对应的值
    private ImageView icon1; // 第一个图标
    private ImageView icon2; // 第二个图标

    public ContactItemView(Context context) {
        super(context);
        init(context);
    }

    /**
     * hideIcons must run after bindViews, since it uses the icon fields that bindViews assigns.
     */
    private void init(Context context) {
        this.context = context;

        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_contact_detail_item, this);
        bindViews();
        hideIcons();
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        titleView = (TextView) findViewById(R.id.tv_name);
        valueView = (TextView) findViewById(R.id.tv_value);
        icon1 = (ImageView) findViewById(R.id.iv_icon1);
        icon2 = (ImageView) findViewById(R.id.iv_icon2);
    }

    /**
     * 隐藏图标（默认两个图标都隐藏）
     */
    private void hideIcons() {
        // GONE rather than INVISIBLE, so hidden icons take up no space in the row.
        icon1.setVisibility(GONE);
        icon2.setVisibility(GONE);
    }

    /**
     * 设置名称和值
     *
     * @param title 名称
     * @param value 名称对应的值
     */
    public void setValue(String title, String value) {
        // A null or empty value shows blank text rather than the string "null".
        titleView.setText(title + "：");
        if (!TextUtils.isEmpty(value)) {
            valueView.setText(value); // 设置值
        } else {
            valueView.setText(""); // 设置值为空
        }
    }

    /**
     * 显示图标1
     *
     * @param onClickListener 点击回调
     */
    public void setIcon1(OnClickListener onClickListener) {
        // A later call replaces the previous listener; no method in this class hides an icon again
        // once it is shown.
        icon1.setVisibility(VISIBLE);
        icon1.setOnClickListener(onClickListener);
    }

    /**
     * 显示图标2
     *
     * @param onClickListener 点击回调
     */
    public void setIcon2(OnClickListener onClickListener) {
        icon2.setVisibility(VISIBLE);
        icon2.setOnClickListener(onClickListener);
    }
}
