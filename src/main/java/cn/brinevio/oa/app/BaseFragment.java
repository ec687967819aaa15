/*
 * Abstract fragment base that makes subclasses configure and handle a title-bar right button;
 * reset does nothing unless overridden.
 */
package cn.brinevio.oa.app;

import android.support.v4.app.Fragment;
import android.widget.ImageView;

public abstract class BaseFragment extends Fragment {
    public abstract boolean onTitleRightButtonClick();

    public abstract void setupTitleRightButton(ImageView view);

    public void reset () {}
}
