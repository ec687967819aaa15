/*
 * Fragment that manages a board of up to four picture slots for a task, backed by the shared
 * pictures list of URIs. onCreateView binds the four slot images and four delete buttons and
 * routes every click to onClick. Tapping the next empty slot opens the picker. onActivityResult
 * appends the URI it parses, and delete removes one by position. Each change ends in refreshSlots,
 * which notifies the host activity if it implements PictureChangeListener, sets which add and
 * delete controls show, and reloads thumbnails asynchronously through the application image
 * loader.
 */
package cn.brinevio.oa.app.task;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.brinevio.oa.app.MainActivity;
import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.drawable.RoundedBitmapDrawable;
import cn.brinevio.oa.app.image.ImageLoader.ImageLoadListener;
import cn.brinevio.oa.app.image.ImageLoader.ImageResult;
import cn.brinevio.oa.app.page.ActivityLauncher;
import cn.brinevio.oa.app.page.PhotoHelper;

import java.util.ArrayList;
import java.util.List;

public class PicturePickerFragment extends Fragment implements View.OnClickListener {

                            //照片的过渡路径
    public static String pictureDir = Environment.getExternalStorageDirectory() + "/yijitong/" + MainActivity.pictureDirName;

    /**
     * 添加图片按钮，指的是第几张添加图片的控制
     * @see #onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    private ImageView firstPictureView, secondPictureView, thirdPictureView, fourthPictureView;
    /**删除控制点，
     * @see #refreshSlots()
     */
    private View deleteButton1, deleteButton2,deleteButton3, deleteButton4;

    /**图片展示界面
     * @see #refreshSlots()
     */
    private View pictureBoard;
    /**
     * 图片的数组，
     * @see #refreshSlots()
     */
    private List<Uri> pictures = new ArrayList<Uri>();

    /**
     * @see #openPicker()
     * 相册控制器 {@link ActivityLauncher}
     */
    private ActivityLauncher picker;




    /**
     * The picker is created after the first refreshSlots. That order works because refreshSlots
     * never uses picker, but picker must exist before any click can reach openPicker.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //获取容器控制板
        pictureBoard = inflater.inflate(R.layout.picture_borad, container, false);
        firstPictureView = (ImageView) pictureBoard.findViewById(R.id.imageView1);
        secondPictureView = (ImageView) pictureBoard.findViewById(R.id.imageView2);
        thirdPictureView = (ImageView) pictureBoard.findViewById(R.id.imageView3);
        fourthPictureView = (ImageView) pictureBoard.findViewById(R.id.imageView4);
                        //各控制点-删除按钮
        deleteButton1 = pictureBoard.findViewById(R.id.delete1);
        deleteButton2 = pictureBoard.findViewById(R.id.delete2);
        deleteButton3 = pictureBoard.findViewById(R.id.delete3);
        deleteButton4 = pictureBoard.findViewById(R.id.delete4);
                        //事件监听
        firstPictureView.setOnClickListener(this);
        secondPictureView.setOnClickListener(this);
        thirdPictureView.setOnClickListener(this);
        fourthPictureView.setOnClickListener(this);
        deleteButton1.setOnClickListener(this);
        deleteButton2.setOnClickListener(this);
        deleteButton3.setOnClickListener(this);
        deleteButton4.setOnClickListener(this);

        // The list is empty at this point, so only the first slot shows the add control.
        refreshSlots();
        picker = new PhotoHelper();
        return pictureBoard;
    }

    /**刷新展示板
     */
    private void refreshSlots() {
        // The host is notified on every refresh, including the first one from onCreateView, before
        // any view is updated.
        FragmentActivity activity = getActivity();
        if(activity instanceof PictureChangeListener){
                ((PictureChangeListener) activity).onPicturesChanged();
        }
        //只有下一个空位显示添加按钮
        firstPictureView.setVisibility(pictures.size() == 0 ? View.VISIBLE : View.INVISIBLE);
        // Only the slot at index equal to size shows here; for example, size 2 makes only the
        // third slot visible, and size 4 shows none. Filled slots are hidden here and become
        // visible only when showBitmap runs after a successful load.
        secondPictureView.setVisibility(pictures.size() == 1 ? View.VISIBLE : View.INVISIBLE);
        thirdPictureView.setVisibility(pictures.size() == 2 ? View.VISIBLE : View.INVISIBLE);
        fourthPictureView.setVisibility(pictures.size() == 3 ? View.VISIBLE : View.INVISIBLE);
        //已有图片的位置显示删除按钮
        deleteButton1.setVisibility(pictures.size() > 0 ? View.VISIBLE : View.INVISIBLE);
        // Delete button i is shown when size is greater than i, so there is one button for each
        // filled slot.
        deleteButton2.setVisibility(pictures.size() > 1 ? View.VISIBLE : View.INVISIBLE);
        deleteButton3.setVisibility(pictures.size() > 2 ? View.VISIBLE : View.INVISIBLE);
        deleteButton4.setVisibility(pictures.size() > 3 ? View.VISIBLE : View.INVISIBLE);

        //重置展示器
        if(pictures.size() == 0) {
            // Every filled slot is reloaded on each refresh because delete shifts later URIs down
            // one index. The next empty slot is reset so it drops any thumbnail it showed before.
            resetSlot(firstPictureView);
        } else if (pictures.size() == 1) {
            loadPicture(firstPictureView, 0);
            resetSlot(secondPictureView);
        } else if (pictures.size() == 2) {
            loadPicture(firstPictureView, 0);
            loadPicture(secondPictureView, 1);
            resetSlot(thirdPictureView);
        } else if (pictures.size() == 3) {
            loadPicture(firstPictureView, 0);
            loadPicture(secondPictureView, 1);
            loadPicture(thirdPictureView, 2);
            resetSlot(fourthPictureView);
        } else if (pictures.size() == 4) {
            loadPicture(firstPictureView, 0);
            loadPicture(secondPictureView, 1);
            loadPicture(thirdPictureView, 2);
            loadPicture(fourthPictureView, 3);
        }
    }


    /**重置展示器-显示添加图片所需控制板，哪个位置不能添加图片在{@link #refreshSlots()} 里面设置
     * @see #refreshSlots()
     */
    private void resetSlot(ImageView slot) {
        // CENTER keeps the add icon unscaled, and the add background replaces the task_picture_bg
        // that showBitmap sets.
        slot.setScaleType(ImageView.ScaleType.CENTER);
        slot.setImageResource(R.drawable.task_picture_add);
        slot.setBackgroundResource(R.drawable.task_picture_add_bg);
    }

    /**具体的图片加载，
     * {@link RoundedBitmapDrawable} 工具类
     * @see #refreshSlots()
     */
    private void loadPicture(ImageView slot, final int index) {
        // The URI is captured now so the callback can tell whether this index still holds the same
        // picture.
        final Uri uri = pictures.get(index);
        // The size requested is the slot's current laid-out width and height.
        MainApplication.getImageLoader().loadImage(uri.toString(), slot.getWidth(), slot.getHeight(), new ImageLoadListener() {
            @Override
            public void onSuccess(ImageResult result) {
                // Late results are dropped. For example, while b loads at index 1 of [a,b],
                // deleting index 0 leaves [b]; index 1 is then not below size 1, so the bitmap is
                // never shown in the wrong slot.
                if (index >= pictures.size() || !uri.equals(pictures.get(index))) {
                    return;
                }
                Bitmap bitmap = result.getBitmap();
                showBitmap(slot, bitmap);
                // Re-shows this index's delete button, matching refreshSlots' rule that size must
                // be greater than the index.
                if (index == 0) {
                    deleteButton1.setVisibility(View.VISIBLE);
                } else if (index == 1) {
                    deleteButton2.setVisibility(View.VISIBLE);
                } else if (index == 2) {
                    deleteButton3.setVisibility(View.VISIBLE);
                } else if (index == 3) {
                    deleteButton4.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(ImageResult result) {
                // On failure the add icon is restored, but the background and the visibility that
                // refreshSlots set are left unchanged.
                slot.setScaleType(ImageView.ScaleType.CENTER);
                slot.setImageResource(R.drawable.task_picture_add);
            }

            // The slot is forced visible because refreshSlots hid filled slots. FIT_XY stretches
            // the bitmap to the slot, and the 3dp corner radius is converted to pixels for the
            // screen density.
            private void showBitmap(ImageView slot, Bitmap bitmap) {
                slot.setBackgroundResource(R.drawable.task_picture_bg);
                slot.setVisibility(View.VISIBLE);
                slot.setScaleType(ImageView.ScaleType.FIT_XY);
                RoundedBitmapDrawable drawable = new RoundedBitmapDrawable(bitmap);
                drawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, getResources().getDisplayMetrics()));
                slot.setImageDrawable(drawable);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // A slot tap opens the picker only when that slot is the next empty one (index equals
        // size), so taps on filled slots do nothing. Each delete id removes its own index.
        switch(v.getId()) {
            case R.id.imageView1:
                if(pictures.size() == 0){
                    openPicker();
                }
                break;
            case R.id.delete1:
                delete(0);
                break;
            case R.id.imageView2:
                if(pictures.size() == 1){
                    openPicker();
                }
                break;
            case R.id.delete2:
                delete(1);
                break;
            case R.id.imageView3:
                if(pictures.size() == 2){
                    openPicker();
                }
                break;
            case R.id.delete3:
                delete(2);
                break;
            case R.id.imageView4:
                if(pictures.size() == 3){
                    openPicker();
                }
                break;
            case R.id.delete4:
                delete(3);
                break;
            default:break;
        }
    }

    /**
     * Removal is by position and shifts later pictures down. For example, deleting index 1 from
     * [a,b,c] gives [a,c], and the refresh then loads c into the second slot.
     */
    private void delete(int i) {
        pictures.remove(i);
        refreshSlots();
    }

    /**打开图片选择
     * @see ActivityLauncher#openPageFromFragment(android.support.v4.app.Fragment, String)
     */
    private void openPicker(){
        // The picked picture is handled in onActivityResult, which asks this same picker whether a
        // request code belongs to it.
        picker.openPageFromFragment(this,"task");
    }

    /**
     * 照片以路径返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After the super call, results whose request code the picker does not recognise are
        // ignored.
        super.onActivityResult(requestCode, resultCode, data);
                        //判断是否为选图请求的回调
        if(picker.isRequestHandled(requestCode)){
                        //由于是Intent的结果，有的时候回调是无效的，如果执行失败会是无效的 出现返回值为null
                        //所以判断返回不为null 再做处理
                        //已经确保回调了 执行图片地址的转换Uri对象
            Uri result = picker.parseResult(requestCode, resultCode, data);
            // A null parse result leaves the list unchanged. Otherwise the URI is appended at the
            // end, filling the slot whose tap opened the picker.
            if(result != null){
                pictures.add(result);
                refreshSlots();
            }
        }
    }

    /**
     * True once at least one picture has been added and not deleted.
     */
    public boolean hasPictures() {
        return !pictures.isEmpty();
    }


    /**
     * Returns the live list, not a copy, so changes made through it do not trigger refreshSlots or
     * notify the host.
     */
    public List<Uri> getPictures(){
        return pictures;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
