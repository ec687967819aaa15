/*
 * A single-choice list adapter over ContactInfoV2 rows. It keeps one selected position, with -1
 * meaning none, and a row's checkbox toggles that position and redraws the list. It also tracks
 * whether the list is flinging or being dragged, so rows skip avatar loading while scrolling, and
 * it redraws every row once the list settles. getView reuses holders through the view tag, gives
 * each holder the scroll and selection state, and then rebinds the click listener for that row's
 * position. Callers read the choice through getSelectedPosition or getSeletedItem.
 */
package cn.brinevio.oa.app.approval.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;

import cn.brinevio.oa.app.approval.holder.ApprovalProxyBindHolder;
import cn.brinevio.oa.app.base.adapter.YjtBaseAdapter;
import cn.brinevio.oa.app.base.holder.YjtBaseHolder;
import cn.brinevio.oa.app.beans.ContactInfoV2;

import java.util.List;

public class ApprovalProxyBindAdapter extends YjtBaseAdapter<ContactInfoV2> {

    /**
     * The holder most recently created; each getHolder call replaces it.
     */
    public ApprovalProxyBindHolder mHolder;

    /**
     * True while the list is flinging or being touch-scrolled; getView passes it on so rows skip
     * avatar loading until the list settles.
     */
    public boolean isScrolling = false;
    
    /**
     * Index into mDatas of the single selected row, or -1 when nothing is selected.
     */
    public int mSelectedPosition = -1;

    public ApprovalProxyBindAdapter(Context context) {
        super(context);
    }

    public ApprovalProxyBindAdapter(Context context, List<ContactInfoV2> datas) {
        super(context, datas);
    }

    @Override
    public void setOtherListener() {
    	super.setOtherListener();
    	
    	mListView.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_FLING:
					isScrolling = true;
					break;
				// When a fling or drag ends, the flag is cleared and every visible row is redrawn,
				// so rows bound during scrolling now load their avatars.
				case OnScrollListener.SCROLL_STATE_IDLE:
					isScrolling = false;
					notifyDataSetChanged();
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					isScrolling = true;
					break;
				default:
					break;
				}
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		});
    }

    @Override
    public void setInnerViewListener(final YjtBaseHolder<ContactInfoV2> holder, final int position, ContactInfoV2 entry) {
        super.setInnerViewListener(holder, position,entry);

        // Holders of any other type, or a null holder, get no checkbox listener.
        if (holder == null || !(holder instanceof ApprovalProxyBindHolder)) {
            return;
        }
        
        final ApprovalProxyBindHolder cHolder = (ApprovalProxyBindHolder) holder;

        // The listener captures this call's position; getView rebinds it on every bind, so a
        // recycled checkbox always acts for its current row.
        cHolder.mCbSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            	// Guards against a stale position if the data shrank after the row was bound.
            	if (position >= mDatas.size() || position < 0)
            		return;
            	
            	ContactInfoV2 entry = mDatas.get(position);
            	        		
            	// Toggle rule: with row 2 selected, clicking row 5 selects 5; clicking row 5 again
            	// clears the selection to -1.
            	if (mSelectedPosition == position) {
            		// 选中的重复选中应该取消
            		mSelectedPosition = -1;
            	} else {
            		mSelectedPosition = position;
            	}
            	
                // A full redraw unchecks the previously selected row, so at most one checkbox
                // shows as checked.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
    }

    @Override
    public YjtBaseHolder<ContactInfoV2> getHolder() {
        mHolder = new ApprovalProxyBindHolder(mContext);
        return mHolder;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ApprovalProxyBindHolder holder = null;

        // A new row gets a fresh holder, while a recycled row's holder is read back from the view
        // tag.
        if (convertView == null) {
            holder = (ApprovalProxyBindHolder) getHolder();
            convertView = holder.getContvertView();
        } else {
            holder = (ApprovalProxyBindHolder) convertView.getTag();
        }

        ContactInfoV2 entry = (ContactInfoV2) getItem(position);
        
        if (entry != null) {
            // Only the row whose index equals mSelectedPosition is drawn checked.
            holder.refreshViewWithScrolling(position, entry, isScrolling, ((position == mSelectedPosition) ? true : false));
        }

        // The listener is rebound even when the entry is null.
        setInnerViewListener(holder, position, entry);

        return convertView;
    }
    
    /**
     * Only stores the index and does not redraw the list; the change shows on the next getView
     * pass.
     */
    public void setSelectedPosition(int position) {
    	mSelectedPosition = position;
    }
    
    /**
     * 获取被选中的item index
     */
    public int getSelectedPosition() {
    	return mSelectedPosition;
    }
    
    /**
     * 获取选中的item,方便外部取值
     * @return
     */
    public ContactInfoV2 getSeletedItem() {
        // Returns null when nothing is selected; otherwise it returns the item at the stored
        // index.
        return (mSelectedPosition == -1)? null : (ContactInfoV2) getItem(mSelectedPosition);
    }

}
