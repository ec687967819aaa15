/*
 * Shows one month of a user's payslip, with employee rows in one container and salary rows in
 * another, chosen through a horizontal month picker and a year popup. The data either arrives
 * ready in the "salary_info" extra or is fetched through SalaryApi for the year and month fields,
 * which together form a yyyyMM string. onCreate depends on its order: initData sets year, month
 * and the year list, initViews finds the views, initPicker fills them and sizes the salary area,
 * and only then are listeners attached and data shown. After every display, container heights are
 * measured and the layouts enlarged when rows would not fit.
 */
package cn.brinevio.oa.app.salary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.api.LoadingCallback;
import cn.brinevio.oa.app.base.BaseActivity3;
import cn.brinevio.oa.app.beans.SalaryDataInfo;
import cn.brinevio.oa.app.beans.SalaryDataItem;
import cn.brinevio.oa.app.meeting.utils.DateFormatUtils2;
import cn.brinevio.oa.app.salary.api.SalaryApi;
import cn.brinevio.oa.app.salary.view.EmpSalaryItemView;
import cn.brinevio.oa.app.salary.view.HorizonPickerView;
import cn.brinevio.oa.app.salary.view.SalaryItemView;
import cn.brinevio.oa.app.salary.view.YearPickerPopup;
import cn.brinevio.oa.app.utils.StatUtils;
import cn.brinevio.oa.app.utils.ToastUtils;
import cn.brinevio.oa.app.widget.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class SalaryActivity extends BaseActivity3 implements View.OnClickListener {

    private HorizonPickerView picker;
    private RelativeLayout contentInfoLayout;
    private RelativeLayout salaryLayout;
    private RelativeLayout noSalaryLayout;
    private LinearLayout emyInfoContainer;
    private LinearLayout salaryContainer;
    private TextView yearText;
    private TextView noSalaryText;
    private LinearLayout yearChooser;
    private DisplayMetrics displayMetrics;
    /**
     * Pixel height of the salary area; it starts as screen height less 283dp and the status bar,
     * and measureLayoutHeights may raise it.
     */
    private int contentHeight;
    /**
     * Pixel height of the employee info area, read back from its own layout params, so once
     * measureLayoutHeights enlarges it the larger value is kept on later reloads.
     */
    private int infoHeight;
    private int salaryHeight;
    private int emyHeight;
    private SalaryDataInfo salaryInfo;
    private YearPickerPopup yearPopup;
    /**
     * Always two digits such as "03", so that year + month gives the yyyyMM string the request
     * uses.
     */
    private String month;
    private String year;
    private long userId;
    /**
     * The picker labels end in 月; the selection listener strips that last character to get back
     * the two-digit month.
     */
    private String[] months = {"01月", "02月", "03月", "04月", "05月", "06月", "07月", "08月", "09月", "10月", "11月", "12月"};
    /**
     * Oldest year offered; the years list runs from the starting year down to this one, newest
     * first.
     */
    private final int defaultYear = 1990;
    private final List<String> years = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salary);
        initData();
        initViews();
        initPicker();
        setListeners();
        if (salaryInfo != null) {
            showSalaryData();
        } else {
            loadSalaryData();
            StatUtils.logEvent("2101");
        }
    }

    /**
     * Example: a passed month of "202403" gives year "2024", month "03" and years from 2024 down
     * to 1990. Without passed data, the current date is used and a single-digit month gets a
     * leading zero, so March (0-based 2, plus 1) becomes "03".
     */
    private void initData() {
        salaryInfo = getIntent().getParcelableExtra("salary_info");
        displayMetrics = DensityUtils.getDisplayMetrics(this);
        userId = UserSession.getUserSimpleInfo(this).getId();
        Calendar now = Calendar.getInstance();
        int month, year;
        if (salaryInfo != null) {
            String monthString = salaryInfo.getMonth();
            String yearString = monthString.substring(0,4);
            monthString = monthString.substring(4);
            for (int i = Integer.valueOf(yearString); i >= defaultYear ; i--) {
                years.add(i + "");
            }
            this.year = years.get(0);
            this.month = monthString;
        } else {
            year = now.get(Calendar.YEAR);
            month = now.get(Calendar.MONTH) + 1;
            for (int i = year; i >= defaultYear ; i--) {
                years.add(i + "");
            }
            year = Integer.valueOf(years.get(0));
            this.year = year + "";
            if (month < 10) {
                this.month = "0" + month;
            } else {
                this.month = month + "";
            }
        }
        if (years.size() == 0) {

        }
    }

    private void initViews() {
        picker = (HorizonPickerView) findViewById(R.id.picker_view);
        contentInfoLayout = (RelativeLayout) findViewById(R.id.rl_content_info);
        salaryLayout = (RelativeLayout) findViewById(R.id.rl_content_salary);
        noSalaryLayout = (RelativeLayout) findViewById(R.id.rl_content_no_salary);
        emyInfoContainer = (LinearLayout) findViewById(R.id.ll_emyinfo_container);
        salaryContainer = (LinearLayout) findViewById(R.id.ll_salary_container);
        yearText = (TextView) findViewById(R.id.tv_choose_year);
        yearChooser = (LinearLayout) findViewById(R.id.ll_choose_year);
        noSalaryText = (TextView) findViewById(R.id.tv_no_salary);
        yearPopup = new YearPickerPopup(this);
    }

    private void initPicker() {
        setTitle("工资条");
        getLeftbutton().setImageResource(R.drawable.navigation_back);
        yearText.setText("" + year);
        picker.setData(Arrays.asList(months));
        // Rebuilds the label format used in months, e.g. "03" becomes "03月", so the picker can
        // find the starting month.
        picker.setCurrentMonth(month + "月");
        adjustLayoutHeight();
    }

    private void adjustLayoutHeight() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) salaryLayout.getLayoutParams();
        // Example: a 1920px screen at density 3 (283dp is 849px) with a 72px status bar gives
        // 999px.
        contentHeight = displayMetrics.heightPixels - dpToPx(283) - DensityUtils.getStatusBarHeight(SalaryActivity.this);
        params.height = contentHeight;
        infoHeight = contentInfoLayout.getLayoutParams().height;
        salaryLayout.setLayoutParams(params);
    }

    private void setListeners() {
        picker.setOnSelectedStringListener(new HorizonPickerView.OnStringSelectedListener() {
            @Override
            public void onStringSelected(String str) {
                // "03月" becomes "03"; a request is made only when this differs from the current
                // month, so re-selecting the shown month does nothing.
                String selectMonth = str.substring(0, str.length() - 1);
                if (!TextUtils.equals(selectMonth, month)) {
                    month = selectMonth;
                    loadSalaryData();
                }
            }
        });
        findViewById(R.id.ll_choose_year).setOnClickListener(this);
        findViewById(R.id.iv_last).setOnClickListener(this);
        findViewById(R.id.iv_next).setOnClickListener(this);
    }

    private void loadSalaryData() {
        // With year "2024" and month "03" this sends "202403", the same form initData splits when
        // data is passed in.
        String selectMonth = year + "" + month;
        SalaryApi.requestSalaryData(new LoadingCallback<SalaryDataInfo>(SalaryActivity.this, "正在获取工资信息") {
            @Override
            public void onSuccess(SalaryDataInfo response) {
                onDataLoaded(response);
            }

            public void onDataLoaded(SalaryDataInfo response) {
                // Both containers are emptied first, so switching months replaces rows instead of
                // stacking them on the previous month's.
                salaryContainer.removeAllViews();
                emyInfoContainer.removeAllViews();
                // A null response is treated as no payslip: a toast, the empty layout, and
                // containers left empty.
                if (response == null) {
                    ToastUtils.showToast("管理员尚未导入本月工资");
                    showNoSalary();
                } else {
                    salaryInfo = response;
                    showSalaryData();
                }
            }

        }, userId + "", selectMonth);
    }

    private void showSalaryData() {
        if (salaryInfo.getUserInfo() != null) {
            for (SalaryDataItem item : salaryInfo.getUserInfo()) {
                EmpSalaryItemView view = new EmpSalaryItemView(SalaryActivity.this);
                view.setData(item);
                emyInfoContainer.addView(view);
            }
        }

        // Employee rows are added whenever present, but the salary area is shown only with at
        // least one salary item; otherwise the empty layout is shown.
        if ( salaryInfo.getDataInfo() != null && salaryInfo.getDataInfo().size() > 0) {
            for (SalaryDataItem item : salaryInfo.getDataInfo()) {
                SalaryItemView view = new SalaryItemView(SalaryActivity.this);
                view.setData(item);
                salaryContainer.addView(view);
            }
            showSalaryVisible();
        } else {
            showNoSalary();
        }

        // 工资生成时间
        try {
            // The generation-time row is appended even when there were no salary items; an
            // exception while building it only shows a toast, so the rest of the page and the
            // height measuring still run.
            SalaryItemView view = new SalaryItemView(SalaryActivity.this);
            SalaryDataItem item = new SalaryDataItem();
            item.setName("生成时间");
            item.setValue(DateFormatUtils2.formatTime(salaryInfo.getImportTime()));//设置的时间 数据
            item.setType(1);
            view.setData(item);
            salaryContainer.addView(view);
        } catch (Exception e) {
            ToastUtils.showToast("生成时间返回异常");
        }
        measureLayoutHeights();
    }

    private void showSalaryVisible() {
        salaryLayout.setVisibility(View.VISIBLE);
        noSalaryLayout.setVisibility(View.GONE);
    }

    private void showNoSalary() {
        noSalaryLayout.setVisibility(View.VISIBLE);
        noSalaryText.setVisibility(View.VISIBLE);
        salaryLayout.setVisibility(View.GONE);
    }

    /**
     * adjustLayoutHeight runs first so the salary area starts again from the screen-based height
     * before it is compared with the new content.
     */
    private void measureLayoutHeights() {
        adjustLayoutHeight();
        // UNSPECIFIED lets each container report the full height of all its rows, not a height
        // clipped to the current layout.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        emyInfoContainer.measure(w, h);
        emyHeight = emyInfoContainer.getMeasuredHeight() + dpToPx(35);
        // The info area grows to content plus 12dp only when content does not fit within its
        // current height less 12dp; it is never shrunk here.
        if (emyHeight < infoHeight - dpToPx(12)) {
        } else {
            contentInfoLayout.getLayoutParams().height = emyHeight + dpToPx(12);
            infoHeight = contentInfoLayout.getLayoutParams().height;
        }

        salaryContainer.measure(w, h);
        salaryHeight = salaryContainer.getMeasuredHeight() + dpToPx(35);
        // Example at density 2: rows measuring 900px give 970px with the 35dp margin; with
        // contentHeight 1000 the limit is 968, so the area becomes 1002px.
        if (salaryHeight < contentHeight - dpToPx(16)) {
        } else {
            salaryLayout.getLayoutParams().height = salaryHeight + dpToPx(16);
            contentHeight = salaryLayout.getLayoutParams().height;
        }
    }

    private void showYearPicker() {
        // The window is dimmed while the popup is open, and onDismiss restores it.
        lightOff();
        yearPopup.showAsDropDown(yearChooser);
        yearPopup.setListener(new YearPickerPopup.YearPickerListener() {
            @Override
            public void onDismiss() {
                lightOn();
            }

            @Override
            public void onYearSelected(String year) {
                // On a new year the label is updated and data is reloaded for that year with the
                // month already selected.
                if (SalaryActivity.this.year != year) {
                    SalaryActivity.this.year = year;
                    yearText.setText(year);
                    loadSalaryData();
                }
            }
        });
        yearPopup.setYears(years);
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onLeftButtonClick() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_choose_year:
                showYearPicker();
                StatUtils.logEvent("2102");
                break;
            case R.id.iv_last:
                // The two arrows move the picker in opposite directions but log the same event.
                picker.animateForward();
                StatUtils.logEvent("2103");
                break;
            case R.id.iv_next:
                picker.animateBackward();
                StatUtils.logEvent("2103");
                break;
        }
    }

    public static void start(Context context, SalaryDataInfo salaryInfo) {
        Intent intent = new Intent(context, SalaryActivity.class);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("salary_info", salaryInfo);
        context.startActivity(intent);
    }
}
