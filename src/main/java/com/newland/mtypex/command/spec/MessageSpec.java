package com.newland.mtypex.command.spec;

import java.util.List;

/**
 * How an answer is read: the class to fill and its fields in index order.
 */
public class MessageSpec {

    private final Class<?> resultClass;
    private final List<FieldSpec> fieldSpecs;

    public MessageSpec(Class<?> resultClass, List<FieldSpec> fieldSpecs) {
        this.resultClass = resultClass;
        this.fieldSpecs = fieldSpecs;
    }

    public Class<?> getResultClass() {
        return resultClass;
    }

    public List<FieldSpec> getFieldSpecs() {
        return fieldSpecs;
    }
}
