package cn.brinevio.oa.app.beans;

/**
 * 版本检查的结果：最新版本号、版本名、下载地址、更新说明，以及是否必须更新
 */
public class UpdateInfo {
    private int versionCode;
    private String versionName;
    private String downloadUrl;
    private String description;
    private boolean forceUpdate;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDescription() {
        return description;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }
}
