package cn.brinevio.oa.app.nfctools.fragment;

import android.support.v4.app.Fragment;

/**
 * Common type of the NFC tool pages.
 */
public abstract class NfcBaseFragment extends Fragment {
}
