/*
 * Lets the user pick one of three incoming modes, stored as 0, 1 or 2 through IncomeModeSettings.
 * onCreate inflates the layout and preselects the radio button that matches the saved mode. The
 * confirm button then writes the chosen mode, records a statistics event through StatUtils and
 * closes the screen. Cancel closes it without writing anything.
 */
package cn.brinevio.oa.app.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.base.BaseActivity;
import cn.brinevio.oa.app.utils.IncomeModeSettings;
import cn.brinevio.oa.app.utils.StatUtils;

public class IncomingSetting extends BaseActivity implements View.OnClickListener{
    /**
     * 单选类型
     */
    private RadioGroup typeGroup;

    /**
     * 确定与取消按钮
     */
    private Button sureButton;
    private Button cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.incoming_setting);

        typeGroup = (RadioGroup) findViewById(R.id.incoming_group);
        sureButton = (Button) findViewById(R.id.incoming_sure);
        cancelButton = (Button) findViewById(R.id.incoming_cancle);

        // This must run after typeGroup has been looked up. A saved mode outside 0 to 2 falls into
        // the default branch and leaves no button preselected.
        checkSavedMode(typeGroup);
        findViewById(R.id.incoming_sure).setOnClickListener(this);
        findViewById(R.id.incoming_cancle).setOnClickListener(this);
    }

    /**
     * 载入用户上次保存的模式
     */
    private void checkSavedMode(RadioGroup typeGroup) {
        switch (IncomeModeSettings.getIncomeMode()) {
            case 0:
                typeGroup.check(R.id.incoming_close);
                break;
            case 1:
                typeGroup.check(R.id.incoming_simple);
                break;
            case 2:
                typeGroup.check(R.id.incoming_complex);
                break;
            default:
                break;
        }
    }

    /**
     * Static launcher, so callers only need a Context and do not have to build the Intent
     * themselves.
     */
    public static void start(Context context){
        context.startActivity(new Intent(context,IncomingSetting.class));
    }
    /**
     * 处理确定与取消按钮的点击
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.incoming_sure:
                // Maps the checked button back to its mode number, the reverse of checkSavedMode;
                // for example, incoming_simple stores 1. If no button is checked, nothing is
                // saved, yet the screen still closes below.
                switch (typeGroup.getCheckedRadioButtonId()) {
                    case R.id.incoming_close:
                        IncomeModeSettings.setIncomeMode(0);
                        StatUtils.onEvent("0616");
                        break;
                    case R.id.incoming_simple:
                        IncomeModeSettings.setIncomeMode(1);
                        StatUtils.onEvent("0617");
                        break;
                    case R.id.incoming_complex:
                        IncomeModeSettings.setIncomeMode(2);
                        StatUtils.onEvent("0618");
                        break;
                    default:
                        break;
                }
                finish();
                break;
            // Cancel leaves the stored mode as it was.
            case R.id.incoming_cancle:
                finish();
                break;
        }
    }
  }
