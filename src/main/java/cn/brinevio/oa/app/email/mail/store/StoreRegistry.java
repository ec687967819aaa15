package cn.brinevio.oa.app.email.mail.store;

import android.content.Context;
import android.os.Environment;

import cn.brinevio.oa.app.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 本机可用来保存邮件数据的存储位置：内部存储总是可用，SD卡在已挂载时可用
 */
public class StoreRegistry {

    public static final String INTERNAL = "InternalStorage";
    public static final String EXTERNAL = "ExternalStorage";

    private static StoreRegistry instance;

    private final Context context;

    private StoreRegistry(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized StoreRegistry getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new StoreRegistry(context);
        }
        return instance;
    }

    /**
     * 存储位置id到显示名称
     */
    public Map<String, String> getStores() {
        Map<String, String> stores = new LinkedHashMap<String, String>();
        stores.put(INTERNAL, context.getString(R.string.local_storage_provider_internal_label));
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            stores.put(EXTERNAL, context.getString(R.string.local_storage_provider_external_label));
        }
        return stores;
    }

    public String getDefaultProviderId() {
        return INTERNAL;
    }
}
