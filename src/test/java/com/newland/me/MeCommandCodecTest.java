package com.newland.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.newland.me.command.DeviceInfoQuery;
import com.newland.me.command.emv.AidRequest;
import com.newland.me.device.BeepRequest;
import com.newland.me.icc.PhoneInfoRequest;
import com.newland.mtype.DeviceState;
import com.newland.mtype.module.common.emv.AIDConfig;
import com.newland.mtype.module.common.manage.ManufacturerId;
import com.newland.mtype.module.common.manage.PersonalizationState;
import com.newland.mtype.module.common.manage.ProductID;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.codec.ReflectiveFieldPacker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/** The Newland command codec: requests packed as code + fields, answers read back into their classes. */
@RunWith(RobolectricTestRunner.class)
public class MeCommandCodecTest {
    private final ReflectiveFieldPacker packer = new ReflectiveFieldPacker();

    @Test
    public void requestsArePackedAsCodeThenFixedAndVariableFields() throws Exception {
        assertEquals("1D01000307D000640032", ISOUtils.hexString(packer.pack(new BeepRequest(3, 2000, 100, 50))));
        // BCD phone number, then text right-aligned and padded with '0'
        assertEquals("E106013800000001" + ISOUtils.hexString("460001234567890000123".getBytes(StandardCharsets.US_ASCII)),
                ISOUtils.hexString(packer.pack(new PhoneInfoRequest("13800000001", "460001234567890", "123"))));
        // EMV parameters go as TLV inside a variable field (2-byte BCD length)
        AIDConfig aid = new AIDConfig();
        aid.setAid(ISOUtils.hex2byte("A000000333010101"));
        assertEquals("1C0202" + "0011" + "9F0608A000000333010101", ISOUtils.hexString(packer.pack(AidRequest.addAid(aid))));
    }

    @Test
    public void deviceInfoAnswerIsReadIntoItsFields() throws Exception {
        String answer = ISOUtils.hexString("SN0000000042".getBytes(StandardCharsets.US_ASCII)) + "01"
                + ISOUtils.hexString("V1.2.0          ".getBytes(StandardCharsets.US_ASCII)) + "00000000000000000000" + "00"
                + ISOUtils.hexString("F2.0            ".getBytes(StandardCharsets.US_ASCII)) + "FFFF9876543210E0" + "0001" + "0002"
                + ISOUtils.hexString("PRODSN00000001".getBytes(StandardCharsets.US_ASCII)) + "0000" + "0003" + "010203";
        DeviceInfoQuery.DeviceInfo info = (DeviceInfoQuery.DeviceInfo) packer.unpack(new DeviceInfoQuery(), ISOUtils.hex2byte(answer));
        assertEquals("SN0000000042", info.getSn());
        assertEquals(PersonalizationState.PERSONALIZATION, info.getPersonalizationState());
        assertEquals("V1.2.0", info.getAppVersion());
        assertEquals(DeviceState.NORMAL, info.getDeviceState());
        assertEquals("FFFF9876543210E0", info.getKsn());
        assertEquals(ProductID.LKL_SKB, info.getProductId());
        assertEquals(ManufacturerId.LIMAVADY, info.getManufacturerId());
        assertEquals("PRODSN00000001", info.getProductionSn());
        assertEquals(0, info.getManufacturerUserDefined().length);
        assertArrayEquals(new byte[] {1, 2, 3}, info.getProfileVersion());
    }
}
