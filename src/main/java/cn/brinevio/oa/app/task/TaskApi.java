package cn.brinevio.oa.app.task;

import cn.brinevio.oa.app.api.HttpRequest2;
import cn.brinevio.oa.app.beans.ListSlice;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.beans.TaskInfo;

import com.google.gson.reflect.TypeToken;

import io.teldalio.common.Cancelable;
import io.teldalio.common.http.Listener;

import java.util.List;

/**
 * 任务的服务器接口：按筛选（ALL、TO_ME、FROM_ME）列出任务，发布任务
 */
public class TaskApi {

    public static Cancelable listTasks(Listener<Response<ListSlice<TaskInfo>>> listener, String filter) {
        return new HttpRequest2.ApiRequestBuilder().setPath("tasks")
                .setResponseType(new TypeToken<Response<ListSlice<TaskInfo>>>() {
                }.getType())
                .setListener(listener)
                .addQueryParameter("filter", filter)
                .build()
                .get();
    }

    /**
     * 图片以base64文本随任务一起提交
     */
    public static Cancelable publishTask(Listener<Response<TaskInfo>> listener, String content, List<Long> executorIds,
                                         List<String> pictures) {
        PublishBody body = new PublishBody();
        body.content = content;
        body.executorIds = executorIds;
        body.pictures = pictures;
        return new HttpRequest2.ApiRequestBuilder().setPath("tasks")
                .setResponseType(new TypeToken<Response<TaskInfo>>() {
                }.getType())
                .setListener(listener)
                .setBody(body)
                .build()
                .post();
    }

    static class PublishBody {
        String content;
        List<Long> executorIds;
        List<String> pictures;
    }
}
