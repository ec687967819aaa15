package cn.brinevio.oa.app.paperscenter.favorite;

import android.app.Activity;

import cn.brinevio.oa.app.paperscenter.ResourceRowAdapter;
import cn.brinevio.oa.app.paperscenter.bean.Favorite;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the favourites; in check mode each row has a check box for the batch delete.
 */
public class FavoriteAdapter extends ResourceRowAdapter<Favorite> {

    public FavoriteAdapter(Activity activity) {
        super(activity);
    }

    public void setData(List<Favorite> favorites) {
        setItems(favorites);
    }

    public void setCheckMode(boolean checkMode) {
        changeCheckMode(checkMode);
    }

    public void selectAll(List<Favorite> all) {
        select(all);
    }

    public List<Favorite> getSelectedItems() {
        return new ArrayList<Favorite>(selected);
    }
}
