package com.evlevio.nfc.DB.core;

/**
 * Columns of table tt_namecard.
 */
public final class NameCardColumns {
    public static final String ID = "_id";
    public static final String NAME = "name";
    public static final String PHOTO = "photo";
    public static final String COMPANY = "company";
    public static final String POSITION = "position";
    public static final String MOBILE = "mobile";
    public static final String TELEPHONE = "telephone";
    public static final String EMAIL = "email";
    public static final String ADDRESS = "address";
    public static final String FAX = "fax";
    public static final String WEBSITE = "website";
    public static final String POSTCODE = "postcode";
    public static final String REMARK = "remark";
    public static final String TYPE = "type";
    public static final String STATUS = "status";

    private NameCardColumns() {
    }
}
