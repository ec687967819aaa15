/*
 * Shows the bitmaps of SelectedMediaHolder's selected images (type "Image") or otherwise its
 * selected videos, one full-screen PreviewImageView per item, in a ViewPager. Pages are built once
 * in onCreate into pageViews. PreviewPagerAdapter fixes the page count at construction and
 * attaches the stored views directly as pages. The start page comes from the int extra "ID",
 * defaulting to 0.
 */
package cn.brinevio.oa.app.im.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.base.LeftTitleActivity;
import cn.brinevio.oa.app.im.domain.SelectedMediaHolder;
import cn.brinevio.oa.app.paperscenter.album.PreviewImageView;

import java.util.ArrayList;

/**
 * 游览图片的gellary
 */
public class ImGalleryActivity extends LeftTitleActivity {
    private Intent data;
    /**
     * Parsed only for "Image"; Integer.parseInt throws NumberFormatException if "position" is
     * missing or not numeric.
     */
    private int position;
    private String type;
    /**
     * Tracks the page last selected, updated by pageChangeListener.
     */
    private int currentPosition = 0;
    private ViewPager galleryPager;
    // 需要游览的图片列表
    private ArrayList<View> pageViews = null;

    private PreviewPagerAdapter pagerAdapter;
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            currentPosition = arg0;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_album_preview_gallery);
        getLeftbutton().setImageResource(R.drawable.navigation_back);
        setTitle("预览");

        data = getIntent();
        type = data.getStringExtra("type");
        // Any other type, including null, falls to the video branch below.
        if ("Image".equals(type))
            position = Integer.parseInt(data.getStringExtra("position"));
        galleryPager = (ViewPager) this.findViewById(R.id.gallery01);
        galleryPager.setOnPageChangeListener(pageChangeListener);
        Bitmap temp;
        if ("Image".equals(type)) {
            for (int o = 0; o < SelectedMediaHolder.selectedImages.size(); o++) {
                temp = SelectedMediaHolder.selectedImages.get(o).getBitmap();
                addPageBitmap(temp);
            }
        } else {
            for (int o = 0; o < SelectedMediaHolder.selectedVideos.size(); o++) {
                temp = SelectedMediaHolder.selectedVideos.get(o).getBitmap();
                addPageBitmap(temp);
            }
        }
        // When the chosen list is empty, pageViews stays null and the adapter reports zero pages.
        pagerAdapter = new PreviewPagerAdapter(pageViews);
        galleryPager.setAdapter(pagerAdapter);
        // ImFileAlbumActivity sends no "ID" extra, so a preview opened from there starts at page
        // 0.
        int current = data.getIntExtra("ID", 0);
        galleryPager.setCurrentItem(current);
    }

    /**
     * 添加gellary需要展示的图片
     */
    private void addPageBitmap(Bitmap temp) {
        // The list is created on the first added page, so it stays null if no bitmap is ever
        // added.
        if (pageViews == null) {
            pageViews = new ArrayList<View>();
        }
        PreviewImageView imageView = new PreviewImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setImageBitmap(temp);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        pageViews.add(imageView);
    }

    @Override
    public void onLeftButtonClick() {
        super.onBackPressed();
    }

    /**
     * 游览图片PagerAdapter
     *
     */
    class PreviewPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;
        /**
         * Set once from the list size, so views added to the list later do not change the page
         * count.
         */
        private int count;

        public PreviewPagerAdapter(ArrayList<View> views) {
            this.views = views;
            count = views == null ? 0 : views.size();
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(View view, int position, Object object) {
            ((ViewPager) view).removeView(views.get(position % count));
        }

        @Override
        public void finishUpdate(View view) {

        }

        @Override
        public Object instantiateItem(View view, int position) {
            // addView throws if the view still has a parent. That exception is ignored and the
            // same view is returned, so the pager keeps working with the view where it is.
            try {
                ((ViewPager) view).addView(views.get(position % count), 0);
            } catch (Exception e) {
            }
            // position % count maps a position into the list; with count 0 the pager asks for no
            // items, so this is never reached with zero.
            return views.get(position % count);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the view itself, so plain identity is enough.
            return view == object;
        }
    }
}
