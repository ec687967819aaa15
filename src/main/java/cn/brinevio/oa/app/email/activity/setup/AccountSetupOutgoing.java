package cn.brinevio.oa.app.email.activity.setup;

import android.app.Activity;
import android.content.Intent;

import cn.brinevio.oa.app.email.Account;

/**
 * 修改发件服务器(SMTP)；用户名留空则不登录
 */
public class AccountSetupOutgoing extends AccountSetupServer {

    public static void start(Activity context, Account account) {
        context.startActivity(new Intent(context, AccountSetupOutgoing.class).putExtra(EXTRA_ACCOUNT, account.getUuid()));
    }

    @Override
    protected String getUri() {
        return account.getTransportUri();
    }

    @Override
    protected void setUri(String uri) {
        account.setTransportUri(uri);
    }

    @Override
    protected boolean isIncoming() {
        return false;
    }
}
