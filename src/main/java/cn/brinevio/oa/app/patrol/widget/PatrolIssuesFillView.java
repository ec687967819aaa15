/*
 * Form row for one patrol item, made of a tappable check state, a collapsible text editor and a
 * collapsible picture board, each shown according to the item's type. setPatrolIssuesCheckIn fills
 * the row from a PatrolIssueCheckInInfo and the user edits it. uploadPictures then sends each
 * local picture to the upload/image endpoint, and once every picture has a remote URL,
 * collectIssuesInfo builds a fresh info object that is handed to UploadListener.onFinished2. The
 * upload callbacks share pendingUploads, uploadedUrls and the cancelling flag with cancelUploads,
 * which runs both when the progress dialog is cancelled and when an upload fails. The view must be
 * created with an Activity context, or none of its children are set up.
 */
package cn.brinevio.oa.app.patrol.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.api.ApiUrls;
import cn.brinevio.oa.app.api.FileClientFactory;
import cn.brinevio.oa.app.api.HttpRequest2;
import cn.brinevio.oa.app.beans.PatrolIssueCheckInInfo;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.utils.LogUtils;
import cn.brinevio.oa.app.utils.ToastUtils;

import io.teldalio.common.Cancelable;
import io.teldalio.common.http.ErrorType;
import io.teldalio.common.http.FileClient;
import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.ProgressListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PatrolIssuesFillView extends LinearLayout implements View.OnClickListener {
	private Activity activity;
	private LayoutInflater inflater;

	private PictureBoardView pictureView;
	private PatrolIssueCheckInInfo issuesInfo;
	private FrameLayout pictureContainer;
	private LinearLayout textContainer;

	private PatrolCheckImageView checkImage;
	private ImageView cameraImage;
	private TextView nameText;
	private TextView inputText;
	private EditText descriptionEdit;
	private Button commitButton;
	private Button clearButton;

	private ProgressDialog progressDialog;
	private FileClient fileClient;
	/**
	 * Maps a picture's position in the board list to its running upload. The upload callbacks read
	 * an empty map as "cancelled or finished", so they then do nothing.
	 */
	private Map<Integer, Cancelable> pendingUploads = new HashMap<Integer, Cancelable>();
	private List<String> uploadedUrls = new ArrayList<String>();
	/**
	 * Read and written only through the synchronized accessors below, so callbacks on other
	 * threads see the latest value.
	 */
	private boolean cancelling = false;
	private boolean pending = false;
	private int counter=0;
	
	public PatrolIssuesFillView(Context context) {
		super(context);
		setup(context);
	}

	private void setup(Context context) {
		// Without an Activity nothing is inflated or bound, and every view field stays null.
		if (context instanceof Activity) {
			activity=(Activity) context;
			issuesInfo = new PatrolIssueCheckInInfo();
			fileClient = FileClientFactory.createFileClient(context);
			inflater = LayoutInflater.from(context);
			inflater.inflate(R.layout.patrol_issues_fill_item, this);
			bindViews();
			hideContainers();
			bindClickListeners();
		} else {
			Log.e("PatrolIssuesFillView", "该view所处的activity必须是android.support.v4.app.FragmentActivity");
		}
	}

	private void bindViews() {
		pictureView = new PictureBoardView(activity);
		pictureContainer = (FrameLayout) findViewById(R.id.picture_container);
		textContainer = (LinearLayout) findViewById(R.id.text_container);

		checkImage = (PatrolCheckImageView) findViewById(R.id.iv_check);
		cameraImage = (ImageView) findViewById(R.id.iv_camera);
		nameText = (TextView) findViewById(R.id.tv_name);
		inputText = (TextView) findViewById(R.id.tv_input);
		descriptionEdit = (EditText) findViewById(R.id.et_desprition);
		commitButton = (Button) findViewById(R.id.btn_commit);
		clearButton = (Button) findViewById(R.id.btn_clear);

		// The dialog needs the Activity, so it is created once here and reused for every upload.
		createProgressDialog();
	}

	private void hideContainers() {
		// The picture board is built in code rather than in the layout, so it is added to its
		// container before both containers start hidden.
		pictureContainer.addView(pictureView);
		pictureContainer.setVisibility(GONE);
		textContainer.setVisibility(GONE);
	}

	private void bindClickListeners() {
		inputText.setOnClickListener(this);
		cameraImage.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		findViewById(R.id.ll_normal_show).setOnClickListener(this);
	}

	public void setPatrolIssuesCheckIn(PatrolIssueCheckInInfo checkInfo) {
		if(checkInfo!=null){
			this.issuesInfo=checkInfo;
		}

		updateViewsForType(checkInfo.getType());
		// A server check value of -1 maps to the widget's error state 2, while 0 and 1 map
		// unchanged; collectIssuesInfo applies the reverse mapping, and any other value leaves the
		// widget as it was.
		switch (checkInfo.getCheck()) {// 处理核查状态
		case -1:
			checkImage.setCheckType(2);
			break;
		case 0:
			checkImage.setCheckType(0);
			break;
		case 1:
			checkImage.setCheckType(1);
			break;
		}
		nameText.setText(checkInfo.getName());// 设置名字

		// A null description shows the grey hint and an existing one is shown in dark text, the
		// same way the commit button updates the summary after editing.
		if (checkInfo.getDecription() != null) {// 设置描述
			inputText.setTextColor(Color.parseColor("#303030"));
			inputText.setText(checkInfo.getDecription());
		} else {
			inputText.setTextColor(Color.parseColor("#707070"));
			inputText.setText("点击可输入文字");
		}

		descriptionEdit.setText(checkInfo.getDecription());// 设置描述的值

		// Stored pictures are passed to the board in slot order 1 to 4, and empty slots are
		// skipped.
		if (checkInfo.getPicture1() != null) {
			pictureView.setPictures(Uri.parse(checkInfo.getPicture1()));
		}
		if (checkInfo.getPicture2() != null) {
			pictureView.setPictures(Uri.parse(checkInfo.getPicture2()));
		}
		if (checkInfo.getPicture3() != null) {
			pictureView.setPictures(Uri.parse(checkInfo.getPicture3()));
		}
		if (checkInfo.getPicture4() != null) {
			pictureView.setPictures(Uri.parse(checkInfo.getPicture4()));
		}

		refreshNewPictureIcon();
	}

	/**
	 * The marker shows whenever the board holds any picture, so it is refreshed each time the text
	 * editor or the board closes.
	 */
	private void refreshNewPictureIcon() {
		findViewById(R.id.iv_pic_new).setVisibility(pictureView.hasPictures() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Type values combine check 1, text 2 and picture 4; for example, 5 is check plus picture. Any
	 * other value leaves the current visibility untouched.
	 */
	private void updateViewsForType(int type) {
		switch (type) {
		case 1:// 核查
			checkImage.setVisibility(VISIBLE);
			inputText.setVisibility(GONE);
			cameraImage.setVisibility(GONE);
			break;
		case 3:// 核查+文字
			checkImage.setVisibility(VISIBLE);
			inputText.setVisibility(VISIBLE);
			cameraImage.setVisibility(GONE);
			break;
		case 5:// 核查+图片
			checkImage.setVisibility(VISIBLE);
			inputText.setVisibility(GONE);
			cameraImage.setVisibility(VISIBLE);
			break;
		case 6:// 文字+图片
			checkImage.setVisibility(GONE);
			inputText.setVisibility(VISIBLE);
			cameraImage.setVisibility(VISIBLE);
			break;
		case 7:// 核查+文字+图片
			checkImage.setVisibility(VISIBLE);
			inputText.setVisibility(VISIBLE);
			cameraImage.setVisibility(VISIBLE);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Closes the editor and copies its text into the summary line; empty text falls back to
		// the grey hint.
		case R.id.btn_commit:
			textContainer.setVisibility(GONE);
			inputText.setVisibility(VISIBLE);
			if (!TextUtils.isEmpty(descriptionEdit.getText())) {
				inputText.setTextColor(Color.parseColor("#303030"));
				inputText.setText(descriptionEdit.getText());
			} else {
				inputText.setTextColor(Color.parseColor("#707070"));
				inputText.setText("点击可输入文字");
			}
			break;
		case R.id.ll_normal_show:
			// Tapping the row cycles the check state, but only for types that show the check
			// image.
			if (checkImage.getVisibility() == VISIBLE) {
				checkImage.onClick(checkImage);
			}
			break;
		case R.id.tv_input:
			// Closing the editor reapplies the type's visibility instead of just showing the
			// summary, because opening the editor hid the summary line.
			if (textContainer.getVisibility() == VISIBLE) {
				textContainer.setVisibility(GONE);
				updateViewsForType(issuesInfo.getType());
				refreshNewPictureIcon();
			} else {
				textContainer.setVisibility(VISIBLE);
				inputText.setVisibility(GONE);
			}
			break;
		case R.id.btn_clear:
			descriptionEdit.setText("");
			break;
		case R.id.iv_camera:
			// The board cannot open while the text editor is open; a toast asks the user to
			// confirm the text first.
			if (textContainer.getVisibility() == VISIBLE) {
				ToastUtils.showToast("请先确定文字输入");
			} else if (pictureContainer.getVisibility() == VISIBLE) {
				pictureContainer.setVisibility(GONE);
				updateViewsForType(issuesInfo.getType());
				refreshNewPictureIcon();
			} else {
				pictureContainer.setVisibility(VISIBLE);
				inputText.setVisibility(GONE);
			}
			break;
		}
	}

	public PictureBoardView getPictureView() {
		return pictureView;
	}

	/**
	 * Builds a new object on each call instead of editing the current one. It copies the identity
	 * fields and takes the description only for types that include text (3, 6 and 7).
	 */
	public void collectIssuesInfo() {
		PatrolIssueCheckInInfo temp = new PatrolIssueCheckInInfo();
		temp.setId(issuesInfo.getId());
		temp.setItemId(issuesInfo.getItemId());
		temp.setName(issuesInfo.getName());
		temp.setType(issuesInfo.getType());
		if (issuesInfo.getType() == 7
				|| issuesInfo.getType() == 6
				|| issuesInfo.getType() == 3) {
			if (descriptionEdit.getText() != null) {
				temp.setDecription(descriptionEdit.getText().toString());
			}
		}

		// Reverse of the mapping in setPatrolIssuesCheckIn: widget state 2 is stored as -1.
		switch (checkImage.getCheckType()) {
		case 0:
			temp.setCheck(0);
			break;
		case 1:
			temp.setCheck(1);
			break;
		case 2:
			temp.setCheck(-1);
			break;
		}
		
		// URLs fill the picture slots in uploadedUrls order, not in board order. For example, with
		// local picture A before remote picture B, B fills slot 1 and A's new URL fills slot 2.
		// Any URL past the fourth is dropped.
		if (uploadedUrls != null) {
			for (int i = 0; i < uploadedUrls.size(); i++) {
				if(i==0){
					temp.setPicture1(uploadedUrls.get(i));
				} 
				if(i==1){
					temp.setPicture2(uploadedUrls.get(i));
				}
				if(i==2){
					temp.setPicture3(uploadedUrls.get(i));
				}
				if(i==3){
					temp.setPicture4(uploadedUrls.get(i));
				}
			}
		}
		// Replaces issuesInfo, so getIssuesInfo returns the collected data from here on.
		issuesInfo = temp;
	}

	/**
	 * 是否存在未核查
	 * @return true-未核查
	 */
	public boolean isExistingUnchecked() {
		// An item whose id is -1 never counts as unchecked, whatever its check state.
		if(checkImage.getCheckType() == 0 &&issuesInfo.getId()!=-1) {
			return true;
		} else {
			return false;
		}
	}

	public void uploadPictures(final UploadListener listener) {
		if (listener == null) {
			LogUtils.w("PatrolIssuesFillView", "上传监听不能为空");
			return;
		}

		// Cleared first, so URLs from an earlier attempt do not count toward this attempt's
		// completion.
		uploadedUrls.clear();
		List<Uri> pictures = pictureView.getPictures();
		// With no pictures, onFinished2 is called at once on the caller's thread and onStarted2 is
		// never called.
		if (pictures == null || pictures.size() == 0) {
			collectIssuesInfo();
			listener.onFinished2(issuesInfo);
		} else {
			boolean isNeedUpload = false;
			for (int i = 0; i < pictures.size(); i++) {
				Uri picture = pictures.get(i);
				if (!picture.toString().startsWith("http://")) {
					isNeedUpload = true;
					Cancelable cancelable = uploadPicture(i,picture, "image", ApiUrls.getUrl("upload/image"), listener);
					pendingUploads.put(i, cancelable);
				} else {
					uploadedUrls.add(picture.toString());
				}
			}
			// When every picture was already remote, no upload callback will finish the job, so it
			// finishes here.
			if (!isNeedUpload) {
				collectIssuesInfo();
				listener.onFinished2(issuesInfo);
			}
		}
	}

	private Cancelable uploadPicture(final int index,final Uri uri, final String type, final String url, final UploadListener listener) {
		// The upload uses the current fileClient, which cancelUploads replaces after cancelling.
		return HttpRequest2.upload(activity, uri, url, type, 480, 800, true, new ProgressListener() {

			@Override
			public void onStarted() {
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// An empty map means the uploads were cancelled before this start arrived,
						// so no dialog is shown.
						if (pendingUploads.isEmpty()) {
							return;
						}
						showProgress("正在上传图片...");
						listener.onStarted2();
					}
				});
			}

			@Override
			public void onProgress(long progress, long max) {
				Log.d("PatrolIssuesFillView", String.format("onProgress(max=%d,progress=%d)", max, progress));
				// Progress is forwarded unchanged, without switching to the UI thread.
				listener.onProgress2(progress, max);
			}

			@Override
			public void onFinished(Object result) {
				handleResponse((Response<String>) result);
			}

			@Override
			public void onError(final InvocationError error) {
				// Only the first error acts. It cancels and removes every pending upload, so later
				// errors and responses find an empty map and return.
				if (pendingUploads.isEmpty()) {
					return;
				}
				Log.e("PatrolIssuesFillView", "文件上传失败", error);
				cancelUploads();
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listener.onError2(error);
						dismissProgress();
					}
				});
			}

			public void handleResponse(Response<String> response) {
				if (pendingUploads.isEmpty()) {
					return;
				}
				LogUtils.i("PatrolIssuesFillView", "{Code:" + response.getCode() + "  Desccription:"+ response.getDescription()+"}");
				List<Uri> pictures=pictureView.getPictures();
				// While cancelUploads is running, this loop keeps checking until it can remove
				// this upload's entry or the cancel ends.
				while (getCancelling()) {
					if (pendingUploads.containsKey(index)) {
						pendingUploads.remove(index);
						break;
					}
				}
				
				String url = response.getPayload();
				// An empty payload is treated as a timeout and goes through onError, which cancels
				// the remaining uploads.
				if (TextUtils.isEmpty(url)) {
					onError(new InvocationError(ErrorType.TIMEOUT_ERROR));
				} else {
					
					if(pictures!=null) {
						// Puts the remote URL in place of the local URI, at the same position in
						// the list that getPictures returned.
						if(pictures.contains(uri)){
							pictures.add(pictures.indexOf(uri),Uri.parse(url));
							pictures.remove(uri);
						}
					}
					
					Log.d("PatrolIssuesFillView", "图片url=" + url);
					uploadedUrls.add(url);
					// The job completes once every picture has a URL. For example, with three
					// pictures of which one is remote, two uploads must succeed before this size
					// reaches 3.
					if (uploadedUrls.size() == pictureView.getPictures().size()) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								collectIssuesInfo();
								listener.onFinished2(issuesInfo);
								dismissProgress();
							}
						});
					}
				}
			}
		}, fileClient);
	}

	public PatrolIssueCheckInInfo getIssuesInfo() {
		return issuesInfo;
	}

	private void showProgress(String message) {
		// Shows no dialog when the activity is finishing.
		if (activity.isFinishing()) {
			return;
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		progressDialog.setMessage(message);
		// Cancelling the dialog, which createProgressDialog allows, stops every pending upload;
		// that cancel makes no listener callback.
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				LogUtils.w("PatrolIssuesFillView", dialog.toString() + "取消对话框");
				cancelUploads();
			}
		});
	}

	public void dismissProgress() {
		if (activity.isFinishing() || progressDialog == null) {
			return;
		}
		progressDialog.dismiss();
	}

	private void createProgressDialog() {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(true);
	}

	private void cancelUploads() {
		// The flag stays up for the whole loop, so handleResponse waits in its loop instead of
		// reading the map while it is being cleared.
		setIsCancling(true);
		try {
			Iterator<Map.Entry<Integer, Cancelable>> iterator = pendingUploads.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<Integer, Cancelable> entry = iterator.next();
				Cancelable value = entry.getValue();
				value.cancel();
				iterator.remove();
			}
		} catch (Exception e) {
			// Ignore.
		} finally {
			setIsCancling(false);
		}
		// A fresh client is made so later uploads do not go through the one whose requests were
		// just cancelled.
		fileClient = FileClientFactory.createFileClient(activity);
	}

	public synchronized boolean getCancelling() {
		return cancelling;
	}

	public synchronized void setIsCancling(boolean value) {
		cancelling = value;
	}

	/**
	 * Callbacks for uploadPictures. After an upload, onFinished2 and onError2 run on the UI
	 * thread, while onProgress2 runs on whichever thread reports progress.
	 */
	public static interface UploadListener {
		public void onStarted2();

		public void onProgress2(long progress, long max);

		public void onFinished2(PatrolIssueCheckInInfo issueCheckInInfo);

		public void onError2(InvocationError error);
	}
}
