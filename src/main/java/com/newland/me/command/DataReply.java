/*
 * Declares a request with no fields under code {-1, 0x10}. Its response holds one byte array of
 * exactly seven bytes, with both a setter and a getter.
 */
package com.newland.me.command;

import com.newland.me.command2.converter.ByteArrayConverter;
import com.newland.mtypex.command.CommandRequest;
import com.newland.mtypex.protocol.CommandDef;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.FieldDef;
import com.newland.mtypex.protocol.ResponseDef;

@CommandDef(code = {-1, 0x10}, responseClass = DataReply.DataReplyBody.class)
public class DataReply extends CommandRequest {
   
    // The data field is fixed at seven bytes, since minLen and maxLen are both 7.
    @ResponseDef
    public static class DataReplyBody extends CommandResponse {

        /**
         * 应答数据
         */
        @FieldDef(name = "应答数据", index = 0, maxLen = 7, minLen = 7, converter = ByteArrayConverter.class)
        private byte[] data;

        /**
         * @param data
         *            要设置的 data
         */
        public void setData(byte[] data) {
            // Stores the reference as given. There is no length check, so an array of any size can
            // be set here.
            this.data = data;
        }

        /**
         * @return 返回 data
         */
        public byte[] getData() {
            // Returns the stored array, not a copy.
            return data;
        }
    }
}
