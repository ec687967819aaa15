/*
 * Shows a salary message passed in the intent and, when its button is pressed, parses the message
 * payload into salary data and opens SalaryActivity with it. The message must be supplied under
 * the "messageInfo" extra, through start or startForResult, because initData dereferences it at
 * once.
 */
package cn.brinevio.oa.app.salary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.base.BaseActivity3;
import cn.brinevio.oa.app.beans.MessageInfo;
import cn.brinevio.oa.app.beans.SalaryDataInfo;
import cn.brinevio.oa.app.utils.ToastUtils;

import com.google.gson.Gson;

public class SalaryExceptionActivity extends BaseActivity3 implements View.OnClickListener {

    private TextView titleText;
    private TextView contentText;
    private MessageInfo messageInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_patrol_exception);
        // Views are looked up before initData so that the title and content can be written into
        // them.
        initViews();
        initData();
    }

    private void initViews() {
        getLeftbutton().setImageResource(R.drawable.navigation_back);
        titleText = (TextView) findViewById(R.id.message_title);
        contentText = (TextView) findViewById(R.id.message_content);
    }

    private void initData() {
        messageInfo = getIntent().getParcelableExtra("messageInfo");
        titleText.setText(messageInfo.getTitle());
        contentText.setText(messageInfo.getContent());
        setTitle("消息");
        findViewById(R.id.btn_watch).setOnClickListener(this);
    }

    @Override
    public void onLeftButtonClick() {
        super.onBackPressed();
    }

    public static void start(Context context, MessageInfo messageInfo) {
        Intent intent = new Intent(context, SalaryExceptionActivity.class);
        intent.putExtra("messageInfo", messageInfo);
        context.startActivity(intent);
    }

    /**
     * Launching through the fragment delivers the result to that fragment's onActivityResult with
     * requestCode.
     */
    public static void startForResult(Fragment fragment, MessageInfo messageInfo, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), SalaryExceptionActivity.class);
        intent.putExtra("messageInfo", messageInfo);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {
        Gson gson = new Gson();
        // The payload is read as JSON; the parsed data lets SalaryActivity show the payslip
        // without a network request, and a null parse result shows a toast instead.
        SalaryDataInfo salaryDataInfo = gson.fromJson(messageInfo.getPayload(), SalaryDataInfo.class);
        if (salaryDataInfo != null) {
            SalaryActivity.start(this, salaryDataInfo);
        } else {
            ToastUtils.showToast("内容不存在");
        }
    }
}
