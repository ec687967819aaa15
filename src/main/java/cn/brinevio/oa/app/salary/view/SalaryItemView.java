/*
 * Row view that inflates a salary layout into itself and shows a name and value pair, styled by
 * the item's type. Type 0 paints both texts blue and shows a marker dot. Type 1 paints them grey
 * and hides the dot. The views are looked up once at construction.
 */
package cn.brinevio.oa.app.salary.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.beans.SalaryDataItem;

public class SalaryItemView extends LinearLayout {
    private LayoutInflater inflater;

    public SalaryItemView(Context context) {
        super(context);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.salary_item_sal, this);
        findViews();
    }

    private TextView nameView;
    private TextView valueView;

    private View noSalaryPoint;

    private void findViews() {
        nameView = (TextView) findViewById(R.id.tv_name);
        valueView = (TextView) findViewById(R.id.tv_value);
        noSalaryPoint = findViewById(R.id.no_salary_point);
    }

    /**
     * Any other type changes nothing and keeps the colours and dot from an earlier call or from
     * the layout. INVISIBLE hides the dot but keeps its space in the layout.
     */
    public void setType(int type) {
        switch (type) {
            case 0:
                nameView.setTextColor(0xFF1E85C6);
                valueView.setTextColor(0xFF1E85C6);
                noSalaryPoint.setVisibility(View.VISIBLE);
                break;

            case 1:
                nameView.setTextColor(0xFF8F8F8F);
                valueView.setTextColor(0xFF8F8F8F);
                noSalaryPoint.setVisibility(View.INVISIBLE);
                break;
        }
    }

    public void setData(SalaryDataItem data) {
        // The type is applied before the text. The name gets a full-width colon appended.
        setType(data.getType());
        this.nameView.setText(data.getName() + "：");
        this.valueView.setText(data.getValue());
    }

}
