/*
 * Keeps the uploads in progress, identified by an integer upload hash, and tells registered
 * listeners about changes. UploadManager adds entries, updates their percentage through
 * updateProcess and removes failed ones with removeAndNotify; removeUpload removes an entry
 * without notifying. findUploads filters the entries by three target fields.
 */
package cn.brinevio.oa.app.paperscenter.transfer;

import cn.brinevio.oa.app.paperscenter.bean.FileUploadInfo;

import java.util.ArrayList;
import java.util.List;

public class UploadQueue {

	private List<FileUploadInfo> uploads = new ArrayList<FileUploadInfo>();
	private List<UploadListener> listeners = new ArrayList<UploadListener>();

	/**
	 * Shared names for an action, two extras and a request code. They are static but not final, so
	 * any code can reassign them.
	 */
	public static String uploadProcessAction = "paperscenter.upload.process";
	public static String extraResource = "extra.resource";
	public static String extraResourceProcess = "extra.resource.process";
	public static int uploadRequestCode = 0x2972;
	private List<FileUploadInfo> matchedUploads = new ArrayList<FileUploadInfo>();

	public void addUpload(FileUploadInfo resource) {
		// Appended with no duplicate check, so the same file can be queued twice.
		uploads.add(resource);
	}

	public void removeUpload(FileUploadInfo info) {
		for (int i = 0; i < uploads.size(); i++) {
			// Entries match by upload hash, and only the first match is removed.
			if (info.getUploadFileHash() == uploads.get(i).getUploadFileHash()) {
				uploads.remove(i);
				break;
			}
		}
	}

	public void removeAndNotify(FileUploadInfo info) {
		for (int i = 0; i < uploads.size(); i++) {
			if (info.getUploadFileHash() == uploads.get(i).getUploadFileHash()) {
				uploads.remove(i);
				notifyListeners(info);
				break;
			}
		}
	}

	public void updateProcess(String resourceKey, int process) {
		for (int i = 0; i < uploads.size(); i++) {
			// The key is hashed with String.hashCode and compared to each entry's stored hash;
			// every match is updated, not just the first.
			if (uploads.get(i).getUploadFileHash() == resourceKey.hashCode()) {
				uploads.get(i).setProcess(process);
			}
		}
	}

	public void notifyListeners(FileUploadInfo resource) {
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onUploadChanged(resource);
		}
	}

	/**
	 * Returns one shared list that is cleared and refilled on each call, so earlier results
	 * change. receiverId is compared with getLocationType(), senderId with getTarFileDirId() and
	 * groupType with getTargetId().
	 */
	public List<FileUploadInfo> findUploads(long receiverId, long senderId,
			long groupType) {
		matchedUploads.clear();
		for (int i = 0; i < uploads.size(); i++) {
			if (receiverId == uploads.get(i).getLocationType()
					&& senderId == uploads.get(i).getTarFileDirId()
					&& groupType == uploads.get(i).getTargetId()) {
				matchedUploads.add(uploads.get(i));
			}
		}
		return matchedUploads;
	}

	public void addListener(UploadListener uploadListener) {
		listeners.add(uploadListener);
	}

	public void removeListener(UploadListener uploadListener) {
		listeners.remove(uploadListener);
	}

	public List<FileUploadInfo> getUploads() {
		return uploads;
	}

	public static interface UploadListener {

		void onUploadChanged(FileUploadInfo resource);

	}

}
