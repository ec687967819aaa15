/*
 * Builds an app update request with command code 0x1d 0x09: a one-byte requested state, up to 1024
 * bytes of content, then a four-byte offset and a four-byte total length. The two-argument
 * constructor sets only the state and content, while the four-argument one also fills the offset
 * and length. The reply, UpdateAppResponse, brings back the current state, a two-byte result code
 * and a 20-byte hash through plain getters.
 */
package com.newland.me.device;

import com.newland.me.command2.converter.ByteArrayConverter;
import com.newland.me.command2.converter.UpdateAppRespCodeConverter;
import com.newland.me.command2.converter.UpdateAppStateConverter;
import com.newland.mtype.module.common.manage.UpdateAppRespCode;
import com.newland.mtype.module.common.manage.UpdateAppState;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.packet.AbstractPacket;

@CommandEntity(code = {0x1d, 0x09}, response = UpdateAppPacket.UpdateAppResponse.class)
public class UpdateAppPacket extends AbstractPacket {

    /**
     * 请求的固件更新状态
     */
    @CommandField(name = "", index = 0, maxLen = 1, minLen = 1, converter = UpdateAppStateConverter.class)
    private UpdateAppState requestState;
    /**
     *参数内容
     */
    @CommandField(name = "应用/固件内容", index = 1, maxLen = 1024, converter = ByteArrayConverter.class)
    private byte[] content;

    /**
     * 偏移量
     */
    @CommandField(name = "", index = 2, maxLen = 4, minLen = 4, converter = ByteArrayConverter.class)
    private byte[] contentOffset;

    /**
     * 长度
     */
    @CommandField(name = "", index = 3, maxLen = 4, minLen = 4, converter = ByteArrayConverter.class)
    private byte[] fileLen;

    // Leaves contentOffset and fileLen null; only the four-argument constructor sets them.
    public UpdateAppPacket(UpdateAppState requestState, byte[] content) {
        this.requestState = requestState;
        this.content = content;
    }

    /**
     * 带包偏移量和包长度的构造函数
     */
    public UpdateAppPacket(UpdateAppState requestState, byte[] content , int contentOffset , int fileLen){
        this.requestState = requestState;
        this.content = content;
        // Both ints are packed into four-byte arrays to satisfy the minLen and maxLen of 4
        // declared on these fields. For example, offset 1024 and length 4096 give two arrays of
        // exactly four bytes each.
        this.contentOffset = ISOUtils.intToBytes(contentOffset , 4 ,true);
        this.fileLen = ISOUtils.intToBytes(fileLen , 4 , true);
    }

    @ResponseEntity
    public static class UpdateAppResponse extends CommandResponse {
        /**
         * 当前的固件更新状态
         */
        @CommandField(name = "", index = 0, maxLen = 1, minLen = 1, converter = UpdateAppStateConverter.class)
        private UpdateAppState state;

        /**
         * 固件更新码
         * 参见{@link com.newland.mtype.module.common.manage.UpdateAppRespCode}
         */
        @CommandField(name = "", index = 1, maxLen = 2, minLen = 2, converter = UpdateAppRespCodeConverter.class)
        private UpdateAppRespCode code;

        /**
         * HASH
         */
        @CommandField(name = "", index = 2, maxLen = 20, minLen = 20, converter = ByteArrayConverter.class)
        private byte[] hash;

        public UpdateAppState getState() {
            return state;
        }

        public UpdateAppRespCode getCode() {
            return code;
        }

        /**
         * Returns the stored array itself, not a copy.
         */
        public byte[] getHash() {
            return hash;
        }
    }


}
