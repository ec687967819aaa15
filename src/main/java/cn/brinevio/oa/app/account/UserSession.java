/*
 * Holds the signed-in user's profile and login data in the private "account" SharedPreferences
 * file. The profile is cached in a static field, loaded lazily from its JSON under "user_info" and
 * written back as JSON after each change. Credentials, the auto-login flag, the card type and
 * per-URL logo entries are read and written directly in the same file. logout clears the profile
 * and turns auto-login off. Other helpers clear the default cookie store and delete the configured
 * email accounts with their local data.
 */
package cn.brinevio.oa.app.account;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.api.GsonHolder;
import cn.brinevio.oa.app.beans.UserInfo;
import cn.brinevio.oa.app.beans.UserItemInfo;
import cn.brinevio.oa.app.beans.UserLoginInfo;
import cn.brinevio.oa.app.beans.UserSimpleInfo;
import cn.brinevio.oa.app.contactlist.data.ContactHelper;
import cn.brinevio.oa.app.email.Account;
import cn.brinevio.oa.app.email.Preferences;
import cn.brinevio.oa.app.email.store.MailStore;
import cn.brinevio.oa.app.email.helper.MailHelper;

import io.teldalio.common.http.volley.GsonConverter;
import com.google.gson.reflect.TypeToken;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.List;

public class UserSession {

	private static final String tag = UserSession.class.getSimpleName();

	// ========================= USER ================================= //
	private static Object userLock = new Object();
	/**
	 * Cached profile shared by all callers; null means it is not loaded, so the next getUserInfo
	 * reads preferences again.
	 */
	private static UserInfo currentUser;

	/**
	 * Double-checked lazy load: the lock is taken only while the cache is empty, and the inner
	 * check stops two threads from both loading.
	 */
	public static UserInfo getUserInfo(Context context) {
		if(UserSession.currentUser == null) {
			synchronized (UserSession.userLock) {
				if (UserSession.currentUser == null)
					UserSession.currentUser = loadUserInfo(context);
			}
		}
		return UserSession.currentUser;
	}

	public static UserSimpleInfo getUserSimpleInfo(Context context) {
		UserInfo userInfo = getUserInfo(context);
		// Returns null only when no profile is available; otherwise it builds a new object holding
		// just the id, name and phone.
		return userInfo != null ? new UserSimpleInfo(userInfo.getId(), userInfo.getName(), userInfo.getPhone()) : null;
	}

	/**
	 * info must be non-null because its flag is read directly. The contact binding happens only
	 * when getIsYjtUser is 1, and persisting and the change notification come after the cache is
	 * replaced.
	 */
	public static void saveUserInfo(Context context, UserInfo info) {
		synchronized (UserSession.userLock) {
			UserSession.currentUser = info;
		}

		if (info.getIsYjtUser() == 1) {
			ContactHelper.bindUser(context, info.getId());
		}

		persistUserInfo(context);
		MainApplication.onUserInfoChanged(context);
	}

	public static void updateAvatar(Context context, String avatarUrl) {
		// Loads the cache first, so the avatar is set on the stored profile instead of being
		// skipped when nothing is cached yet.
		getUserInfo(context);
		synchronized (UserSession.userLock) {
			UserInfo info = currentUser;
			if (info != null) {
				info.setAvatar(avatarUrl);
			}
		}
		persistUserInfo(context);
	}

	private static SharedPreferences getAccountPrefs(Context context) {
		// Always uses the application context, whatever context is passed, with mode 0 (private).
		return MainApplication.getAppContext().getSharedPreferences("account", 0);
	}

	/**
	 * Serializes the cached profile while holding the lock. A null profile stores null, which
	 * SharedPreferences treats as removing the key. commit writes synchronously.
	 */
	private static void persistUserInfo(Context context) {
		synchronized (UserSession.userLock) {
			UserInfo info = currentUser;

			String localUserInfoJsonStr = null;

			if(info != null) {
				GsonConverter loGsonConverter = new GsonConverter(GsonHolder.getInstance().getGson());
				localUserInfoJsonStr = loGsonConverter.convertToString(info);
			}

			SharedPreferences.Editor loEditor = getAccountPrefs(context).edit();
			// 保存用户信息
			loEditor.putString("user_info", localUserInfoJsonStr);
			loEditor.commit();
		}
	}

	// ============================= 客户端 ======================================= //
	public static List<UserItemInfo> getClientItems(Context context) {
		// Reads the profile straight from preferences, bypassing the cache, and turns a null list
		// into a new empty one.
		UserInfo userInfo =  loadUserInfo(context);
		List<UserItemInfo> clientItemInfoList = userInfo.getClientItems();
		return clientItemInfoList == null ? new ArrayList<UserItemInfo>() : clientItemInfoList;
	}

	public static void setClientItems(Context context, List<UserItemInfo> clientItemInfos) {
		if(clientItemInfos == null) clientItemInfos = new ArrayList<UserItemInfo>();

		// Saving goes through saveUserInfo, so the loaded copy becomes the cached profile and the
		// application is notified.
		UserInfo userInfo =  loadUserInfo(context);
		userInfo.setClientItems(clientItemInfos);
		saveUserInfo(context, userInfo);
	}

	public static String getLogoFilePath(Context context, String logoUrl) {
		// The key is the prefix joined directly to the URL: "a.png" gives "logoFilePatha.png". A
		// URL with no stored entry returns an empty string.
		String logoFilePathName = "logoFilePath" + logoUrl;
		return getAccountPrefs(context).getString(logoFilePathName, "");
	}

	public static void setLogoFilePath(Context context, String logoUrl, String logoFilePath) {
		String logoFilePathName = "logoFilePath" + logoUrl;

		SharedPreferences.Editor prefs = getAccountPrefs(context).edit();
		prefs.putString(logoFilePathName, logoFilePath).commit();
	}

	public static String getLogoUrl(Context context, String logoUrl) {
		// Same key scheme with the "logoUrl" prefix; an unknown URL returns an empty string.
		String logoUrlName = "logoUrl" + logoUrl;
		return getAccountPrefs(context).getString(logoUrlName, "");
	}

	public static void setLogoUrl(Context context, String logoUrl, String logoUrlValue) {
		String logoUrlName = "logoUrl" + logoUrl;

		SharedPreferences.Editor prefs = getAccountPrefs(context).edit();
		prefs.putString(logoUrlName, logoUrlValue).commit();
	}


	private static UserInfo loadUserInfo(Context context) {
		String localUserInfoJsonStr = getAccountPrefs(context).getString("user_info", null);

		// An empty or missing JSON string yields a blank UserInfo instead of a parse attempt.
		UserInfo userInfo = TextUtils.isEmpty(localUserInfoJsonStr) ? new UserInfo() :
				(UserInfo) new GsonConverter(GsonHolder.getInstance().getGson()).convertToObject(localUserInfoJsonStr, new TypeToken<UserInfo>(){}.getType());

		return userInfo;
	}

	public static void clearCookies() {
		CookieHandler cookieHandler = CookieHandler.getDefault();
		// Only the store of a java.net.CookieManager can be cleared; any other installed handler,
		// or none, is left untouched.
		if (cookieHandler != null && cookieHandler instanceof CookieManager) {
			CookieManager mgr = (CookieManager) cookieHandler;
			mgr.getCookieStore().removeAll();
		}
	}

	/**
	 * Missing values default to user id 0 and an empty phone and password.
	 */
	public static UserLoginInfo getLoginInfo(Context context) {
		UserLoginInfo userInfo = new UserLoginInfo();

		SharedPreferences prefs = context.getSharedPreferences("account", 0);
		long userId = prefs.getLong("user_id", 0);
		String password = prefs.getString("password", "");
		String phone = prefs.getString("phone", "");

		userInfo.setUserId(userId);
		userInfo.setPhone(phone);
		userInfo.setPassword(password);

		return userInfo;
	}

	/**
	 * Storing credentials also turns auto-login on; commit writes synchronously.
	 */
	public static void saveLoginCredentials(Context context, long userId,
			String phone, String password) {
		SharedPreferences.Editor prefs = context.getSharedPreferences(
				"account", 0).edit();
		prefs.putLong("user_id", userId);
		prefs.putString("password", password);
		prefs.putString("phone", phone);
		prefs.putBoolean("auto_login", true);
		prefs.commit();
	}

	public static void saveLoginInfo(Context context, UserLoginInfo userInfo) {
		SharedPreferences.Editor prefs = context.getSharedPreferences(
				"account", 0).edit();
		prefs.putLong("user_id", userInfo.getUserId());
		prefs.putString("password", userInfo.getPassword());
		prefs.putString("phone", userInfo.getPhone());
		prefs.putBoolean("auto_login", true);
		prefs.commit();
	}

	public static void saveUserId(Context context, long userId) {
		SharedPreferences.Editor prefs = context.getSharedPreferences(
				"account", 0).edit();
		prefs.putLong("user_id", userId);
		prefs.commit();
	}

	/**
	 * Returns false if the flag was never stored.
	 */
	public static boolean isAutoLogin(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("account", 0);
		return prefs.getBoolean("auto_login", false);
	}

	public static boolean isExternalUser(Context context) {
		UserInfo info = getUserInfo(context);
		// A user counts as external only when the profile's external flag is 2.
		if(info != null && info.getExternalFlag() == 2)
			return true;

		return  false;
	}

	public static void logout(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("account", 0);

		String json = prefs.getString("user_info", null);
		if (!TextUtils.isEmpty(json)) {
		}

		MainApplication.clearUserData();

		// Dropping the cache makes the next getUserInfo read preferences again. After this commit
		// it finds no "user_info" and returns a blank profile.
		UserSession.currentUser = null;

		SharedPreferences.Editor editor = prefs.edit();
		editor.remove("user_info");
		editor.remove("card_type");
		// user_id, phone and password stay stored; only the profile and card type are removed and
		// auto-login is turned off.
		editor.putBoolean("auto_login", false);
		editor.commit();
	}

	public static String getPassword(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("account", 0);
		return prefs.getString("password", "");
	}

	/**
	 * For each account, deletes its local store (failures are ignored), removes it from the mail
	 * store and from preferences, and notifies the application. cleanup runs once after the loop.
	 */
	public static void clearEmailAccounts(Context context, Application application) {
		Preferences prefs = Preferences.getPreferences(context);
		for (Account account : prefs.getAccounts()) {
			if (account instanceof Account) {
				try {
					account.getLocalStore().delete();
				} catch (Exception e) {
				}

				MailStore.getInstance(application).removeAccount(context, account);
				Preferences.getPreferences(context).deleteAccount(account);

				MainApplication.onEmailAccountRemoved(context);
			}
		}

		new MailHelper().cleanup();

	}

	/**
	 * logout removes this value again.
	 */
	public static void saveCardType(Context context, String cardType) {
		SharedPreferences.Editor prefs = context.getSharedPreferences(
				"account", 0).edit();
		prefs.putString("card_type", cardType);
		prefs.commit();
	}
}
