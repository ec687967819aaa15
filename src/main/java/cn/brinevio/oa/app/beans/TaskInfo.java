package cn.brinevio.oa.app.beans;

import java.util.List;

/**
 * 任务：内容、发布人、执行人和发布时间
 */
public class TaskInfo {
    private long id;
    private String content;
    private String publisherName;
    private List<String> executorNames;
    private String createTime;
    private int pictureCount;

    public String getContent() {
        return content;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public List<String> getExecutorNames() {
        return executorNames;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getPictureCount() {
        return pictureCount;
    }
}
