package com.evlevio.nfc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.brinevio.oa.app.R;

import com.evlevio.nfc.DB.Pojo.NameCard;
import com.evlevio.nfc.DB.dao.NameCardDao;
import com.evlevio.nfc.h.NfcDataHelper;
import com.evlevio.nfc.util.MessageUtil;

import java.util.List;

/**
 * Edits the user's own name card: ACTION_INSERT starts an empty one, ACTION_EDIT with extra "id"
 * edits a stored one.
 */
public class NameCardManageActivity extends Activity {
    private static final int[] FIELDS = {R.id.nfc_nc_name, R.id.nfc_nc_company, R.id.nfc_nc_position,
            R.id.nfc_nc_mobile, R.id.nfc_nc_telephone, R.id.nfc_nc_email, R.id.nfc_nc_address, R.id.nfc_nc_fax,
            R.id.nfc_nc_website, R.id.nfc_nc_postcode, R.id.nfc_nc_remark};

    private NameCard card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nfc_namecard_manage);
        Intent intent = getIntent();
        if (Intent.ACTION_EDIT.equals(intent.getAction())) {
            List<NameCard> cards = NameCardDao.queryNameCardsById(this, intent.getIntExtra("id", -1), true);
            if (!cards.isEmpty()) {
                card = cards.get(0);
                String[] values = {card.getName(), card.getCompany(), card.getPosition(), card.getMobile(),
                        card.getTelephone(), card.getEmail(), card.getAddress(), card.getFax(), card.getWebsite(),
                        card.getPostcode(), card.getRemark()};
                for (int i = 0; i < FIELDS.length; i++)
                    field(FIELDS[i]).setText(values[i]);
            }
        }
        findViewById(R.id.nfc_nc_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private EditText field(int id) {
        return (EditText) findViewById(id);
    }

    private String text(int id) {
        String value = field(id).getText().toString().trim();
        return value.length() == 0 ? null : value;
    }

    private void save() {
        if (TextUtils.isEmpty(text(R.id.nfc_nc_name))) {
            MessageUtil.showToast(R.string.nfc_nc_name_needed, this);
            return;
        }
        NameCard edited = new NameCard(card == null ? null : card.getId(), text(R.id.nfc_nc_name),
                card == null ? null : card.getPhoto(), text(R.id.nfc_nc_company), text(R.id.nfc_nc_position),
                text(R.id.nfc_nc_mobile), text(R.id.nfc_nc_telephone), text(R.id.nfc_nc_email),
                text(R.id.nfc_nc_address), text(R.id.nfc_nc_fax), text(R.id.nfc_nc_website),
                text(R.id.nfc_nc_postcode), text(R.id.nfc_nc_remark), NfcDataHelper.MINE, 0);
        if (card == null)
            NameCardDao.insertNameCard(this, edited, true);
        else
            NameCardDao.updateNameCard(this, edited, true);
        MessageUtil.showToast(R.string.nfc_nc_saved, this);
        finish();
    }
}
