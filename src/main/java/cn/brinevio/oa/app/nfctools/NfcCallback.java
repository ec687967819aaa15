package cn.brinevio.oa.app.nfctools;

/**
 * What NfcActivityBase asks of its owner before it hands over a tag.
 */
public interface NfcCallback {

    /**
     * Password for the raw NTAG page path. Null or empty means the tag is handled as standard NDEF.
     */
    String getPassword();

    void onError(Exception e);
}
