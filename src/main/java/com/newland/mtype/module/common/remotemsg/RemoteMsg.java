/*
 * Holds reminder settings as string fields, each marked with RMsgDeclareField so its TLV tag and
 * length limits can be read through reflection at runtime. The three text reminders are stored
 * exactly as given, while the lost-reminder and set-reminder setters turn enum values into the
 * numeric strings those tags carry.
 */
package com.newland.mtype.module.common.remotemsg;

import com.newland.mtype.module.common.healthmanage.AbstractTlvPackage;
import com.newland.mtype.module.common.tlvmsgmanage.TLVMsgTaglist;

public class RemoteMsg extends AbstractTlvPackage {


    /**
     * 来电提醒(最大长度28，自定义编码格式，文本不能超出14个汉字)
     */
    @RMsgDeclareField(tag = TLVMsgTaglist.setcallremind, name = "来电提醒", maxLength = 28)
    private String callReminder;

    /**
     * 短信提醒(最大长度26，自定义编码方式，文本不能超出13个汉字)
     */
    @RMsgDeclareField(tag = TLVMsgTaglist.setshortmsgremind, name = "短信提醒", maxLength = 26)
    private String shortMsgReminder;

    /**
     * 社交软件消息提醒(最大长度26，自定义编码方式，文本不能超出13个汉字)
     */
    @RMsgDeclareField(tag = TLVMsgTaglist.setsocialremind, name = "社交软件消息提醒", maxLength = 26)
    private String socialReminder;

    /**
     * 防丢器提醒(0:关闭，1:中距离，2:远距离)
     */
    @RMsgDeclareField(tag = TLVMsgTaglist.setlostremind, name = "防丢提醒", fixLength = 2, maxLength = 2)
    private String lostReminder;

    /**
     * 设置提醒(1:电话 2:短信 4:QQ 8:微信 16:新浪微博 32:防丢器，按位组合)
     * 电话+微信为：01+08-->09
     */
    @RMsgDeclareField(tag = TLVMsgTaglist.setremind, name = "设置提醒", fixLength = 8, maxLength = 8)
    private String setReminder;


    public String getCallReminder() {
        return callReminder;
    }

    public String getLostReminder() {
        return lostReminder;
    }

    public String getSetReminder() {
        return setReminder;
    }

    public String getShortMsgReminder() {
        return shortMsgReminder;
    }

    public String getSocialReminder() {
        return socialReminder;
    }

    public void setCallReminder(String callReminder) {
        this.callReminder = callReminder;
    }

    /**
     * Maps SHUT_DOWN to "0", MIDDLE_DISTANCE to "1" and LONG_DISTANCE to "2"; a null argument
     * makes the switch throw NullPointerException.
     */
    public void setLostReminder(LostReminder lostReminder) {
        switch (lostReminder) {
            case SHUT_DOWN:
                this.lostReminder = "0";
                break;
            case MIDDLE_DISTANCE:
                this.lostReminder = "1";
                break;
            case LONG_DISTANCE:
                this.lostReminder = "2";
                break;
            default:
                break;
        }
    }

    /**
     * ORs the bit of every given value, so a repeated value counts once; e.g. PHONE and WECHAT
     * give 1|8 = 9, stored as "09", QQ and SINA_MICRO_BLOG give 20, stored as "20", and an empty
     * array gives "00".
     */
    public void setSetReminder(SocialSoftware[] reminders) {
        int result = 0;
        for (SocialSoftware socialSoftware : reminders) {
            result |= socialSoftware.getBit();
        }
        // Values 0 to 9 get a leading zero; all six bits together make 63, so the stored text is
        // always two digits.
        if (result > 9) {
            this.setReminder = result + "";
        }else {
            this.setReminder = "0" + result;
        }

    }

    public void setShortMsgReminder(String shortMsgReminder) {
        this.shortMsgReminder = shortMsgReminder;
    }

    public void setSocialReminder(String socialReminder) {
        this.socialReminder = socialReminder;
    }
}
