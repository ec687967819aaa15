package cn.brinevio.oa.app.paperscenter.papersmenu;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.paperscenter.CategoryAdapter;
import cn.brinevio.oa.app.paperscenter.PositionListener;

/**
 * The space chooser under the title: company, group (when the user has groups) and personal
 * documents. The chosen row's position goes to the PositionListener; without groups, row 1 is the
 * personal space.
 */
public class CategoryPopupWindow extends PopupWindow {

    private final View anchor;
    private PositionListener positionListener;

    public CategoryPopupWindow(Activity activity, View anchor, int currentTab, boolean hasGroups) {
        super(activity);
        this.anchor = anchor;
        String[] titles = activity.getResources().getStringArray(hasGroups ? R.array.category : R.array.category_no_group);
        int selected = !hasGroups && currentTab == 2 ? 1 : currentTab;
        View content = LayoutInflater.from(activity).inflate(R.layout.file_category_popup, null);
        ListView list = (ListView) content.findViewById(R.id.category_list);
        list.setAdapter(new CategoryAdapter(activity, titles, selected));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (positionListener != null) {
                    positionListener.onPositionChanged(position);
                }
            }
        });
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void setPositionListener(PositionListener positionListener) {
        this.positionListener = positionListener;
    }

    public void show() {
        showAsDropDown(anchor);
    }
}
