package cn.brinevio.oa.app.paperscenter.share;

import android.app.Activity;

import cn.brinevio.oa.app.paperscenter.ResourceRowAdapter;
import cn.brinevio.oa.app.paperscenter.bean.Share;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the received shares; in select mode each row has a check box for the batch delete.
 */
public class ShareAdapter extends ResourceRowAdapter<Share> {

    public ShareAdapter(Activity activity) {
        super(activity);
    }

    public void setShares(List<Share> shares) {
        setItems(shares);
    }

    public void setSelectMode(boolean selectMode) {
        changeCheckMode(selectMode);
    }

    public ArrayList<Share> getSelectedShares() {
        return new ArrayList<Share>(selected);
    }
}
