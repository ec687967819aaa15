/*
 * Empty support-library Fragment subclass, used as the common type that AppEntranceFragment's
 * factories return.
 */
package cn.brinevio.oa.app.app.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
