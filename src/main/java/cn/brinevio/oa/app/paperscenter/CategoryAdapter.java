/*
 * Backs a list of category labels, one row per string, and highlights the row whose position
 * equals the index given at construction. getView inflates a row only when no recycled view is
 * passed in. It caches the row's views in a ViewHolder stored as the view's tag, so later calls
 * only rebind text and colours without new lookups.
 */
package cn.brinevio.oa.app.paperscenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brinevio.oa.app.R;

/**
 * 文件类型适配器
 * 
 */
public class CategoryAdapter extends BaseAdapter {
	
	private String[] items;
    
    private Context context;
    
    /**
     * Set once in the constructor and never changed here, so highlighting another row means
     * building a new adapter.
     */
    private int selectedIndex;

	public CategoryAdapter(Context context, String[] items,int selectedIndex) {
        this.context = context;
        this.items = items;
        this.selectedIndex = selectedIndex;
    }
    
    @Override
	public int getCount() {
		return items.length;
	}
    
    @Override
	public Object getItem(int position) {
		return items[position];
	}
    
    @Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
        if(convertView == null)
        {
            convertView = View.inflate(context, R.layout.file_category_item, null);
            holder = new ViewHolder();
            holder.layout=(LinearLayout) convertView.findViewById(R.id.category_layout);
            holder.titleText=(TextView) convertView.findViewById(R.id.category_text);
            convertView.setTag(holder);
        }else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        
        holder.titleText.setText(items[position]);
        
        // Both branches set the colour and the background, because a recycled row may still carry
        // the highlighted style; a resource id of 0 removes the background.
        if(position == selectedIndex)
        {
        	holder.titleText.setTextColor(context.getResources().getColor(R.color.widget_selected_front));
        	holder.titleText.setBackgroundResource(R.drawable.menu_item_focus);
        }else
        {
        	holder.titleText.setTextColor(context.getResources().getColor(R.color.word_grey));
        	holder.titleText.setBackgroundResource(0);
        }

		return convertView;
	}
	
    public final class ViewHolder{
        private LinearLayout layout;
        private TextView titleText;
    }
    

}
