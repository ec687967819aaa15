/*
 * Fetches one app's metadata from the "apps" API module and works out where a downloaded APK for
 * that app is stored on external storage. loadAppInfo builds and sends a request whose listener
 * turns each outcome into exactly one AppInfoCallback call, passing null instead of raising on
 * failure. getApkFile uses isExternalStorageMounted and getExternalStorageDir, creating the app
 * folder before it returns a File inside it.
 */
package cn.brinevio.oa.app.app;

import android.os.Environment;

import cn.brinevio.oa.app.api.HttpRequest2;
import cn.brinevio.oa.app.beans.AppInfo;
import cn.brinevio.oa.app.beans.ListSlice;
import cn.brinevio.oa.app.beans.Response;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;

public class AppApkHelper {


    /**
     * Receives the parsed payload; loadAppInfo passes null on an error, a null response or a
     * missing payload, so implementations must handle null.
     */
    public interface AppInfoCallback{
        void onAppInfo(AppInfo appInfo);
    }

    /**
     * Gson needs the generic type captured by an anonymous TypeToken subclass, because erasure
     * would lose the nested type arguments at runtime.
     */
    private static final Type appListType = new TypeToken<Response<ListSlice<AppInfo>>>() {}.getType();
    private static final Type appInfoType = new TypeToken<Response<AppInfo>>() {}.getType();


    /**
     * Requests the "apps/<pkg>/" item. The callback gets the payload, or null when the request
     * fails or the payload is missing.
     */
    public void loadAppInfo(String pkg,AppInfoCallback appInfoCallback){
        new HttpRequest2.ApiRequestBuilder()
                .setModule("apps")
                .setModuleItem(pkg + "/")
                .setTypeToken(appInfoType)
                .setResponseListener(new Listener<Response<AppInfo>>() {
                    @Override
                    public void onResponse(Response<AppInfo> response) {
                        if (response!=null && response.getPayload()!=null){
                            appInfoCallback.onAppInfo(response.getPayload());
                        } else {
                            appInfoCallback.onAppInfo(null);
                        }
                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {
                        // The error is only logged here; the callback below still fires, so a
                        // caller waiting for a result is always answered.
                        ThrowableExtension.printStackTrace(error);
                        appInfoCallback.onAppInfo(null);
                    }
                })
                .build()
                .send();
    }




    public File getApkFile(String filename){
        File apkFile = null;
        // Returns null when storage is not mounted, so callers must null-check before writing;
        // with storage unmounted, getApkFile("x") gives null.
        if (isExternalStorageMounted()){
            File rootdir = new File(getExternalStorageDir() + "/yijitong/app/");
            // mkdirs creates any missing folders and does nothing when they already exist; its
            // boolean result is ignored here.
            rootdir.mkdirs();
            // The name gets ".apk" appended, so filename "demo" maps to "demo.apk" inside the app
            // folder under the external storage root.
            apkFile = new File(rootdir,filename + ".apk");
        }
        return  apkFile;
    }



    public boolean isExternalStorageMounted(){
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public File getExternalStorageDir(){
        return Environment.getExternalStorageDirectory();
    }
}
