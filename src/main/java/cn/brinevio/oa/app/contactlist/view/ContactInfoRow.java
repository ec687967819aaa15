/*
 * A single label/value line in the contact detail list, inflated from view_contact_layout_item
 * into this view. setValue fills the label, followed by a full-width colon, and the value. setIcon
 * puts a drawable to the right of the value and makes the whole value text clickable, while
 * clearIcon removes only the drawable.
 */
package cn.brinevio.oa.app.contactlist.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brinevio.oa.app.R;

/**
 * 描述: 联系人详情中的一行，显示名称与值，值右侧可带图标
 */
public class ContactInfoRow extends LinearLayout {

    private LayoutInflater inflater;
    private Context context;

    private TextView nameView;
    private TextView valueView;


    public ContactInfoRow(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_contact_layout_item, this);
        bindViews();
    }
    private void bindViews() {
        nameView = (TextView) findViewById(R.id.tv_name);
        valueView = (TextView) findViewById(R.id.tv_value);
    }
    /**
     * Each call overwrites both texts, so the last call before display wins; a null or empty value
     * shows blank text.
     */
    public void setValue(String name, String value) {
        nameView.setText(name + "：");
        if (!TextUtils.isEmpty(value)) {
            valueView.setText(value); // 设置值
        } else {
            valueView.setText(""); // 设置值为空
        }
    }

    /**
     * The listener goes on the value TextView, so a tap anywhere on the value text fires it, not
     * only a tap on the drawable.
     */
    public void setIcon(int resiD, OnClickListener onClickListener) {
        Drawable drawable = context.getResources().getDrawable(resiD);


        valueView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        valueView.setOnClickListener(onClickListener);
    }

    /**
     * Any click listener already set on the value text stays attached.
     */
    public void clearIcon() {
        valueView.setCompoundDrawablesWithIntrinsicBounds(null,null, null, null);
    }

    public void setValueOnClickListener(OnClickListener onClickListener) {
        valueView.setOnClickListener(onClickListener);
    }
}
