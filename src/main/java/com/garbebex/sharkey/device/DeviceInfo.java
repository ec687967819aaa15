/*
 * Per-device state: setProductType looks up the ProductInfo and derives the type name, product
 * code, BleDeviceInfo and Capabilities from it, and create drives this from a BluetoothDevice.
 * setVersion turns the version into versionCode and getLinkType derives the link state from the
 * transport's class. setProductType must run before updateLinkMode, setPaired and the product
 * getters, which all read what it builds.
 */
package com.garbebex.sharkey.device;

import android.bluetooth.BluetoothDevice;

import com.garbebex.sharkey.connection.state.IdleState;
import com.garbebex.sharkey.connection.state.PairOkState;
import com.garbebex.sharkey.crypto.AppContext;
import com.garbebex.sharkey.crypto.ByteUtils2;
import com.garbebex.sharkey.ota.transport.OtaTransport;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeviceInfo {

    public static final String EMPTY = "";
    public static final String VERSION_1_57 = "1.57";
    public static final int STATE_IDLE = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int FLAG_2 = 2;
    public static final int FLAG_4 = 4;
    public static final int FLAG_5 = 5;
    public static final int FLAG_6 = 6;
    public static final int FLAG_7 = 7;
    public static final String VERSION_0_0_1 = "0.0.1";
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    private static final String VERSION_1_80 = "1.80";
    private static final Logger LOG = LoggerFactory.getLogger(DeviceInfo.class.getSimpleName());
    /**
     * Stays -1 until setVersion runs; afterwards it is MODE_1 or MODE_2.
     */
    private int versionCode = -1;
    private String typeName;
    // 链接状态
    private int linkType;
    private String productCode;
    private String version = "";
    private String password;
    private String address;
    private String serial = "";
    private String token;
    private String tag;
    private OtaTransport transport;
    private BleDeviceInfo deviceInfo;
    private ProductInfo productInfo;
    private boolean connected;
    private boolean enabled = true;
    private boolean bonded;
    private Capabilities capabilities;

    private boolean autoReconnect = true;
    private String linkMode = "AP";
    private int signal;
    private AdvertisementData record;
    private ConnectionParams connectionParams;
    private SpeedSettings speedSettings = new SpeedSettings();
    private int productType;
    public static final String VERSION_1_68 = "1.68";

    public static final String LINK_KNOW = "KNOW";
    public static final String LINK_AP = "AP";
    public static final String LINK_BL = "BL";
    public static final int OPTION_1 = 1;
    public static final int OPTION_2 = 2;

    /**
     * LINK_KNOW needs both the pairing bit (1) and the alarm bit (256). Example: the built-in mask
     * 511 of type 7 gives LINK_KNOW, while mask 7 of type 4 lacks alarm and gives LINK_AP.
     */
    public void updateLinkMode() {
        if (capabilities.isPairing() && capabilities.isAlarm()) {
            linkMode = LINK_KNOW;
        } else {
            linkMode = LINK_AP;
        }
    }

    public int getProductType() {
        return productType;
    }

    /**
     * productInfo is assigned before buildDeviceInfo because that call reads it back through
     * getProductInfo. The type must be one ProductCatalog knows; otherwise productInfo is null,
     * productCode keeps its previous value and buildDeviceInfo throws.
     */
    public void setProductType(int productType) {
        this.productType = productType;
        this.typeName = ByteUtils2.toTypeName(productType, true);
        this.productInfo = ProductCatalog.getProductInfo(productType);
        if (null != productInfo) {
            this.productCode = productInfo.code;
        }
        buildDeviceInfo();

        this.capabilities = Capabilities.fromBits(productInfo.packetSize);
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Only product type 2 depends on the version: exactly "1.80" gives MODE_1, a version that
     * AppContext.isVersionCompatible rejects against "1.80" gives MODE_2, and anything else
     * MODE_1. The exact match is decided before that check. A blank version is only logged. Call
     * setProductType first, since the default type 0 always gives MODE_1.
     */
    public void setVersion(String version) {
        this.version = version;
        switch (productType) {
            case FLAG_2:
                if (StringUtils.isBlank(this.version)) {
                    LOG.error("version is blank!");
                }
                if (StringUtils.equals(VERSION_1_80, this.version)) {
                    this.versionCode = MODE_1;
                } else if (!AppContext.isVersionCompatible(this.version, VERSION_1_80)) {
                    this.versionCode = MODE_2;
                } else {
                    this.versionCode = MODE_1;
                }
                break;
            default:
                this.versionCode = MODE_1;
                break;
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public BleDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Passes this, so fromDeviceInfo reads the product back; each setProductType replaces the
     * previous BleDeviceInfo with a new one.
     */
    private void buildDeviceInfo() {
        this.deviceInfo = new BleDeviceInfo().fromDeviceInfo(this);
    }

    public OtaTransport getTransport() {
        return transport;
    }

    public void setTransport(OtaTransport transport) {
        this.transport = transport;
    }

    /**
     * The token is the device name, falling back to the address when the name is null or blank;
     * the tag always holds the address.
     */
    public static DeviceInfo create(BluetoothDevice device, int productType) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setProductType(productType);
        String token = device.getName();
        if (StringUtils.isBlank(token)) {
            token = device.getAddress();
        }
        deviceInfo.setToken(token);
        deviceInfo.setTag(device.getAddress());
        return deviceInfo;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * Recomputed on each call: a null transport or an IdleState gives STATE_IDLE, a PairOkState
     * STATE_CONNECTING, and any other transport STATE_CONNECTED; the field keeps the last result.
     */
    public int getLinkType() {
        if (null == transport || (transport instanceof IdleState)) {
            this.linkType = STATE_IDLE;
        } else if (transport instanceof PairOkState) {
            this.linkType = STATE_CONNECTING;
        } else {
            this.linkType = STATE_CONNECTED;
        }
        return linkType;

    }

    /**
     * Created on first use with interval and timeout at -1; later calls return the same object
     * until setConnectionParams replaces it.
     */
    public ConnectionParams getConnectionParams() {
        if (null == this.connectionParams) {
            int productType = getProductType();
            this.connectionParams = new ConnectionParams();
        }
        return connectionParams;
    }

    public void setConnectionParams(ConnectionParams connectionParams) {
        this.connectionParams = connectionParams;
    }

    public int getVersionCode() {
        return versionCode;
    }

    ProductInfo getProductInfo() {
        return productInfo;
    }

    public int getProductEnabled() {
        return productInfo.isEnabled();
    }

    public int getProductValidDate() {
        return productInfo.validDate;
    }

    void setProductInfo(ProductInfo productInfo) {
        this.productInfo = productInfo;
    }

    public Capabilities getCapabilities() {
        return capabilities;
    }

    /**
     * Overwrites the secure flag, so later isSecure and isSupported see this value instead of the
     * mask bit; a later setProductType builds new Capabilities and drops it.
     */
    public void setPaired(boolean paired) {
        capabilities.setSecure(paired);
    }

    public boolean isAutoReconnect() {
        return autoReconnect;
    }

    public void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    public boolean isBonded() {
        return bonded;
    }

    public void setBonded(boolean bonded) {
        this.bonded = bonded;
    }

    public String getLinkMode() {
        return linkMode;
    }

    public void setLinkMode(String linkMode) {
        this.linkMode = linkMode;
    }

    public int getSignal() {
        return signal;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public SpeedSettings getSpeedSettings() {
        return speedSettings;
    }

    public void setSpeedSettings(SpeedSettings speedSettings) {
        this.speedSettings = speedSettings;
    }

    public AdvertisementData getRecord() {
        return record;
    }

    public void setRecord(AdvertisementData record) {
        this.record = record;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
