/*
 * Handles callbacks from the Baidu push service. Bind and unbind results set or clear a stored
 * bind flag. Each incoming message first plays an alert chosen by the AlertTone setting, then is
 * parsed into a PushMessage and either queued or dispatched. Tag listings are reconciled with the
 * list held by BaiduTagSingleInstance: tags the server has but that list lacks are deleted, and
 * missing ones are set through PushManager. The static deleteTagRequested flag is shared state
 * that this class only reads, for logging, and the remaining callbacks log their arguments.
 */
package cn.brinevio.oa.app.push;

import android.content.Context;
import android.os.Vibrator;
import android.util.Log;

import cn.brinevio.oa.app.app.prefs.AppPreferences;
import cn.brinevio.oa.app.beans.BaiduTagSingleInstance;
import cn.brinevio.oa.app.beans.PushMessage;
import cn.brinevio.oa.app.utils.AlertPlayer;
import cn.brinevio.oa.app.utils.JsonHelper;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushMessageReceiver;

import java.util.ArrayList;
import java.util.List;

public class BaiduPushMessageReceiver extends PushMessageReceiver {
    
    public static final String TAG = BaiduPushMessageReceiver.class.getSimpleName();
    
    /**
     * Public and static so other code can set it; here it is only read into the onListTags log
     * line.
     */
    public static boolean deleteTagRequested = false;

    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId,
                       String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid=" + appid + " userId=" + userId
                          + " channelId=" + channelId + " requestId=" + requestId;
        Log.d(TAG, responseString);

        // A zero errorCode is the only case that records the device as bound; on any other code
        // the stored flag is left as it was.
        if (errorCode == 0) {
            PushUtils.saveBindFlag(context, true);
            
        }
    }

    @Override
    public void onMessage(Context context, String message, String customContentString) {
        String messageString = "\u900f\u4f20\u6d88\u606f" + " message=\"" + message
                + "\" customContentString=" + customContentString;
        Log.d(TAG, messageString);

        // 3: tone, 5: vibrate, 6: tone and vibrate; unset is 3, as the tone setting shows it
        int status = AppPreferences.getSystemSettings(context).getInt("AlertTone", 3);
        // Any other value (4 is mute) gives no alert.
        switch (status) {
            case 3:
                AlertPlayer.getInstance().play();
                break;
            case 5:
                vibrate(context);
                break;
            case 6:
                AlertPlayer.getInstance().play();
                vibrate(context);
              break;
        }

        // Parsing comes after the alert, so the alert sounds even for a message that then fails to
        // convert.
        PushMessage pushMsg = JsonHelper.CONVERTER.convertToObject(message, PushMessage.class);
        
        // Messages carrying a payload are pushed onto the shared PushQueue, while those without
        // one go straight to PushDispatcher.
        if(pushMsg.payload() != null) {
            PushQueue.getInstance().push(pushMsg);
        } else {
            PushDispatcher.dispatch(pushMsg);
        }
        updateContent(context, messageString);
    }

    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContentString) {
        String notifyString = "\u901a\u77e5\u70b9\u51fb" + " title=\"" + title + "\" description=\""
                + description + "\" customContent=" + customContentString;
        Log.d(TAG, notifyString);


        updateContent(context, notifyString);
    }

    @Override
    public void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags,
                          String requestId) {

        String responseString = "onSetTags errorCode=" + errorCode + " sucessTags=" + sucessTags
                + " failTags=" + failTags + " requestId=" + requestId;
        Log.d(TAG, responseString);

        
        updateContent(context, responseString);
    }

    @Override
    public void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags,
                          String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode + " sucessTags=" + sucessTags
                + " failTags=" + failTags + " requestId=" + requestId;
       Log.d(TAG, "==onDelTags==" + responseString);
       
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {

        String responseString = "onListTags errorCode=" + errorCode + " tags=" + tags + "  isRequestDeleteTag:"  + deleteTagRequested;
        Log.d(TAG, "==onListTags==" + responseString);
        Log.d(TAG, "==tags===" + tags);
        List<String> currentListTags = BaiduTagSingleInstance.getInstance().getCurrentListTags();
        Log.d(TAG, "==currentListTags===" + currentListTags);
        
        
        // The server's tags act as the old list and the locally held tags as the wanted list, and
        // nothing is sent when both differences are empty. Example: server [a, b] and local [b, c]
        // give delete [a] and add [c].
        if (!tagListsMatch(tags , currentListTags )) {
            List<String> needDelTagList = getTagsToDelete(tags , currentListTags);
            Log.d(TAG, "==needDelTagList===" + needDelTagList);
            
            // Deletes are issued before sets, and an empty difference sends no request.
            if(needDelTagList != null && needDelTagList.size() > 0){
                PushManager.delTags(context, needDelTagList);
            }
            List<String> needAddTagList = getTagsToAdd(tags , currentListTags);
            Log.d(TAG, "==needAddTagList===" + needAddTagList);
            
            if(needAddTagList != null && needAddTagList.size() > 0){
                PushManager.setTags(context, needAddTagList);
            }
        } 
    }
    
    
    /**
     * The lists match when neither difference has any element, so order is ignored and a null add
     * result counts as empty.
     */
    private boolean tagListsMatch(List<String> oldLists , List<String> newLists){
        List<String> delLists = getTagsToDelete( oldLists , newLists );
        List<String> addLists = getTagsToAdd( oldLists , newLists );
        return (delLists == null || delLists.size() <= 0) && (addLists == null || addLists.size() <= 0);
    }
    
    /**
     * Copies old, then removes each element of new once. List.remove drops only the first equal
     * entry, so old [a, a] with new [a] still yields [a]. A null old list gives an empty result.
     */
    private List<String> getTagsToDelete(List<String> oldLists , List<String> newLists){
        List<String> delLists = new ArrayList<String>();
        if(null != oldLists){
            delLists.addAll(oldLists);
        }
        if(null != newLists && newLists.size() > 0){
            for(int i = 0 ; i < newLists.size() ; i++){
                if(null != delLists){
                    delLists.remove(newLists.get(i));
                }
            }
        }
        return delLists;
    }
    
    /**
     * Keeps the elements of new that old does not contain, in new's order. When old is null or
     * empty, the new list itself is returned rather than a copy, so the result may be null.
     */
    private List<String> getTagsToAdd(List<String> oldLists , List<String> newLists){
        List<String> addLists = new ArrayList<String>();
        if(null == oldLists || oldLists.size() <= 0){
            addLists = newLists;
        }else{
            for(int i = 0 ; i < newLists.size() ; i++){
                if(!oldLists.contains(newLists.get(i))){
                    addLists.add(newLists.get(i));
                }
            }
        }
        return addLists;
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode + " requestId = " + requestId;
        Log.d(TAG, responseString);

        // Mirrors onBind: the flag is cleared only on a zero errorCode.
        if (errorCode == 0) {
            PushUtils.saveBindFlag(context, false);
        }
        updateContent(context, responseString);    
    }

    @Override
    public void onNotificationArrived(Context context, String title, String description, String customContentString) {
        
    }
    
    private void vibrate(Context cxt){

        Vibrator mVibrator = (Vibrator) cxt.getSystemService(Context.VIBRATOR_SERVICE);
        
        // Android reads the pattern as alternating off and on times in milliseconds, starting with
        // off: wait 100, buzz 10, pause 10, buzz 100. The -1 plays it once without repeating.
        long[] mPattern = {100,10,10,100};
        
        mVibrator.vibrate(mPattern,-1);
    }

    private void updateContent(Context context, String content) {
        Log.d(TAG, "updateContent");
        // Concatenating with an empty string gives the text "null" when defaultString is null, so
        // the equals check below cannot throw.
        String logText = "" + PushUtils.defaultString;
        if (!logText.equals("")) {
            logText += "\n";
        }
    }

}
