/*
 * Downloads papers-center files through one shared FileClient and tracks them in the application's
 * DownloadQueue. download() adds the entry to the queue and, only if it was not already queued,
 * builds the URL from the entry type, starts a transfer into a temp directory and stores its
 * controller on the entry. Progress callbacks write percentages into the queue. On finish the temp
 * file is copied into the save directory and the entry is removed; on error the entry is marked
 * -100 and cancelled. The headers map is handed to the client, and getInstance adds each caller's
 * headers to it.
 */
package cn.brinevio.oa.app.paperscenter.transfer;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.os.Environment;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.api.FileClientFactory;
import cn.brinevio.oa.app.api.HttpRequest2;
import cn.brinevio.oa.app.paperscenter.bean.FileInfo;
import cn.brinevio.oa.app.paperscenter.config.ApiConfig;
import cn.brinevio.oa.app.paperscenter.token.FileStorage;
import cn.brinevio.oa.app.utils.LogUtils;
import cn.brinevio.oa.app.utils.ToastUtils;

import io.teldalio.common.http.FileClient;
import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.ProgressListener;
import io.teldalio.common.http.TaskController;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager {

	private static DownloadManager instance;
	private DownloadQueue downloadQueue;
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private static String saveDir;
	private FileClient client;
	/**
	 * The same map object is passed to the client; getInstance adds each caller's headers to it,
	 * replacing values under the same keys.
	 */
	private final Map<String, String> headers = new ConcurrentHashMap<String, String>();
	/**
	 * Downloads are written here first and copied to saveDir once finished.
	 */
	private final String tempDir = Environment.getExternalStorageDirectory()
			+ "/yijitong/temp/";

	private DownloadManager(Map<String, String> headers) {
		downloadQueue = MainApplication.getDownloadQueue();
		// Passes this.headers, not the constructor argument, and this map is still empty here;
		// getInstance fills it right after construction.
		client = FileClientFactory.createFileClient(MainApplication.getContext(), executor, this.headers);
	}

	/**
	 * The save directory is taken once, on the first call. Each call's headers replace the earlier
	 * values in the map the client sends, so a new token is used from then on.
	 */
	public static DownloadManager getInstance(Map<String, String> headers) {
		if (instance == null) {
			instance = new DownloadManager(headers);
			saveDir = FileStorage.getSaveDir();
		}
		instance.headers.putAll(headers);
		return instance;
	}

	public void download(final FileInfo info) {
		// addDownload returns true when an entry with the same fileId is already queued, and then
		// no second transfer is started.
		boolean isContain = downloadQueue.addDownload(info);
		if (!isContain) {
			String url = null;
			// The entry type picks the endpoint: document uses fileId, while share and favorite
			// use otherId. For example, a document with fileId 42 gives baseUrl +
			// api/download/resource/42. Any other type leaves url null.
			if ("document".equals(info.getType())) {
				url = ApiConfig.getBaseUrl()
						+ String.format("api/download/resource/%s",
								info.getFileId());
			} else if ("share".equals(info.getType())) {
				url = ApiConfig.getBaseUrl()
						+ String.format("api/download/resource/share/%s",
								info.getOtherId());
			} else if ("favorite".equals(info.getType())) {
				url = ApiConfig.getBaseUrl()
						+ String.format("api/download/resource/favorite/%s",
								info.getOtherId());
			}

			// Keeps only the last path component, so a name such as a/../b.pdf becomes b.pdf and
			// the file stays inside tempDir; a null name becomes the text null.
			String name = new File(String.valueOf(info.getName())).getName();
			// The names . and .. would point at the directory itself or its parent, so they get an
			// underscore prefix.
			if (".".equals(name) || "..".equals(name)) {
				name = "_" + name;
			}
			File file = new File(tempDir, name);
			File tempDown = new File(tempDir);
			// The temp directory is created before the transfer so that the file can be written
			// into it.
			if (!tempDown.exists()) {
				tempDown.mkdirs();
			}
			TaskController taskController = HttpRequest2.download(client, url, file,
					false, new ProgressListener() {
						@Override
						public void onStarted() {
						}

						@Override
						public void onProgress(long uploaded, long totalSize) {
							// Converts bytes to a whole percentage; for example, 512 of 2048 bytes
							// gives 25.
							downloadQueue.updateProgress(info,
									(int) (uploaded * 100.0 / totalSize));
						}

						@Override
						public void onFinished(Object response) {
							handleDownloaded((File) response);
						}

						// Copies the temp file with the matching name into saveDir. It then sets
						// 100 only if the entry is still queued, before removal notifies
						// listeners. If an exception is caught, the entry is cancelled as failed
						// and the failure toast shown instead.
						private void handleDownloaded(File temp) {
							File[] files = new File(tempDir).listFiles();
							try {
								for (int i = 0; i < files.length; i++) {
									String name1 = temp.getName();
									String name2 = files[i].getName();
									if (name1.equals(name2)) {
										FileStorage
												.saveFile(files[i].getAbsolutePath(),
														saveDir + "/"
																+ files[i]
																		.getName(),
														isFolder(info));
									}
								}

								List<FileInfo> fileInfos = MainApplication.getDownloadQueue()
										.getDownloads();
								for (int i = 0; i < fileInfos.size(); i++) {
									if (fileInfos.get(i).getFileId() == info
											.getFileId()) {
										downloadQueue.updateProgress(info, 100);
									}
								}

							} catch (Exception e) {
								ThrowableExtension.printStackTrace(e);
								info.setProgress(-100);
								downloadQueue.cancelDownload(info);
								MainApplication.getCurrentActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										ToastUtils.showLongToast("下载失败");
									}
								});
								return;
							}
							downloadQueue.removeDownload(info);
							MainApplication.getCurrentActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtils.showToast("下载成功");
								}
							});
						}

						@Override
						public void onError(InvocationError invocationError) {
							// Progress -100 marks the failure on the entry before cancelDownload
							// notifies listeners.
							info.setProgress(-100);
							LogUtils.log("PapersCenterDownTask", "=====onError="
									+ info.toString());
							downloadQueue.cancelDownload(info);
							// The toast is posted to the current activity's UI thread, whichever
							// thread runs this callback.
							MainApplication.getCurrentActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtils.showLongToast("下载失败");
								}
							});
						}
					});
			// The controller is stored on the entry before start, so code holding the entry can
			// reach the running transfer.
			info.setDownload_controller(taskController);
			taskController.start();
		}
	}

	private boolean isFolder(final FileInfo info) {
		// A resource type of 1 is treated as a folder, and the flag is passed on to
		// FileStorage.saveFile.
		return info.getResType() == 1;
	}

}
