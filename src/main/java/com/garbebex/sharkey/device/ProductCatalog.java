/*
 * Resolves a product type to its ProductInfo by merging five built-in entries with those a
 * ProductInfoLoader supplies. getProductInfo and getAllProductInfos fetch the loaded list through
 * loadFromLoader and pass it to selectLatest, which picks one entry per type and removes its match
 * from that list, so getAllProductInfos can append only the unmatched ones. The loader is static
 * state shared by every caller.
 */
package com.garbebex.sharkey.device;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProductCatalog {

    private static final Logger LOG = LoggerFactory.getLogger(ProductCatalog.class.getSimpleName());
    private static ProductInfoLoader loader;
    private static final int NO_TYPE = -1;

    /**
     * Each create method builds a new object and notify set per call, so the validDate writes in
     * selectLatest never carry over to a later lookup. Mask 252 sets secure, ota, battery,
     * heartRate, steps and sleep, but neither pairing nor notify.
     */
    private static ProductInfo createW1Info() {
        ProductInfo info = new ProductInfo();

        info.type = 2;
        info.code = "0202";
        info.name = "Sharkey_W1";
        info.alias = "WTJT";
        info.serviceUuid = "0000fee9-0000-1000-8000-00805f9b34fb";
        info.characteristicUuid = UUID.fromString("d44bc439-abfd-45a2-b575-925416129600");
        info.notifyUuids = new HashSet<UUID>();
        info.notifyUuids.add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129601"));
        info.notifyUuids.add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129602"));
        info.notifyUuids.add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129603"));
        info.notifyUuids.add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129604"));
        info.notifyUuids.add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129605"));
        info.notifyUuids.add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129606"));
        info.notifyUuids.add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129607"));
        info.packetSize = 252;
        info.category = 0;
        info.enabled = 0;
        info.releaseDate = 20160412;
        info.validDate = 20160301;

        return info;
    }

    /**
     * Mask 7 sets pairing, notify and secure; type 5 below uses the same mask with its own UUID
     * range.
     */
    private static ProductInfo createB1Info() {
        ProductInfo info = new ProductInfo();

        info.type = 4;
        info.code = "0204";
        info.name = "Sharkey_B1";
        info.alias = "BLJT";
        info.serviceUuid = "0000ac0f-0000-1000-8000-00805f9b34fb";
        info.characteristicUuid = UUID.fromString("0000ac01-0000-1000-8000-00805f9b34fb");
        info.notifyUuids = new HashSet<UUID>();
        info.notifyUuids.add(UUID.fromString("0000ac02-0000-1000-8000-00805f9b34fb"));
        info.notifyUuids.add(UUID.fromString("0000ac03-0000-1000-8000-00805f9b34fb"));
        info.notifyUuids.add(UUID.fromString("0000ac04-0000-1000-8000-00805f9b34fb"));
        info.notifyUuids.add(UUID.fromString("0000ac05-0000-1000-8000-00805f9b34fb"));
        info.notifyUuids.add(UUID.fromString("0000ac06-0000-1000-8000-00805f9b34fb"));
        info.notifyUuids.add(UUID.fromString("0000ac07-0000-1000-8000-00805f9b34fb"));
        info.notifyUuids.add(UUID.fromString("0000ac08-0000-1000-8000-00805f9b34fb"));
        info.packetSize = 7;
        info.category = 1;
        info.enabled = 1;
        info.releaseDate = 20160412;
        info.validDate = 20160301;

        return info;
    }

    private static ProductInfo createB1sInfo() {
        ProductInfo info = new ProductInfo();

        info.type = 5;
        info.code = "0205";
        info.name = "Sharkey_B1S";
        info.alias = "BSJJ";
        info.serviceUuid = "0000AD0F-0000-1000-8000-00805F9B34FB";
        info.characteristicUuid = UUID.fromString("0000ad01-0000-1000-8000-00805f9b34fb");
        info.notifyUuids = new HashSet<UUID>();
        info.notifyUuids.add(UUID.fromString("0000ad02-0000-1000-8000-00805f9b34fb"));
        info.notifyUuids.add(UUID.fromString("0000ad03-0000-1000-8000-00805f9b34fb"));
        info.notifyUuids.add(UUID.fromString("0000ad04-0000-1000-8000-00805f9b34fb"));
        info.notifyUuids.add(UUID.fromString("0000ad05-0000-1000-8000-00805f9b34fb"));
        info.notifyUuids.add(UUID.fromString("0000ad06-0000-1000-8000-00805f9b34fb"));
        info.notifyUuids.add(UUID.fromString("0000ad07-0000-1000-8000-00805f9b34fb"));
        info.notifyUuids.add(UUID.fromString("0000ad08-0000-1000-8000-00805f9b34fb"));
        info.packetSize = 7;
        info.category = 1;
        info.enabled = 1;
        info.releaseDate = 20160412;
        info.validDate = 20160301;

        return info;
    }

    /**
     * Mask 3 sets only pairing and notify.
     */
    private static ProductInfo createB2Info() {
        ProductInfo info = new ProductInfo();

        info.type = 6;
        info.code = "0206";
        info.name = "Sharkey_B2";
        info.alias = "B2JJ";
        info.serviceUuid = "0000AE0F-0000-1000-8000-00805F9B34FB";
        info.characteristicUuid = UUID.fromString("0000ae01-0000-1000-8000-00805f9b34fb");

        info.notifyUuids = new HashSet<UUID>();
        info.notifyUuids.add(UUID.fromString("0000ae02-0000-1000-8000-00805f9b34fb"));
        info.notifyUuids.add(UUID.fromString("0000ae03-0000-1000-8000-00805f9b34fb"));
        info.notifyUuids.add(UUID.fromString("0000ae04-0000-1000-8000-00805f9b34fb"));
        info.notifyUuids.add(UUID.fromString("0000ae05-0000-1000-8000-00805f9b34fb"));
        info.notifyUuids.add(UUID.fromString("0000ae06-0000-1000-8000-00805f9b34fb"));
        info.notifyUuids.add(UUID.fromString("0000ae07-0000-1000-8000-00805f9b34fb"));
        info.notifyUuids.add(UUID.fromString("0000ae08-0000-1000-8000-00805f9b34fb"));

        info.packetSize = 3;
        info.category = 0;
        info.enabled = 1;
        info.releaseDate = 20160902;
        info.validDate = 20160825;

        return info;
    }

    /**
     * Reuses type 2's characteristic and notify UUIDs under another service; mask 511 sets all
     * nine Capabilities flags, so updateLinkMode gives LINK_KNOW.
     */
    private static ProductInfo createB3Info() {
        ProductInfo info = new ProductInfo();

        info.type = 7;
        info.code = "0207";
        info.name = "Sharkey_B3";
        info.alias = "B3JJ";
        info.serviceUuid = "0000FED0-0000-1000-8000-00805F9B34FB";
        info.characteristicUuid = UUID.fromString("d44bc439-abfd-45a2-b575-925416129600");

        info.notifyUuids = new HashSet<UUID>();
        info.notifyUuids.add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129601"));
        info.notifyUuids.add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129602"));
        info.notifyUuids.add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129603"));
        info.notifyUuids.add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129604"));
        info.notifyUuids.add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129605"));
        info.notifyUuids.add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129606"));
        info.notifyUuids.add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129607"));
        info.packetSize = 511;
        info.category = 0;
        info.enabled = 0;
        info.releaseDate = 20160412;
        info.validDate = 20160301;

        return info;
    }

    /**
     * Calls the loader again on every lookup; a type with no built-in entry and no loaded match
     * returns null.
     */
    public static ProductInfo getProductInfo(int type) {
        return selectLatest(type, loadFromLoader());
    }

    /**
     * Starts from a fresh built-in entry for types 2, 4, 5, 6 and 7, or null for any other type,
     * then walks the loaded entries of the same type: each one with a strictly larger releaseDate
     * than the current pick becomes the pick, and one whose validDate exceeds the pick's sets both
     * validDates to -1.
     */
    private static ProductInfo selectLatest(int type, List<ProductInfo> loadFromLoader) {
        ProductInfo info0;
        ProductInfo infoY = null;
        boolean needsRemove = false;

        switch (type) {
            case 2:
                info0 = createW1Info();
                break;
            case 4:
                info0 = createB1Info();
                break;
            case 5:
                info0 = createB1sInfo();
                break;
            case 6:
                info0 = createB2Info();
                break;
            case 7:
                info0 = createB3Info();
                break;
            default:
                info0 = null;
        }

        // A null or empty loaded list returns the built-in entry, or null, unchanged.
        if (null == loadFromLoader || loadFromLoader.isEmpty()) {
            return info0;
        }

        // a loaded entry replaces the current one when its release date is newer
        for (ProductInfo info : loadFromLoader) {
            if (type == info.type) {
                if (null != info0) {
                    // Example: a loaded validDate of 9 against 5 sets both to -1, so the result
                    // carries -1 even when the built-in entry is kept. Since info0 is never null
                    // after a match, a second loaded entry of the same type is compared with the
                    // pick so far.
                    if (info.validDate > info0.validDate) {
                        info.validDate = -1;
                        info0.validDate = -1;
                    }
                    if (info.releaseDate > info0.releaseDate) {
                        info0 = info;
                    }
                } else {
                    // With no built-in entry the first loaded match becomes the pick outright and
                    // gets validDate -1.
                    info.validDate = -1;
                    info0 = info;
                }
                infoY = info;
                needsRemove = true;
            }
        }

        // Only the last match is removed, by identity since ProductInfo does not override equals;
        // earlier matches of the same type stay. The caller's list is modified.
        if (needsRemove) {
            loadFromLoader.remove(infoY);
        }

        return info0;
    }

    /**
     * Loads once and shares the list across the five selectLatest calls, so the result starts with
     * one non-null entry per built-in type in order 2, 4, 5, 6, 7, followed by the loaded entries
     * none of them removed, each set to validDate -1.
     */
    public static List<ProductInfo> getAllProductInfos() {
        List<ProductInfo> productInfoList = loadFromLoader();
        List<ProductInfo> productInfos = new ArrayList<ProductInfo>();

        productInfos.add(selectLatest(2, productInfoList));
        productInfos.add(selectLatest(4, productInfoList));
        productInfos.add(selectLatest(5, productInfoList));
        productInfos.add(selectLatest(6, productInfoList));
        productInfos.add(selectLatest(7, productInfoList));

        if (null == productInfoList || productInfoList.isEmpty()) {
            return productInfos;
        }
        for (ProductInfo info : productInfoList) {
            info.setValidDate(-1);
            productInfos.add(info);
        }
        return productInfos;
    }

    /**
     * No loader and a load that throws both give null, which selectLatest treats as no loaded
     * entries.
     */
    private static List<ProductInfo> loadFromLoader() {
        List<ProductInfo> productInfoList = null;
        if (loader != null) {
            try {
                productInfoList = loader.load();
            } catch (Exception e) {
                LOG.error("sharkeyProductInfoLoader exp!", e);
            }
        }
        return productInfoList;
    }

    /**
     * Static, so the new loader applies to every later lookup.
     */
    public static void setLoader(ProductInfoLoader loader) {
        ProductCatalog.loader = loader;
    }

}
