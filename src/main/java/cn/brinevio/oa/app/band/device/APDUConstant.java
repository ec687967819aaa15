/*
 * Hex-string command values shared by every class that implements this interface. BandUtils sends
 * some of them as they are and extends others with data: INIT_APDU with an identifier,
 * RECHARGE_APDU and INITIAL_RECHARGE_APDU with transaction fields.
 */
package cn.brinevio.oa.app.band.device;

public interface APDUConstant {
    final static String INIT_APDU = "00a4040010";
    final static String VERIFY_APDU = "0020000003000000";
    final static String READ_CARD_FIRST_APDU = "00a40000020015";
    final static String READ_CARD_SECOND_APDU = "00b0000a08";
    final static String INITIAL_PURCHASE_APDU = "805001020B01000000000000000000000F";
    final static String RECHARGE_APDU = "805200000B";
    final static String QUERY_BALANCE_APDU = "805C000204";
    final static String QUERY_ED_BALANCE_APDU = "805C000104";
    /**
     * getTransRecord overwrites the third byte of this command with record numbers 1 to 10.
     */
    final static String QUERY_TRANS_APDU = "00B200C417";
    final static String INITIAL_RECHARGE_APDU = "805000020b01";
}
