/*
 * Gives NfcBaseActivity the fragment built by NfcCreateFragmentFactory as its content.
 */
package cn.brinevio.oa.app.nfctools;

import cn.brinevio.oa.app.nfctools.fragment.NfcBaseFragment;
import cn.brinevio.oa.app.nfctools.fragment.NfcCreateFragmentFactory;

public class NFCCreateActivity extends NfcBaseActivity {

    @Override
    protected NfcBaseFragment createFragment() {
        return NfcCreateFragmentFactory.create();
    }
}
