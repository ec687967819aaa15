/*
 * Loads one page of apps for a category from the API and hands the list to a callback. The
 * category given at construction picks the module path through getPath, and loadApps sends a
 * ranged request whose listener passes on only successful payloads.
 */
package cn.brinevio.oa.app.app.action;

import cn.brinevio.oa.app.api.HttpRequest2;
import cn.brinevio.oa.app.beans.AppInfo;
import cn.brinevio.oa.app.beans.ListSlice;
import cn.brinevio.oa.app.beans.Response;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class AppListLoader {

	public interface AppListCallback {
		void onAppsLoaded(List<AppInfo> appInfos);
	}

	/**
	 * 1 selects the card apps path and 2 the business path; the no-argument constructor leaves it
	 * at 0, for which getPath returns null.
	 */
	private int category;

	private static final Type appListType = new TypeToken<Response<ListSlice<AppInfo>>>() {}.getType();
	private static final Type appInfoType = new TypeToken<Response<AppInfo>>() {}.getType();

	public AppListLoader(int category) {
		this.category = category;
	}

	public AppListLoader() {}

	public void loadApps(int page, int pageSize, final AppListCallback appsCallback) {
		new HttpRequest2.ApiRequestBuilder()
			.setModule(getPath(category))
			.setTypeToken(appListType)
			.setRange(page, pageSize)
			.setResponseListener(new Listener<Response<ListSlice<AppInfo>>>() {
				@Override
				public void onResponse(Response<ListSlice<AppInfo>> response) {
					// The callback runs only for a response with a payload; an error is just
					// logged and an empty payload is dropped, so callers get no call at all in
					// those cases.
					if (response != null && response.getPayload() != null) {
						appsCallback.onAppsLoaded(response.getPayload().getContent());
					}
				}

				@Override
				public void onErrorResponse(InvocationError error) {
					ThrowableExtension.printStackTrace(error);
				}
			})
			.build()
			.send();
	}

	/**
	 * Maps a category number to a module path, for example getPath(2) returns "apps/business";
	 * unmatched numbers fall through to null.
	 */
	public String getPath(int category) {
		String path = null;
		switch (category) {
		case 1:
			path = "apps/cardapps";
			break;
		case 2:
			path = "apps/business";
			break;
		}
		return path;
	}
}
