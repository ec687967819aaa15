/*
 * Turns command requests into byte messages and byte messages back into result objects by walking
 * the field specs in order. Fixed-length fields are raw bytes. Other fields carry a two-byte BCD
 * length prefix. Field bytes come from the parent packer's encodeField and decodeField, and
 * decoded values are set into the result by reflection.
 */
package com.newland.mtypex.codec;

import com.newland.mtype.DeviceRTException;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.command.spec.FieldSpec;
import com.newland.mtypex.command.spec.MessageLayout;
import com.newland.mtypex.command.spec.MessageSpec;
import com.newland.mtypex.command.AbstractPacker;
import com.newland.mtypex.command.CommandRequest;
import com.newland.mtypex.command.CommandResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class ReflectiveFieldPacker extends AbstractPacker {
    /**
     * Four BCD digits in the two-byte prefix can hold at most 9999.
     */
    private static final int MAX_DATA_LEN = 9999;
    private static final int LENGTH_BYTES = 2;
    private DeviceLogger logger = DeviceLoggerFactory
            .getLogger(ReflectiveFieldPacker.class);

    @Override
    protected CommandResult unpack(MessageSpec messageSpec, byte[] packageBytes)
            throws Exception {
        // The result class needs an accessible no-argument constructor, and the final cast
        // requires it to be a CommandResult.
        Object result = messageSpec.getResultClass().newInstance();

        ByteArrayInputStream bais = new ByteArrayInputStream(packageBytes);
        for (FieldSpec fieldSpec : messageSpec.getFieldSpecs()) {
            int valueLength = 0;
            if (fieldSpec.getFixedLength() > 0) {
                valueLength = fieldSpec.getFixedLength();
            } else {
                // 变长字段：先读取2字节BCD长度
                byte[] lengthBytes = new byte[LENGTH_BYTES];
                bais.read(lengthBytes);
                // The prefix is read as four BCD digits, so bytes 0x01 0x23 give a length of 123.
                valueLength = ISOUtils.bcdToInt(lengthBytes, 0, 4, true);
            }
            byte[] valueBytes = new byte[valueLength];
            // If the input ends early, read fills only what remains and the rest of the array
            // stays zero.
            bais.read(valueBytes);
            Object fieldValue = decodeField(fieldSpec,valueBytes);
            logger.debug("try to set "
                    + (fieldValue == null ? "null" : fieldValue.getClass().getName()) + " into "
                    + (result == null ? "null" : result.getClass().getName()) + "'s "
                    + (fieldSpec == null ? "null" : fieldSpec.getField().getName()) + "!");
            // The field must be accessible and accept the decoded value's type, or set throws.
            fieldSpec.getField().set(result, fieldValue);
        }
        return (CommandResult) result;
    }

    @Override
    protected byte[] pack(MessageLayout messageLayout, CommandRequest req)
            throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        for (FieldSpec fieldSpec : messageLayout.getFieldSpecs()) {
            // Fixed fields are written exactly as encodeField returns them, with no prefix.
            if (fieldSpec.getFixedLength() > 0) {
                byte[] fieldBytes = encodeField(req, fieldSpec);
                baos.write(fieldBytes);
            } else {
                byte[] fieldBytes = encodeField(req, fieldSpec);
                // The field must fit both its own maximum and the prefix limit; 10000 bytes fails
                // with code -105 before any of that field is written.
                if (fieldBytes.length > fieldSpec.getMaxLength() || fieldBytes.length > MAX_DATA_LEN) {
                    throw new DeviceRTException(-105, "LEN OUT OF RANGE!" + fieldBytes.length);
                }
                // For a 300-byte field, the prefix is the four digits 0300, written as bytes 0x03
                // 0x00.
                baos.write(ISOUtils.intToBCD(fieldBytes.length, LENGTH_BYTES * 2, true));// 长度前缀为2字节BCD
                baos.write(fieldBytes);
            }
        }
        return baos.toByteArray();
    }

}
