package cn.brinevio.oa.app.email.activity.setup;

import android.app.Activity;
import android.content.Intent;

import cn.brinevio.oa.app.email.Account;

/**
 * 修改收件服务器(IMAP/POP3)
 */
public class AccountSetupIncoming extends AccountSetupServer {

    public static void start(Activity context, Account account) {
        context.startActivity(new Intent(context, AccountSetupIncoming.class).putExtra(EXTRA_ACCOUNT, account.getUuid()));
    }

    @Override
    protected String getUri() {
        return account.getStoreUri();
    }

    @Override
    protected void setUri(String uri) {
        account.setStoreUri(uri);
    }

    @Override
    protected boolean isIncoming() {
        return true;
    }
}
