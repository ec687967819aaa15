package com.evlevio.nfc.h;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.os.Parcelable;

import cn.brinevio.oa.app.R;

import com.evlevio.nfc.BaseNfcAdapter;
import com.evlevio.nfc.DB.Pojo.NameCard;
import com.evlevio.nfc.DB.dao.NameCardDao;
import com.evlevio.nfc.util.MessageUtil;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The card manager's data for one data type and mode. Modes holding 2 or 4 write to the tag, the
 * others read from it. Type "7" is the name card, carried on the tag as a vCard.
 */
public class NfcDataHelper implements BaseNfcAdapter.TagHandler {
    public static final String TYPE_NAME_CARD = "7";
    /** Card type of the user's own cards; cards read from tags are RECEIVED. */
    public static final short MINE = 0;
    public static final short RECEIVED = 1;
    private static final String VCARD = "text/vcard";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final BaseNfcAdapter activity;
    private String dataType;
    private String mode;

    public NfcDataHelper(BaseNfcAdapter activity, String dataType, String mode) {
        this.activity = activity;
        configure(dataType, mode);
        activity.setTagHandler(this);
    }

    public void configure(String dataType, String mode) {
        this.dataType = dataType;
        this.mode = mode;
    }

    /** The user's own data of this type; each map holds "id", "info" (display text) and "card". */
    public List<Map<String, Object>> loadData() {
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        if (!TYPE_NAME_CARD.equals(dataType))
            return data;
        for (NameCard card : NameCardDao.queryNameCardsById(activity, null, true)) {
            if (card.getType() != MINE)
                continue;
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("id", card.getId());
            item.put("info", String.valueOf(card.getName()));
            item.put("card", card);
            data.add(item);
        }
        return data;
    }

    private boolean isWrite() {
        return mode != null && (mode.contains("2") || mode.contains("4"));
    }

    @Override
    public void onTag(Tag tag, Intent intent) {
        if (!TYPE_NAME_CARD.equals(dataType)) {
            MessageUtil.showToast(R.string.nfc_type_unsupported, activity);
        } else if (isWrite()) {
            writeCard(tag);
        } else {
            readCard(tag, intent);
        }
    }

    private void readCard(Tag tag, Intent intent) {
        NdefMessage message = null;
        Ndef ndef = Ndef.get(tag);
        if (ndef != null)
            message = ndef.getCachedNdefMessage();
        Parcelable[] extra = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        if (message == null && extra != null && extra.length > 0)
            message = (NdefMessage) extra[0];
        if (message != null) {
            for (NdefRecord record : message.getRecords()) {
                String mime = record.toMimeType();
                if (mime != null && (mime.equals(VCARD) || mime.equals("text/x-vcard"))) {
                    NameCard card = fromVCard(new String(record.getPayload(), UTF8));
                    NameCardDao.insertNameCard(activity, card, true);
                    MessageUtil.showToast(R.string.nfc_nc_saved, activity);
                    return;
                }
            }
        }
        MessageUtil.showToast(R.string.nfc_nc_none, activity);
    }

    private void writeCard(Tag tag) {
        List<Map<String, Object>> data = loadData();
        if (data.isEmpty()) {
            MessageUtil.showToast(R.string.nfc_nc_my_nc, activity);
            return;
        }
        NdefMessage message = new NdefMessage(NdefRecord.createMime(VCARD,
                toVCard((NameCard) data.get(0).get("card")).getBytes(UTF8)));
        try {
            Ndef ndef = Ndef.get(tag);
            if (ndef != null) {
                ndef.connect();
                try {
                    ndef.writeNdefMessage(message);
                } finally {
                    ndef.close();
                }
            } else {
                NdefFormatable formatable = NdefFormatable.get(tag);
                if (formatable == null)
                    throw new java.io.IOException("no NDEF");
                formatable.connect();
                try {
                    formatable.format(message);
                } finally {
                    formatable.close();
                }
            }
            MessageUtil.showToast(R.string.nfc_nc_written, activity);
        } catch (Exception e) {
            MessageUtil.showToast(R.string.nfc_nc_write_failed, activity);
        }
    }

    static String toVCard(NameCard card) {
        StringBuilder sb = new StringBuilder("BEGIN:VCARD\r\nVERSION:3.0\r\n");
        line(sb, "FN", card.getName());
        line(sb, "ORG", card.getCompany());
        line(sb, "TITLE", card.getPosition());
        line(sb, "TEL;TYPE=CELL", card.getMobile());
        line(sb, "TEL;TYPE=WORK", card.getTelephone());
        line(sb, "TEL;TYPE=FAX", card.getFax());
        line(sb, "EMAIL", card.getEmail());
        if (card.getAddress() != null || card.getPostcode() != null)
            sb.append("ADR;TYPE=WORK:;;").append(escape(card.getAddress())).append(";;;")
                    .append(escape(card.getPostcode())).append(";\r\n");
        line(sb, "URL", card.getWebsite());
        line(sb, "NOTE", card.getRemark());
        return sb.append("END:VCARD\r\n").toString();
    }

    private static void line(StringBuilder sb, String name, String value) {
        if (value != null && value.length() > 0)
            sb.append(name).append(':').append(escape(value)).append("\r\n");
    }

    private static String escape(String value) {
        return value == null ? "" : value.replace("\\", "\\\\").replace(";", "\\;").replace("\n", "\\n");
    }

    private static String unescape(String value) {
        return value.replace("\\n", "\n").replace("\\;", ";").replace("\\\\", "\\");
    }

    static NameCard fromVCard(String text) {
        Map<String, String> v = new HashMap<String, String>();
        String address = null;
        String postcode = null;
        for (String raw : text.split("\r?\n")) {
            int colon = raw.indexOf(':');
            if (colon <= 0)
                continue;
            String name = raw.substring(0, colon).toUpperCase();
            String value = raw.substring(colon + 1);
            if (name.startsWith("ADR")) {
                String[] parts = value.split("(?<!\\\\);", -1);
                address = parts.length > 2 && parts[2].length() > 0 ? unescape(parts[2]) : null;
                postcode = parts.length > 5 && parts[5].length() > 0 ? unescape(parts[5]) : null;
            } else {
                v.put(name, unescape(value));
            }
        }
        String mobile = v.get("TEL;TYPE=CELL");
        return new NameCard(null, v.get("FN"), null, v.get("ORG"), v.get("TITLE"),
                mobile != null ? mobile : v.get("TEL"), v.get("TEL;TYPE=WORK"), v.get("EMAIL"), address,
                v.get("TEL;TYPE=FAX"), v.get("URL"), postcode, v.get("NOTE"), RECEIVED, 0);
    }
}
