// Stand-in for a device speaking the Newland "ME" protocol (POS terminal or band) at the far end of the
// SDK's device link: each command arrives as the SDK packs it (two code bytes, then its fields), the
// terminal answers from its own state (IC card slot, battery, TLV parameter store, PIN pad), and the
// link reads the answer into the command's response class. connect() gives the SDK's view of it: a
// ConnectedDevice whose modules are the SDK's own module classes.
package standin.pos;

import com.newland.me.module.cardpackage.CardPackageInfoManageImpl;
import com.newland.me.module.devicemgr.DeviceManagerModule;
import com.newland.me.module.healthmanage.HealthManageModule;
import com.newland.me.module.iccard.ICCardModuleImpl;
import com.newland.me.module.pin.PinInputImpl;
import com.newland.me.module.remotemsg.RemoteMsgManager;
import com.newland.mtype.DeviceException;
import com.newland.mtype.Module;
import com.newland.mtype.ModuleType;
import com.newland.mtype.event.DeviceEvent;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.ConnectedDevice;
import com.newland.mtypex.codec.ReflectiveFieldPacker;
import com.newland.mtypex.command.CommandRequest;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.CommandResult;
import com.newland.mtypex.command.ResultStatus;
import com.newland.mtypex.link.DeviceLink;
import com.newland.mtypex.link.RawDeviceEvent;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MeTerminal {

    /** The card in the terminal's first IC slot. */
    public interface Card {
        byte[] atr();

        byte[] transmit(byte[] apdu);
    }

    private final ReflectiveFieldPacker packer = new ReflectiveFieldPacker();
    private final Map<Integer, byte[]> parameters = new LinkedHashMap<Integer, byte[]>();
    private volatile boolean alive = true;
    private volatile Card card;
    private volatile boolean powered;
    private volatile int battery = 100;
    private volatile byte[] pinEntry;

    public void insert(Card card) {
        this.card = card;
        this.powered = false;
    }

    public void setBattery(int percent) {
        this.battery = percent;
    }

    /** The next PIN entry: the key pressed (0 confirm, 1 cancel), then random(8), PIN length(1), PIN block(8). */
    public void enterPin(byte[] entry) {
        this.pinEntry = entry;
    }

    /** A parameter (health, card package, reminder) as the terminal keeps it, by TLV tag. */
    public synchronized byte[] parameter(int tag) {
        return parameters.get(tag);
    }

    public void switchOff() {
        alive = false;
    }

    public ConnectedDevice connect() {
        return new ConnectedDevice(new Link()) {
            @Override
            public Module getStandardModule(ModuleType type) {
                switch (type) {
                    case COMMON_ICCARD: return new ICCardModuleImpl(this);
                    case COMMON_DEVICEMANAGER: return new DeviceManagerModule(this);
                    case COMMON_HEALTHMANAGE: return new HealthManageModule(this);
                    case COMMON_CARDPACKAGEMANAGE: return new CardPackageInfoManageImpl(this);
                    case COMMON_REMOTEMSGMANAGE: return new RemoteMsgManager(this);
                    case COMMON_PININPUT: return new PinInputImpl(this);
                    default: return null;
                }
            }
        };
    }

    /** The answer's field bytes; null while the request waits (PIN entry) and is then cancelled. */
    private byte[] answer(CommandRequest request, byte[] frame) throws DeviceException {
        int code = ((frame[0] & 0xFF) << 8) | (frame[1] & 0xFF);
        byte[] body = Arrays.copyOfRange(frame, 2, frame.length);
        switch (code) {
            case 0xE103: // power on: slot, type
                if (card == null)
                    throw new DeviceException(-2, "no card");
                powered = true;
                return var(card.atr());
            case 0xE105: // APDU: slot, type, apdu
                if (!powered)
                    throw new DeviceException(-3, "card not powered");
                return var(card.transmit(readVar(body, 2)));
            case 0xE101: { // slot states, IC1 first
                byte[] states = new byte[8];
                states[0] = (byte) (card == null ? 0 : powered ? 2 : 1);
                return states;
            }
            case 0x1D0C: // battery
                return new byte[] {0, (byte) battery};
            case 0x1F01: // TLV parameters to keep
            case 0x2A01:
            case 0x2B01:
                keep(readVar(body, 0));
                return new byte[0];
            case 0x1F02: // TLV parameters asked for by tag
            case 0x2A02:
            case 0x2B02:
                return var(lookUp(readVar(body, 0)));
            case 0x1A21: // PIN entry
                while (pinEntry == null) {
                    if (request.isCancelled())
                        return null;
                    sleep();
                }
                byte[] entry = pinEntry;
                pinEntry = null;
                return entry;
            default:
                throw new DeviceException(-1, "unknown command " + Integer.toHexString(code));
        }
    }

    private synchronized void keep(byte[] tlv) {
        com.newland.mtype.tlv.TLVPackage p = ISOUtils.newTlvPackage();
        p.unpack(tlv);
        for (java.util.Enumeration<com.newland.mtype.tlv.TLVMsg> e = p.elements(); e.hasMoreElements(); ) {
            com.newland.mtype.tlv.TLVMsg m = e.nextElement();
            parameters.put(m.getTag(), m.getValue());
        }
    }

    private synchronized byte[] lookUp(byte[] tags) {
        com.newland.mtype.tlv.TLVPackage p = ISOUtils.newTlvPackage();
        int i = 0;
        while (i < tags.length) {
            int tag = tags[i++] & 0xFF;
            if ((tag & 0x1F) == 0x1F) {
                int b;
                do {
                    b = tags[i++] & 0xFF;
                    tag = (tag << 8) | b;
                } while ((b & 0x80) != 0);
            }
            if (parameters.containsKey(tag))
                p.append(tag, parameters.get(tag));
        }
        return p.pack();
    }

    /** A variable-length field: 2-byte BCD length, then the bytes. */
    private static byte[] var(byte[] value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] len = ISOUtils.intToBCD(value.length, 4, true);
        out.write(len, 0, len.length);
        out.write(value, 0, value.length);
        return out.toByteArray();
    }

    private static byte[] readVar(byte[] body, int offset) {
        int len = ISOUtils.bcdToInt(body, offset, 4, true);
        return Arrays.copyOfRange(body, offset + 2, offset + 2 + len);
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private class Link implements DeviceLink {

        @Override
        public CommandResult execute(CommandRequest request) {
            CommandResponse failure = new CommandResponse();
            try {
                byte[] answer = answer(request, packer.pack(request));
                if (answer == null) {
                    failure.setStatus(ResultStatus.USER_CANCELED);
                    return failure;
                }
                return packer.unpack(request, answer);
            } catch (Exception e) {
                failure.setException(e);
                return failure;
            }
        }

        @Override
        public CommandResult execute(CommandRequest request, long timeout, TimeUnit unit) {
            return execute(request);
        }

        @Override
        public void execute(final CommandRequest request, long timeout, TimeUnit unit, final DeviceEventListener<DeviceEvent> listener) {
            execute(request, listener);
        }

        @Override
        public void execute(final CommandRequest request, final DeviceEventListener<DeviceEvent> listener) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    listener.onEvent(new RawDeviceEvent(Link.this.execute(request)), listener.getUIHandler());
                }
            }).start();
        }

        @Override
        public void destroy() {
            alive = false;
        }

        @Override
        public boolean isAlive() {
            return alive;
        }
    }
}
