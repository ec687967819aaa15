package com.newland.mtypex.command.spec;

import java.util.List;

/**
 * What a request puts on the wire: its two-byte command code and its fields in index order.
 */
public class MessageLayout {

    private final byte[] code;
    private final List<FieldSpec> fieldSpecs;

    public MessageLayout(byte[] code, List<FieldSpec> fieldSpecs) {
        this.code = code;
        this.fieldSpecs = fieldSpecs;
    }

    public byte[] getCode() {
        return code;
    }

    public List<FieldSpec> getFieldSpecs() {
        return fieldSpecs;
    }
}
