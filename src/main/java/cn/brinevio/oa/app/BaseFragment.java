package cn.brinevio.oa.app;

import android.support.v4.app.Fragment;
import android.widget.ImageView;

public abstract class BaseFragment extends Fragment {
    public abstract boolean openScanner();

    public abstract void hideImage(ImageView view);

    public void reset () {}
}
