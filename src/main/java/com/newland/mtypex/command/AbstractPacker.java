package com.newland.mtypex.command;

import com.newland.mtype.DeviceRTException;
import com.newland.mtypex.codec.ObjectCodec;
import com.newland.mtypex.command.spec.FieldSpec;
import com.newland.mtypex.command.spec.MessageLayout;
import com.newland.mtypex.command.spec.MessageSpec;
import com.newland.mtypex.protocol.CommandDef;
import com.newland.mtypex.protocol.CommandEntry;
import com.newland.mtypex.protocol.FieldDef;
import com.newland.mtypex.protocol.FieldDefinition;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Turns requests into command bytes (code, then fields) and answers back into response objects.
 * The layout is read once per class from its annotations, whichever of the SDK's annotation sets
 * the class uses; subclasses decide how the fields follow each other.
 */
public abstract class AbstractPacker {

    private static final Map<Class<?>, MessageLayout> LAYOUTS = new ConcurrentHashMap<Class<?>, MessageLayout>();
    private static final Map<Class<?>, MessageSpec> SPECS = new ConcurrentHashMap<Class<?>, MessageSpec>();
    private static final Map<Class<?>, ObjectCodec> CODECS = new ConcurrentHashMap<Class<?>, ObjectCodec>();

    protected abstract CommandResult unpack(MessageSpec messageSpec, byte[] packageBytes) throws Exception;

    protected abstract byte[] pack(MessageLayout messageLayout, CommandRequest req) throws Exception;

    /** The request as sent: its two code bytes, then its fields. */
    public byte[] pack(CommandRequest req) throws Exception {
        MessageLayout layout = layoutOf(req.getClass());
        byte[] body = pack(layout, req);
        byte[] out = Arrays.copyOf(layout.getCode(), layout.getCode().length + body.length);
        System.arraycopy(body, 0, out, layout.getCode().length, body.length);
        return out;
    }

    /** The answer to the request, read from the answer's field bytes. */
    public CommandResult unpack(CommandRequest req, byte[] body) throws Exception {
        return unpack(specOf(responseClassOf(req.getClass())), body);
    }

    protected Object decodeField(FieldSpec fieldSpec, byte[] bytes) throws Exception {
        return fieldSpec.getCodec().parse(bytes, 0, bytes.length);
    }

    /**
     * The field's value as bytes. A fixed-length field is filled up to its length: numbers are
     * right-aligned and zero-filled, other values sit where the field's alignment puts them and the
     * rest is its padding. A value longer than the field is refused (-105).
     */
    protected byte[] encodeField(CommandRequest req, FieldSpec fieldSpec) throws Exception {
        Object value = fieldSpec.getField().get(req);
        byte[] raw = value == null ? new byte[0] : fieldSpec.getCodec().serialize(value);
        int fixed = fieldSpec.getFixedLength();
        if (fixed <= 0 || raw.length == fixed) {
            return raw;
        }
        if (raw.length > fixed) {
            throw new DeviceRTException(-105, "LEN OUT OF RANGE!" + fieldSpec.getName() + ":" + raw.length);
        }
        boolean number = value instanceof Number;
        byte[] out = new byte[fixed];
        Arrays.fill(out, number ? 0 : fieldSpec.getPadding());
        System.arraycopy(raw, 0, out, number || fieldSpec.isRightAligned() ? fixed - raw.length : 0, raw.length);
        return out;
    }

    /** The command code of a request class. */
    public static byte[] codeOf(Class<?> requestClass) {
        return layoutOf(requestClass).getCode();
    }

    public static MessageLayout layoutOf(Class<?> requestClass) {
        MessageLayout layout = LAYOUTS.get(requestClass);
        if (layout == null) {
            layout = new MessageLayout(readCode(requestClass), fieldsOf(requestClass));
            LAYOUTS.put(requestClass, layout);
        }
        return layout;
    }

    public static MessageSpec specOf(Class<?> resultClass) {
        MessageSpec spec = SPECS.get(resultClass);
        if (spec == null) {
            spec = new MessageSpec(resultClass, fieldsOf(resultClass));
            SPECS.put(resultClass, spec);
        }
        return spec;
    }

    /** The answer class the request's annotation names. */
    public static Class<?> responseClassOf(Class<?> requestClass) {
        for (Class<?> c = requestClass; c != null; c = c.getSuperclass()) {
            CommandDef def = c.getAnnotation(CommandDef.class);
            if (def != null)
                return def.responseClass();
            com.newland.mtypex.protocol.CommandEntity pe = c.getAnnotation(com.newland.mtypex.protocol.CommandEntity.class);
            if (pe != null)
                return pe.responseClass();
            CommandEntry entry = c.getAnnotation(CommandEntry.class);
            if (entry != null)
                return entry.responseType();
            CommandEntity ce = c.getAnnotation(CommandEntity.class);
            if (ce != null)
                return ce.response() != void.class ? ce.response() : ce.responseClass();
        }
        throw new DeviceRTException(-101, "no command annotation on " + requestClass.getName());
    }

    private static byte[] readCode(Class<?> requestClass) {
        for (Class<?> c = requestClass; c != null; c = c.getSuperclass()) {
            CommandDef def = c.getAnnotation(CommandDef.class);
            if (def != null)
                return def.code();
            com.newland.mtypex.protocol.CommandEntity pe = c.getAnnotation(com.newland.mtypex.protocol.CommandEntity.class);
            if (pe != null)
                return pe.code();
            CommandEntry entry = c.getAnnotation(CommandEntry.class);
            if (entry != null)
                return entry.code();
            CommandEntity ce = c.getAnnotation(CommandEntity.class);
            if (ce != null)
                return ce.code();
        }
        throw new DeviceRTException(-101, "no command annotation on " + requestClass.getName());
    }

    private static List<FieldSpec> fieldsOf(Class<?> type) {
        List<FieldSpec> specs = new ArrayList<FieldSpec>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                FieldSpec spec = specOf(f);
                if (spec != null)
                    specs.add(spec);
            }
        }
        Collections.sort(specs, new Comparator<FieldSpec>() {
            @Override
            public int compare(FieldSpec a, FieldSpec b) {
                return a.getIndex() - b.getIndex();
            }
        });
        return Collections.unmodifiableList(specs);
    }

    private static FieldSpec specOf(Field f) {
        FieldDef d1 = f.getAnnotation(FieldDef.class);
        if (d1 != null)
            return new FieldSpec(f, d1.name(), d1.index(), d1.maxLen(), d1.minLen(), codec(d1.converter()), false, (byte) 0);
        FieldDefinition d2 = f.getAnnotation(FieldDefinition.class);
        if (d2 != null)
            return new FieldSpec(f, d2.name(), d2.index(), d2.maxLength(), d2.minLength(), codec(d2.converter()), false, (byte) 0);
        com.newland.mtypex.protocol.CommandField d3 = f.getAnnotation(com.newland.mtypex.protocol.CommandField.class);
        if (d3 != null)
            return new FieldSpec(f, d3.name(), d3.index(), d3.maxLength(), d3.minLength(), codec(d3.codec()),
                    d3.alignment() == com.newland.mtypex.protocol.Alignment.RIGHT, (byte) d3.padding());
        CommandField d4 = f.getAnnotation(CommandField.class);
        if (d4 != null)
            return new FieldSpec(f, d4.name(), d4.index(), d4.maxLen(), d4.minLen(), codec(d4.converter()),
                    d4.align() == Alignment.RIGHT, (byte) 0);
        InstructionField d5 = f.getAnnotation(InstructionField.class);
        if (d5 != null)
            return new FieldSpec(f, d5.name(), d5.index(), d5.maxLen(), d5.minLen(), codec(d5.serializer()), false, (byte) 0);
        return null;
    }

    private static ObjectCodec codec(Class<? extends ObjectCodec> type) {
        ObjectCodec codec = CODECS.get(type);
        if (codec == null) {
            try {
                codec = type.newInstance();
            } catch (Exception e) {
                throw new DeviceRTException(-102, "cannot make codec " + type.getName(), e);
            }
            CODECS.put(type, codec);
        }
        return codec;
    }
}
