// Stand-in for the Baidu Push SDK's service entry points (the SDK is not published to a registry).
// It keeps the bind state and the tags of this app on the device (prefs "baidu_push_stand_in") and
// answers each call with the broadcast the app's PushMessageReceiver listens for.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class PushManager {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("baidu_push_stand_in", Context.MODE_PRIVATE);
    }

    private static Intent answer(Context context, String method) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra("method", method);
        intent.putExtra("error_msg", 0);
        intent.putExtra("request_id", UUID.randomUUID().toString());
        return intent;
    }

    /** Binds this device to the push service with the app's API key; answers onBind. */
    public static void startWork(Context context, int loginType, String apiKey) {
        SharedPreferences prefs = prefs(context);
        String channelId = prefs.getString("channel_id", null);
        if (channelId == null) {
            channelId = UUID.randomUUID().toString().replace("-", "");
        }
        prefs.edit().putString("api_key", apiKey).putString("channel_id", channelId).commit();
        Intent intent = answer(context, PushMessageReceiver.METHOD_BIND);
        intent.putExtra("app_id", apiKey);
        intent.putExtra("user_id", context.getPackageName());
        intent.putExtra("channel_id", channelId);
        context.sendBroadcast(intent);
    }

    /** Lists the tags this device is subscribed to; answers onListTags. */
    public static void listTags(Context context) {
        Intent intent = answer(context, PushMessageReceiver.METHOD_LIST_TAGS);
        intent.putStringArrayListExtra("tags", new ArrayList<String>(tags(context)));
        context.sendBroadcast(intent);
    }

    public static void setTags(Context context, List<String> tags) {
        Set<String> current = tags(context);
        current.addAll(tags);
        prefs(context).edit().putStringSet("tags", current).commit();
        Intent intent = answer(context, PushMessageReceiver.METHOD_SET_TAGS);
        intent.putStringArrayListExtra("success_tags", new ArrayList<String>(tags));
        context.sendBroadcast(intent);
    }

    public static void delTags(Context context, List<String> tags) {
        Set<String> current = tags(context);
        current.removeAll(tags);
        prefs(context).edit().putStringSet("tags", current).commit();
        Intent intent = answer(context, PushMessageReceiver.METHOD_DEL_TAGS);
        intent.putStringArrayListExtra("success_tags", new ArrayList<String>(tags));
        context.sendBroadcast(intent);
    }

    private static Set<String> tags(Context context) {
        return new HashSet<String>(prefs(context).getStringSet("tags", new HashSet<String>()));
    }
}
