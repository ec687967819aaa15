package cn.brinevio.oa.app.dialog2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * 选择日期的对话框，从给定日期开始，确定时把选中的日期交给回调
 */
public class DateDialog {

    public interface DatePickerCallback {
        void positiveButtonClick(Date date);

        void negativeButtonClick();
    }

    private final Context context;
    private final DatePicker datePicker;
    private DatePickerCallback callback;
    private AlertDialog dialog;

    private DateDialog(Context context, Date date) {
        this.context = context;
        Calendar c = Calendar.getInstance();
        if (date != null) {
            c.setTime(date);
        }
        datePicker = new DatePicker(context);
        datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
    }

    public static DateDialog create(Context context, Date date) {
        return new DateDialog(context, date);
    }

    public void setCallback(DatePickerCallback callback) {
        this.callback = callback;
    }

    public void show() {
        dialog = new AlertDialog.Builder(context).setTitle("选择日期").setView(datePicker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callback != null) {
                            Calendar c = Calendar.getInstance();
                            c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                            callback.positiveButtonClick(c.getTime());
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callback != null) {
                            callback.negativeButtonClick();
                        }
                    }
                }).create();
        dialog.show();
    }
}
