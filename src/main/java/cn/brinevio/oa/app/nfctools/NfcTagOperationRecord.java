package cn.brinevio.oa.app.nfctools;

import cn.brinevio.oa.app.nfctools.operation.NfcTagOperation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A tag's content text plus its operations. Bytes: version, content (UTF), operation count, then per
 * operation its type, extra count and key/value pairs (UTF).
 */
public class NfcTagOperationRecord {
    private static final int VERSION = 1;

    private int id;
    private String content;
    private final List<NfcTagOperation> operations;

    public NfcTagOperationRecord(String content, List<NfcTagOperation> operations) {
        this.content = content;
        this.operations = operations;
    }

    /**
     * Reads what a tag carries. Bytes it cannot read, and operation types this version does not know,
     * give no operations.
     */
    public static NfcTagOperationRecord parse(byte[] bytes) {
        try {
            NfcTagOperationRecord record = read(bytes);
            List<NfcTagOperation> known = new ArrayList<NfcTagOperation>();
            for (NfcTagOperation operation : record.operations)
                if (NfcTagOperation.isKnownType(operation.getType()))
                    known.add(operation);
            return new NfcTagOperationRecord(record.content, known);
        } catch (IOException e) {
            return new NfcTagOperationRecord(null, new ArrayList<NfcTagOperation>());
        }
    }

    /** Reads a stored record; malformed bytes throw IllegalArgumentException. */
    public static NfcTagOperationRecord fromBytes(byte[] bytes) {
        try {
            return read(bytes);
        } catch (IOException e) {
            throw new IllegalArgumentException("not an NFC operation record", e);
        }
    }

    private static NfcTagOperationRecord read(byte[] bytes) throws IOException {
        if (bytes == null)
            throw new IOException("no bytes");
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        if (in.readUnsignedByte() != VERSION)
            throw new IOException("unknown version");
        String content = in.readUTF();
        int count = in.readUnsignedByte();
        List<NfcTagOperation> operations = new ArrayList<NfcTagOperation>();
        for (int i = 0; i < count; i++) {
            NfcTagOperation operation = new NfcTagOperation(in.readUnsignedByte());
            int extras = in.readUnsignedByte();
            for (int k = 0; k < extras; k++)
                operation.putExtra(in.readUTF(), in.readUTF());
            operations.add(operation);
        }
        return new NfcTagOperationRecord(content, operations);
    }

    public byte[] toBytes() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeByte(VERSION);
            out.writeUTF(content == null ? "" : content);
            out.writeByte(operations.size());
            for (NfcTagOperation operation : operations) {
                out.writeByte(operation.getType());
                out.writeByte(operation.getExtras().size());
                for (Map.Entry<String, String> extra : operation.getExtras().entrySet()) {
                    out.writeUTF(extra.getKey());
                    out.writeUTF(extra.getValue() == null ? "" : extra.getValue());
                }
            }
            out.flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public List<NfcTagOperation> getOperations() {
        return operations;
    }

    @Override
    public String toString() {
        return "NfcTagOperationRecord [id=" + id + ", content=" + content + ", operations=" + operations + "]";
    }
}
