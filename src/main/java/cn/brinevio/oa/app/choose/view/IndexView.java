package cn.brinevio.oa.app.choose.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 选择联系人列表的字母索引条，只关心选中的字母
 */
public class IndexView extends cn.brinevio.oa.app.contactlist.view.IndexView {

    public interface OnIndexChangedListener {
        void onIndexSelected(int index, String value);
    }

    public IndexView(Context context) {
        super(context);
    }

    public IndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndexes(String[] labels, final OnIndexChangedListener listener) {
        setIndexData(labels, new cn.brinevio.oa.app.contactlist.view.IndexView.OnIndexChangedListener() {
            @Override
            public void onIndexImageChanged(ImageView view) {
            }

            @Override
            public void onIndexSelected(int index, String value) {
                listener.onIndexSelected(index, value);
            }

            @Override
            public boolean isFilterEnabled() {
                return false;
            }
        });
    }
}
