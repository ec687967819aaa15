/*
 * Sends a byte array of tags to the device and receives a byte array back in ReadTagListResponse.
 * Both directions use ByteArrayConverter with a 300-byte maximum, and the reply bytes are exposed
 * through getResult.
 */
package com.newland.me.command.cardpackage;

import com.newland.me.command.converter.ByteArrayConverter;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.FieldDefinition;
import com.newland.mtypex.protocol.ResponseEntity;

@CommandEntity(code = {0x2B, 0x02}, responseClass = CardTagListRequest.ReadTagListResponse.class)
public class CardTagListRequest extends AbstractCommand {

    @FieldDefinition(name = "卡包读取tag列表", index = 0, maxLength = 300, converter = ByteArrayConverter.class)
    private byte[] taglist;

    public CardTagListRequest(byte[] taglist) {
        this.taglist = taglist;
    }

    @ResponseEntity
    public static class ReadTagListResponse extends CommandResponse {

        @FieldDefinition(name = "卡包读取tag列表", index = 0, maxLength = 300, converter = ByteArrayConverter.class)
        private byte[] result;

        /**
         * Returns the stored array itself, not a copy, so a caller's changes to it show in the
         * response; it is null until the field has been filled.
         */
        public byte[] getResult() {
            return result;
        }
    }
}
