/*
 * Holds the download entries in progress, newest first and matched by fileId, and tells registered
 * listeners when one is removed. DownloadManager adds entries, writes their progress and removes
 * or cancels them; getDownloads returns the live list, not a copy.
 */
package cn.brinevio.oa.app.paperscenter.transfer;

import cn.brinevio.oa.app.paperscenter.bean.FileInfo;
import cn.brinevio.oa.app.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadQueue {

	private List<FileInfo> downloads = new ArrayList<FileInfo>();
	/**
	 * Copy-on-write, so listeners can register or unregister while notifyListeners is iterating.
	 */
	private List<DownloadListener> listeners = new CopyOnWriteArrayList<DownloadListener>();

	public boolean addDownload(FileInfo info) {
		boolean isContain = false;
		for (int i = 0; i < downloads.size(); i++) {
			if (downloads.get(i).getFileId() == info.getFileId()) {
				isContain = true;
				// For a duplicate, the queued entry takes the incoming progress and controller
				// only when the incoming progress is higher, e.g. 40 over a stored 10 but not 0
				// over 10.
				if(info.getProgress()>downloads.get(i).getProgress()){
					downloads.get(i).setProgress(info.getProgress());
					downloads.get(i).setDownload_controller(
							info.getDownload_controller());
				}
				break;
			}

		}
		if(!isContain){
			LogUtils.log("DownloadFileTaskProcess", "=====addDownloadFile="+info.toString());
			// Inserted at index 0 so the most recent download comes first.
			downloads.add(0, info);
		}
		return isContain;
	}

	public void removeDownload(FileInfo info) {
		for (int i = 0; i < downloads.size(); i++) {
			if (info.getFileId() == downloads.get(i).getFileId()) {
				downloads.remove(i);
				// Listeners are notified only when a matching entry was found and removed, and the
				// first match ends the loop.
				notifyListeners(info);
				break;
			}
		}
	}

	public void cancelDownload(FileInfo info) {
		for (int i = 0; i < downloads.size(); i++) {
			if (info.getFileId() == downloads.get(i).getFileId()) {
				downloads.remove(i);
				notifyListeners(info);
				break;
			}
		}
	}

	public void updateProgress(FileInfo job, int process) {
		for (int i = 0; i < downloads.size(); i++) {
			if (downloads.get(i).getFileId() == job.getFileId()) {
				downloads.get(i).setProgress(process);
			}
		}
	}

	public void notifyListeners(FileInfo info) {
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onDownloadChanged(info);
		}
	}

	public void addListener(DownloadListener listener) {
		listeners.add(listener);
	}

	public void removeListener(DownloadListener listener) {
		listeners.remove(listener);
	}

	public List<FileInfo> getDownloads() {
		return downloads;
	}

	public static interface DownloadListener {
		void onDownloadChanged(FileInfo info);
	}
}
