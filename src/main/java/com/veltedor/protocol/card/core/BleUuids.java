package com.veltedor.protocol.card.core;

import java.util.UUID;

/**
 * The band's serial GATT service: commands are written to writeUuid, replies arrive as
 * notifications of notifyUuid.
 */
public class BleUuids {

    public static final UUID serviceUuid = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID writeUuid = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID notifyUuid = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
}
