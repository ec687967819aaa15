/*
 * Pages through an app's preview screenshots. bindAppInfo collects up to five non-empty preview
 * URLs, and the pager creates one ImageView per page, loads its image through HttpRequest2 and
 * removes it again in destroyItem.
 */
package cn.brinevio.oa.app.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.brinevio.oa.app.api.HttpRequest2;
import cn.brinevio.oa.app.app.prefs.AppLogger;
import cn.brinevio.oa.app.beans.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Null until bindAppInfo runs, so bindAppInfo must be called before the pager calls getCount.
     */
    private List<String> previewUrls;

    public ImagePagerAdapter(Context context) {
        this.context = context;
    }

    public void bindAppInfo(AppInfo appInfo) {
        loadPreviews(appInfo);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        AppLogger.logTagged("ImagePagerAdapter", "---url--" + previewUrls.get(position));
        if (previewUrls.get(position) != null) {
            HttpRequest2.loadImage(previewUrls.get(position), imageView, 0, 0);
        }

        container.addView(imageView);
        return imageView;
    }

    public void loadPreviews(AppInfo appInfo) {
        // Empty slots are skipped and order is kept, so with only previews 1 and 3 set, page 0
        // shows preview 1 and page 1 shows preview 3.
        previewUrls = new ArrayList<String>();
        if (!TextUtils.isEmpty(appInfo.getPreview1())) {
            previewUrls.add(appInfo.getPreview1());
        }
        if (!TextUtils.isEmpty(appInfo.getPreview2())) {
            previewUrls.add(appInfo.getPreview2());
        }
        if (!TextUtils.isEmpty(appInfo.getPreview3())) {
            previewUrls.add(appInfo.getPreview3());
        }
        if (!TextUtils.isEmpty(appInfo.getPreview4())) {
            previewUrls.add(appInfo.getPreview4());
        }
        if (!TextUtils.isEmpty(appInfo.getPreview5())) {
            previewUrls.add(appInfo.getPreview5());
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return previewUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the ImageView itself as the page key, so an identity comparison
        // is enough.
        return view == o;
    }
}
