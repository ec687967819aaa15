/*
 * Shows the NFC add-operation screen by supplying the base activity with the fragment from
 * NfcCreateFragmentFactory.createAddFragment. onCreate only defers to the base class.
 */
package cn.brinevio.oa.app.nfctools;

import android.os.Bundle;

import cn.brinevio.oa.app.nfctools.fragment.NfcBaseFragment;
import cn.brinevio.oa.app.nfctools.fragment.NfcCreateFragmentFactory;

public class AddOperationActivity extends NfcBaseActivity {

    @Override
    protected NfcBaseFragment createFragment() {
        return NfcCreateFragmentFactory.createAddFragment();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    }
}
