/*
 * Contract for converting EMV packages to and from bytes and for exposing the tag references they
 * use, keyed by integer tag.
 */
package com.newland.mtypex.emv;

import com.newland.mtype.module.common.emv.AbstractEmvPackage;
import com.newland.mtype.module.common.emv.EmvTagRef;

import java.util.Map;

public interface EmvPackageCodec {
    <T extends AbstractEmvPackage> T unpack(byte[] data, Class<T> type, T pack);
    Map<Integer, EmvTagRef> getTagRefs();

    <T extends AbstractEmvPackage> byte[] pack(T pack);
}
