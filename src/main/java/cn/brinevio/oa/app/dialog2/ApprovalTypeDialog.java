/*
 * Shows a four-option checkbox dialog (absence, business trip, going out, signalTer) and reports
 * the final selection to a listener. One shared instance is reused: getInstance points it at the
 * caller's activity, showDialog inflates a fresh layout, seeds the four flags and sends every
 * click back to this object. Each row click flips its flag and redraws that row's icon. Confirm
 * closes the dialog and passes all four flags to the listener, while cancel only closes it.
 */
package cn.brinevio.oa.app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brinevio.oa.app.R;

/**
 * 审批类型选择
 */
public class ApprovalTypeDialog implements OnClickListener {

	/**
	 * Single shared instance; its view fields refer to whichever layout the latest showDialog
	 * inflated.
	 */
	private static ApprovalTypeDialog instance;
	private LayoutInflater inflater;
	private Activity activity;
	private Dialog dialog;
	/**
	 * Selection flags drawn onto the icons by the refresh methods; updateState overwrites all four
	 * each time the dialog is shown.
	 */
	private boolean absenceTag = false;// 未选
	private boolean businessTripTag = false;
	private boolean goOutTag = false;
	private boolean signalTag = false;
	private TextView confirmButton;
	private TextView cancelButton;
	private ImageView absenceIcon;
	private ImageView businessTripIcon;
	private ImageView goOutIcon;
	private ImageView signalTerIcon;
	private OnPositionClickListener listener;

	private ApprovalTypeDialog() {

	}

	/**
	 * Creates the instance on first use, then on every call rebinds it to the given activity so
	 * the next dialog is built in that activity's context.
	 */
	public static ApprovalTypeDialog getInstance(Activity activity) {
		if (instance == null) {
			synchronized (ApprovalTypeDialog.class) {

				instance = new ApprovalTypeDialog();

			}
		}
		instance.activity = activity;
		instance.inflater = LayoutInflater.from(activity);
		return instance;

	}

	@Override
	public void onClick(View v) {
		// Row clicks toggle the flags; the icons are never read back, so the flags alone hold the
		// selection.
		switch (v.getId()) {
		case R.id.tv_cancel:
			dialog.cancel();
			break;
		case R.id.rl_absence:
			absenceTag = !absenceTag;
			refreshAbsence();
			break;
		case R.id.rl_businesstrip:
			businessTripTag = !businessTripTag;
			refreshBusinessTrip();
			break;
		case R.id.rl_goout:
			goOutTag = !goOutTag;
			refreshGoOut();
			break;
		case R.id.rl_signalter:
			signalTag = !signalTag;
			refreshSignalTer();
			break;
		// The dialog is cancelled before the callback runs. The flags passed are the toggled
		// values: seeded (true, false, false, false), a tap on the business trip row gives (true,
		// true, false, false).
		case R.id.tv_confirm:
			dialog.cancel();
			if (listener != null) {
				listener.onPositionClick(absenceTag, businessTripTag, goOutTag, signalTag);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Order matters: bindViews must fill the icon fields before updateState's refresh calls use
	 * them. The new Dialog is also kept in the field that onClick cancels, and touches outside it
	 * do not close it.
	 */
	public Dialog showDialog(boolean absence, boolean businessTrip, boolean goOut, boolean signalTer) {
		View v = inflater.inflate(R.layout.dialog_approval_choose_type, null);
		bindViews(v);
		updateState(absence, businessTrip, goOut, signalTer);
		bindListeners(v);
		dialog = new Dialog(activity, R.style.notification_dialog);
		dialog.setContentView(v);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}

	private void bindViews(View view) {
		confirmButton = (TextView) view.findViewById(R.id.tv_confirm);
		cancelButton = (TextView) view.findViewById(R.id.tv_cancel);
		absenceIcon = (ImageView) view.findViewById(R.id.iv_absence);
		businessTripIcon = (ImageView) view.findViewById(R.id.iv_businesstrip);
		goOutIcon = (ImageView) view.findViewById(R.id.iv_goout);
		signalTerIcon = (ImageView) view.findViewById(R.id.iv_signalter);
	}

	private void updateState(boolean absence, boolean businessTrip, boolean goOut, boolean signalTer) {
		absenceTag = absence;
		businessTripTag = businessTrip;
		goOutTag = goOut;
		signalTag = signalTer;
		refreshAbsence();
		refreshBusinessTrip();
		refreshGoOut();
		refreshSignalTer();
	}

	/**
	 * Clicks are taken on the row containers rather than on the icons, so tapping anywhere in a
	 * row toggles it.
	 */
	private void bindListeners(View view) {
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		view.findViewById(R.id.rl_absence).setOnClickListener(this);
		view.findViewById(R.id.rl_businesstrip).setOnClickListener(this);
		view.findViewById(R.id.rl_goout).setOnClickListener(this);
		view.findViewById(R.id.rl_signalter).setOnClickListener(this);
	}

	/**
	 * A true flag sets the checkbox_selected background, otherwise checkbox_unselected; the other
	 * three refresh methods follow the same pattern for their own flag and icon.
	 */
	private void refreshAbsence() {
		if (absenceTag) {
			absenceIcon.setBackgroundResource(R.drawable.checkbox_selected);
		} else {
			absenceIcon.setBackgroundResource(R.drawable.checkbox_unselected);
		}
	}

	private void refreshBusinessTrip() {
		if (businessTripTag) {
			businessTripIcon.setBackgroundResource(R.drawable.checkbox_selected);
		} else {
			businessTripIcon.setBackgroundResource(R.drawable.checkbox_unselected);
		}
	}

	private void refreshGoOut() {
		if (goOutTag) {
			goOutIcon.setBackgroundResource(R.drawable.checkbox_selected);
		} else {
			goOutIcon.setBackgroundResource(R.drawable.checkbox_unselected);
		}
	}

	private void refreshSignalTer() {
		if (signalTag) {
			signalTerIcon.setBackgroundResource(R.drawable.checkbox_selected);
		} else {
			signalTerIcon.setBackgroundResource(R.drawable.checkbox_unselected);
		}
	}

	/**
	 * Called only from confirm, with all four flags at once; cancel never reaches it.
	 */
	public interface OnPositionClickListener {
		void onPositionClick(boolean absence, boolean businessTrip, boolean goOut, boolean signalTer);
	}

	public void setListener(OnPositionClickListener listener) {
		this.listener = listener;
	}

}
