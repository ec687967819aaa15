/*
 * Shows one document-center resource and offers download, favorite and share actions on it.
 * onCreate reads the resource from the Document extra, as a Favorite, Share or plain Resource
 * depending on FromActivity. initViews then wires the buttons and the web view, and loadOnlineView
 * asks the server for a view URL. Format 5 resources come back as an image that the app
 * ImageLoader fetches and onSuccess scales to the screen width; any other format loads into the
 * WebView, whose page-finished callback swaps the loading layout for the page. Sharing goes
 * through a contact picker started for result, and favoriting and sharing each post their own
 * request with the same token header.
 */
package cn.brinevio.oa.app.paperscenter;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.app.prefs.AppLogger;
import cn.brinevio.oa.app.base.TitleBarActivity;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.beans.UserSimpleInfo;
import cn.brinevio.oa.app.image.ImageLoader;
import cn.brinevio.oa.app.image.ImageLoader.ImageResult;
import cn.brinevio.oa.app.paperscenter.bean.Favorite;
import cn.brinevio.oa.app.paperscenter.bean.FavoriteResponse;
import cn.brinevio.oa.app.paperscenter.bean.ResetPasswordRequest;
import cn.brinevio.oa.app.paperscenter.bean.Resource;
import cn.brinevio.oa.app.paperscenter.bean.ResourceUrl;
import cn.brinevio.oa.app.paperscenter.bean.Share;
import cn.brinevio.oa.app.paperscenter.bean.ShareRequest;
import cn.brinevio.oa.app.paperscenter.config.ApiConfig;
import cn.brinevio.oa.app.paperscenter.papersmenu.PropertyPopup;
import cn.brinevio.oa.app.paperscenter.papersmenu.ResourceDialogs;
import cn.brinevio.oa.app.paperscenter.request.ApiRequests.ResourceRequestBuilder;
import cn.brinevio.oa.app.paperscenter.token.TokenStore;
import cn.brinevio.oa.app.utils.ErrorUtils;
import cn.brinevio.oa.app.utils.ToastUtils;

import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileDetailActivity extends TitleBarActivity implements
		OnClickListener, ImageLoader.DownloadListener {

	/**
	 * Set in loadIcon from the display width less the item margin; onSuccess scales the downloaded
	 * image to this width.
	 */
	private int screenWidth;
	private int screenHeight;
	private WebView fileWeb;
	private TextView downloadButton;
	private TextView collectionButton;
	private TextView shareButton;
	private Resource resource;
	private Favorite favorite;
	private Share share;
	private LinearLayout loadingLayout;
	private RelativeLayout iconLayout;
	private ImageView iconView;
	private WebViewClient webClient;
	/**
	 * Filled from the contact picker result for request code 1 and then passed to shareResource.
	 */
	private List<UserSimpleInfo> selectedUsers = new ArrayList<UserSimpleInfo>();
	private PropertyPopup fileMenu;
	private String fromActivity;
	/**
	 * Optional document password from the Password extra; it is sent to onlineView and forwarded
	 * to the download screen.
	 */
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_detail_activity);
		Intent intent = getIntent();
		fromActivity = intent.getStringExtra("FromActivity");
		password = intent.getStringExtra("Password");
		// Favorite and Share are assigned to resource, so the rest of the class works through
		// resource alone whatever the source; the typed fields keep the same object.
		if ("Favorite".equals(fromActivity)) {
			favorite = getIntent().getParcelableExtra("Document");
			resource = favorite;
		} else if ("Share".equals(fromActivity)) {
			share = getIntent().getParcelableExtra("Document");
			resource = share;
		} else {
			resource = getIntent().getParcelableExtra("Document");
		}
		// The Document extra is required, because its name is read at once for the title.
		setTitle(resource.getResName());
		getRightButton().setImageResource(R.drawable.info_selector);
		getLeftButton().setImageResource(R.drawable.navigation_back);
		initViews();
	}

	private void initViews() {
		fileWeb = (WebView) findViewById(R.id.file_web);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		iconLayout = (RelativeLayout) findViewById(R.id.icon_layout);
		iconView = (ImageView) findViewById(R.id.icon);
		downloadButton = (TextView) findViewById(R.id.download);
		downloadButton.setOnClickListener(this);
		collectionButton = (TextView) findViewById(R.id.collection);
		collectionButton.setOnClickListener(this);
		shareButton = (TextView) findViewById(R.id.share);
		shareButton.setOnClickListener(this);
		// The client is created before setupWebView because that method attaches it only when it
		// is non-null.
		webClient = createWebViewClient();
		setupWebView();
		// Runs last, after every view its callbacks touch has been looked up.
		loadOnlineView(resource);

	}

	private void loadIcon(String url) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// Keeps the screen's height-to-width ratio. For example, a 1080 by 1920 screen with a 30
		// px margin gives k of about 1.78, a width of 1050 and a height of 1866.
		double k = (double) screenHeight / screenWidth;
		screenWidth = screenWidth
				- getResources().getDimensionPixelSize(
						R.dimen.contact_list_item_margin);
		screenHeight = (int) (k * screenWidth);
		// An empty URL hides the image view and starts no load.
		if (!TextUtils.isEmpty(url)) {
			MainApplication.getImageLoader().loadImage(url, screenWidth, 1,
					this, false);
		} else {
			iconView.setVisibility(View.GONE);
		}
	}

	private WebViewClient createWebViewClient() {
		return new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Forwards to public hooks so the page events are handled in the activity.
				onWebPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				onWebPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

		};
	}

	public void onWebPageStarted(WebView view, String url, Bitmap favicon) {

	}

	/**
	 * Runs once the page finishes loading: hides the spinner and image area and shows the web
	 * view.
	 */
	public void onWebPageFinished(WebView view, String url) {
		loadingLayout.setVisibility(View.GONE);
		iconLayout.setVisibility(View.GONE);
		fileWeb.setVisibility(View.VISIBLE);
	}

	public void setupWebView() {
		fileWeb.setHorizontalScrollBarEnabled(false);
		fileWeb.setVerticalScrollBarEnabled(false);
		// JavaScript is turned on for the loaded page; text defaults to UTF-8 and the normal cache
		// mode is used.
		fileWeb.getSettings().setJavaScriptEnabled(true);
		fileWeb.getSettings().setDefaultTextEncodingName("UTF-8");
		fileWeb.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		if (webClient != null) {
			fileWeb.setWebViewClient(webClient);
		}
	}

	@Override
	public void initMenu() {
		// Each time the menu opens, a new popup is built for the current resource and shown over
		// the title bar.
		fileMenu = new PropertyPopup(this, getTitleBar(), resource);
		fileMenu.showAtAnchor();
		super.initMenu();

	}

	@Override
	public void goBack() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.download:
			Intent downIntent = new Intent(this, FileDownloadActivity.class);
			Bundle bundle = new Bundle();
			// The download screen gets the resource under mDocument along with the password; by
			// then loadOnlineView has replaced a missing password with the empty string.
			bundle.putParcelable("mDocument", resource);
			bundle.putString("Password", password);
			downIntent.putExtras(bundle);
			startActivity(downIntent);
			break;
		case R.id.collection:
			addToFavorites(resource);
			break;
		case R.id.share:
			// Request code 1 here must match the case handled in onActivityResult.
			AllContactlistActivity.launchForResult(this, 1, null);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				// Only RESULT_OK results reach here, and an empty selection sends no share
				// request.
				selectedUsers = data
						.getParcelableArrayListExtra("contact_list_result");
				if (!selectedUsers.isEmpty()) {
					shareResource(resource, selectedUsers);
				}

				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void shareResource(Resource info, List<UserSimpleInfo> users) {
		ResourceRequestBuilder builder = new ResourceRequestBuilder();
		builder.setHost(ApiConfig.getModuleName());
		ShareRequest shareRequest = new ShareRequest();
		shareRequest.setResId(info.getResId());

		// Receiver ids follow the order of the selected users; for example, users with ids 7 and 9
		// give {7, 9}.
		long[] ids = new long[users.size()];

		for (int i = 0; i < users.size(); i++) {
			ids[i] = users.get(i).getId();
		}
		shareRequest.setReceiverIds(ids);
		AppLogger.logTagged(getClass().getSimpleName(),
				shareRequest.toString());
		builder.setBody(shareRequest);

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("yjtResDocToken", TokenStore.getToken(this));
		builder.setHeaders(headers);
		// The reply payload is parsed as a plain String, and only its code and description are
		// used.
		builder.setType(new TypeToken<Response<String>>() {
		}.getType());
		builder.setListener(new Listener<Response<?>>() {

			@Override
			public void onErrorResponse(InvocationError paramInvocationError) {

			}

			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(Response<?> response) {

				handleResponse((Response<String>) response);
			}

			public void handleResponse(Response<String> response) {
				// Code 0 shows the share-success toast and any other code shows the server's
				// description; network errors are ignored.
				if (response.getCode() == 0) {
					ToastUtils
							.showToast(getResources().getString(
									R.string.resouce_share_sucess));
				} else {
					ToastUtils.showToast(response.getDescription());
				}
			}
		});
		builder.setPath("api/resource/share");
		builder.build().post();

	}

	private void addToFavorites(Resource document) {
		ResourceRequestBuilder builder = new ResourceRequestBuilder();
		builder.setHost(ApiConfig.getModuleName());

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("yjtResDocToken", TokenStore.getToken(this));
		builder.setHeaders(headers);
		builder.setType(new TypeToken<Response<FavoriteResponse>>() {
		}.getType());
		builder.setListener(new Listener<Response<?>>() {

			@Override
			public void onResponse(Response<?> response) {
				handleResponse((Response<FavoriteResponse>) response);

			}

			@Override
			public void onErrorResponse(InvocationError paramInvocationError) {
			}

			public void handleResponse(Response<FavoriteResponse> response) {
				// Code 0 with isFavorited 1 shows the already-collected dialog, and any other
				// isFavorited value shows the success dialog. Code 1 only toasts
				// already-collected, and other codes toast the description.
				if (response.getCode() == 0) {

					if (response.getPayload().getIsFavorited() == 1) {
						ResourceDialogs.showFavoriteDialog(
								FileDetailActivity.this,
								getResources().getString(
										R.string.file_been_collected));
					} else {
						ResourceDialogs.showFavoriteDialog(
								FileDetailActivity.this,
								getResources().getString(
										R.string.favorite_sucess));
					}
				} else if (response.getCode() == 1) {
					ToastUtils.showToast(getResources().getString(
							R.string.file_been_collected));
				} else {
					ToastUtils.showToast(response.getDescription());
				}
			}
		});
		// The resource id goes into the path, with no body set; for example, id 15 posts to
		// api/resource/15/favorite.
		builder.setPath(String.format("api/resource/%s/favorite",
				document.getResId()));
		builder.build().post();

	}

	private void loadOnlineView(final Resource resource) {
		ResourceRequestBuilder builder = new ResourceRequestBuilder();
		builder.setHost(ApiConfig.getModuleName());

		ResetPasswordRequest body = new ResetPasswordRequest();
		// A null or empty password is sent as the empty string, so the field is always present in
		// the body.
		if (password == null || password.isEmpty()) {
			password="";
		}
		body.setPassword(password);
		builder.setBody(body);

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("yjtResDocToken", TokenStore.getToken(this));
		builder.setHeaders(headers);
		builder.setType(new TypeToken<Response<ResourceUrl>>() {
		}.getType());
		builder.setListener(new Listener<Response<?>>() {

			@Override
			public void onErrorResponse(InvocationError paramInvocationError) {
				loadingLayout.setVisibility(View.GONE);
				// Skips the dialog once the activity is finishing; otherwise the dialog's button
				// closes the activity, since there is nothing to show.
				if (!isFinishing()) {
					ResourceDialogs.showDescriptionDialog(
							FileDetailActivity.this,
							ErrorUtils.getErrorMessage(paramInvocationError.getErrorType()),
							new OnClickListener() {

								@Override
								public void onClick(View paramView) {
									finish();

								}
							});
				}
			}

			@Override
			public void onResponse(Response<?> response) {
				handleResponse((Response<ResourceUrl>) response);

			}

			public void handleResponse(Response<ResourceUrl> response) {
				if (response.getCode() == 0) {
					ResourceUrl payload = response.getPayload();
					// Format 5 is shown as a scaled image, everything else in the web view
					if (resource.getResFormat()==5) {
						// For this format, the htmlContent field carries an image URL rather than
						// a page.
						loadIcon(payload.getHtmlContent());
					} else {
						// These named JavaScript interfaces are removed from the web view before
						// the page loads, so the page cannot reach them even with JavaScript on.
						fileWeb.removeJavascriptInterface("searchBoxJavaBridge_");
						fileWeb.removeJavascriptInterface("accessibility");
						fileWeb.removeJavascriptInterface("accessibilityTraversal");
						fileWeb.loadUrl(payload.getHtmlContent());
					}
				} else {
					// A non-zero code shows the server's description, and pressing the dialog
					// button closes the activity.
					if (!isFinishing()) {
						ResourceDialogs.showDescriptionDialog(
								FileDetailActivity.this,
								response.getDescription(),
								new OnClickListener() {

									@Override
									public void onClick(View paramView) {
										finish();

									}
								});
					}
				}
			}
		});
		// The view URL is fetched with a POST to the resource's onlineView path; for example, id
		// 15 gives api/resource/15/onlineView.
		builder.setPath(String.format("api/resource/%s/onlineView",
				resource.getResId()));
		builder.build().post();

	}

	@Override
	public void onDownloadStart(ImageResult paramImageResult) {

	}

	@Override
	public void onDownloadProgress(ImageResult paramImageResult) {

	}

	@Override
	public void onDownloadCancel(ImageResult paramImageResult) {

	}

	@Override
	public void onDownloadResume(ImageResult paramImageResult) {

	}

	@Override
	public void onSuccess(ImageResult result) {
		iconLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		fileWeb.setVisibility(View.GONE);
		Bitmap bitmap = result.getBitmap();
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		int scaleWidth = screenWidth;
		// The height keeps the image's aspect ratio at screenWidth; for example, a 700 by 1400
		// bitmap at width 1050 becomes 1050 by 2100.
		int scaleHeight = (int) ((float) scaleWidth / (float) bitmapWidth * bitmapHeight);

		Bitmap t = null;

		try {
			t = Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeight,
					false);
		} catch (OutOfMemoryError e) {
			// Free cached images and retry once
			ThrowableExtension.printStackTrace(e);
			// Requests a garbage collection and empties the loader's memory cache, then waits
			// briefly before the single retry.
			System.gc();
			MainApplication.getImageLoader().getMemoryCache().evictAll();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e1) {
				ThrowableExtension.printStackTrace(e1);
			}

			t = Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeight,
					false);
		}
		iconView.setImageBitmap(t);
	}

	@Override
	public void onError(ImageResult arg0) {

	}
}
