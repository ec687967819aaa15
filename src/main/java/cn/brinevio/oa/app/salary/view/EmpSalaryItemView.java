/*
 * Inflates a salary row layout into itself and shows a name and a value from a SalaryDataItem. The
 * two text views are looked up once at construction, so setData can be called again on the same
 * row.
 */
package cn.brinevio.oa.app.salary.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.beans.SalaryDataItem;

public class EmpSalaryItemView extends LinearLayout {
    private LayoutInflater inflater;

    public EmpSalaryItemView(Context context) {
        super(context);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.salary_item_emp, this);
        findViews();
    }

    private TextView nameView;
    private TextView valueView;

    private void findViews() {
        nameView = (TextView) findViewById(R.id.tv_name);
        valueView = (TextView) findViewById(R.id.tv_value);
    }

    public void setData(SalaryDataItem data) {
        // A full-width colon is appended to the name, so "Base" shows as "Base：".
        this.nameView.setText(data.getName() + "：");
        this.valueView.setText(data.getValue());
    }

}
