/*
 * Activity whose onCreate only runs the base class setup, setting no layout, and whose click
 * handler does nothing.
 */
package cn.brinevio.oa.app.personalcenter;

import android.os.Bundle;
import android.view.View;

import cn.brinevio.oa.app.base.BaseActivity;

public class ShakdingSoundSetting extends BaseActivity implements View.OnClickListener{
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public void onClick(View v) {
	}
}
