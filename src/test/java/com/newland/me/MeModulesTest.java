package com.newland.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Handler;

import com.newland.mtype.DeviceOutofLineException;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.healthmanage.AlarmClockObject;
import com.newland.mtype.module.common.healthmanage.DaysOfPerWeek;
import com.newland.mtype.module.common.healthmanage.HealthManage;
import com.newland.mtype.module.common.healthmanage.HealthParam;
import com.newland.mtype.module.common.iccard.ICCardModule;
import com.newland.mtype.module.common.iccard.ICCardSlot;
import com.newland.mtype.module.common.iccard.ICCardSlotState;
import com.newland.mtype.module.common.iccard.ICCardType;
import com.newland.mtype.module.common.manage.DeviceManager;
import com.newland.mtype.module.common.pin.PinInput;
import com.newland.mtype.module.common.pin.PinInputEvent;
import com.newland.mtype.module.common.remotemsg.RemoteMsg;
import com.newland.mtype.module.common.remotemsg.RemoteMsgManage;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.ConnectedDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.pos.MeTerminal;

/** The Newland SDK's modules, each over the device link to a terminal. */
@RunWith(RobolectricTestRunner.class)
public class MeModulesTest {
    private final MeTerminal terminal = new MeTerminal();
    private final ConnectedDevice device = terminal.connect();

    @Test
    public void icCardAnswersAreCompletedWithGetResponse() {
        ICCardModule icc = (ICCardModule) device.getStandardModule(ModuleType.COMMON_ICCARD);
        try {
            icc.powerOn(ICCardSlot.IC1, ICCardType.CPUCARD);
            fail("no card yet");
        } catch (DeviceRTException expected) {
            assertEquals(-2, expected.getCode());
        }
        terminal.insert(new MeTerminal.Card() {
            @Override public byte[] atr() { return ISOUtils.hex2byte("3B6800"); }

            @Override
            public byte[] transmit(byte[] apdu) {
                // SELECT answers "61 04" (4 bytes waiting), GET RESPONSE (00 C0 00 00 04) returns them
                return apdu[1] == (byte) 0xC0 && apdu[4] == 4 ? ISOUtils.hex2byte("6F0284009000") : ISOUtils.hex2byte("6104");
            }
        });
        assertArrayEquals(ISOUtils.hex2byte("3B6800"), icc.powerOn(ICCardSlot.IC1, ICCardType.CPUCARD));
        assertEquals("6F0284009000", ISOUtils.hexString(icc.call(ICCardSlot.IC1, ICCardType.CPUCARD,
                ISOUtils.hex2byte("00A4040004A0000003"), 5, TimeUnit.SECONDS)));
        assertEquals(ICCardSlotState.CARD_POWERED, icc.checkSlotsState().get(ICCardSlot.IC1));
    }

    @Test
    public void healthAndReminderParametersTravelAsTlv() {
        HealthManage health = (HealthManage) device.getStandardModule(ModuleType.COMMON_HEALTHMANAGE);
        AlarmClockObject alarm = new AlarmClockObject();
        alarm.setTime("0730");
        alarm.setRepeatDays(Arrays.asList(DaysOfPerWeek.MONDAY, DaysOfPerWeek.WEDNESDAY));
        alarm.setTip("run");
        alarm.setTipsLength(3);
        HealthParam param = new HealthParam();
        param.setAlarmClock1(alarm);
        assertTrue(health.setPersonalHealthParam(param));
        assertEquals("073005037275 6E".replace(" ", ""), ISOUtils.hexString(terminal.parameter(0xDF60)));

        AlarmClockObject read = health.getPersonalHealthParam(Collections.singleton(0xDF60)).getAlarmClock1();
        assertEquals("0730", read.getTime());
        assertEquals(Arrays.asList(DaysOfPerWeek.MONDAY, DaysOfPerWeek.WEDNESDAY), read.getRepeatDays());
        assertEquals("run", read.getTip());

        RemoteMsgManage remote = (RemoteMsgManage) device.getStandardModule(ModuleType.COMMON_REMOTEMSGMANAGE);
        RemoteMsg msg = new RemoteMsg();
        msg.setCallReminder("13800000001");
        remote.pushRemoteMsg(msg);
        assertEquals("013800000001", remote.responseRemoteMsg(Collections.singleton(0xDF70)).getCallReminder());
    }

    @Test
    public void pinEntryArrivesAsAnEventOrIsCancelled() throws Exception {
        PinInput pin = (PinInput) device.getStandardModule(ModuleType.COMMON_PININPUT);
        final BlockingQueue<PinInputEvent> events = new ArrayBlockingQueue<PinInputEvent>(2);
        DeviceEventListener<PinInputEvent> listener = new DeviceEventListener<PinInputEvent>() {
            @Override public void onEvent(PinInputEvent event, Handler handler) { events.add(event); }

            @Override public Handler getUIHandler() { return null; }
        };
        terminal.enterPin(ISOUtils.hex2byte("00" + "0102030405060708" + "06" + "1122334455667788"));
        pin.startPinInputWithNonBlock(6, 30, TimeUnit.SECONDS, listener);
        PinInputEvent entered = events.poll(5, TimeUnit.SECONDS);
        assertTrue(entered.isSuccess());
        assertEquals("1122334455667788", ISOUtils.hexString(entered.getEncrypPin()));

        pin.startPinInputWithNonBlock(6, 30, TimeUnit.SECONDS, listener);
        pin.cancelPinInput();
        PinInputEvent cancelled = events.poll(5, TimeUnit.SECONDS);
        assertTrue(cancelled.isUserCanceled());
        assertNull(cancelled.getEncrypPin());
    }

    @Test
    public void deviceManagerReadsTheBatteryUntilTheLinkIsGone() {
        DeviceManager manager = (DeviceManager) device.getStandardModule(ModuleType.COMMON_DEVICEMANAGER);
        terminal.setBattery(80);
        assertArrayEquals(new byte[] {0, 80}, manager.getBatteryInfo());
        terminal.switchOff();
        try {
            manager.getBatteryInfo();
            fail();
        } catch (DeviceOutofLineException expected) {
            // the link is checked before anything is sent
        }
    }

    @Test
    public void numericHealthParametersAreReadBackAsNumbers() {
        HealthManage health = (HealthManage) device.getStandardModule(ModuleType.COMMON_HEALTHMANAGE);
        HealthParam param = new HealthParam();
        param.setHeight(170);
        param.setWeight(65);
        param.setCurSportGoal(10000);
        assertTrue(health.setPersonalHealthParam(param));

        HealthParam read = health.getPersonalHealthParam(new HashSet<Integer>(Arrays.asList(0xDF01, 0xDF02, 0xDF06)));
        assertEquals(Integer.valueOf(170), read.getHeight());
        assertEquals(Integer.valueOf(65), read.getWeight());
        assertEquals(Integer.valueOf(10000), read.getCurSportGoal());
    }
}
