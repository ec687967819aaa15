package com.newland.mtype.module.common.cardreader;

import com.newland.mtype.ModuleType;
import com.newland.mtype.event.AbstractProcessDeviceEvent;

/**
 * Outcome of opening the card reader: the readers a card came through, a cancel, or a failure.
 */
public class OpenCardReaderEvent extends AbstractProcessDeviceEvent {

    private final ModuleType[] openedCardReaders;

    /** No card was read (cancelled). */
    public OpenCardReaderEvent() {
        super();
        openedCardReaders = null;
    }

    public OpenCardReaderEvent(ModuleType[] openedCardReaders) {
        super(true, null);
        this.openedCardReaders = openedCardReaders;
    }

    public OpenCardReaderEvent(Exception e) {
        super(e);
        openedCardReaders = null;
    }

    public ModuleType[] getOpenedCardReaders() {
        return openedCardReaders;
    }
}
