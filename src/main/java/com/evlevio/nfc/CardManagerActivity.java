/*
 * Reads "dataType", "readOrWrite" and "title" from the launching intent in onCreate and builds an
 * NfcDataHelper with them, or with the default mode "3,1" when neither mode branch matches.
 * onResume then reapplies the configuration through configure each time the screen returns. For
 * dataType "7", data is loaded first: an empty result opens NameCardManageActivity with
 * ACTION_INSERT and finishes this screen, and a first row whose "info" is the text "null" shows a
 * toast. The back key finishes directly when the mode contains "1" or "3".
 */
package com.evlevio.nfc;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.evlevio.nfc.h.NfcDataHelper;
import com.evlevio.nfc.util.MessageUtil;

import cn.brinevio.oa.app.R;

import java.util.List;
import java.util.Map;

/**
 * 卡片管理主界面
 */
public class CardManagerActivity extends BaseNfcAdapter {
    private NfcDataHelper dataHelper;
    private TextView titleView;
    private String dataType;
    private String readOrWrite;

    @Override
    protected void onResume() {
        super.onResume();
        if (dataHelper != null) {
            if (!TextUtils.isEmpty(dataType)) {
                StringBuilder builder = new StringBuilder();
                // A null mode falls back to "3,1", the same default string onCreate builds in its
                // last branch.
                if (readOrWrite == null) {
                    builder.append(3).append(",")
                            .append(1);

                    dataHelper.configure(dataType, builder.toString());
                } else {
                    dataHelper.configure(dataType, readOrWrite);
                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nfc_car_manager);
        titleView = (TextView) findViewById(R.id.tvTitle);
        Intent intent = getIntent();
        dataType = intent.getStringExtra("dataType");
        // 是读还是写
        readOrWrite = intent.getStringExtra("readOrWrite");
        // The check uses contains, so a mode such as "1,2" matches this branch and never reaches
        // the "2"/"4" branch below.
        if (!TextUtils.isEmpty(dataType) && readOrWrite != null && (readOrWrite.contains(String.valueOf(1)) || readOrWrite.contains(String.valueOf(3)))) {
            dataHelper = new NfcDataHelper(this, dataType, readOrWrite);
            titleView.setText(intent.getStringExtra("title"));

            if (dataType.equals(String.valueOf(7))) {
                List data = dataHelper.loadData();
                // 如果为无效名片，(查询出来的数据的上下文为null) 弹出提示
                if (data != null && data.size() != 0 && ((Map) data.get(0)).get("info").toString().trim().equals("null"))
                    MessageUtil.showToast(R.string.nfc_nc_my_nc, this);
                //如果查询出来没有数据，则直接跳转到添加数据的页面，仅仅针对名片管理
                if(data==null || data.size() == 0){
                    // The call to finish after starting the insert screen removes this screen from
                    // the back stack, so back from the insert screen does not land on an empty
                    // list.
                    Intent intent2 = new Intent();
                    intent2.setClass(this,NameCardManageActivity.class);
                    intent2.setAction(Intent.ACTION_INSERT);
                    startActivity(intent2);
                    finish();
                }
            }
        } else if (!TextUtils.isEmpty(dataType) && readOrWrite != null && (readOrWrite.contains(String.valueOf(2)) || readOrWrite.contains(String.valueOf(4)))) {
            dataHelper = new NfcDataHelper(this, dataType, readOrWrite);
            titleView.setText(intent.getStringExtra("title"));
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(3).append(",")
                    .append(1);
            // When dataType is empty, onResume skips configure, so the helper keeps only this
            // constructor setup.
            dataHelper = new NfcDataHelper(this, null, builder.toString());
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                //如果是读卡则返回按钮直接退出
                if (!TextUtils.isEmpty(dataType) && readOrWrite != null && (readOrWrite.contains(String.valueOf(1)) || readOrWrite.contains(String.valueOf(3)))) {
                    finish();
                    break;
                }
            default:
                result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
