/*
 * Pushes one byte array of up to 300 bytes under code {42, 1} and expects a response with no
 * fields.
 */
package com.newland.me.remote;

import com.newland.me.command2.converter.ByteArrayConverter;
import com.newland.mtypex.command.CommandRequest;
import com.newland.mtypex.protocol.CommandDef;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.FieldDef;
import com.newland.mtypex.protocol.ResponseDef;

@CommandDef(code = {42, 1}, responseClass = RemotePushMessage.RemotePushMessageBody.class)
public class RemotePushMessage extends CommandRequest {

    @FieldDef(name = "远程消息推送", index = 0, maxLen = 300, converter = ByteArrayConverter.class)
    private byte[] remotemsg;

    // Stores the caller's array reference. Its length is not checked against the 300 limit here.
    public RemotePushMessage(byte[] reqd) {
        this.remotemsg = reqd;
    }

    @ResponseDef
    public static class RemotePushMessageBody extends CommandResponse {}
}
