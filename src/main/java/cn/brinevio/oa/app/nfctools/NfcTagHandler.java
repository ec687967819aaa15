/*
 * Picks a concrete tag handler from an operation's type and binds the operation to it, so callers
 * get a handler through create and then call handle with a Context and a tag UID string.
 */
package cn.brinevio.oa.app.nfctools;

import android.content.Context;

import cn.brinevio.oa.app.nfctools.handler.DefaultNfcTagHandler;
import cn.brinevio.oa.app.nfctools.handler.NfcTypeFourHandler;
import cn.brinevio.oa.app.nfctools.handler.NfcTypeTwoHandler;
import cn.brinevio.oa.app.nfctools.operation.NfcTagOperation;

public abstract class NfcTagHandler {
    private NfcTagOperation operation;
    /**
     * A null operation, or any type other than OPEN_APP and COPY_TAG_ID, yields a
     * DefaultNfcTagHandler; the operation, null included, is stored on whichever handler is built.
     */
    public static NfcTagHandler create(NfcTagOperation operation) {
        NfcTagHandler tagHandler = null;
        if(operation == null) {
            tagHandler = new DefaultNfcTagHandler();
        } else {
            switch (operation.getType()) {
                case NfcTagOperation.OPEN_APP:
                    tagHandler = new NfcTypeTwoHandler();
                    break;
                case NfcTagOperation.COPY_TAG_ID:
                    tagHandler = new NfcTypeFourHandler();
                    break;
                default:
                    tagHandler = new DefaultNfcTagHandler();
                    break;
            }
        }
        tagHandler.operation = operation;
        return tagHandler;
    }

    public abstract void handle(Context context, String uid);

}
