package com.newland.mtype.module.common.remotemsg;

import java.util.Set;

/**
 * 功能描述：远程消息管理接口
 */
public interface RemoteMsgManage {

    /**
     * 发送远程消息
     *
     * @param remoteMsg
     */
    public void pushRemoteMsg(RemoteMsg remoteMsg);


    /**
     * 按标签获取远程消息
     */
    public RemoteMsg responseRemoteMsg(Set<Integer> tags);
}
