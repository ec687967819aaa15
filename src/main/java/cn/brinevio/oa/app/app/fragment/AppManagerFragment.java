/*
 * Shows AppManagerAdapter's rows in a SwipeMenuListView. Swiping a row reveals the menu that
 * menuCreator builds: a grey "Open" text item and a red item with an icon, each 90 dp wide. The
 * item-click and swipe listeners are registered on the same list.
 */
package cn.brinevio.oa.app.app.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.app.adapter.AppManagerAdapter;
import cn.brinevio.oa.app.app.widget.swipe.SwipeMenu;
import cn.brinevio.oa.app.app.widget.swipe.SwipeMenuCreator;
import cn.brinevio.oa.app.app.widget.swipe.SwipeMenuItem;
import cn.brinevio.oa.app.app.widget.swipe.SwipeMenuListView;

public class AppManagerFragment extends BaseFragment {

    private AppManagerAdapter adapter;
    private SwipeMenuListView menuListView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_fragment_app_manager, container, false);
        // A new adapter is made each time the view is created, bound to the current activity.
        adapter = new AppManagerAdapter(getActivity());

        menuListView = (SwipeMenuListView) view.findViewById(R.id.app_manager_list);
        // menuCreator is a field initialised when the fragment is constructed, so it is already
        // non-null when it is passed here.
        menuListView.setMenuCreator(menuCreator);
        menuListView.setAdapter(adapter);

        menuListView.setOnMenuItemClickListener(new SwipeMenuListView.MenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
            }
        });

        // set SwipeListener
        menuListView.setOnSwipeListener(new SwipeMenuListView.SwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }
        });
        return view;
    }
    /**
     * create calls getActivity() for each item's context, so menus can only be built while the
     * fragment is attached.
     */
    SwipeMenuCreator menuCreator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {
            // create "open" item
            SwipeMenuItem openItem = new SwipeMenuItem(
                    getActivity().getApplicationContext());
            // set item background
            openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
            // set item width
            openItem.setWidth(dpToPx(90));
            // set item title
            openItem.setTitle("Open");
            // set item title fontsize
            openItem.setTitleSize(18);
            // set item title font color
            openItem.setTitleColor(Color.WHITE);
            // add to menu
            menu.addMenuItem(openItem);


            // create "delete" item
            SwipeMenuItem deleteItem = new SwipeMenuItem(
                    getActivity().getApplicationContext());
            // set item background
            deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                    0x3F, 0x25)));
            // set item width
            deleteItem.setWidth(dpToPx(90));
            // set a icon
            deleteItem.setIcon(R.drawable.app_details_cancel_btn_bg);
            // add to menu
            menu.addMenuItem(deleteItem);

        }
    };
    /**
     * applyDimension multiplies dp by the display density, and the cast drops the fraction: 90 dp
     * at density 2.625 gives 236.25, stored as 236.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
}
