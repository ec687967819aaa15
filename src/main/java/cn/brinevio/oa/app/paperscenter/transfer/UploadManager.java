/*
 * Uploads a file in two requests: first the file itself through the shared FileClient, then, once
 * the server returns a resource id, a PUT of the file's metadata to the same org path. upload()
 * queues the entry in the application's UploadQueue, records progress by file path and keeps the
 * returned cancelable on the entry. A failed file transfer marks the entry and removes it with
 * notification. The result of the metadata request is reported by toast and by a listener
 * notification.
 */
package cn.brinevio.oa.app.paperscenter.transfer;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.api.ApiUrls;
import cn.brinevio.oa.app.api.FileClientFactory;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.beans.UserInfo;
import cn.brinevio.oa.app.paperscenter.bean.FileUploadInfo;
import cn.brinevio.oa.app.paperscenter.bean.UploadFileInfoReq;
import cn.brinevio.oa.app.paperscenter.bean.UploadFileResp;
import cn.brinevio.oa.app.paperscenter.config.ApiConfig;
import cn.brinevio.oa.app.paperscenter.request.ApiRequests;
import cn.brinevio.oa.app.paperscenter.token.TokenStore;
import cn.brinevio.oa.app.utils.LogUtils;
import cn.brinevio.oa.app.utils.ToastUtils;

import io.teldalio.common.http.FileClient;
import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;
import io.teldalio.common.http.ProgressListener;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadManager {

	private static UploadManager instance;
	private UploadQueue uploadQueue;
	private final ExecutorService executor = Executors.newSingleThreadExecutor();;
	private FileClient client;

	private UploadManager(Map<String, String> headers) {
		uploadQueue = MainApplication.getUploadQueue();
		client = FileClientFactory.createFileClient(MainApplication.getContext(),
				executor, headers);
	}

	/**
	 * Headers are used only by the first call, which builds the client; later calls return the
	 * same instance and ignore theirs.
	 */
	public static UploadManager getInstance(Map<String, String> headers) {
		if (instance == null) {
			instance = new UploadManager(headers);
		}
		return instance;
	}

	public void upload(final FileUploadInfo info, final UserInfo user) {
		uploadQueue.addUpload(info);
		String url = ApiConfig.buildUrl(
				String.format("api/resource/org/%s/upload", user.getCustId()));
		final File file = info.getFile();
		LogUtils.log("==", "url=" + url);
		// Refreshes the yjtResDocToken entry in the ApiUrls header map before each upload.
		ApiUrls.getHeaders().put("yjtResDocToken", TokenStore.getToken(MainApplication.getContext()));
		info.setCancelable(ApiRequests.upload(client, url, file,
				new TypeToken<Response<UploadFileResp>>() {
				}.getType(), new ProgressListener() {

					@Override
					public void onStarted() {
					}

					@Override
					public void onProgress(long uploaded, long totalSize) {
						// Progress is matched by the hashCode of the file's absolute path, so an
						// entry is found only if its upload hash was made from that same path; for
						// example, 3 of 12 MB stores 25.
						MainApplication.getUploadQueue().updateProcess(
								file.getAbsolutePath(),
								(int) (uploaded * 100.0 / totalSize));
					}

					@Override
					public void onFinished(Object response) {
						// The cast relies on the body being parsed with the TypeToken passed
						// above.
						Response<UploadFileResp> uploadFileRespResponse = (Response<UploadFileResp>) response;
						LogUtils.log(
								"==",
								"onFinished uploadFileRespResponse="
										+ uploadFileRespResponse.getCode()
										+ uploadFileRespResponse
												.getDescription()
										+ uploadFileRespResponse.getPayload());
						handleUploadResponse(uploadFileRespResponse, info, user);
					}

					@Override
					public void onError(InvocationError invocationError) {
						LogUtils.log("==",
								"invocationError =" + invocationError.toString());
						// -1 marks the failure on the entry before removeAndNotify tells
						// listeners.
						info.setIsFaile(-1);
						MainApplication.getUploadQueue().removeAndNotify(info);
					}

				}));
	}

	private void handleUploadResponse(final Response<UploadFileResp> response,
			final FileUploadInfo info, UserInfo user) {
		// Code 0 means the file was accepted. Its resId is needed for the metadata request, so any
		// other code stops here with a failure toast.
		if (response.getCode() == 0) {
			UploadFileResp uploadFileRespResponse = response
					.getPayload();
			// The metadata request reuses the entry's UploadFileInfoReq object, filled in with the
			// new resId.
			UploadFileInfoReq reqParams = info.getUploadFileInfoReq();
			reqParams.setResId(uploadFileRespResponse.getResId());
			LogUtils.log("==", "reqParams=" + reqParams);
			ApiRequests.ResourceRequestBuilder builder = new ApiRequests.ResourceRequestBuilder();
			builder.setHost(ApiConfig.getModuleName());
			Map<String, String> headers = new HashMap<String, String>();
			// A fresh header map carries only the token for this second request.
			headers.put("yjtResDocToken", TokenStore.getToken(MainApplication.getContext()));
			builder.setHeaders(headers);
			builder.setBody(reqParams);
			builder.setType(new TypeToken<Response<String>>() {
			}.getType());
			builder.setListener(new Listener() {
				@Override
				public void onResponse(Object response) {
					handleResult((Response<String>) response);
				}

				@Override
				public void onErrorResponse(InvocationError error) {
					ToastUtils.showToast(MainApplication.getContext().getString(R.string.upload_failed));
					// Listeners are notified both here on error and in handleResult for any
					// response code.
					MainApplication.getUploadQueue().notifyListeners(info);
					LogUtils.log("==", "上传文件信息出错=" + error);
				}

				private void handleResult(Response<String> response) {
					MainApplication.getUploadQueue().notifyListeners(info);
					if (response.getCode() == 0) {
						LogUtils.log("==", "上传文件信息成功=" + response);
						ToastUtils.showToast(MainApplication.getContext().getString(R.string.upload_successful));
					} else {
						ToastUtils.showToast(response.getDescription());
						LogUtils.log("==", "上传文件信息失败=" + response);
					}
				}
			});
			// Same path as the file upload, sent as PUT.
			builder.setPath(String.format("api/resource/org/%s/upload",
					user.getCustId()));
			builder.build().put();
		} else {
			ToastUtils.showToast(MainApplication.getContext().getString(R.string.upload_failed));
			LogUtils.log("==", "上传失败 stringResponse=" + response.toString());
		}
	}

}
