package cn.brinevio.oa.app.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一条消息：标题、内容，payload是消息附带的JSON数据
 */
public class MessageInfo implements Parcelable {
    private long id;
    private String title;
    private String content;
    private String payload;

    public MessageInfo() {
    }

    public MessageInfo(String title, String content, String payload) {
        this.title = title;
        this.content = content;
        this.payload = payload;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPayload() {
        return payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(payload);
    }

    protected MessageInfo(Parcel in) {
        id = in.readLong();
        title = in.readString();
        content = in.readString();
        payload = in.readString();
    }

    public static final Creator<MessageInfo> CREATOR = new Creator<MessageInfo>() {
        @Override
        public MessageInfo createFromParcel(Parcel source) {
            return new MessageInfo(source);
        }

        @Override
        public MessageInfo[] newArray(int size) {
            return new MessageInfo[size];
        }
    };
}
