/*
 * Display-level download status that AppDownloadTask maps from the manager's states.
 */
package cn.brinevio.oa.app.app.action;

public enum DownloadStatus {
    UNDOWNLOAD, WAITING, RUNNING, PAUSING, FINISHED
}
