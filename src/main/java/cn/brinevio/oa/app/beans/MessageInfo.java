package cn.brinevio.oa.app.beans;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brinevio.oa.app.push.PushDispatcher;
import cn.brinevio.oa.app.push.PushMessageData;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 消息中心的一条消息：类别（task、notice、approval、salary…）、标题、内容、时间和类别自己的数据（payload）。
 * 推送类型"MESSAGE"的payload就是一条消息
 */
public class MessageInfo extends PushMessageData implements PushDispatcher.PushHandler {

    private long id;
    private String type;
    private String title;
    private String content;
    private String createTime;
    private String payload;

    public MessageInfo() {
    }

    public long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPayload() {
        return payload;
    }

    @Override
    protected String getMessageType() {
        return "MESSAGE";
    }

    @Override
    public Type getHandleType() {
        return new TypeToken<MessageInfo>() {
        }.getType();
    }

    @Override
    public String getSummary() {
        return title + "\n" + content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(createTime);
        dest.writeString(payload);
    }

    protected MessageInfo(Parcel in) {
        id = in.readLong();
        type = in.readString();
        title = in.readString();
        content = in.readString();
        createTime = in.readString();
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
