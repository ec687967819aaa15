package cn.brinevio.oa.app.email;

import android.content.Context;
import android.content.SharedPreferences;

import cn.brinevio.oa.app.email.mail.StoreCapabilities;
import cn.brinevio.oa.app.email.mail.store.StoreRegistry;
import cn.brinevio.oa.app.email.store.LocalStore;

import java.util.HashMap;
import java.util.Map;

/**
 * 一个邮件帐户，以uuid区分，设置保存在Preferences里（键为"uuid.设置名"）
 */
public class Account {

    /**
     * 删除邮件时对服务器上邮件的处理；设置列表里保存的是getValue()的数字
     */
    public enum DeletePolicy {
        NEVER(0), ON_DELETE(1), MARK_AS_READ(2);

        private final int value;

        DeletePolicy(int value) {
            this.value = value;
        }

        public String getValue() {
            return String.valueOf(value);
        }

        public static DeletePolicy fromInt(int value) {
            for (DeletePolicy policy : values()) {
                if (policy.value == value) {
                    return policy;
                }
            }
            throw new IllegalArgumentException("No delete policy " + value);
        }
    }

    /**
     * 邮件中的图片何时显示
     */
    public enum ShowPicturesPolicy {
        NEVER, ALWAYS, ONLY_FROM_CONTACTS
    }

    private static final String[] NETWORK_TYPES = {"MOBILE", "WIFI", "OTHER"};

    private final Context context;
    private final String uuid;

    private String name = "";
    private String email;
    private String description;
    private String storeUri;
    private String transportUri;
    private String draftsFolderName;
    private String trashFolderName;
    private String sentFolderName;
    private String archiveFolderName;
    private String spamFolderName;
    private DeletePolicy deletePolicy = DeletePolicy.NEVER;
    private String expungePolicy = "EXPUNGE_IMMEDIATELY";
    private int displayCount = 25;
    private int autoDownloadSize = 32768;
    private boolean syncDeletions = true;
    private final Map<String, Boolean> compression = new HashMap<String, Boolean>();
    private boolean subscribedFoldersOnly;
    private boolean alwaysShowCcBcc;
    private boolean notifyEnabled = true;
    private boolean notifyOpensUnread = true;
    private boolean notifyUnreadCount = true;
    private ShowPicturesPolicy showPicturesPolicy = ShowPicturesPolicy.NEVER;
    private boolean markMessageAsReadOnView = true;
    private String storageProviderId;

    Account(Context context, String uuid) {
        this.context = context.getApplicationContext();
        this.uuid = uuid;
        this.storageProviderId = StoreRegistry.getInstance(this.context).getDefaultProviderId();
    }

    void load(SharedPreferences storage) {
        String p = uuid + ".";
        name = storage.getString(p + "name", name);
        email = storage.getString(p + "email", null);
        description = storage.getString(p + "description", null);
        storeUri = storage.getString(p + "storeUri", null);
        transportUri = storage.getString(p + "transportUri", null);
        draftsFolderName = storage.getString(p + "draftsFolderName", null);
        trashFolderName = storage.getString(p + "trashFolderName", null);
        sentFolderName = storage.getString(p + "sentFolderName", null);
        archiveFolderName = storage.getString(p + "archiveFolderName", null);
        spamFolderName = storage.getString(p + "spamFolderName", null);
        deletePolicy = DeletePolicy.fromInt(storage.getInt(p + "deletePolicy", 0));
        expungePolicy = storage.getString(p + "expungePolicy", expungePolicy);
        displayCount = storage.getInt(p + "displayCount", displayCount);
        autoDownloadSize = storage.getInt(p + "autoDownloadSize", autoDownloadSize);
        syncDeletions = storage.getBoolean(p + "syncDeletions", syncDeletions);
        for (String type : NETWORK_TYPES) {
            if (storage.contains(p + "useCompression." + type)) {
                compression.put(type, storage.getBoolean(p + "useCompression." + type, true));
            }
        }
        subscribedFoldersOnly = storage.getBoolean(p + "subscribedFoldersOnly", false);
        alwaysShowCcBcc = storage.getBoolean(p + "alwaysShowCcBcc", false);
        notifyEnabled = storage.getBoolean(p + "notifyNewMail", notifyEnabled);
        notifyOpensUnread = storage.getBoolean(p + "notifyOpensUnread", notifyOpensUnread);
        notifyUnreadCount = storage.getBoolean(p + "notifyUnreadCount", notifyUnreadCount);
        showPicturesPolicy = ShowPicturesPolicy.valueOf(
                storage.getString(p + "showPicturesPolicy", ShowPicturesPolicy.NEVER.name()));
        markMessageAsReadOnView = storage.getBoolean(p + "markMessageAsReadOnView", true);
        storageProviderId = storage.getString(p + "storageProviderId", storageProviderId);
    }

    /**
     * 保存全部设置，并把帐户记入帐户列表
     */
    public synchronized void save(Preferences preferences) {
        String p = uuid + ".";
        SharedPreferences.Editor editor = preferences.getStorage().edit();
        editor.putString(p + "name", name);
        editor.putString(p + "email", email);
        editor.putString(p + "description", description);
        editor.putString(p + "storeUri", storeUri);
        editor.putString(p + "transportUri", transportUri);
        editor.putString(p + "draftsFolderName", draftsFolderName);
        editor.putString(p + "trashFolderName", trashFolderName);
        editor.putString(p + "sentFolderName", sentFolderName);
        editor.putString(p + "archiveFolderName", archiveFolderName);
        editor.putString(p + "spamFolderName", spamFolderName);
        editor.putInt(p + "deletePolicy", Integer.parseInt(deletePolicy.getValue()));
        editor.putString(p + "expungePolicy", expungePolicy);
        editor.putInt(p + "displayCount", displayCount);
        editor.putInt(p + "autoDownloadSize", autoDownloadSize);
        editor.putBoolean(p + "syncDeletions", syncDeletions);
        for (Map.Entry<String, Boolean> entry : compression.entrySet()) {
            editor.putBoolean(p + "useCompression." + entry.getKey(), entry.getValue());
        }
        editor.putBoolean(p + "subscribedFoldersOnly", subscribedFoldersOnly);
        editor.putBoolean(p + "alwaysShowCcBcc", alwaysShowCcBcc);
        editor.putBoolean(p + "notifyNewMail", notifyEnabled);
        editor.putBoolean(p + "notifyOpensUnread", notifyOpensUnread);
        editor.putBoolean(p + "notifyUnreadCount", notifyUnreadCount);
        editor.putString(p + "showPicturesPolicy", showPicturesPolicy.name());
        editor.putBoolean(p + "markMessageAsReadOnView", markMessageAsReadOnView);
        editor.putString(p + "storageProviderId", storageProviderId);
        editor.commit();
        preferences.addSavedAccount(this);
    }

    public String getUuid() {
        return uuid;
    }

    public LocalStore getLocalStore() {
        return new LocalStore(context, uuid);
    }

    /**
     * 收件服务器类型（IMAP或POP3）所能做的操作
     */
    public StoreCapabilities getStoreCapabilities() {
        return new StoreCapabilities(StoreCapabilities.decodeStoreUri(storeUri).type);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStoreUri() {
        return storeUri;
    }

    public void setStoreUri(String storeUri) {
        this.storeUri = storeUri;
    }

    public String getTransportUri() {
        return transportUri;
    }

    public void setTransportUri(String transportUri) {
        this.transportUri = transportUri;
    }

    public void setDraftsFolderName(String name) {
        this.draftsFolderName = name;
    }

    public void setTrashFolderName(String name) {
        this.trashFolderName = name;
    }

    public void setSentFolderName(String name) {
        this.sentFolderName = name;
    }

    public void setArchiveFolderName(String name) {
        this.archiveFolderName = name;
    }

    public void setSpamFolderName(String name) {
        this.spamFolderName = name;
    }

    public DeletePolicy getDeletePolicy() {
        return deletePolicy;
    }

    public void setDeletePolicy(DeletePolicy deletePolicy) {
        this.deletePolicy = deletePolicy;
    }

    public String getExpungePolicy() {
        return expungePolicy;
    }

    public void setExpungePolicy(String expungePolicy) {
        this.expungePolicy = expungePolicy;
    }

    public int getDisplayCount() {
        return displayCount;
    }

    public void setDisplayCount(int displayCount) {
        this.displayCount = displayCount;
    }

    public int getAutoDownloadSize() {
        return autoDownloadSize;
    }

    public void setAutoDownloadSize(int autoDownloadSize) {
        this.autoDownloadSize = autoDownloadSize;
    }

    public boolean isSyncDeletions() {
        return syncDeletions;
    }

    public void setSyncDeletions(boolean syncDeletions) {
        this.syncDeletions = syncDeletions;
    }

    /**
     * 按网络类型（MOBILE、WIFI、OTHER）设置是否压缩传输
     */
    public void setCompression(String networkType, boolean useCompression) {
        compression.put(networkType, useCompression);
    }

    public void setSubscribedFoldersOnly(boolean subscribedFoldersOnly) {
        this.subscribedFoldersOnly = subscribedFoldersOnly;
    }

    public boolean isAlwaysShowCcBcc() {
        return alwaysShowCcBcc;
    }

    public void setAlwaysShowCcBcc(boolean alwaysShowCcBcc) {
        this.alwaysShowCcBcc = alwaysShowCcBcc;
    }

    public boolean isNotifyEnabled() {
        return notifyEnabled;
    }

    public void setNotifyEnabled(boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;
    }

    public boolean isOpensUnread() {
        return notifyOpensUnread;
    }

    public void setNotifyOpensUnread(boolean notifyOpensUnread) {
        this.notifyOpensUnread = notifyOpensUnread;
    }

    public boolean isNotifyUnreadCount() {
        return notifyUnreadCount;
    }

    public void setNotifyUnreadCount(boolean notifyUnreadCount) {
        this.notifyUnreadCount = notifyUnreadCount;
    }

    public ShowPicturesPolicy getShowPicturesPolicy() {
        return showPicturesPolicy;
    }

    public void setShowPicturesPolicy(ShowPicturesPolicy showPicturesPolicy) {
        this.showPicturesPolicy = showPicturesPolicy;
    }

    public boolean isMarkMessageAsReadOnView() {
        return markMessageAsReadOnView;
    }

    public void setMarkMessageAsReadOnView(boolean markMessageAsReadOnView) {
        this.markMessageAsReadOnView = markMessageAsReadOnView;
    }

    public String getStorageProviderId() {
        return storageProviderId;
    }

    public void setStorageProviderId(String storageProviderId) {
        this.storageProviderId = storageProviderId;
    }
}
