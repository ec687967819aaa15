/*
 * Searches the document center for resources that match a typed keyword and shows the hits in a
 * stack of FolderFragment screens. Pressing the keyboard's search action first loads contacts
 * matching the keyword through ContactManager and stores them in contacts. loadPage then posts a
 * search whose body carries those contacts' user ids, the location type and target, the folder and
 * the keyword. A non-empty result page is pushed as a new fragment, and opening a resource from a
 * fragment pushes another fragment holding just that resource. The back key pops fragmentStack
 * while more than one fragment remains; after that the activity handles back normally.
 */
package cn.brinevio.oa.app.paperscenter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.app.prefs.AppLogger;
import cn.brinevio.oa.app.base.BaseActivity4;
import cn.brinevio.oa.app.beans.ContactInfo;
import cn.brinevio.oa.app.beans.ContactInfoV2;
import cn.brinevio.oa.app.beans.GroupInfo;
import cn.brinevio.oa.app.beans.ListSlice;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.beans.UserInfo;
import cn.brinevio.oa.app.contactlist.cache.ContactManager;
import cn.brinevio.oa.app.paperscenter.bean.FileSeachRequest;
import cn.brinevio.oa.app.paperscenter.bean.Resource;
import cn.brinevio.oa.app.paperscenter.config.ApiConfig;
import cn.brinevio.oa.app.paperscenter.request.ApiRequests.ResourceRequestBuilder;
import cn.brinevio.oa.app.paperscenter.token.KeyboardHelper;
import cn.brinevio.oa.app.paperscenter.token.TokenStore;
import cn.brinevio.oa.app.utils.ToastUtils;

import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileCenterSearchActivity extends BaseActivity4 implements
		OnClickListener, FolderFragment.ResourceLoader,
		FolderFragment.OnResourceOpenListener {

	private EditText searchInput;
	private LinearLayout clearButton;
	private TextView cancelButton;
	private LinearLayout searchLayout;
	private FrameLayout documentContainer;
	private TextView locateText;
	/**
	 * Read from the LocationType extra, defaulting to 0. Values 1, 3 and 4 pick both the hint text
	 * here and which id loadPage sends as the target; any other value sets neither.
	 */
	private int locationType;
	/**
	 * Optional folder from the Directory extra; when it is null the search is sent with folder id
	 * 0.
	 */
	private Resource directory;
	private GroupInfo group;
	/**
	 * Holds every fragment shown by showResultFragment, in push order; the last entry is the one
	 * on screen, and onKeyDown pops from the end.
	 */
	private List<Fragment> fragmentStack = new ArrayList<Fragment>();
	private Resource selectedResource;
	/**
	 * Set only by the contact callback, so it stays null until the first search; loadPage reads it
	 * to fill the user ids.
	 */
	private List<ContactInfo> contacts;
	private List<Resource> searchResults;
	private ProgressBar loadProgress;
	private String keyword;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_cent_search_activity);
		initViews();
	}

	private void initViews() {
		Intent intent = getIntent();
		locationType = intent.getIntExtra("LocationType", 0);
		directory = intent.getParcelableExtra("Directory");
		group = intent.getParcelableExtra("GroupInfo");
		searchLayout = (LinearLayout) findViewById(R.id.document_search);
		searchInput = (EditText) findViewById(R.id.document_search_input);
		clearButton = (LinearLayout) findViewById(R.id.ll_search_clear);
		clearButton.setOnClickListener(this);
		cancelButton = (TextView) findViewById(R.id.search_cancel);
		cancelButton.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		documentContainer = (FrameLayout) findViewById(R.id.document_container);
		loadProgress = (ProgressBar) findViewById(R.id.doc_load);
		locateText = (TextView) findViewById(R.id.locate_document);
		// Type 3 only gets its hint when a GroupInfo extra was supplied; otherwise the hint is
		// left unchanged.
		if (locationType == 1) {
			locateText.setText(R.string.seach_enterprise);
		} else if (locationType == 4) {
			locateText.setText(R.string.seach_my_doc);
		} else if (locationType == 3 && group != null) {
			locateText.setText(String.format(
					getResources().getString(R.string.seach_group),
					group.getName()));
		}

		// The cursor stays hidden until the search bar layout is tapped, as handled in onClick.
		searchInput.setCursorVisible(false);
		searchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear button shows only while the field holds text, so the empty text set by
				// clearSearchInput hides the button again.
				if (s.length() > 0) {
					clearButton.setVisibility(View.VISIBLE);
				} else {
					clearButton.setVisibility(View.GONE);
				}
			}
		});

		searchInput
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Only the IME search action starts a query; other editor actions fall
						// through to return false.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							showProgress();
							KeyboardHelper.hideKeyboard(FileCenterSearchActivity.this,
									searchInput);
							// The text is trimmed, so input of only spaces counts as empty and
							// shows the search_keywords toast instead of querying.
							keyword = searchInput.getText().toString().trim();
							if (!keyword.isEmpty()) {
								// Resolve matching contacts first, then search with their ids
								ContactManager.getInstance().loadContactList(
										new ContactManager.DataCallback() {

											@Override
											public void onSuccess(Object data) {
												handleContacts((List<ContactInfoV2>) data);

											}

											public void handleContacts(
													List<ContactInfoV2> list) {
												// A fresh list is built on each search, so ids from
												// an earlier keyword are not reused; a null list
												// from the manager leaves it empty.
												contacts = new ArrayList<ContactInfo>();
												if (list != null) {
													for (ContactInfoV2 contactInfoV2 : list) {
														contacts.add(contactInfoV2
																.changeToContactInfo());
													}
												}
												// Page 0 is requested here; loadPage is also this
												// activity's FolderFragment.ResourceLoader
												// implementation.
												loadPage(
														0,
														new Listener<Response<?>>() {

															@Override
															public void onErrorResponse(
																	InvocationError paramInvocationError) {
																hideProgress();

															}

															@SuppressWarnings("unchecked")
															@Override
															public void onResponse(
																	Response<?> response) {
																handleSearchResults((Response<ListSlice<Resource>>) response);
															}

															public void handleSearchResults(
																	Response<ListSlice<Resource>> response) {
																hideProgress();
																// Only code 0 updates the screen; any other code
																// just dismisses the dialog and leaves the previous
																// results in place.
																if (response
																		.getCode() == 0) {
																	if (searchResults != null
																			&& searchResults
																					.size() > 0) {
																		searchResults
																				.clear();
																	}
																	ListSlice<Resource> payload = response
																			.getPayload();
																	searchResults = payload
																			.getContent();
																	// A null or empty content list shows the fixed
																	// no-data message in locateText and removes the top
																	// fragment from the container, while that fragment
																	// stays in fragmentStack.
																	if (searchResults == null
																			|| searchResults
																					.isEmpty()) {
																		loadProgress
																				.setVisibility(View.GONE);
																		locateText
																				.setText("没有查到有关数据");
																		locateText
																				.setVisibility(View.VISIBLE);
																		if (getCurrentFragment() != null) {
																			getSupportFragmentManager()
																					.beginTransaction()
																					.remove(getCurrentFragment())
																					.commitAllowingStateLoss();
																		}

																	} else {
																		loadProgress
																				.setVisibility(View.GONE);
																		locateText
																				.setVisibility(View.GONE);
																		// Each successful search pushes a new fragment on
																		// top of any earlier ones, so back steps through
																		// previous result lists.
																		showResultFragment(
																				(ArrayList<Resource>) searchResults,
																				true);
																	}
																}
															}
														});
											}

											@Override
											public void onFailure(
													InvocationError exception) {
												hideProgress();
											}
										}, keyword);

							} else {
								hideProgress();
								ToastUtils
										.showToast(getResources()
												.getString(
														R.string.search_keywords));
							}

						}
						// Returning false leaves the action unconsumed, so the default editor
						// handling still runs after the search has started.
						return false;
					}
				});
	}

	private void showProgress() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.loading_data));
		}
		progressDialog.show();
	}

	private void hideProgress() {
		// Assumes showProgress already created the dialog; every call in this class follows a
		// showProgress call from the search action.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * The cast holds because showResultFragment is the only code that adds to fragmentStack, and
	 * it adds FolderFragment instances.
	 */
	public FolderFragment getCurrentFragment() {
		return fragmentStack.isEmpty() ? null : (FolderFragment) fragmentStack
				.get(fragmentStack.size() - 1);
	}

	@Override
	public void loadPage(int currentPage, Listener<?> listener) {
		UserInfo userInfo = UserSession.getUserInfo(this);
		ResourceRequestBuilder builder = new ResourceRequestBuilder();
		// Requests the given page index, with 15 as the second paging argument.
		builder.setPaging(currentPage, 15);
		builder.setHost(ApiConfig.getModuleName());
		FileSeachRequest body = new FileSeachRequest();
		long[] ids;
		// User ids are set only when contacts is non-null and holds at least one entry, because
		// the setter runs inside the loop; for two contacts the array ends up holding both ids.
		if (contacts != null) {
			ids = new long[contacts.size()];
			for (int i = 0; i < contacts.size(); i++) {
				ids[i] = contacts.get(i).getUserId();
				body.setUserIds(ids);
			}
		}
		body.setLocationType(locationType);
		// Target id by location type: 1 sends the user's customer id parsed as a long, 3 the group
		// id (so group must be non-null), and 4 the user's own id. Other types send no target.
		if (locationType == 1) {
			body.setTargetId(Long.valueOf(userInfo.getCustId()));
		} else if (locationType == 3) {
			body.setTargetId(group.getId());
		} else if (locationType == 4) {
			body.setTargetId(userInfo.getId());
		}
		if (directory != null) {
			body.setFolderId(directory.getResId());
		} else {
			body.setFolderId(0L);
		}
		body.setFilter(keyword);
		AppLogger.logTagged(getClass().getSimpleName(), body.toString());
		builder.setBody(body);

		Map<String, String> headers = new HashMap<String, String>();
		// Every request in this class carries the document token from TokenStore in this header.
		headers.put("yjtResDocToken", TokenStore.getToken(this));
		builder.setHeaders(headers);

		// Tells the builder to parse the reply as a Response wrapping a ListSlice of Resource,
		// which matches the cast in the search callback.
		builder.setType(new TypeToken<Response<ListSlice<Resource>>>() {
		}.getType());
		builder.setListener(listener);
		// The customer id also goes into the path; for example, custId 42 gives
		// api/resource/org/42/search.
		builder.setPath(String.format("api/resource/org/%s/search",
				userInfo.getCustId()));

		builder.build().post();

	}

	private void showResultFragment(ArrayList<Resource> list,
			boolean isFolder) {
		// Created with the Activity source string plus the current location type and group.
		// isFolder is true for search result lists and false for a single opened resource.
		FolderFragment fragment = FolderFragment.newInstance(isFolder, list,
				"Activity", locationType, group, false);
		fragmentStack.add(fragment);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// commitAllowingStateLoss lets the swap go through even when the callback arrives after
		// the activity state was saved.
		transaction.replace(R.id.document_container, fragment)
				.commitAllowingStateLoss();
	}

	@Override
	public void onResourceOpen(Object data) {
		// The opened resource is wrapped in a one-item list and pushed like a result page, so back
		// returns to the list it came from.
		selectedResource = (Resource) data;
		ArrayList<Resource> resourceList;
		resourceList=new ArrayList<Resource>();
		resourceList.add((Resource) data);
		showResultFragment( resourceList, false);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.search_cancel:
			finish();
			break;
		case R.id.document_search:

			searchInput.setCursorVisible(true);

			break;
		case R.id.ll_search_clear:
			clearSearchInput();
			break;
		}
	}

	private void clearSearchInput() {
		searchInput.setText("");

	}

	@Override
	public boolean onKeyDown(int code, KeyEvent event) {
		boolean ret = false;
		// With three fragments stacked, back drops the third and shows the second; with one or
		// none left, back goes to the default handling.
		if (code == KeyEvent.KEYCODE_BACK && fragmentStack.size() > 1) {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			fragmentStack.remove(fragmentStack.size() - 1);
			transaction.replace(R.id.document_container,
					fragmentStack.get(fragmentStack.size() - 1));
			transaction.commit();
			ret = true;
		} else {
			ret = super.onKeyDown(code, event);
		}
		return ret;
	}
}
