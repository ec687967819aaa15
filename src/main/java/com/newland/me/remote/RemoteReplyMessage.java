/*
 * Sends a byte array of up to 300 bytes under code {42, 2}. The response reads back up to 300
 * bytes into its result field, whose label refers to a TLV layout.
 */
package com.newland.me.remote;

import com.newland.me.command2.converter.ByteArrayConverter;
import com.newland.mtypex.command.CommandRequest;
import com.newland.mtypex.protocol.CommandDef;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.FieldDef;
import com.newland.mtypex.protocol.ResponseDef;

@CommandDef(code = {42, 2}, responseClass = RemoteReplyMessage.RemoteReplyMessageBody.class)
public class RemoteReplyMessage extends CommandRequest {

    @FieldDef(name = "远程消息响应", index = 0, maxLen = 300, converter = ByteArrayConverter.class)
    private byte[] remotemsg;

    // Keeps the reference as given, without a length check.
    public RemoteReplyMessage(byte[] reqd) {
        this.remotemsg = reqd;
    }
    @ResponseDef
    public static class RemoteReplyMessageBody extends CommandResponse {
        @FieldDef(name = "TLV报文格式", index = 0, maxLen = 300, converter = ByteArrayConverter.class)
        private byte[] result;


        /**
         * Returns the raw result bytes themselves. Nothing in this class parses them as TLV.
         */
        public byte[] getResult() {
            return result;
        }
    }
}
