/*
 * Lists the members of the current user's company and lets the user search them by name or pinyin;
 * tapping a member opens that member's footprint detail for today. loadMembers sends one request
 * with the activity as its listener, and onResponse stores the full list in members and gives it
 * to MemberAdapter. Typing calls filterBySearch, which builds a new list from members and swaps it
 * into the adapter; cancel restores the full list. The search bar stays hidden until the request
 * finishes, whether it succeeds or fails.
 */
package cn.brinevio.oa.app.footprint.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.api.HttpRequest2;
import cn.brinevio.oa.app.api.HttpRequest2.ApiRequestBuilder;
import cn.brinevio.oa.app.base.BaseActivity3;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.beans.UserManagerInfo;
import cn.brinevio.oa.app.contactlist.pinyin.ContactActions;
import cn.brinevio.oa.app.footprint.date.DateUtils2;

import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FootprintMembersActivity extends BaseActivity3 implements
		TextWatcher, OnClickListener, OnItemClickListener, Listener {
	/**
	 * The full server list, and the source every search filters from; it is replaced only by a
	 * non-null payload.
	 */
	private List<UserManagerInfo> members = new ArrayList<UserManagerInfo>();
	private List<UserManagerInfo> filteredMembers = new ArrayList<UserManagerInfo>();

	private MemberAdapter adapter;

	private ListView listView;

	private Button searchCancelButton;
	private EditText searchInput;
	private ImageView searchIcon;
	private LinearLayout searchClearLayout;
	private TextView emptyText;
	private ProgressBar progressBar;
	private LinearLayout searchParent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_footprint_member_list);
		// Created before initViews because initViews binds it to the ListView.
		adapter = new MemberAdapter();
		initViews();
		loadMembers();
	}

	private void initViews() {
		getLeftbutton().setImageResource(R.drawable.navigation_back);
		progressBar = (ProgressBar) findViewById(R.id.member_progressbar);
		listView = (ListView) findViewById(R.id.lv_member_list);
		searchParent = (LinearLayout) findViewById(R.id.contact_search_parent);
		searchIcon = (ImageView) findViewById(R.id.contact_search_icon);
		searchInput = (EditText) findViewById(R.id.address_search_input);
		searchInput.setOnClickListener(this);
		searchInput.addTextChangedListener(this);
		searchClearLayout = (LinearLayout) findViewById(R.id.ll_search_clear_img);
		searchClearLayout.setOnClickListener(this);
		searchCancelButton = (Button) findViewById(R.id.contact_search_cancle);
		searchCancelButton.setOnClickListener(this);
		listView.setItemsCanFocus(true);
		listView.setAdapter(adapter);
		emptyText = (TextView) findViewById(R.id.tv_no_member_promit);
		listView.setEmptyView(emptyText);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onLeftButtonClick() {
		super.onBackPressed();
	}

	private void loadMembers() {
		progressBar.setVisibility(View.VISIBLE);
		// Hidden while loading; both onResponse and onErrorResponse show it again and focus the
		// input.
		searchParent.setVisibility(View.GONE);
		// With a customer id of "42" the path is "custlegworkin/42/users".
		buildMembersRequest(String.format("custlegworkin/%s/users",
				currentCustId())).send();
	}

	private HttpRequest2 buildMembersRequest(String path) {
		// The anonymous TypeToken subclass keeps the full generic type, so the response parses
		// into Response<List<UserManagerInfo>> and onResponse's cast matches.
		Type type = new TypeToken<Response<List<UserManagerInfo>>>() {
		}.getType();
		ApiRequestBuilder builder = new ApiRequestBuilder();
		builder.url(path).type(type);
		builder.listener(this);
		return builder.build();
	}

	@Override
	public void onErrorResponse(InvocationError error) {
		// On failure, members stays as it was (empty on the first load), so only the empty view
		// shows.
		progressBar.setVisibility(View.GONE);
		searchParent.setVisibility(View.VISIBLE);
		searchInput.requestFocus();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResponse(Object response) {
		onMembersLoaded((Response<List<UserManagerInfo>>) response);
	}

	public void onMembersLoaded(Response<List<UserManagerInfo>> response) {
		progressBar.setVisibility(View.GONE);
		searchParent.setVisibility(View.VISIBLE);
		searchInput.requestFocus();
		// A null response or payload leaves members and the adapter's items unchanged.
		if (response != null && response.getPayload() != null) {
			members = response.getPayload();
			adapter.setItems(members);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		UserManagerInfo userInfo;
		// The position indexes the adapter's current items, which may be a filtered list, so the
		// tapped row maps to the member shown.
		userInfo = (UserManagerInfo) adapter.getItem(position);
		String userId = String.valueOf(userInfo.getId());
		// Today's date, in DateUtils2.parseFormat, is sent as the duty date the detail screen
		// opens.
		String date = DateUtils2.parseFormat.format(new Date());
		Intent intent = new Intent();
		intent.setClass(this, FootprintSigninDetailActivity.class);
		intent.putExtra("intent_extra_userid", userId);
		intent.putExtra("intent_extra_dutydate", date);
		startActivity(intent);
	}
	
	@Override
	public void beforeTextChanged(CharSequence stqr, int start, int before,
			int count) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		// Only non-empty text filters; deleting back to empty leaves the last filtered rows in
		// place until cancel.
		if (arg0.length() > 0) {
			String keyword = arg0.toString();
			filterBySearch(keyword);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.address_search_input:
			startSearch();
			break;
		case R.id.ll_search_clear_img:
			clearSearchText();
			break;
		case R.id.contact_search_cancle:
			resetSearch();
			break;
		}
	}
	
	/**
	 * Clears the text, drops focus and the keyboard, hides cancel, and puts the unfiltered members
	 * back into the adapter.
	 */
	private void resetSearch() {
		searchInput.setText("");
		searchInput.clearFocus();
		searchInput.setCursorVisible(false);
		hideSoftInput();
		searchCancelButton.setVisibility(View.GONE);
		showAllMembers();
	}
	
	private void showAllMembers() {
		adapter.setItems(members);
		adapter.notifyDataSetChanged();
	}

	/**
	 * filterBySearch("") gets an empty list from filterMembers, so tapping the input blanks the
	 * list until the user types.
	 */
	private void startSearch() {
		searchInput.requestFocus();
		searchInput.setCursorVisible(true);
		searchCancelButton.setVisibility(View.VISIBLE);
		filterBySearch("");
	}
	
	private void filterBySearch(String keyword) {
		List<UserManagerInfo> matchedTemp = filterMembers(members, keyword);
		adapter.setItems(matchedTemp);
		adapter.notifyDataSetChanged();
		// With no matches the empty-state text is hidden as well.
		if (matchedTemp.size() == 0) {
			emptyText.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns a new list, so members is never reordered. An empty filter returns no members. A
	 * null name is replaced with "匿名" on the member object itself, so the change stays in members.
	 * A member matches if the name contains the filter or matchesQuery accepts it.
	 */
	private List<UserManagerInfo> filterMembers(List<UserManagerInfo> src,
			String filter) {
		List<UserManagerInfo> fi = new ArrayList<UserManagerInfo>();
		if (!TextUtils.isEmpty(filter)) {
			for (UserManagerInfo member : src) {
				if(member.getName() == null){
					member.setName("匿名");
				}
				if (member.getName().contains(filter)
						|| matchesQuery(member.getName(), filter)) {
					fi.add(member);
				}
			}
		}
		return fi;
	}

	/**
	 * First compares the full pinyin of name and query. If that fails, it compares the query's
	 * pinyin against the string of per-character initials, so for a two-character name the query
	 * is checked against its two initials joined.
	 */
	private boolean matchesQuery(String name, String query) {
		boolean matched = false;
		String pQuery = ContactActions.toPinyin(query);
		String pName = ContactActions.toPinyin(name);
		if (pName.contains(pQuery)) {
			matched = true;
		} else {
			/*
			 * 搜索里包含，名字里面的某一个字的声调发音，与输入拼音的字声调一样。此时，将名称字只
			 * 取首字母，与输入内容比较，如小华:输入hua,XH
			 */
			String hName = "";
			String c = "";
			// Each character is converted on its own so the initials stay in name order.
			for (int i = 0; i < name.length(); i++) {
				c = name.substring(i, i + 1);
				c = ContactActions.getInitial(c);
				hName += c;
			}
			if (hName.contains(pQuery)) {
				matched = true;
			}
		}
		return matched;
	}

	private void clearSearchText() {
		searchInput.setText("");
	}

	private String currentCustId() {
		return UserSession.getUserInfo(this).getCustId();
	}
	
	class MemberAdapter extends BaseAdapter {
		private List<UserManagerInfo> items = new ArrayList<UserManagerInfo>();

		/**
		 * A null list is ignored and the current items are kept; a given list is used by
		 * reference, so the adapter shows members itself after showAllMembers.
		 */
		public void setItems(List<UserManagerInfo> items) {
			if (items != null) {
				this.items = items;
			}
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just the position, which onItemClick does not use.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			UserManagerInfo info = items.get(position);
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(FootprintMembersActivity.this)
						.inflate(R.layout.footprint_member_list_item, parent, false);
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.tv_user_name);
				holder.phoneText = (TextView) convertView
						.findViewById(R.id.tv_user_phone);
				holder.managerText = (TextView) convertView
						.findViewById(R.id.tv_is_manager);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// INVISIBLE rather than GONE keeps the label's space, so admin and non-admin rows line
			// up.
			if (info.getIsCustAdmin() == 1) {
				holder.managerText.setVisibility(View.VISIBLE);
			} else {
				holder.managerText.setVisibility(View.INVISIBLE);
			}
			// Null or empty names show "匿名", the same placeholder filterMembers writes.
			if (!TextUtils.isEmpty(info.getName())) {
				holder.nameText.setText(info.getName());
			} else {
				holder.nameText.setText("匿名");
			}
			holder.phoneText.setText(info.getPhone());
			return convertView;
		}

		/**
		 * Caches the row's views in convertView's tag, so recycled rows skip findViewById.
		 */
		class ViewHolder {
			public ImageView icon;
			public TextView nameText;
			public TextView phoneText;
			public TextView managerText;
		}
	}
}
