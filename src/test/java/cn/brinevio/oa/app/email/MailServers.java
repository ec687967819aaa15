package cn.brinevio.oa.app.email;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.net.URLEncoder;

/** A GreenMail SMTP/IMAP/POP3 server (plain and SSL) on 127.0.0.1 with one mailbox. */
final class MailServers {

    static final String EMAIL = "zhang.san@brinevio.example";
    /** Manual setup logs in with the part of the address before "@". */
    static final String LOGIN = "zhang.san";
    /** Characters that URL-encoding changes, so a password encoded twice fails the login. */
    static final String PASSWORD = "p@ss%w+rd";

    final GreenMail mail = new GreenMail(ServerSetup.dynamicPort(ServerSetupTest.ALL));

    MailServers start() {
        mail.start();
        mail.setUser(EMAIL, LOGIN, PASSWORD);
        return this;
    }

    void stop() {
        mail.stop();
    }

    static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }
}
