/*
 * Sends a caller-supplied card package byte array to the device under the command code on the
 * class, and expects WriteCardPackageResponse in return, which declares no fields of its own. The
 * array is stored as passed, and the field annotation declares ByteArrayConverter with a 300-byte
 * maximum.
 */
package com.newland.me.command.cardpackage;

import com.newland.me.command.converter.ByteArrayConverter;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.FieldDefinition;
import com.newland.mtypex.protocol.ResponseEntity;

@CommandEntity(code = {0x2B, 0x01}, responseClass = CardPackageSettingRequest.WriteCardPackageResponse.class)
public class CardPackageSettingRequest extends AbstractCommand {

    @FieldDefinition(name = "卡包设置", index = 0, maxLength = 300, converter = ByteArrayConverter.class)
    private byte[] cardPackageData;

    public CardPackageSettingRequest(byte[] cardPackageData) {
        this.cardPackageData = cardPackageData;
    }

    @ResponseEntity
    public static class WriteCardPackageResponse extends CommandResponse {

    }

}
