/*
 * Shows one user's sign-in records for one day as a list. The user id and date text come from the
 * launching intent, and the date is parsed and shown on the date button. A request for that date
 * and user fills the header and a reversed copy of the records into signinList, which the adapter
 * reads directly, so each change to it is followed by notifyDataSetChanged. Picking a date in the
 * dialog updates dutyDate, the button label and dutyDateText together, then reloads. The right
 * title button hands the same user id and date text to the map-mode screen and finishes this one.
 */
package cn.brinevio.oa.app.footprint.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brinevio.oa.app.ImageBrowser;
import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.api.HttpRequest2;
import cn.brinevio.oa.app.api.LoadingCallback;
import cn.brinevio.oa.app.api.OaRequests;
import cn.brinevio.oa.app.base.BaseActivity3;
import cn.brinevio.oa.app.beans.LegworkDetailInfo;
import cn.brinevio.oa.app.beans.LegworkInInfo;
import cn.brinevio.oa.app.dialog2.DateDialog;
import cn.brinevio.oa.app.footprint.date.DateUtils2;
import cn.brinevio.oa.app.image.ImageLoader.ImageLoadListener;
import cn.brinevio.oa.app.image.ImageLoader.ImageResult;
import cn.brinevio.oa.app.utils.BitmapUtils;
import cn.brinevio.oa.app.utils.LogUtils;
import cn.brinevio.oa.app.utils.StatUtils;

import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;
import io.teldalio.common.utils.MD5Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FootprintSigninDetailActivity extends BaseActivity3 implements View.OnClickListener {

	private ImageView avatarView;

	private TextView userNameView;

	private TextView countView;

	private ListView listView;

	private Button selectDateButton;

	/**
	 * Kept in step with dutyDateText: this Date seeds the date dialog and the button label, while
	 * the text form is what the request and the mode switch send.
	 */
	private Date dutyDate;


	private String userId;

	private String dutyDateText;

	private SigninDetailAdapter adapter;

	/**
	 * Backing list for SigninDetailAdapter; showDetail clears and refills this same list in place
	 * rather than assigning a new one.
	 */
	private List<LegworkInInfo> signinList = new ArrayList();

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_signin_detail);

		// initViews must run first because loadIntentData writes to selectDateButton and the
		// request result writes to the header views and the adapter.
		initViews();
		loadIntentData();
	}

	@Override
	public void onLeftButtonClick() {
		super.onBackPressed();
	}

	@Override
	public void onRightButtonClick() {
		Intent it = new Intent();
		it.setClass(this, FootprintSigninDetailMapModeActivity.class);
		it.putExtra("intent_extra_userid", userId);
		it.putExtra("intent_extra_dutydate", dutyDateText);
		this.startActivity(it);
		// Finishing swaps the list screen for the map screen instead of stacking them; the map
		// screen does the same when it switches back.
		finish();
		StatUtils.record("2008");
	}

	private void initViews() {
		getLeftbutton().setImageResource(R.drawable.navigation_back);
		getRightButton().setImageResource(R.drawable.mode_map);
		avatarView = (ImageView) findViewById(R.id.icon);
		userNameView = (TextView) findViewById(R.id.tv_user_name);
		countView = (TextView) findViewById(R.id.tv_count);
		listView = (ListView) findViewById(R.id.list);
		selectDateButton = (Button) findViewById(R.id.btn_select_date);
		selectDateButton.setOnClickListener(this);
		adapter = new SigninDetailAdapter();
		listView.setAdapter(adapter);
	}

	private void loadIntentData() {
		Intent intent = getIntent();
		userId = intent.getStringExtra("intent_extra_userid");
		dutyDateText = intent.getStringExtra("intent_extra_dutydate");
		// The incoming text is parsed by DateUtils2.parseDate and shown with dayFormat, while
		// later requests send text produced by parseFormat.
		dutyDate = DateUtils2.parseDate(dutyDateText);
		selectDateButton.setText(DateUtils2.dayFormat.format(dutyDate));
		loadSigninData();
	}

	private void loadSigninData() {
		// The request sends dutyDateText and userId; the callback's own showDetail drops a null
		// result, so the screen keeps whatever it showed before.
		OaRequests.getLegworkInDetails(new LoadingCallback(this, "查询中...") {
			@Override
			public void onSuccess(Object result) {
				showDetail((LegworkDetailInfo) result);
			}

			public void showDetail(LegworkDetailInfo sd) {
				if (sd == null) {
					return;
				}
				FootprintSigninDetailActivity.this.showDetail(sd);
			}
		}, dutyDateText, userId);
	}

	private void showDetail(LegworkDetailInfo sd) {
		loadImage(sd.getAvatar(), avatarView, R.drawable.contactlist_contact_icon_default);
		userNameView.setText(sd.getUserName());
		countView.setText(String.valueOf(sd.getInCount()));
		if (sd.getInfo() != null && sd.getInfo().size() > 0) {
			List ins = new ArrayList();
			ins = sd.getInfo();
			// Clearing first keeps records from the previous date out; the copy then reads from
			// the end, so for info [A, B, C] step i = 0 takes index 2 and the list becomes [C, B,
			// A].
			signinList.clear();
			// Copy the records in reverse order
			for (int i = 0; i < ins.size(); i++) {
				((List) signinList).add(ins.get(ins.size() - 1 - i));
			}
		} else {
			// A null or empty info still clears the list, so a day with no records shows an empty
			// list rather than the old day's rows.
			signinList.clear();
		}
		adapter.notifyDataSetChanged();
	}

	private void showDatePicker() {
		// The dialog opens on the currently shown date.
		DateDialog dlg = DateDialog.create(this, dutyDate);
		dlg.setCallback(new DateDialog.DatePickerCallback() {
			@Override
			public void positiveButtonClick(Date pickedDate) {
				if (pickedDate != null) {
					dutyDate = pickedDate;
					selectDateButton.setText(DateUtils2.dayFormat.format(dutyDate));
					// Both the label and the request text are derived from the same picked Date,
					// so what is shown and what is queried stay the same day.
					dutyDateText = DateUtils2.parseFormat.format(dutyDate);
					loadSigninData();
				} else {
					// A null pick only logs; dutyDate, the label and the list stay unchanged.
					LogUtils.d("FootprintSigninDetailActivity", "从日期对话框返回数据出错");
				}
			}

			@Override
			public void negativeButtonClick() {
			}
		});
		dlg.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_select_date:
				showDatePicker();
				break;
		}
	}

	/**
	 * Puts the default image up first, then the loaded bitmap. The view is tagged with the URL and
	 * post() applies the bitmap on the view's UI thread only while the tag still matches.
	 */
	private void loadAvatar(final ImageView imageView, final String url) {
		imageView.setVisibility(View.VISIBLE);
		imageView.setImageResource(R.drawable.default_image);
		// The tag here is the raw URL, whereas loadImage tags with the MD5 of its URL, so the two
		// loaders use different tag values.
		imageView.setTag(url);
		MainApplication.getImageLoader().load(url, new ImageLoadListener() {
			@Override
			public void onSuccess(final ImageResult result) {
				if (url.equals(result.getUrl())) {
					imageView.post(new Runnable() {
						@Override
						public void run() {
							if (url.equals(imageView.getTag())) {
								imageView.setImageBitmap(result.getBitmap());
							}
						}
					});
				}
			}

			// On failure the default image set above stays in place.
			@Override
			public void onError(ImageResult result) {
			}
		});
	}

	/**
	 * Sets the default image first, so an empty URL leaves the default and no request is made.
	 * Otherwise the view is tagged with the URL's MD5; a null bitmap or an error puts the decoded
	 * default resource back, and every result passes through setBitmapIfTagMatches, so a late
	 * response is dropped once the view has been tagged for another URL.
	 */
	private void loadImage(final String url, final ImageView imageView, final int defaultResId) {
		imageView.setImageResource(defaultResId);
		if (!TextUtils.isEmpty(url)) {
			final String tag = MD5Utils.md5(url);
			imageView.setTag(tag);
			HttpRequest2.get(url, new Listener() {
				@Override
				public void onResponse(Object response) {
					setBitmap((Bitmap) response);
				}

				@Override
				public void onErrorResponse(InvocationError error) {
					setBitmapIfTagMatches(imageView, loadDefaultBitmap(defaultResId), tag);
				}

				public void setBitmap(Bitmap bitmap) {
					if (bitmap != null) {
						setBitmapIfTagMatches(imageView, bitmap, tag);
					} else {
						setBitmapIfTagMatches(imageView, loadDefaultBitmap(defaultResId), tag);
					}
				}
			});
		}
	}

	/**
	 * Skips both a null bitmap and a view whose tag has changed; a bitmap that passes is scaled by
	 * BitmapUtils.scaleBitmap before display.
	 */
	private void setBitmapIfTagMatches(ImageView img, Bitmap bitmap, String tag) {
		if (bitmap != null && tag.equals(img.getTag())) {
			img.setImageBitmap(BitmapUtils.scaleBitmap(this, bitmap));
		}
	}

	/**
	 * Returns null when resources are unavailable, which setBitmapIfTagMatches then ignores.
	 */
	private Bitmap loadDefaultBitmap(int defaultResId) {
		Resources resources = getResources();
		if (resources == null) {
			return null;
		}
		return BitmapFactory.decodeResource(resources, defaultResId);
	}

	/**
	 * One row per signinList entry in list order, which is newest-first after the reversal in
	 * showDetail; the item id is just the position.
	 */
	class SigninDetailAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return signinList.size();
		}

		@Override
		public Object getItem(int position) {
			return signinList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so each field below is set in both branches; for example a
			// picture branch hides the view when the URL is empty, or a reused row would keep an
			// earlier record's image.
			if (convertView == null) {
				convertView = LayoutInflater.from(FootprintSigninDetailActivity.this).inflate(R.layout.activity_signin_detail_item, parent, false);
			}
			TextView contentView = (TextView) convertView.findViewById(R.id.tv_content);
			TextView timeView = (TextView) convertView.findViewById(R.id.tv_time);
			TextView addressView = (TextView) convertView.findViewById(R.id.tv_address);
			ImageView image1View = (ImageView) convertView.findViewById(R.id.iv_image1);
			ImageView image2View = (ImageView) convertView.findViewById(R.id.iv_image2);
			ImageView image3View = (ImageView) convertView.findViewById(R.id.iv_image3);
			final LegworkInInfo info = (LegworkInInfo) getItem(position);
			if (!TextUtils.isEmpty(info.getRemark())) {
				contentView.setText(info.getRemark());
				contentView.setVisibility(View.VISIBLE);
			} else {
				contentView.setVisibility(View.GONE);
			}
			// The sign-in time goes through DateUtils2.formatMonth for display.
			timeView.setText(DateUtils2.formatMonth(info.getInTime()));
			addressView.setText(info.getPositionDescription());
			if (!TextUtils.isEmpty(info.getPicture1())) {
				loadAvatar(image1View, info.getPicture1());
				image1View.setVisibility(View.VISIBLE);
				// Each picture opens the browser with a one-element array at index 0, so only that
				// picture is browsable from it.
				bindImageBrowser(image1View, 0, new String[]{info.getPicture1()});
			} else {
				image1View.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(info.getPicture2())) {
				loadAvatar(image2View, info.getPicture2());
				image2View.setVisibility(View.VISIBLE);
				bindImageBrowser(image2View, 0, new String[]{info.getPicture2()});
			} else {
				image2View.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(info.getPicture3())) {
				loadAvatar(image3View, info.getPicture3());
				image3View.setVisibility(View.VISIBLE);
				bindImageBrowser(image3View, 0, new String[]{info.getPicture3()});
			} else {
				image3View.setVisibility(View.GONE);
			}
			return convertView;
		}

		/**
		 * Replaces any click listener from a previous binding of a recycled view with one for the
		 * current URLs.
		 */
		private void bindImageBrowser(ImageView imageView, final int index, final String[] urls) {
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ImageBrowser.start(FootprintSigninDetailActivity.this, urls, index);
				}
			});
		}
	}

}
