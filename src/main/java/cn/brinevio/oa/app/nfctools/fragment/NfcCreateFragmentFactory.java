package cn.brinevio.oa.app.nfctools.fragment;

public class NfcCreateFragmentFactory {

    /** Page that puts a new tag's operations together. */
    public static NfcBaseFragment create() {
        return new NfcCreateFragment();
    }

    /** Page that picks one operation type. */
    public static NfcBaseFragment createAddFragment() {
        return new NfcAddOperationFragment();
    }
}
