/*
 * Builds a short size label from a byte count by dividing by 1024 up to three times, and also
 * forwards a contact-loading request to ContactManager.
 */
package cn.brinevio.oa.app.paperscenter.token;

import android.content.Context;

import cn.brinevio.oa.app.contactlist.cache.ContactManager;

import java.text.DecimalFormat;

public class FileSizeFormatter {
    public static void forwardToContact(Context context, ContactManager.DataCallback callBack){
        ContactManager.getInstance().loadContactsFiltered(callBack,true,false, null,false);
    }

    public static boolean isAtLeastMb(float res){
        return res/1024>=1;
    }

    public static float scaleDown(float res){
        return res/1024;
    }

    public static String formatSize(long msg){
        DecimalFormat format =new DecimalFormat("#.##");
        // Example: 3145728 bytes gives kb 3072, which passes the 1024 test, so mb is 3 and the
        // result is "3M"; 512 bytes gives "0.5K".
        float kb = (float)msg/1024;
        String data =null;
        if (isAtLeastMb(kb)){
            float mb = scaleDown(kb);
            if (isAtLeastMb(mb)){
                data=format.format(scaleDown(mb))+"G";
            }else {
                data=format.format(mb)+"M";
            }
        }else {
            data=format.format(kb)+"K";
        }
        return data;
    }
}
