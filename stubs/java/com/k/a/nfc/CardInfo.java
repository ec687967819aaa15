// Stands in for the NFC card library's card description (com.k.a.nfc.CardInfo): the tag's id
// (UID) as the tag reports it.
package com.k.a.nfc;

public class CardInfo {
    public byte[] tagId;
}
