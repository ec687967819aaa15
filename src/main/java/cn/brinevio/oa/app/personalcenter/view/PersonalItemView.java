/*
 * Form row with a label on the left and an editable value on the right, inflated from
 * layout_personal_item into this LinearLayout. Callers fill it with setTexts, choose the row's
 * background pair with setPosition, can lock it with setEditable, and read it back with getName
 * and getValue.
 */
package cn.brinevio.oa.app.personalcenter.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.widget.utils.DensityUtils;

public class PersonalItemView extends LinearLayout {

	// 表格左侧TextView
	private TextView nameView;
	// 表格右侧EditText
	private EditText valueView;
	// 布局View
	private LayoutInflater inflater;
	private Context context;

	public PersonalItemView(Context context) {
		super(context);
		this.init(context);
	}

	private void init(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		//加载XML
		inflater.inflate(R.layout.layout_personal_item, this);
		//绑定布局文件中的View对象
		bindViews();
		//事件处理
		setupListeners();
	}

	private void bindViews() {
		nameView = (TextView) findViewById(R.id.tv_name);
		valueView = (EditText)findViewById(R.id.et_value);
	}

	private void setupListeners() {

	}

	/** 设置表格中的文本 */
	public void setTexts(String name, String value) {
		// Null arguments are skipped, so setTexts(null, "x") updates only the value and leaves the
		// label as it was.
		if (name != null) {
			nameView.setText(name);
		}
		if (value != null) {
			valueView.setText(value);
		}
	}

	/** 设置表格是否可被修改 */
	@TargetApi(11)
	public void setEditable(boolean isEditable) {
		//若设为不可编辑状态，则文本框透明度降低，且后缀中添加文字提示“（不可修改）”
		if (!isEditable) {
			valueView.setTextColor(Color.GRAY);
			valueView.setAlpha(0.4f);
			// The suffix is appended to whatever text is present, so setTexts should run first.
			// getValue afterwards returns the text with the suffix included, and each call with
			// false appends it again.
			valueView.setText(valueView.getText() + "（不可修改）");
			valueView.setEnabled(false);
		}
	}

	/**
	 * @param position 0：多行显示时的中间行、1：多行显示时的第一行(下方显示分隔线)、2：多行显示时候的最后一行(下方无分隔栏)
	 */
	public void setPosition(int position) {
		// Any value other than 0, 1 or 2 leaves both backgrounds unchanged.
		switch (position) {
		case 0:
			setBackgrounds(R.drawable.left_middle, R.drawable.right_middle);
			break;
		case 1:
			setBackgrounds(R.drawable.left_top, R.drawable.right_top);
			break;
		case 2:
			setBackgrounds(R.drawable.left_bottom, R.drawable.right_bottom);
			break;
		}
	}

	/** 获取名字 */
	public String getName() {
		// Falls back to an empty string when getText returns null; getValue does the same.
		return nameView.getText() != null ? nameView.getText().toString() : new String();
	}

	/** 获取值 */
	public String getValue() {
		return valueView.getText() != null ? valueView.getText().toString() : new String();
	}
	
	private void setBackgrounds(int LeftRes, int RightRes) {
		nameView.setBackgroundResource(LeftRes);
		valueView.setBackgroundResource(RightRes);
		// The 10dp left padding is set after the background because setting a background resource
		// can replace the view's padding.
		valueView.setPadding(DensityUtils.dpToPx(context, 10), 0, 0, 0);
	}
}
