/*
 * Holds the connection description built from a ProductInfo: fromProductInfo copies the product's
 * type, UUIDs, name, category and alias and adds a descriptor UUID that is the same for every
 * product. DeviceInfo builds one per device through fromDeviceInfo, and loadAll builds one per
 * catalog entry.
 */
package com.garbebex.sharkey.device;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

public class BleDeviceInfo {
    private int type;
    private String serviceUuid;
    private UUID characteristicUuid;
    private HashSet<UUID> notifyUuids;
    private String descriptorUuid;
    private int category;
    private String name;
    private String alias;

    /**
     * Package-private, so only code in this package creates instances.
     */
    BleDeviceInfo() {
        super();
    }

    /**
     * Reads the ProductInfo through DeviceInfo's package-private getter; it must already be set,
     * as setProductType does before calling this, or fromProductInfo throws on the null.
     */
    public BleDeviceInfo fromDeviceInfo(DeviceInfo deviceInfo) {
        return fromProductInfo(deviceInfo.getProductInfo());
    }

    /**
     * Returns this so it chains onto the constructor. notifyUuids takes the product's own set, not
     * a copy, so a change through either object shows in both.
     */
    private BleDeviceInfo fromProductInfo(ProductInfo productInfo) {
        this.type = productInfo.type;
        this.notifyUuids = productInfo.notifyUuids;
        this.descriptorUuid = "00002902-0000-1000-8000-00805f9b34fb";
        this.characteristicUuid = productInfo.characteristicUuid;
        this.serviceUuid = productInfo.serviceUuid;
        this.name = productInfo.name;
        this.category = productInfo.category;
        this.alias = productInfo.alias;
        return this;
    }

    /**
     * One wrapper per entry, in the order getAllProductInfos returns them: the five built-in types
     * first, then any loaded entries left over.
     */
    public static List<BleDeviceInfo> loadAll() {
        List<ProductInfo> productInfos = ProductCatalog.getAllProductInfos();
        List<BleDeviceInfo> deviceInfos = new ArrayList<BleDeviceInfo>();
        for (ProductInfo info : productInfos) {
            deviceInfos.add(new BleDeviceInfo().fromProductInfo(info));
        }
        return deviceInfos;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public UUID getCharacteristicUuid() {
        return characteristicUuid;
    }

    public void setCharacteristicUuid(UUID characteristicUuid) {
        this.characteristicUuid = characteristicUuid;
    }

    public HashSet<UUID> getNotifyUuids() {
        return notifyUuids;
    }

    public void setNotifyUuids(HashSet<UUID> notifyUuids) {
        this.notifyUuids = notifyUuids;
    }

    public String getDescriptorUuid() {
        return descriptorUuid;
    }

    public void setDescriptorUuid(String descriptorUuid) {
        this.descriptorUuid = descriptorUuid;
    }

    public String getServiceUuid() {
        return serviceUuid;
    }

    public void setServiceUuid(String serviceUuid) {
        this.serviceUuid = serviceUuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
