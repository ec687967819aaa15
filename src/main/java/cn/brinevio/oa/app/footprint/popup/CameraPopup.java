/*
 * Shows a bottom popup with take-photo, pick-photo and cancel buttons over a dimmed background.
 * Each button first dismisses the popup. The two photo buttons then pass their click on to the
 * listener given to the constructor, and take-photo may first show a camera notice. The notice
 * keeps appearing until the user taps 不再提示, which stores false under foot_camera_status in the
 * notify_status preferences that shouldShowCameraNotice reads.
 */
package cn.brinevio.oa.app.footprint.popup;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.base.AlertDialogHelper;

public class CameraPopup extends PopupWindow {

    private Button takePhotoButton;
    private Button pickPhotoButton;
    private Button cancelButton;
    private Context context;

    private View contentView;

    /**
     * listener receives the tapped button as v, so it can tell btn_take_photo from btn_pick_photo
     * by id. It must not be null, because it is called without a check.
     */
    public CameraPopup(final Context context, final View.OnClickListener listener) {
        super(context);

        this.context = context;

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.personal_account_without_picture_alert_dialog, null);

        takePhotoButton = (Button) contentView.findViewById(R.id.btn_take_photo);
        pickPhotoButton = (Button) contentView.findViewById(R.id.btn_pick_photo);
        cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        pickPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClick(v);
            }
        });

        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // show() does not wait, so the notice appears and the listener runs right after,
                // both within the same tap.
                showCameraNotice();
                listener.onClick(v);
            }
        });

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        // ARGB value: black at alpha 0xb0, which dims what lies behind the popup's content.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);

        // Tapping above the popup's layout dismisses it
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Both values are in contentView's coordinates. With pop_layout's top at 400, a
                // finger lifted at y = 250 dismisses the popup, while one lifted at 500 does not.
                int height = contentView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if(event.getAction() == MotionEvent.ACTION_UP){
                    if(y < height){
                        dismiss();
                    }
                }
                // Returning true consumes every touch that reaches contentView, not only the lifts
                // that dismiss.
                return true;
            }
        });
    }

    private void showCameraNotice(){
        if(shouldShowCameraNotice(context)){
            AlertDialogHelper.createAlertBuilder(context)
                    .setMessage(R.string.foot_camera_notify)
                    .setTitle("提示")
                    .setPositiveButton("不再提示", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only this button turns the notice off; closing the dialog any other
                            // way leaves it on for the next photo.
                            suppressCameraNotice(context);
                        }
                    }).show();
        }
    }

    /**
     * 设置不再提示
     */
    public void suppressCameraNotice(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("notify_status", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("foot_camera_status", false);
        edit.commit();
    }

    /**
     * 显示拍照提示
     * @return
     * true -- 显示，
     * false -- 不显示
     */
    public boolean shouldShowCameraNotice(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("notify_status", Context.MODE_PRIVATE);
        // Defaults to true, so the notice shows until suppressCameraNotice has stored false.
        boolean state = preferences.getBoolean("foot_camera_status", true);
        return state;
    }
}
