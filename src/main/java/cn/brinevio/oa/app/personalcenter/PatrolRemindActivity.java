/*
 * Edits two patrol-reminder preferences in the system settings store: whether reminders are on,
 * and which of three delivery types is used, saved as index 0 to 2. onCreate loads the preferences
 * and the index table first, because restoreState reads both after the views are found. Confirm
 * saves both values and closes; cancel closes without saving.
 */
package cn.brinevio.oa.app.personalcenter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.app.prefs.AppPreferences;
import cn.brinevio.oa.app.base.BaseActivity3;

public class PatrolRemindActivity extends BaseActivity3 implements View.OnClickListener{
	
	private CheckBox remindCheckBox;
	
	private RadioGroup typeGroup;
	
	private SharedPreferences preferences;
	
	private int[] typeIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patrol_remind);
		initData();
		initViews();
		restoreState();
		bindListeners();
		afterInit();
	}

	private void initData() {
		preferences = AppPreferences.getSystemSettings(this);
		// Each array position equals the stored type: 0 is rb_client, 1 is rb_short_message and 2
		// is rb_both. getRemindType does the reverse mapping.
		typeIds=new int[]{R.id.rb_client,R.id.rb_short_message,R.id.rb_both};
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		remindCheckBox = (CheckBox)findViewById(R.id.cb_is_patrol_remind);
		typeGroup=(RadioGroup) findViewById(R.id.rg_patrol_remind_type);
	}
	
	/**
	 * 恢复程序运行数据
	 */
	private void restoreState() {
		getLeftbutton().setImageResource(R.drawable.navigation_back);
		remindCheckBox.setChecked(preferences.getBoolean("IsOpenPatrolRemind", true));
		// An unsaved type falls back to index 0, which is rb_client. A stored value outside 0 to 2
		// would throw ArrayIndexOutOfBoundsException.
		typeGroup.check(typeIds[preferences.getInt("TypePatrolRemind", 0)]);
	}
	
	/**
	 * 设置点击监听
	 */
	private void bindListeners() {
		findViewById(R.id.btn_patrol_remind_sure).setOnClickListener(this);
		findViewById(R.id.btn_patrol_remind_cancle).setOnClickListener(this);
	}
	
	private void afterInit() {

	}
	
	public int getRemindType(){
		int re=0;
		// rb_client and an empty selection both give 0 through the default branch.
		switch (typeGroup.getCheckedRadioButtonId()) {
		case R.id.rb_short_message:
			re=1;
			break;
		case R.id.rb_both:
			re=2;
			break;
		default:
			break;
		}
		return re;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_patrol_remind_sure:
			preferences.edit().putBoolean("IsOpenPatrolRemind", remindCheckBox.isChecked()).commit();
			preferences.edit().putInt("TypePatrolRemind", getRemindType()).commit();
			finish();
			break;
		case R.id.btn_patrol_remind_cancle:
			finish();
			break;

		default:
			break;
		}
	}

}
