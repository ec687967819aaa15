package cn.brinevio.oa.app.enterprise.contact;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.base.BaseActivity3;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 从手机通讯录多选号码。传入的"member_list"中已有的号码不再列出；右上角确定后以"MachineContactList"返回选中的号码
 */
public class MachineContactActivity extends BaseActivity3 {

    private final List<MachineContactInfo> contacts = new ArrayList<MachineContactInfo>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enterprise_machine_contact);
        setTitle(R.string.machine_contact_title);
        getLeftbutton().setImageResource(R.drawable.navigation_back);
        getRightButton().setImageResource(R.drawable.contact_list_save);
        listView = (ListView) findViewById(R.id.machine_contact_list);
        listView.setEmptyView(findViewById(R.id.machine_contact_empty));
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        Set<String> existing = new HashSet<String>();
        ArrayList<MachineContactInfo> members = getIntent().getParcelableArrayListExtra("member_list");
        if (members != null) {
            for (MachineContactInfo member : members) {
                existing.add(normalize(member.getNumber()));
            }
        }
        loadContacts(existing);
        List<String> rows = new ArrayList<String>();
        for (MachineContactInfo contact : contacts) {
            rows.add(contact.getName() + "  " + contact.getNumber());
        }
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, rows));
    }

    private void loadContacts(Set<String> existing) {
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.PHOTO_ID},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        if (cursor == null) {
            return;
        }
        try {
            Set<String> seen = new HashSet<String>(existing);
            while (cursor.moveToNext()) {
                String number = normalize(cursor.getString(2));
                if (TextUtils.isEmpty(number) || !seen.add(number)) {
                    continue;
                }
                MachineContactInfo info = new MachineContactInfo();
                info.setId(cursor.getLong(0));
                info.setName(cursor.getString(1));
                info.setNumber(number);
                info.setPhotoId(cursor.getLong(3));
                contacts.add(info);
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * 去掉号码中的空格和横线
     */
    private static String normalize(String number) {
        return number == null ? null : number.replaceAll("[\\s-]", "");
    }

    @Override
    public void onLeftButtonClick() {
        onBackPressed();
    }

    @Override
    public void onRightButtonClick() {
        List<Parcelable> chosen = new ArrayList<Parcelable>();
        for (int i = 0; i < contacts.size(); i++) {
            if (listView.isItemChecked(i)) {
                chosen.add(contacts.get(i));
            }
        }
        Intent data = new Intent();
        data.putExtra("MachineContactList", chosen.toArray(new Parcelable[chosen.size()]));
        setResult(RESULT_OK, data);
        finish();
    }
}
