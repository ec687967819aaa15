/*
 * Builds an AlertDialog whose body is a ListView filled with every string in the ble_brand string
 * array. The constructor inflates the view and sets the adapter, show() puts that view into the
 * dialog window, and callers attach their click handling through setOnItemClickListener. The
 * listener gets the row position, which matches the array index because getItemId returns the
 * position.
 */
package cn.brinevio.oa.app.band.component;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.brinevio.oa.app.R;

import java.util.Arrays;
import java.util.List;

public class ListAlertDialog {
	
	private AlertDialog alertDialog;
	private View mView;
	private ListView mList;
	
	public ListAlertDialog(Context mContext) {
		alertDialog = new AlertDialog.Builder(mContext).create();
		LayoutInflater inflater = LayoutInflater.from(mContext);
		mView = inflater.inflate(R.layout.band_list_alert_dialog, null);
		mList = (ListView) mView.findViewById(R.id.alert_dialog_list);
		String[] b_s = mContext.getResources().getStringArray(R.array.ble_brand);
		// Arrays.asList wraps the array in a fixed-size list, so the adapter's data can't grow or
		// shrink after construction.
		mList.setAdapter(new AlertDialogListAdapter(inflater,Arrays.asList(b_s)));
	}
	
	public void show() {
		alertDialog.show();
		// The content view is set after show() because the AlertDialog sets up its own layout when
		// it is first shown, and that would replace a view set any earlier.
		alertDialog.getWindow().setContentView(mView);
	}
	
	public void dismiss() {
		alertDialog.dismiss();
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
	    mList.setOnItemClickListener(l);
	}

	class AlertDialogListAdapter extends BaseAdapter {
		
		private LayoutInflater inflater;
		private List<String> datas;
		
		public AlertDialogListAdapter(LayoutInflater inflater, List<String> datas) {
            this.inflater = inflater;
            this.datas = datas;
        }
		
		@Override
		public int getCount() {
			// A null list counts as zero rows, but getItem still calls datas.get, so rows are only
			// requested when the count is above zero.
			return datas == null ? 0 : datas.size();
		}

		@Override
		public Object getItem(int position) {
            return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
        public View getView(int position, View convertView, ViewGroup parent) {
		    // A recycled row is reused and only its text is replaced, so every row from
		    // function_list_item must contain a function_title TextView.
		    if (convertView == null) {
                convertView = inflater.inflate(R.layout.function_list_item, null);
            }
		    String item = (String) getItem(position);
            TextView mText = (TextView) convertView.findViewById(R.id.function_title);
            mText.setText(item);
            return convertView;
        }
	}
}
