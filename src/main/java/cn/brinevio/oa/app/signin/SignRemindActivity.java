/*
 * Lets the user pick a daily sign-in reminder from five rows, each marked by a check icon, with a
 * time picker card shown only for the user-defined row. The stored type and time are read from
 * PatrolUtils in onCreate and shown by making one icon visible. After that, which icon is visible
 * is the live selection, and readSelection turns it back into a type and time. The right title
 * button always saves and closes. The left button asks before closing only when hasChanges finds a
 * difference, and saving stores the values and then schedules or cancels the reminder through
 * SignRemindManager.
 */
package cn.brinevio.oa.app.signin;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TimePicker;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.base.AlertDialogHelper;
import cn.brinevio.oa.app.base.BaseActivity3;
import cn.brinevio.oa.app.meeting.utils.DateFormatUtils2;
import cn.brinevio.oa.app.patrol.util.PatrolUtils;
import cn.brinevio.oa.app.signin.remind.SignRemindManager;
import cn.brinevio.oa.app.utils.ToastUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SignRemindActivity extends BaseActivity3 implements View.OnClickListener {

    /**
     * 0 is no reminder, 1 to 3 map to the fixed times 07:00, 08:00 and 09:00 in readSelection, and
     * 4 takes its time from the picker; it is loaded from storage, then overwritten by
     * readSelection just before a save or compare.
     */
    private int remindType;
    /**
     * Either "HH:mm" text or empty for type 0; it is parsed by initTimePicker to preset the
     * picker.
     */
    private String remindTime;

    /**
     * Once a show method has run, at most one of these is VISIBLE, and that visibility is the only
     * record of the current on-screen choice.
     */
    private ImageView noRemindIcon, typeOneIcon, typeTwoIcon, nineIcon, userDefinedIcon;
    private CardView timePickerCard;
    private TimePicker timePicker;

    /**
     * True only while the card's fade-out runs; onClick drops taps meanwhile, so a new choice
     * can't start while the card is still hiding.
     */
    private boolean animating = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_reminded);
        // Must run before setupTitleBar, which reads remindTime for the picker and remindType for
        // the icon; bindViews must also come first because both of those touch the views.
        loadSettings();
        bindViews();
        setupTitleBar();
        setClickListeners();
    }

    private void loadSettings() {
        remindType = PatrolUtils.getSignRemindType();
        remindTime = PatrolUtils.getSignRemindTime();
    }


    private void bindViews() {
        noRemindIcon = (ImageView) findViewById(R.id.iv_no_remind);
        typeOneIcon = (ImageView) findViewById(R.id.iv_type_one);
        typeTwoIcon = (ImageView) findViewById(R.id.iv_type_two);
        nineIcon = (ImageView) findViewById(R.id.iv_nine);
        userDefinedIcon = (ImageView) findViewById(R.id.iv_user_definded);
        timePickerCard = (CardView) findViewById(R.id.cv_time_picker);
        timePicker = (TimePicker) findViewById(R.id.tp_user_definded);
    }

    private void setupTitleBar() {
        getLeftbutton().setImageResource(R.drawable.navigation_back);
        getRightButton().setImageResource(R.drawable.contact_list_save);
        // The picker is preset before the icon is shown, so the card already holds the stored time
        // when it appears for type 4.
        initTimePicker();
        showRemindType();
    }

    private void setClickListeners() {
        findViewById(R.id.rl_no_remind).setOnClickListener(this);
        findViewById(R.id.rl_seven).setOnClickListener(this);
        findViewById(R.id.rl_eight).setOnClickListener(this);
        findViewById(R.id.iv_type_three).setOnClickListener(this);
        findViewById(R.id.rl_user_definded).setOnClickListener(this);
    }


    public static void open(Activity activity, int requestCode){
        Intent i = new Intent(activity, SignRemindActivity.class);
        activity.startActivityForResult(i, requestCode);
    }

    /**
     * Presets the picker from the stored time, or 10:00 when none is stored; e.g. "07:30" gives
     * hour 7 and minute 30. If parsing fails, the calendar keeps the current time. Only
     * HOUR_OF_DAY and MINUTE are read, so the date part of the parsed value does not matter.
     */
    private void initTimePicker(){
        Calendar calendar = Calendar.getInstance();
        Date date;
        try {
            if (!TextUtils.isEmpty(remindTime)) {
                date = new SimpleDateFormat("HH:mm").parse(remindTime);
            } else {
                date = new SimpleDateFormat("HH:mm").parse("10:00");
            }
        } catch (ParseException e) {
            date = null;
            ThrowableExtension.printStackTrace(e);
        }
        if (date != null) {
            calendar.setTime(date);
        }
        // 24-hour mode is set before the hour, so an hour such as 19 is shown as is rather than in
        // AM/PM form.
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
    }

    /**
     * Any value other than 0 to 4 matches no case, so no icon is changed here.
     */
    private void showRemindType() {
        switch (remindType) {
            case 0:
                showNoRemind();
                break;
            case 1:
                showTypeOne();
                break;
            case 2:
                showTypeTwo();
                break;
            case 3:
                showNine();
                break;
            case 4:
                showUserDefined();
                break;
        }
    }

    /**
     * Called first by every show method so that exactly the chosen icon ends up visible.
     */
    private void hideAllIcons() {
        noRemindIcon.setVisibility(View.GONE);
        typeOneIcon.setVisibility(View.GONE);
        typeTwoIcon.setVisibility(View.GONE);
        nineIcon.setVisibility(View.GONE);
        userDefinedIcon.setVisibility(View.GONE);
    }

    private void showUserDefined() {
        // Tapping the row already chosen does nothing, so the card is not animated in again.
        if(!isUserDefinedShown()) {
            hideAllIcons();
            userDefinedIcon.setVisibility(View.VISIBLE);
            animateCardIn();
        }
    }

    private void showNine() {
        if(!isNineShown()) {
            hideAllIcons();
            // animateCardOut only acts when the card is visible, so moving between fixed-time rows
            // causes no animation.
            animateCardOut();
            nineIcon.setVisibility(View.VISIBLE);
        }
    }

    private void showTypeTwo() {
        if(!isTypeTwoShown()) {
            hideAllIcons();
            animateCardOut();
            typeTwoIcon.setVisibility(View.VISIBLE);
        }
    }

    private void showTypeOne() {
        if(!isTypeOneShown()) {
            hideAllIcons();
            animateCardOut();
            typeOneIcon.setVisibility(View.VISIBLE);
        }
    }

    private void showNoRemind() {
        if(!isNoRemindShown()) {
            hideAllIcons();
            animateCardOut();
            noRemindIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The card is made visible first, then alpha and both scales are driven together from 0 to 1
     * over 500 ms by the update listener; below API 11 it is only made visible.
     */
    @TargetApi(11)
    private void animateCardIn() {
        timePickerCard.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= 11) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(timePickerCard, " ", 0, 1).setDuration(500);
            objectAnimator.start();
            objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float value = (Float) animation.getAnimatedValue();
                    timePickerCard.setAlpha(value);
                    timePickerCard.setScaleX(value);
                    timePickerCard.setScaleY(value);

                }
            });
        }
    }

    @TargetApi(11)
    private void animateCardOut() {
        // Skipped when the card is already hidden, so animating is only set when a fade-out really
        // starts.
        if(isCardShown()) {
            if (Build.VERSION.SDK_INT >= 11) {

                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(timePickerCard, " ", 1, 0).setDuration(500);
                objectAnimator.start();
                animating = true;
                objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Float value = (Float) animation.getAnimatedValue();
                        timePickerCard.setAlpha(value);
                        timePickerCard.setScaleX(value);
                        timePickerCard.setScaleY(value);

                    }
                });
                objectAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animationsaf) {
                        // The card goes GONE only after the fade ends, so it keeps its place
                        // during the animation; clearing animating here lets taps through again.
                        timePickerCard.setVisibility(View.GONE);
                        animating = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            } else {
                // Below API 11 there is no fade, so the card is hidden at once and animating is
                // never set.
                timePickerCard.setVisibility(View.GONE);
            }
        }
    }

    private boolean isUserDefinedShown() {
        return userDefinedIcon.getVisibility() == View.VISIBLE;
    }

    private boolean isNineShown() {
        return nineIcon.getVisibility() == View.VISIBLE;
    }

    private boolean isTypeTwoShown() {
        return typeTwoIcon.getVisibility() == View.VISIBLE;
    }

    private boolean isTypeOneShown() {
        return typeOneIcon.getVisibility() == View.VISIBLE;
    }

    private boolean isNoRemindShown() {
        return noRemindIcon.getVisibility() == View.VISIBLE;
    }

    private boolean isCardShown(){
        return timePickerCard.getVisibility() == View.VISIBLE;
    }

    /**
     * Year, month and day are filled with 0 only to complete the call; the text depends only on
     * the picked hour and minute and the pattern of DateFormatUtils2.timeFormat.
     */
    private String formatPickedTime() {
        Calendar c = Calendar.getInstance();
        c.set(0, 0, 0, timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
        return DateFormatUtils2.timeFormat.format(c.getTime());
    }

    /**
     * Checks the icons in a fixed order and takes the first visible one. If none is visible,
     * remindType and remindTime keep their loaded values.
     */
    private void readSelection() {
        if (isNoRemindShown()) {
            remindType = 0;
            remindTime = "";
        } else if (isTypeOneShown()) {
            remindType = 1;
            remindTime = "07:00";
        } else if (isTypeTwoShown()) {
            remindType = 2;
            remindTime = "08:00";
        } else if (isNineShown()) {
            remindType = 3;
            remindTime = "09:00";
        } else if (isUserDefinedShown()) {
            remindType = 4;
            remindTime = formatPickedTime();
        }
    }

    /**
     * Compares the screen choice with storage. The time counts only for type 4, since the fixed
     * types always carry their fixed time. Example: stored 4 with "18:00" and the picker at 18:30
     * gives diffType false and diffTime true, so the dialog is shown.
     */
    private boolean hasChanges() {

        boolean diffType = remindType != PatrolUtils.getSignRemindType();


        boolean diffTime = remindType == PatrolUtils.getSignRemindType() && remindType == 4 && !remindTime.equals(PatrolUtils.getSignRemindTime());

        return diffType || diffTime;
    }

    /**
     * 保存设置
     */
    private void saveSettings() {
        //保存当前设置
        PatrolUtils.setSignRemindType(remindType);
        // Both values are stored before SignRemindManager is created; type 0 cancels the reminder
        // and every other type schedules it.
        PatrolUtils.setSignRemindTime(remindTime);
        // 按新设置排定（或取消）每天的提醒
        if (remindType == 0) {
            new SignRemindManager(this).cancelReminder();
        } else {
            new SignRemindManager(this).scheduleReminder();
        }
        ToastUtils.showToast("保存成功");
    }

    @Override
    public void onLeftButtonClick() {
        // readSelection must run first so hasChanges compares what is on screen, not the loaded
        // values.
        readSelection();
        if (hasChanges()) {
            AlertDialogHelper.createAlertBuilder(SignRemindActivity.this).setTitle("是否保存修改")
                    .setMessage("您的考勤提醒信息有修改，是否保存")
                    .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            saveSettings();
                            // Both dialog buttons close the screen through the superclass back
                            // handling; only the positive one saves.
                            SignRemindActivity.super.onBackPressed();
                        }
                    }).setNegativeButton("不保存", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SignRemindActivity.super.onBackPressed();
                }
            }).show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRightButtonClick() {
        // Saves without checking hasChanges, so pressing it with nothing changed still rewrites
        // storage, reschedules and shows the toast.
        super.onRightButtonClick();
        readSelection();
        saveSettings();
        super.onBackPressed();
    }


    @Override
    public void onClick(View v) {
        // Taps during a fade-out are ignored, not queued.
        if(!animating){
            switch (v.getId()){
                case R.id.rl_no_remind:
                    showNoRemind();
                    break;
                case R.id.rl_seven:
                    showTypeOne();
                    break;
                case R.id.rl_eight:
                    showTypeTwo();
                    break;
                // The third row is matched by iv_type_three, the same id registered in
                // setClickListeners, and not by an rl_ row id.
                case R.id.iv_type_three:
                    showNine();
                    break;
                case R.id.rl_user_definded:
                    showUserDefined();
                    break;
            }
        }
    }
}
