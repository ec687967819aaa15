/*
 * Describes one product: its Bluetooth service, characteristic and notify UUIDs, its type and
 * code, a feature mask and integer release and valid dates. The fields are package-private so
 * ProductCatalog fills its built-in entries directly; it compares releaseDate to choose between
 * built-in and loaded entries and may overwrite validDate with -1.
 */
package com.garbebex.sharkey.device;

import java.util.HashSet;
import java.util.UUID;

public class ProductInfo {

    String serviceUuid;
    
    UUID characteristicUuid;
    
    HashSet<UUID> notifyUuids;
    
    int type;
    
    String code;
    
    String alias;
    
    /**
     * Read by Capabilities.fromBits as a feature mask, one flag per bit.
     */
    int packetSize;
    
    int category;
    
    String name;
    
    /**
     * Compared as a plain integer; the strictly larger value wins in ProductCatalog.selectLatest.
     */
    int releaseDate;
    
    /**
     * Set to -1 when a loaded entry's value exceeds the built-in one (both sides), when a loaded
     * entry has no built-in counterpart, and for each leftover loaded entry.
     */
    int validDate;
    
    /**
     * An int, not a boolean; isEnabled returns it raw, and the built-in entries use 0 and 1.
     */
    int enabled;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getServiceUuid() {
        return serviceUuid;
    }

    public void setServiceUuid(String serviceUuid) {
        this.serviceUuid = serviceUuid;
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

    public int getPacketSize() {
        return packetSize;
    }

    public void setPacketSize(int packetSize) {
        this.packetSize = packetSize;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(int releaseDate) {
        this.releaseDate = releaseDate;
    }

    public int getValidDate() {
        return validDate;
    }

    public void setValidDate(int validDate) {
        this.validDate = validDate;
    }

    public int isEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }
}
