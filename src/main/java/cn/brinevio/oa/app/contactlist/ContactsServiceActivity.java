/*
 * Hosts ContactsServiceFragment inside its layout's container; start opens it with an explicit
 * Intent.
 */
package cn.brinevio.oa.app.contactlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.base.BaseActivity;

public class ContactsServiceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_service);
        // replace installs a fresh fragment on every onCreate, including when the activity is
        // recreated.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new ContactsServiceFragment())
                .commit();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ContactsServiceActivity.class);
        context.startActivity(intent);
    }

}
