/*
 * Shows a dialog-style failure notice without a title bar, using the login wording from the layout
 * by default. An Intent extra "from" equal to "regist" swaps in the registration-failure title and
 * text, and the ok button closes the screen.
 */
package cn.brinevio.oa.app.personalcenter;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.base.BaseActivity4;

/**
 * 登录或注册失败的提醒
 */
public class LoginOrRegistFail extends BaseActivity4{

    /** 创建登录或注册失败的提示对话框 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, otherwise Android throws a
        // runtime exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login_regist_fail_activity);
        TextView titleTv = (TextView)findViewById(R.id.title);
        TextView tv = (TextView)findViewById(R.id.fail_content);
        String from = getIntent().getStringExtra("from");
        if("regist".equals(from)){
        	titleTv.setText("注册失败");
        	tv.setText("注册失败，请重新注册");
        }
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 finish();
			}
		});
    }
}
