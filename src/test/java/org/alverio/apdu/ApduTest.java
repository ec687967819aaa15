package org.alverio.apdu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/** The APDU builder's encoding and the response parser's body and status word. */
public class ApduTest {

    @Test
    public void commandEncodesAndResponseSplitsBodyFromStatusWord() {
        CommandApdu select = new CommandApdu();
        select.setCla(CommandApdu.BYTE_00);
        select.setIns(CommandApdu.BYTE_A4);
        select.setP1((byte) 0x04);
        select.setP2(CommandApdu.BYTE_00);
        select.setData(new byte[] {(byte) 0xA0, 0x00, 0x00, 0x03});
        select.setLe(0);
        assertArrayEquals(new byte[] {0, (byte) 0xA4, 4, 0, 4, (byte) 0xA0, 0, 0, 3, 0}, select.toBytes());

        byte[] response = {0x6F, 0x10, (byte) 0x90, 0x00};
        assertArrayEquals(new byte[] {0x6F, 0x10}, ResponseApdu.getData(response));
        assertEquals(ResponseApdu.SW_9000, ResponseApdu.getSw(response));
        assertEquals(ResponseApdu.SW_6A82, ResponseApdu.getSw(new byte[] {0x6A, (byte) 0x82}));
    }

    @Test
    public void badArgumentsAreRefusedWithTheirName() {
        CommandApdu apdu = new CommandApdu();
        try {
            apdu.setData(new byte[256]);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Parameter 'data' has an invalid length.", e.getMessage());
        }
        try {
            apdu.setLe(256);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Parameter 'le' has an invalid value.", e.getMessage());
        }
        try {
            apdu.toBytes();
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Invalid APDU format.", e.getMessage());
        }
    }
}
