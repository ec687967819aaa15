package cn.brinevio.oa.app.incomealert;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.beans.ContactInfoV2;
import cn.brinevio.oa.app.contactlist.cache.ContactManager;
import cn.brinevio.oa.app.utils.IncomeModeSettings;

import io.teldalio.common.http.InvocationError;

import java.util.List;

/**
 * 来电提醒：来电号码是企业通讯录里的同事时，响铃期间在屏幕上方浮窗显示他的名片，挂断后移除。
 * 来电显示方式1（简洁）只显示姓名和部门，2（详细）再加职位和企业
 */
public class IncomeAlertManager {

    private static IncomeAlertManager instance;

    private final Context context;
    private final WindowManager windowManager;
    private View alertView;
    /** 正在响铃的号码；挂断后为null，晚到的通讯录结果据此丢弃 */
    private String ringingNumber;

    private IncomeAlertManager(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static synchronized IncomeAlertManager getInstance(Context context) {
        if (instance == null) {
            instance = new IncomeAlertManager(context.getApplicationContext());
        }
        return instance;
    }

    public void onRinging(final String number) {
        ringingNumber = number;
        if (TextUtils.isEmpty(number)) {
            return;
        }
        if (ContactManager.getInstance() == null) {
            ContactManager.init(context);
        }
        ContactManager.getInstance().loadContacts(new ContactManager.DataCallback<List<ContactInfoV2>>() {
            @Override
            public void onSuccess(List<ContactInfoV2> contacts) {
                if (!number.equals(ringingNumber) || contacts == null) {
                    return;
                }
                for (ContactInfoV2 contact : contacts) {
                    if (samePhone(number, contact.getPhone()) || samePhone(number, contact.getTel())) {
                        show(contact, IncomeModeSettings.getIncomeMode());
                        return;
                    }
                }
            }

            @Override
            public void onFailure(InvocationError error) {
            }
        }, false, false);
    }

    public void onIdle() {
        ringingNumber = null;
        remove();
    }

    /** 只比较数字，忽略国家码86和空格、横线 */
    static boolean samePhone(String incoming, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        String a = incoming.replaceAll("\\D", "").replaceFirst("^(0086|86)(?=1\\d{10}$)", "");
        String b = phone.replaceAll("\\D", "").replaceFirst("^(0086|86)(?=1\\d{10}$)", "");
        return a.length() > 0 && a.equals(b);
    }

    private void show(ContactInfoV2 contact, int mode) {
        remove();
        View view = View.inflate(context, R.layout.income_alert, null);
        ((TextView) view.findViewById(R.id.tv_income_name)).setText(contact.getName());
        ((TextView) view.findViewById(R.id.tv_income_department)).setText(contact.getDepartment());
        TextView position = (TextView) view.findViewById(R.id.tv_income_position);
        TextView company = (TextView) view.findViewById(R.id.tv_income_company);
        if (mode == 2) {
            position.setText(contact.getPosition());
            company.setText(contact.getCustName());
        } else {
            position.setVisibility(View.GONE);
            company.setVisibility(View.GONE);
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        windowManager.addView(view, params);
        alertView = view;
    }

    private void remove() {
        if (alertView != null) {
            windowManager.removeView(alertView);
            alertView = null;
        }
    }
}
