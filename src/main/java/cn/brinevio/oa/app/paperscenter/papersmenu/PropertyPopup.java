/*
 * Small dropdown that shows a file's properties next to an anchor view: uploader, size, upload
 * time and visibility. The constructor requests contacts and stores any that arrive in contactMap,
 * then builds the view. The uploader name is read from contactMap only once, in initView, so
 * contacts that arrive afterwards do not update the label. Any touch on the content, or the back
 * key, closes the popup.
 */
package cn.brinevio.oa.app.paperscenter.papersmenu;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.beans.ContactInfo;
import cn.brinevio.oa.app.beans.ContactInfoV2;
import cn.brinevio.oa.app.contactlist.cache.ContactManager;
import cn.brinevio.oa.app.paperscenter.bean.Resource;
import cn.brinevio.oa.app.paperscenter.token.FileSizeFormatter;

import io.teldalio.common.http.InvocationError;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PropertyPopup extends PopupWindow implements
		View.OnTouchListener {

	private View contentView;
	private Activity activity;
	private TextView uploaderTv;
	private TextView timeTv;
	private TextView sizeTv;
	private TextView powerTv;
	private View anchorView;
	private Resource resource;
	private int[] location;
	/**
	 * Declared but not used by the code shown; upload time is displayed as the string the resource
	 * already holds.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * Maps user id to contact; it is filled by cacheContacts and read once by initView.
	 */
	private Map<Long, ContactInfo> contactMap = new HashMap<Long, ContactInfo>();

	public PropertyPopup(Context context, View anchorView, Resource resource) {
		super(context);
		activity = (Activity) context;
		this.anchorView = anchorView;
		this.resource = resource;
		FileSizeFormatter.forwardToContact(activity,
				new ContactManager.DataCallback() {
					@Override
					public void onSuccess( Object contactInfos ) {
						// The callback hands over an untyped object, which is cast to a raw List
						// and treated as a list of ContactInfoV2.
						cacheContacts((List) contactInfos);
					}

					@Override
					public void onFailure(InvocationError error) {}
				});
		initView(context);
	}

	private void initView(Context context) {
		contentView = LayoutInflater.from(context).inflate(
				R.layout.file_property_popup, null);
		uploaderTv = (TextView) contentView.findViewById(R.id.uploader_tv);
		sizeTv = (TextView) contentView.findViewById(R.id.size_tv);
		timeTv = (TextView) contentView.findViewById(R.id.time_tv);
		powerTv = (TextView) contentView.findViewById(R.id.power_tv);
		// The uploader's name is shown only if that user id is already cached; otherwise a fixed
		// "unknown" string is used.
		if (contactMap.size() > 0
				&& contactMap.containsKey(resource.getUploaderId())) {
			uploaderTv.setText(contactMap.get(resource.getUploaderId())
					.getName());
		} else {
			uploaderTv.setText(R.string.uploader_unknown);
		}
		sizeTv.setText(FileSizeFormatter.formatSize(resource.getSize()));
		timeTv.setText(resource.getUploadTime());
		// A scope of exactly 3 shows the "visible to all" label; any other value shows the "partly
		// visible" label.
		if (resource.getScope() == 3) {
			powerTv.setText("全部可见");
		} else {
			powerTv.setText("部分可见");
		}
		location = new int[2];
		contentView.getLocationOnScreen(location);
		contentView.setFocusable(true);
		contentView.setFocusableInTouchMode(true);
		contentView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Back dismisses the popup, and returning false still lets other handlers see the
				// key.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dismiss();
				}
				return false;
			}
		});
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// With a null background the popup draws only its own layout.
		setBackgroundDrawable(null);
		contentView.setOnTouchListener(this);
	}

	/**
	 * The popup drops below the anchor, shifted right by the slidingmenu_offset dimension and 4 px
	 * down.
	 */
	public void showAtAnchor() {
		int offset = activity.getResources().getDimensionPixelOffset(
				R.dimen.slidingmenu_offset);
		showAsDropDown(anchorView, offset, 4);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch on the content closes the popup; returning false leaves the event unconsumed.
		if (isShowing()) {
			dismiss();
		}
		return false;
	}

	/**
	 * A null list is ignored; if two contacts share a user id, the later one replaces the earlier
	 * in the map.
	 */
	private void cacheContacts( List<ContactInfoV2> contacts ) {
		if (null != contacts) {
			for (ContactInfoV2 contact : contacts) {
				contactMap.put(contact.getUserId(), contact.changeToContactInfo());
			}
		}
	}
}
