// Stand-in for a Fenvetix band (a device speaking the Newland "ME" protocol): switched on it is in
// range under its MAC address; connected it offers its IC card module, which passes each APDU to the
// band's secure element, and reports its serial number, application version and battery level.
package standin.band;

import com.newland.mtype.Device;
import com.newland.mtype.Module;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.iccard.ICCardModule;
import com.newland.mtype.module.common.iccard.ICCardSlot;
import com.newland.mtype.module.common.iccard.ICCardSlotState;
import com.newland.mtype.module.common.iccard.ICCardType;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class FenvetixBand {

    private static final Map<String, FenvetixBand> IN_RANGE = new ConcurrentHashMap<String, FenvetixBand>();

    private final String mac;
    private final String sn;
    private final String appVersion;
    private volatile int battery;
    private final SecureElement se = new SecureElement();
    private volatile boolean connected;

    public FenvetixBand(String mac, String sn, String appVersion, int battery) {
        this.mac = mac;
        this.sn = sn;
        this.appVersion = appVersion;
        this.battery = battery;
    }

    public void switchOn() {
        IN_RANGE.put(mac, this);
    }

    public void switchOff() {
        IN_RANGE.remove(mac);
        connected = false;
    }

    /** The band with this address that is switched on, or null. */
    public static FenvetixBand inRange(String mac) {
        return mac == null ? null : IN_RANGE.get(mac);
    }

    public String getMac() {
        return mac;
    }

    public String getSn() {
        return sn;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getBattery() {
        return battery;
    }

    public SecureElement getSecureElement() {
        return se;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Accepts a connection and returns the band as a device. */
    public Device accept() {
        connected = true;
        return new Device() {
            private final ICCardModule iccard = new IcCard(this);

            @Override
            public Module getStandardModule(ModuleType type) {
                return type == ModuleType.COMMON_ICCARD ? iccard : null;
            }

            @Override
            public void destroy() {
                connected = false;
                se.powerOff();
            }

            @Override
            public boolean isAlive() {
                return connected && IN_RANGE.containsKey(mac);
            }
        };
    }

    /** The IC card module: slot IC1 holds the secure element; the other slots are empty. */
    private class IcCard implements ICCardModule {
        private final Device owner;

        IcCard(Device owner) {
            this.owner = owner;
        }

        @Override
        public ModuleType getStandardModuleType() {
            return ModuleType.COMMON_ICCARD;
        }

        @Override
        public boolean isStandardModule() {
            return true;
        }

        @Override
        public String getExModuleType() {
            return null;
        }

        @Override
        public String getDescription() {
            return "IC card";
        }

        @Override
        public Device getOwner() {
            return owner;
        }

        /** The band's slot holds only its secure element, a CPU card. */
        @Override
        public void setICCardType(ICCardSlot slot, ICCardType type) {
        }

        /** The band binds to no phone: every phone may use its secure element. */
        @Override
        public void authority(String phone, String imsi, String sn) {
        }

        @Override
        public void unbundling() {
        }

        @Override
        public byte[] powerOn(ICCardSlot slot, ICCardType type) {
            return slot == ICCardSlot.IC1 && connected ? se.powerOn() : null;
        }

        @Override
        public void powerOff(ICCardSlot slot, ICCardType type) {
            if (slot == ICCardSlot.IC1) {
                se.powerOff();
            }
        }

        @Override
        public byte[] call(ICCardSlot slot, ICCardType type, byte[] command, long timeout, TimeUnit unit) {
            if (!connected) {
                throw new IllegalStateException("band not connected");
            }
            return slot == ICCardSlot.IC1 ? se.transmit(command) : new byte[]{0x6A, (byte) 0x82};
        }

        @Override
        public Map<ICCardSlot, ICCardSlotState> checkSlotsState() {
            Map<ICCardSlot, ICCardSlotState> states = new EnumMap<ICCardSlot, ICCardSlotState>(ICCardSlot.class);
            for (ICCardSlot slot : ICCardSlot.values()) {
                states.put(slot, ICCardSlotState.NO_CARD);
            }
            states.put(ICCardSlot.IC1, se.isPowered() ? ICCardSlotState.CARD_POWERED : ICCardSlotState.CARD_INSERTED);
            return states;
        }
    }
}
