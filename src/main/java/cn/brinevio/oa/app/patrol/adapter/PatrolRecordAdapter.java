/*
 * Shows patrol check-in records, each with up to four pictures. When a row is bound, the record's
 * non-empty picture URLs are packed into one array, and each of the four picture slots gets the
 * index its URL has in that array. All four picture views on the row get a listener that opens
 * ImageBrowser on the packed array, starting at the tapped picture.
 */
package cn.brinevio.oa.app.patrol.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.brinevio.oa.app.ImageBrowser;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.base.adapter.YjtBaseAdapter;
import cn.brinevio.oa.app.base.holder.YjtBaseHolder;
import cn.brinevio.oa.app.beans.PatrolIssueCheckInInfo;
import cn.brinevio.oa.app.patrol.holder.PatrolIssueCheckInHolder;

import java.util.ArrayList;
import java.util.List;

public class PatrolRecordAdapter extends YjtBaseAdapter<PatrolIssueCheckInInfo> {

    public PatrolRecordAdapter(Context context, List<PatrolIssueCheckInInfo> list) {
        super(context, list);
    }

    @Override
    public YjtBaseHolder<PatrolIssueCheckInInfo> getHolder() {
        return new PatrolIssueCheckInHolder(mContext);
    }

    @Override
    public void setInnerViewListener(YjtBaseHolder<PatrolIssueCheckInInfo> holder, int position,
                                     PatrolIssueCheckInInfo object) {
        // This override replaces the base binding entirely, because super is not called.
        bindPictureListeners(holder, position, object);
    }

    public void bindPictureListeners(YjtBaseHolder<PatrolIssueCheckInInfo> holder,
                                     final int position, final PatrolIssueCheckInInfo checkInInfo) {
        if (holder instanceof PatrolIssueCheckInHolder) {
            // The record is read again from mDatas by position rather than taken from the passed
            // item. A null record leaves the picture views without new listeners.
            PatrolIssueCheckInInfo data = mDatas.get(position);
            if (data != null) {
                List<String> urls = new ArrayList<String>();
                // indexes[k] is the number of non-empty pictures before slot k, which is the place
                // slot k's URL takes in the packed array. For example, with only pictures 1 and 3
                // set, urls is [p1, p3] and indexes is [0, 1, 1, 2].
                int[] indexes = new int[4];
                indexes[0] = urls.size();
                if (!TextUtils.isEmpty(data.getPicture1())) {
                    urls.add(data.getPicture1());
                }
                indexes[1] = urls.size();
                if (!TextUtils.isEmpty(data.getPicture2())) {
                    urls.add(data.getPicture2());
                }
                indexes[2] = urls.size();
                if (!TextUtils.isEmpty(data.getPicture3())) {
                    urls.add(data.getPicture3());
                }
                indexes[3] = urls.size();
                if (!TextUtils.isEmpty(data.getPicture4())) {
                    urls.add(data.getPicture4());
                }
                // The four listeners share one URL array and one index array. They differ only in
                // which view they are attached to, and onClick tells the slots apart by view id.
                String[] pictures = urls.toArray(new String[urls.size()]);
                ((PatrolIssueCheckInHolder) holder).picture1View
                        .setOnClickListener(new PictureClickListener(pictures, indexes));
                ((PatrolIssueCheckInHolder) holder).picture2View
                        .setOnClickListener(new PictureClickListener(pictures, indexes));
                ((PatrolIssueCheckInHolder) holder).picture3View
                        .setOnClickListener(new PictureClickListener(pictures, indexes));
                ((PatrolIssueCheckInHolder) holder).picture4View
                        .setOnClickListener(new PictureClickListener(pictures, indexes));
            }

        }
    }

    /**
     * 点击图片时打开图片浏览，从所点的图片开始显示
     */
    class PictureClickListener implements View.OnClickListener {
        /**
         * The packed, non-empty picture URLs of one record.
         */
        String[] pictures;
        /**
         * Maps slot 0 to 3 to that slot's place in pictures.
         */
        int[] indexes;

        public PictureClickListener(String[] pictures, int[] indexes) {
            this.pictures = pictures;
            this.indexes = indexes;
        }

        @Override
        public void onClick(View v) {
            // iv_picture2 to iv_picture4 map to slots 1 to 3. Any other id, including the first
            // picture, maps to slot 0. The slot is then turned into its place in the array.
            int index = 0;
            switch (v.getId()) {
                case R.id.iv_picture2:
                    index = 1;
                    break;
                case R.id.iv_picture3:
                    index = 2;
                    break;
                case R.id.iv_picture4:
                    index = 3;
                    break;
            }
            if (indexes != null) {
                // Converts the slot to its place in the array. In the example above, tapping the
                // third picture gives slot 2, then index 1, and the browser opens on p3.
                index = indexes[index];
            }
            ImageBrowser.start(mContext, pictures, index);
        }

    }

}
