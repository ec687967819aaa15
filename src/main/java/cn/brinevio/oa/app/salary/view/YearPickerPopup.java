/*
 * Popup listing year strings for the user to pick from. The constructor inflates the content,
 * finds the list and builds the adapter and popup settings before binding the list, because
 * bindListView needs the adapter that setupPopup creates. A click reports the year to
 * YearPickerListener, stores its position so the rows rebind with the selected background, and
 * closes the popup. Closing through dismiss also calls onDismiss.
 */
package cn.brinevio.oa.app.salary.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.base.adapter.YjtBaseAdapter;
import cn.brinevio.oa.app.base.holder.YjtBaseHolder;

import java.util.List;

public class YearPickerPopup extends PopupWindow {
    private Context context;
    private View contentView;

    private ListView listView;

    public YearPickerPopup(Context context) {
        this.context = context;
        contentView = View.inflate(context, R.layout.popup_choose_year, null);
        this.setContentView(contentView);
        findViews();
        setupPopup();
        bindListView();
    }

    /**
     * Leaves the content, list and adapter unset; only the Context constructor prepares the popup
     * for setYears.
     */
    public YearPickerPopup() {
    }

    private void findViews() {
        listView = (ListView) contentView.findViewById(R.id.listview);
    }

    /**
     * Wrap-content sizing fits the popup to its list. Outside-touchable and focusable, with a
     * background drawable set, let a touch outside or Back close it.
     */
    private void setupPopup() {
        adapter = new YearAdapter(context);
        listView.setAdapter(adapter);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void bindListView() {
        adapter.setListViewAndListener(listView);
    }

    private YearAdapter adapter;

    class YearAdapter extends YjtBaseAdapter<String> {

        public YearAdapter(Context context) {
            super(context);
        }

        @Override
        public YjtBaseHolder getHolder() {
            return new YearItemHolder(mContext);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            super.onItemClick(parent, view, position, id);
            String selectedYear = mDatas.get(position);
            if (listener != null) {
                listener.onYearSelected(selectedYear);
            }
            // The position is stored before notifyDataSetChanged so that the rebinding rows move
            // the selected background to this one.
            selectedPosition = position;
            adapter.notifyDataSetChanged();
            mListView.smoothScrollToPosition(position);
            // Closing through the overridden dismiss gives the listener onYearSelected and then
            // onDismiss.
            YearPickerPopup.this.dismiss();
        }

    }

    /**
     * Replaces the list contents but keeps selectedPosition, so the highlight stays on the same
     * index, not on the same year.
     */
    public void setYears(List<String> years) {
        adapter.setDataListsAndRefresh(years);
    }

    class YearItemHolder extends YjtBaseHolder {

        public YearItemHolder(Context mContext) {
            super(mContext);
        }

        private TextView yearText;
        private LinearLayout container;

        @Override
        public View initView() {
            View view = View.inflate(mContext, R.layout.item_choose_year, null);
            yearText = (TextView) view.findViewById(R.id.tv_year);
            container = (LinearLayout) view.findViewById(R.id.ll_content);
            return view;
        }

        @Override
        public void refreshView(int position, Object data) {
            bindYear(position, (String) data);
        }

        public void bindYear(int position, String year) {
            yearText.setText(year);
            if (position == selectedPosition) {
                container.setBackgroundResource(R.drawable.bg_salary_year_selected);
            } else {
                container.setBackgroundResource(R.drawable.bg_blue_rounded_rectangle);
            }
        }
    }

    /**
     * Index of the highlighted row, shared by the adapter and every holder. It starts at 0, so the
     * first year is highlighted until a click.
     */
    private int selectedPosition = 0;

    public interface YearPickerListener {
        void onYearSelected(String year);

        void onDismiss();
    }

    private YearPickerListener listener;

    public void setListener(YearPickerListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (listener != null) {
            listener.onDismiss();
        }
    }

}
