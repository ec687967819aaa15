// Stand-in for a Watchdata Sharkey band (a device), as far as the app reaches it before the SDK's
// licence check: its advertisement -- flags, and the complete local name field holding the band's
// name, a 0 and the 4-character product alias (e.g. WTJT for the W1).
package standin.band;

import java.nio.charset.StandardCharsets;

public class SharkeyBand {

    private final String mac;
    private final String name;
    private final String alias;

    public SharkeyBand(String mac, String name, String alias) {
        this.mac = mac;
        this.name = name;
        this.alias = alias;
    }

    public String getMac() {
        return mac;
    }

    public byte[] scanRecord() {
        byte[] n = name.getBytes(StandardCharsets.UTF_8);
        byte[] a = alias.getBytes(StandardCharsets.US_ASCII);
        byte[] record = new byte[3 + 2 + n.length + 1 + a.length + 2];
        record[0] = 0x02;
        record[1] = 0x01;
        record[2] = 0x06;
        record[3] = (byte) (1 + n.length + 1 + a.length);
        record[4] = 0x09;
        System.arraycopy(n, 0, record, 5, n.length);
        record[5 + n.length] = 0;
        System.arraycopy(a, 0, record, 6 + n.length, a.length);
        return record;
    }
}
