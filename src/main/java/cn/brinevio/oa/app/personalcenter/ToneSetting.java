/*
 * Lets the user choose an alert tone: sound, vibration, both or mute. The stored "AlertTone" value
 * is read into alertTone in onCreate and used to pre-check a radio button. Each checked change
 * updates alertTone, and the value is written back only when the confirm button is pressed. Cancel
 * and the title bar back button finish without saving.
 */
package cn.brinevio.oa.app.personalcenter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.app.prefs.AppPreferences;
import cn.brinevio.oa.app.base.TitleBarActivity;
import cn.brinevio.oa.app.utils.StatUtils;

public class ToneSetting extends TitleBarActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	private RadioButton muteButton;
	private RadioButton soundVibrationButton;
	private RadioButton soundButton;
	private RadioButton vibrationButton;
	private Button sureButton;
	private Button cancelButton;
	private RadioGroup toneGroup;

	// 3 = sound, 4 = mute, 5 = vibration, 6 = sound + vibration
	private int alertTone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences preferences = AppPreferences
				.getSystemSettings(ToneSetting.this);
		// Defaults to 3 (sound) when nothing is stored. It must be read before bindViews, which
		// uses it to choose the checked button.
		alertTone = preferences.getInt("AlertTone", 3);

		setContentView(R.layout.tone_setting);
		getLeftbutton().setImageResource(R.drawable.navigation_back);
		setTitle("提醒提示音");
		bindViews();

	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
	}

	private void bindViews() {
		toneGroup=(RadioGroup)findViewById(R.id.tone_group);
		muteButton = (RadioButton) findViewById(R.id.mute);
		soundVibrationButton = (RadioButton) findViewById(R.id.sound_vibration);
		soundButton = (RadioButton) findViewById(R.id.sound);
		vibrationButton = (RadioButton) findViewById(R.id.vibration);
		// Any value other than 3, 5 or 6, including 4, checks mute.
		if (alertTone == 3) {
			soundButton.setChecked(true);
		} else if (alertTone == 5) {
			vibrationButton.setChecked(true);
		} else if (alertTone == 6) {
			soundVibrationButton.setChecked(true);
		} else {
			muteButton.setChecked(true);
		}
		sureButton = (Button) findViewById(R.id.tone_setting_sure);
		cancelButton = (Button) findViewById(R.id.tone_setting_cancle);
		
		sureButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		// The listener is attached after the initial setChecked, so pre-selecting the stored tone
		// neither changes alertTone nor records a stats event.
		toneGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onLeftButtonClick() {
		super.onLeftButtonClick();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tone_setting_sure:
			SharedPreferences preferences = AppPreferences
					.getSystemSettings(ToneSetting.this);			
			// commit writes synchronously before finish. This is the only path that persists
			// alertTone.
			preferences.edit().putInt("AlertTone", alertTone).commit();
			ToneSetting.this.finish();
	
			break;
		case R.id.tone_setting_cancle:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each button maps to the code listed above alertTone and records its own stats event
		// code. For example, checking sound_vibration sets 6, and confirming then saves 6.
		switch (checkedId) {
		case R.id.mute:
			alertTone = 4;
			//静音
			StatUtils.recordEvent("0304");
			break;

		case R.id.sound_vibration:
			alertTone = 6;
			//铃声+振动
			StatUtils.recordEvent("0305");
			break;
		case R.id.sound:
			alertTone = 3;
			//铃声
			StatUtils.recordEvent("0306");
			break;
		case R.id.vibration:
			alertTone = 5;
			//震动
			StatUtils.recordEvent("0307");
			break;
		default:
			break;
		}
	}

}
