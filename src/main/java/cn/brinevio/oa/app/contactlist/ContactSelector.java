package cn.brinevio.oa.app.contactlist;

/**
 * Contracts of the contact pickers.
 */
public class ContactSelector {

    /** A picker host that can tell whether its contact list is still loading. */
    public interface ContactSelectListener {
        boolean isContactsLoading();
    }
}
