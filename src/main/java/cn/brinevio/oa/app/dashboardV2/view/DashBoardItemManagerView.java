/*
 * Lays out a drag-and-drop editor with a pinned row of four slots and a grid of frequently used
 * apps, and reorders, pins or unpins items as the user long-presses and drags them. setupItems
 * builds the children in a fixed order: a divider, the pinned views, a second divider, the main
 * views ending in an add button, and four off-screen placeholders. onMeasure, onLayout and
 * onSizeChanged turn that order into cell sizes, positions and slot hit regions. A touch-down in
 * dispatchTouchEvent picks the candidate view, a long click makes the drag active, onTouchEvent
 * moves it and reorders the paired view and item lists live, and endDrag settles the drop and
 * reports changes to the DragFinishListener.
 */
package cn.brinevio.oa.app.dashboardV2.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.dashboardV2.bean.DashBoardItemV2;
import cn.brinevio.oa.app.utils.ToastUtils;
import cn.brinevio.oa.app.utils.LogUtils;
import cn.brinevio.oa.app.widget.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作台管理界面
 */
public class DashBoardItemManagerView extends ViewGroup {

    private int gapLeft,gapRight;       //距离左右边的长度,即左边或者右边的gap宽度.
    private int cellHeight; //格子的高度,即图标和标题一行
    private int cellWidth; //格子的宽度,即图标列
    private Region clipRegion;  //提供一个参照区域,用来确定点击区域所属的模块
    private int sectionGap; //每块之间的间距
    /**
     * Hit areas for the pinned slots and the main grid, rebuilt in onSizeChanged; index i of each
     * list is slot i, the same index onTouchEvent uses as a target position in topViews or
     * mainViews.
     */
    final List<Region> topRegions = new ArrayList<Region>();
    final List<Region> mainRegions = new ArrayList<Region>();
    /**
     * Views in display order for each section; topViews/topItems and mainViews/mainItems are kept
     * index-aligned, so every insert or remove on one list is mirrored on its partner.
     */
    final List<View> topViews = new ArrayList<View>();
    final List<View> mainViews = new ArrayList<View>();
    /**
     * Off-screen pool of pinned-row placeholders; endDrag takes one to refill a pinned slot that
     * an item leaves, and adds one when a pinned app replaces a placeholder.
     */
    final List<View> spareViews = new ArrayList<View>();
    /**
     * The two section title views, kept so measure and layout can tell them apart from item views.
     */
    final List<View> dividerViews = new ArrayList<>();
    /**
     * Top-left corner of each slot, used as the snap target for animations; same indices as the
     * matching region list.
     */
    final List<Point> mainPoints = new ArrayList<Point>();
    final List<Point> topPoints = new ArrayList<Point>();
    final List<DashBoardItemV2> topItems = new ArrayList<>();
    final List<DashBoardItemV2> mainItems = new ArrayList<>();
    /**
     * Items backing spareViews, index-aligned with them.
     */
    final List<DashBoardItemV2> spareItems = new ArrayList<>();

    private int dragActive; //0为不active,1为active
    private int itemScaled; //图标的状态,为1的时候要修复,否则不管
    private int hiddenChildIndex = -1;  //按下时,置于最上层绘制的view的索引值
    private int touchActive=0;      //手指按下时为1,抬起或取消时为0
    private int sourceSection; //源区域(拖动开始时所在的区域,1为置顶,0为常用)
    private int sourceIndex; //源索引(拖拽发生的源索引)
    private int targetSection; //目标区域(变位置的时候的区域)
    private int currentIndex; //当前索引
    private int targetIndex; //目标索引（拖拽时候的位置，会后现在的位置，会因为拖拽动画发生改变）
    private int dropZone;//松开手时候索引0、1、2(0是在普通应用区域，1是在置顶区域，2扔在外面)

    /**
     * Last pointer position, so each move shifts the dragged view by the delta since the previous
     * event.
     */
    private int lastTouchX;
    private int lastTouchY;
    /**
     * Pointer position at touch-down; onDragMove reports the offset from this point.
     */
    private int touchDownX;
    private int touchDownY;
    /**
     * Pinned slot that a pinned item left when it was dragged into the main grid; endDrag puts a
     * spare placeholder there if the item is dropped in the main grid.
     */
    private int topInsertIndex=-1;
    /**
     * Index in mainViews of a main item hovering over the pinned row; the view is still in
     * mainViews at that index, and endDrag removes it from there when the item is pinned.
     */
    private int dragOriginIndex=-1;
    /**
     * Child under the finger at touch-down, with its item below; it stays null if the touch hit no
     * item, and then moves and endDrag leave the lists alone.
     */
    private View dragView;
    private DashBoardItemV2 dragItem;

    private DragFinishListener dragFinishListener;
    private ItemEventListener itemEventListener;
    private int pendingIndex = -1;
    /**
     * Child indices of the two dividers, fixed in setupItems at 0 and 5 (divider, four pinned
     * views, second divider); loops over children skip these indices.
     */
    private int mainDividerIndex;
    private int topDividerIndex;
    /**
     * The parent ScrollView's scrollY, so a touch y in this view's coordinates can be compared
     * with the visible window for edge scrolling.
     */
    private int scrollOffset = 0;


    /**
     * Builds all children at once; null lists give four placeholders in the pinned row and only
     * the add button in the main grid.
     */
    public DashBoardItemManagerView(Context context,List<DashBoardItemV2> finalApps,List<DashBoardItemV2> favorApps) {
        super(context);
        setupItems(finalApps,favorApps);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LogUtils.log("DashBoardItemManagerView", "onMeasure...");
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        Display display = DensityUtils.getDisplay(getContext());
        // With an unbounded or at-most width the screen width is used, so the grid fills the
        // display.
        if (widthModel != MeasureSpec.EXACTLY) {
            widthSize = display.getWidth();
        }
        // Four equal square cells per row across the width minus the side gaps; for example a
        // width of 1080 with 45px gaps gives 990 / 4 = 247 for both cellWidth and cellHeight.
        cellWidth = (widthSize - gapLeft - gapRight) /4;
        cellHeight = (widthSize - gapLeft - gapRight) / 4;
        int titleHeight = DensityUtils.dip2px(getContext(), 20);
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            // Dividers span the full width at 20dp high; every item view gets exactly one cell.
            if(dividerViews.contains(childView)){
                childView.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(titleHeight, MeasureSpec.EXACTLY));
            }
            if(topViews.contains(childView)||mainViews.contains(childView)||spareViews.contains(childView)){
                childView.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
            }
        }
        // Counts the pinned-row placeholders, which are left out of the row count below.
        for(DashBoardItemV2 item:topItems){
            count = item.getType()==DashBoardItemV2.TYPE_TOP_ADD?count+1:count;
        }
        // Height is one pinned row, two title heights, and one cell row per four remaining
        // children. Example: two pinned apps plus two placeholders (count 2), three favourites,
        // the add button and four spares make 14 children, so (14 - 2 - 2) / 4 = 2 extra rows.
        setMeasuredDimension(widthSize, cellHeight+titleHeight*2+((getChildCount() - 2 - count) / 4) * cellHeight);
    }

    /**
     * Places each child by the list that holds it; positions come from the current list order, so
     * a relayout after a reorder puts views where the lists say.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        LogUtils.log("DashBoardItemManagerView","onLayout...");
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            int width = childView.getMeasuredWidth();
            int height = childView.getMeasuredHeight();
            int left=0;
            int top = 0;
            int right;
            int bottom;
            if(dividerViews.contains(childView)){
                left=0;
                // The first divider sits at the top; the second sits just below the pinned row.
                if(dividerViews.indexOf(childView)==0){
                    top=0;
                }else{
                    top=cellHeight+sectionGap;
                }
                right = left + width;
                bottom = top + height;
                LogUtils.log("layout","titleView index:"+dividerViews.indexOf(childView)+"left:"+left+"top:"+top+"right:"+right+"bottom:"+bottom);
                childView.layout(left,top,right,bottom);
            }
            if(topViews.contains(childView)){
                int index = topViews.indexOf(childView);
                left = gapLeft+(index%4)*width;
                // Pinned views start sectionGap down, four per row by index.
                top = (index/4)*height+sectionGap;
                right = left+width;
                bottom = top+height;
                LogUtils.log("layout","topView index: "+index+"left: "+left+"top: "+top+"right: "+right+"bottom: "+bottom);
                childView.layout(left,top,right,bottom);
            }
            // Spares are placed one display width to the right, off screen; top stays 0 for them.
            if(spareViews.contains(childView)){
                left=DensityUtils.getDisplay(getContext()).getWidth();
                right=left+width;
                bottom=top+height;
                childView.layout(left,top,right,bottom);
            }
            if(mainViews.contains(childView)){
                int index = mainViews.indexOf(childView);
                left = gapLeft+(index%4)*width;
                    // Main views start below the pinned row and both gaps; for example index 5
                    // lands in column 1 of the second main row.
                    top = (index/4)*height+cellHeight+sectionGap*2;
                right = left+width;
                bottom = top+height;
                LogUtils.log("layout","mainView index: "+index+"left: "+left+"top: "+top+"right: "+right+"bottom: "+bottom);
                childView.layout(left,top,right,bottom);
            }

        }
    }



    /**
     * Rebuilds slot regions and points from the measured cell size rather than from where children
     * currently are, so drag hit-testing uses fixed slots.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        LogUtils.log("DashBoardItemManagerView","onSizeChanged...");
        super.onSizeChanged(w, h, oldw, oldh);
        float itemWidth = cellWidth;
        float itemHeight = cellHeight;
        // Every slot region is clipped to the view bounds.
        clipRegion = new Region(0, 0, w, h);
        topRegions.clear();
        topPoints.clear();
        mainRegions.clear();
        mainPoints.clear();
        // Loops one past the child count and skips the divider indices: children 1 to 4 give four
        // pinned slots and 6 onward give main slots. With four pinned views that is
        // mainViews.size() + 5 main slots, so index + 1 lookups past the last main view stay in
        // range.
        for(int i=0;i<getChildCount()+1;i++){
            if(i==topDividerIndex||i==mainDividerIndex){
                continue;
            }
            float left;
            float top;
            float right;
            float bottom;
            if(i<mainDividerIndex){
                // Child i maps to pinned column i - 1, since child 0 is the first divider.
                left = gapLeft+((i-1)%4)*itemWidth;
                top = sectionGap;
            }else{
                // Subtracting 6 skips the two dividers and the four pinned children, so child 6 is
                // main slot 0.
                int index = i-6;
                left = gapLeft+(index%4)*itemWidth;
                top = (index/4)*itemHeight+sectionGap*2+cellHeight;
            }
            right = left+itemWidth;
            bottom = top+itemHeight;
            Path path = new Path();
            path.addRect(left, top, right, bottom, Path.Direction.CW);
            Region region = new Region();
            region.setPath(path, clipRegion);
            Point point = new Point((int)left,(int)top);
            if(i<mainDividerIndex){
                topRegions.add(region);
                topPoints.add(point);
            }else{
                mainRegions.add(region);
                mainPoints.add(point);
            }
        }
    }

    /**
     * Runs before children see the event, so drag bookkeeping happens even when a child consumes
     * the touch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        LogUtils.d("touchUpBug","diapatchtouch:"+ev.getAction());
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        ViewParent viewGroup = getParent();
        // While a drag is active the parent is told not to intercept, so a ScrollView does not
        // take the moves as scrolling.
        if (dragActive == 1) {
            viewGroup.requestDisallowInterceptTouchEvent(true);
        } else {
            viewGroup.requestDisallowInterceptTouchEvent(false);
        }
        if(viewGroup instanceof ScrollView){
            scrollOffset = ((ScrollView)viewGroup).getScrollY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
            case MotionEvent.ACTION_MOVE:
                if(viewGroup instanceof ScrollView){
                    // A finger within 15dp of the top of the visible window scrolls the parent up
                    // in 5 steps of 3px. scrollOffset is lowered by those 15px so later checks in
                    // the same gesture see the new window.
                    if(y<=scrollOffset+DensityUtils.dip2px(getContext(),15)){
                        for(int i=0;i<5;i++){
                            ((ScrollView)viewGroup).smoothScrollBy(0, -3);
                        }
                        scrollOffset = scrollOffset-15;
                    }
                    // The same near the bottom edge, where the visible window ends at scrollOffset
                    // plus the ScrollView's height.
                    if(y>=scrollOffset+((ScrollView)viewGroup).getHeight()-DensityUtils.dip2px(getContext(),15)){
                        for(int i=0;i<5;i++){
                            ((ScrollView)viewGroup).smoothScrollBy(0, 3);
                        }
                        scrollOffset = scrollOffset+15;
                    }
                }
                break;
        }
        // Always passes the event on, so interception, child clicks and long clicks still work.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Once a long click sets dragActive, later events go to this view's onTouchEvent instead of to
     * the child.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragActive == 1 || super.onInterceptTouchEvent(ev);
    }

    /**
     * Moves the dragged view with the finger and reorders views and items live, depending on which
     * slot region holds the pointer. targetSection says which section the dragged view currently
     * counts in. The method always returns true so the gesture keeps arriving here.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogUtils.d("touchUpBug","touch:"+event.getAction());
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragView == null) {
                    break;
                }
                // Placeholders and the add button can't be dragged.
                if (dragItem == null || dragItem.getType()==DashBoardItemV2.TYPE_TOP_ADD || dragItem.getType()==DashBoardItemV2.TYPE_MAIN_ADD)
                    break;
                // The new position adds the finger's movement since the last event to the view's
                // current x and y.
                int dx = x - lastTouchX;
                int dy = y - lastTouchY;
                int left = (int) (dragView.getX() + dx);
                int top = (int) (dragView.getY() + dy);
                if(itemEventListener!=null){
                    itemEventListener.onDragMove(x-touchDownX,y-touchDownY);
                }
                // A zero-duration animator sets x and y at once, keeping the view under the
                // finger.
                ObjectAnimator animatorTransX = ObjectAnimator.ofFloat(dragView, "x", dragView.getX(), left);
                ObjectAnimator animatorTransY = ObjectAnimator.ofFloat(dragView, "y", dragView.getY(), top);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(animatorTransX, animatorTransY);
                animatorSet.setDuration(0);
                animatorSet.start();
                lastTouchX = x;
                lastTouchY = y;
                //检查区域合法性
                switch (targetSection) {
                    // The dragged view currently belongs to the main grid.
                    case 0:
                        //在非置顶拖动
                        //检测是否在普通应用区域
                        for (int i = 0; i < mainRegions.size(); i++) {
                            Region region = mainRegions.get(i);
                            if (region.contains(x, y)) {
                                //如果在添加区域,则不变
                                if (i > mainViews.size() - 2) {
                                    // The add button's slot and any slot after it are not targets,
                                    // since i > size - 2 means i >= size - 1.
                                    break;
                                }
                                targetIndex = i;
                                dropZone = 0;
                                //如果图标不动
                                if (targetIndex == currentIndex) {
                                } else {
                                    List<Animator> animators = new ArrayList<>();
                                    // Moving forward, each view after the old index up to the new
                                    // one slides back one slot. Example: currentIndex 1 and target
                                    // 3 move views 2 and 3 to points 1 and 2, then the lists
                                    // remove index 1 and insert at 3.
                                    if (targetIndex > currentIndex) {
                                        for (int index = currentIndex + 1; index <= targetIndex; index++) {
                                            View swapView = mainViews.get(index);
                                            Point swapPoint = mainPoints.get(index - 1);
                                            ObjectAnimator translationX = ObjectAnimator.ofFloat(swapView, "x", swapView.getX(), swapPoint.x);
                                            ObjectAnimator translationY = ObjectAnimator.ofFloat(swapView, "y", swapView.getY(), swapPoint.y);
                                            animators.add(translationX);
                                            animators.add(translationY);
                                        }
                                    }
                                    // Moving backward, each view from the target up to current - 1
                                    // slides forward one slot.
                                    if (targetIndex < currentIndex) {
                                        for (int index = currentIndex - 1; index >= targetIndex; index--) {
                                            View swapView = mainViews.get(index);
                                            Point swapPoint = mainPoints.get(index + 1);
                                            ObjectAnimator translationX = ObjectAnimator.ofFloat(swapView, "x", swapView.getX(), swapPoint.x);
                                            ObjectAnimator translationY = ObjectAnimator.ofFloat(swapView, "y", swapView.getY(), swapPoint.y);
                                            animators.add(translationX);
                                            animators.add(translationY);
                                        }
                                    }
                                    AnimatorSet set = new AnimatorSet();
                                    set.playTogether(animators);
                                    set.setDuration(300);
                                    set.start();
                                    // The lists are reordered now rather than at the drop, so
                                    // later moves and endDrag read the live order.
                                    mainViews.remove(currentIndex);
                                    mainViews.add(targetIndex, dragView);
                                    mainItems.remove(currentIndex);
                                    mainItems.add(targetIndex, dragItem);
                                    currentIndex = targetIndex;
                                }

                            }
                        }

                        //检测是否拖到置顶区域

                        for (int i = 0; i < topPoints.size(); i++) {
                            Region region = topRegions.get(i);
                            if (region.contains(x, y)) {
                                targetIndex = i;//set target index
                                dropZone = 1;
                                // A pinned item that had been moved into the main grid leaves it
                                // again: it is removed at currentIndex and the views after it
                                // slide back. It is then reordered inside topViews, which it never
                                // left.
                                if (sourceSection == 1) {
                                    //原来从置顶拖出，现在从常用列表中去掉并刷新位置
                                    mainViews.remove(currentIndex);
                                    mainItems.remove(currentIndex);

                                    for(int index = currentIndex;index<mainViews.size();index++){
                                        View childView = mainViews.get(index);
                                        Point point = mainPoints.get(index);
                                        ObjectAnimator animatorX = ObjectAnimator.ofFloat(childView, "x", childView.getX(), point.x);
                                        ObjectAnimator animatorY = ObjectAnimator.ofFloat(childView, "y", childView.getY(), point.y);

                                        AnimatorSet animatorSet2 = new AnimatorSet();
                                        animatorSet2.playTogether(animatorX, animatorY);
                                        animatorSet2.setDuration(300);
                                        animatorSet2.start();
                                    }
                                    //在置顶中拖动
                                    int oldIndex = topViews.indexOf(dragView);
                                    if (targetIndex == oldIndex) {
                                        //没动
                                    } else {
                                        List<Animator> animators = new ArrayList<>();
                                        if (targetIndex > oldIndex) {
                                            for (int index = oldIndex + 1; index <= targetIndex; index++) {
                                                View swapView = topViews.get(index);
                                                Point swapPoint = topPoints.get(index - 1);
                                                ObjectAnimator translationX = ObjectAnimator.ofFloat(swapView, "x", swapView.getX(), swapPoint.x);
                                                ObjectAnimator translationY = ObjectAnimator.ofFloat(swapView, "y", swapView.getY(), swapPoint.y);
                                                animators.add(translationX);
                                                animators.add(translationY);
                                            }
                                        }
                                        if (targetIndex < oldIndex) {
                                            for (int index = oldIndex - 1; index >= targetIndex; index--) {
                                                View swapView = topViews.get(index);
                                                Point swapPoint = topPoints.get(index + 1);
                                                ObjectAnimator translationX = ObjectAnimator.ofFloat(swapView, "x", swapView.getX(), swapPoint.x);
                                                ObjectAnimator translationY = ObjectAnimator.ofFloat(swapView, "y", swapView.getY(), swapPoint.y);
                                                animators.add(translationX);
                                                animators.add(translationY);
                                            }
                                        }
                                        AnimatorSet set = new AnimatorSet();
                                        set.playTogether(animators);
                                        set.setDuration(300);
                                        set.start();
                                        topViews.remove(oldIndex);
                                        topViews.add(targetIndex, dragView);
                                        topItems.remove(oldIndex);
                                        topItems.add(targetIndex, dragItem);
                                    }
                                }
                                //只是从主屏幕拖动到置顶屏幕，并没有反映到数据上，所以更换当前索引
                                dragOriginIndex = currentIndex;
                                // From here the move is handled as in the pinned row;
                                // dragOriginIndex keeps the main index the item came from, which
                                // endDrag needs in order to remove a main item that gets pinned.
                                targetSection = 1;
                                currentIndex = targetIndex;
                            }
                        }
                        break;
                    // The dragged view currently belongs to the pinned row, or is a main item
                    // hovering over it.
                    case 1:
                        //在置顶拖动
                        //检测是否拖到置顶区域
                        for (int i = 0; i < topRegions.size(); i++) {
                            Region region = topRegions.get(i);
                            if (region.contains(x, y)) {
                                if (i > topViews.size() - 1) {
                                    //如果在添加区域,则不变
                                    break;
                                }
                                // Only slots that hold a view are targets, and the first hit ends
                                // the region loop.
                                targetIndex = i;
                                dropZone = 1;
                                if (targetIndex != currentIndex) {
                                    // Only a pinned item reorders the row; a main item hovering
                                    // there shifts nothing and replaces the slot at targetIndex on
                                    // drop.
                                    if (sourceSection != 0) {
                                        List<Animator> animators = new ArrayList<>();
                                        if (targetIndex > currentIndex) {
                                            for (int index = currentIndex + 1; index <= targetIndex; index++) {
                                                View swapView = topViews.get(index);
                                                Point swapPoint = topPoints.get(index - 1);
                                                ObjectAnimator translationX = ObjectAnimator.ofFloat(swapView, "x", swapView.getX(), swapPoint.x);
                                                ObjectAnimator translationY = ObjectAnimator.ofFloat(swapView, "y", swapView.getY(), swapPoint.y);
                                                animators.add(translationX);
                                                animators.add(translationY);
                                            }
                                        }
                                        if (targetIndex < currentIndex) {
                                            for (int index = currentIndex - 1; index >= targetIndex; index--) {
                                                View swapView = topViews.get(index);
                                                Point swapPoint = topPoints.get(index + 1);
                                                ObjectAnimator translationX = ObjectAnimator.ofFloat(swapView, "x", swapView.getX(), swapPoint.x);
                                                ObjectAnimator translationY = ObjectAnimator.ofFloat(swapView, "y", swapView.getY(), swapPoint.y);
                                                animators.add(translationX);
                                                animators.add(translationY);
                                            }
                                        }
                                        AnimatorSet set = new AnimatorSet();
                                        set.playTogether(animators);
                                        set.setDuration(300);
                                        set.start();
                                        topViews.remove(currentIndex);
                                        topViews.add(targetIndex, dragView);
                                        topItems.remove(currentIndex);
                                        topItems.add(targetIndex, dragItem);
                                        currentIndex = targetIndex;
                                    }
                                }
                                break;
                            }
                        }

                        //检测是否在主区域
                        for (int i = 0; i < mainRegions.size(); i++) {
                            // The last valid main index is the one before the add button. A main
                            // item is still in mainViews, so it can reach only size - 2. A pinned
                            // item is not in mainViews, so it can be inserted at size - 1, just
                            // before the add button.
                            Region region = mainRegions.get(i);
                            if (region.contains(x, y)) {
                                //如果在添加区域,则不变
                                if (i > mainViews.size() - (sourceSection == 0 ? 2 : 1)) {
                                    break;
                                }
                                targetIndex = i;
                                dropZone = 0;
                                // A main item leaving the pinned row goes back to main handling at
                                // its unchanged position.
                                if (sourceSection == 0) {
                                    //原来就在主界面,不变
                                    targetSection = 0;
                                    currentIndex = mainViews.indexOf(dragView);
                                } else {
                                    //之前在置顶界面,插入到常用应用中
                                    List<Animator> animators = new ArrayList<>();

                                    // A pinned item entering the grid pushes each view from
                                    // targetIndex on forward one slot, which needs a point at
                                    // index + 1.
                                    for (int index = targetIndex; index < mainViews.size(); index++) {
                                        View swapChild = mainViews.get(index);
                                        Point swapPoint = mainPoints.get(index + 1);
                                        ObjectAnimator translationX = ObjectAnimator.ofFloat(swapChild, "x", swapChild.getX(), swapPoint.x);
                                        ObjectAnimator translationY = ObjectAnimator.ofFloat(swapChild, "y", swapChild.getY(), swapPoint.y);
                                        animators.add(translationX);
                                        animators.add(translationY);
                                    }
                                    AnimatorSet set = new AnimatorSet();
                                    set.playTogether(animators);
                                    set.setDuration(300);
                                    set.start();
                                    // Records the pinned slot that was left so endDrag can refill
                                    // it; the view stays in topViews until the drop.
                                    topInsertIndex = currentIndex;
                                    mainViews.add(targetIndex, dragView);
                                    mainItems.add(targetIndex,dragItem);
                                    currentIndex = targetIndex;
                                    targetSection = 0;
                                }
                            }
                        }
                        break;
                }
                break;
        }
        return true;
    }

    /**
     * Draws the touched child last so it is painted above its neighbours while dragged. Draw
     * position childCount - 1 returns that child, and positions from its index on shift up by one.
     * Example with 14 children and index 3: positions 0-2 stay, positions 3-12 give 4-13, and
     * position 13 gives 3.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        if (hiddenChildIndex != -1) {
            if (i == childCount - 1) {
                i = hiddenChildIndex;
            } else if (i >= hiddenChildIndex) {
                ++i;
            }
        }
        return i;
    }

    // 开始拖动处理
    private void startDrag(int x, int y) {
        // Called on every touch-down, before any long click; it only picks the candidate view and
        // resets the drag state.
        touchActive = 1;
        touchDownX = x;
        lastTouchX = x;
        touchDownY = y;
        lastTouchY = y;
        for (int i = 0; i < getChildCount(); i++) {
            if(i==topDividerIndex||i==mainDividerIndex){
                continue;
            }
            View view = getChildAt(i);
            Region region = getChildRegion(view);
            // Set before the hit test, so on a hit it holds the touched child's index.
            hiddenChildIndex = i;
            // Uses the child's current position, including animated moves, not the fixed slot
            // regions.
            if (region.contains(x, y)) {
                dragView = view;
                // Source section and index come from the list that holds the view.
                if (topViews.contains(dragView)) {
                    sourceSection = 1;
                    sourceIndex = topViews.indexOf(view);
                    dragItem = topItems.get(sourceIndex);
                } else {
                    sourceSection = 0;
                    sourceIndex = mainViews.indexOf(view);
                    dragItem = mainItems.get(sourceIndex);
                }
                currentIndex = sourceIndex;
                targetIndex = sourceIndex;
                // Starts in the pinned-row branch of onTouchEvent. For a main item, that branch
                // finds the pointer in its main slot and switches targetSection to 0 on the first
                // move.
                targetSection = 1;
                // Until a move lands on a slot, a release counts as a drop outside.
                dropZone=2;
                invalidate();
                return;
            }
        }
    }

    // 结束拖动处理

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void endDrag() {
        // Settles the drag on release. It animates the view to its final slot, commits
        // cross-section changes to the paired lists and reports changes. Every exit resets the
        // drag fields and snaps the last main view (the add button hidden by the long click) back
        // to its slot.
        touchActive = 0;
        Point point;
        List<Animator> animators;
        // No view was under the touch or no long click happened, so nothing moved and only a reset
        // is needed.
        if (dragView == null || itemScaled != 1) {
            pendingIndex = -1;
            dragView = null;
            dragActive = 0;
            if(mainViews.size()>0){
                View lastItem = mainViews.get(mainViews.size()-1);
                int lastIndex = mainViews.indexOf(lastItem);
                Point lastPoint = mainPoints.get(lastIndex);
                ObjectAnimator deleteAnimX = ObjectAnimator.ofFloat(lastItem, "x", lastItem.getX(), lastPoint.x);
                ObjectAnimator deleteAnimY = ObjectAnimator.ofFloat(lastItem,"y",lastItem.getY(),lastPoint.y);
                AnimatorSet deleteSet1 = new AnimatorSet();
                deleteSet1.playTogether(deleteAnimX, deleteAnimY);
                deleteSet1.setDuration(0);
                deleteSet1.start();
            }
            return;
        }

        animators = new ArrayList<Animator>();
        // Shrinks the view back from the 1.1 scale set by the long click.
        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(dragView, "scaleX", 1.1f, 1f);
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(dragView, "scaleY", 1.1f, 1f);
        animators.add(animatorScaleX);
        animators.add(animatorScaleY);
        // Released without ever hitting a slot: only the scale is undone and the lists are
        // unchanged.
        if(dropZone==2){
            AnimatorSet deleteSet = new AnimatorSet();
            deleteSet.playTogether(animators);
            deleteSet.setDuration(200);
            deleteSet.start();
            if(mainViews.size()>0){
                View lastItem = mainViews.get(mainViews.size()-1);
                int lastIndex = mainViews.indexOf(lastItem);
                Point lastPoint = mainPoints.get(lastIndex);
                ObjectAnimator deleteAnimX = ObjectAnimator.ofFloat(lastItem, "x", lastItem.getX(), lastPoint.x);
                ObjectAnimator deleteAnimY = ObjectAnimator.ofFloat(lastItem,"y",lastItem.getY(),lastPoint.y);
                AnimatorSet deleteSet1 = new AnimatorSet();
                deleteSet1.playTogether(deleteAnimX, deleteAnimY);
                deleteSet1.setDuration(0);
                deleteSet1.start();
            }
            // Clears the long-click flag so the next touch without a long click takes the early
            // exit above.
            itemScaled = 0;
            pendingIndex = -1;
            dragView = null;
            dragActive=0;
            return;
        }
        // The snap point is the target slot in the section where the pointer last was.
        if (dropZone == 1) {
            point = topPoints.get(targetIndex);
        }else if(dropZone == 0){
            point = mainPoints.get(targetIndex);
        }else{
            // Any other dropZone value is handled like a drop outside.
            AnimatorSet deleteSet = new AnimatorSet();
            deleteSet.playTogether(animators);
            deleteSet.setDuration(200);
            deleteSet.start();
            if(mainViews.size()>0){
                View lastItem = mainViews.get(mainViews.size()-1);
                int lastIndex = mainViews.indexOf(lastItem);
                Point lastPoint = mainPoints.get(lastIndex);
                ObjectAnimator deleteAnimX = ObjectAnimator.ofFloat(lastItem, "x", lastItem.getX(), lastPoint.x);
                ObjectAnimator deleteAnimY = ObjectAnimator.ofFloat(lastItem,"y",lastItem.getY(),lastPoint.y);
                AnimatorSet deleteSet1 = new AnimatorSet();
                deleteSet1.playTogether(deleteAnimX,deleteAnimY);
                deleteSet1.setDuration(0);
                deleteSet1.start();
            }
            pendingIndex = -1;
            dragView = null;
            dragActive=0;
            return;
        }
        // Only items of type TYPE_HFIVE or TYPE_DASHBOARD may be pinned from the main grid. Any
        // other item is sent back to its main slot with a toast, and the lists, which still hold
        // it in mainViews, stay as they are.
        if(sourceSection!=dropZone&&dropZone == 1 && dragItem.getType()!=DashBoardItemV2.TYPE_HFIVE&&dragItem.getType()!=DashBoardItemV2.TYPE_DASHBOARD){
            // dragOriginIndex was set when the pointer entered the pinned row.
            Point dragOriginPoint = mainPoints.get(dragOriginIndex);
            ObjectAnimator translationX = ObjectAnimator.ofFloat(dragView, "x", dragView.getX(), dragOriginPoint.x);
            ObjectAnimator translationY = ObjectAnimator.ofFloat(dragView, "y", dragView.getY(), dragOriginPoint.y);
            animators.add(translationX);
            animators.add(translationY);
            ToastUtils.showToast("该应用无法置顶");
        }else{
            ObjectAnimator translationX = ObjectAnimator.ofFloat(dragView, "x", dragView.getX(), point.x);
            ObjectAnimator translationY = ObjectAnimator.ofFloat(dragView, "y", dragView.getY(), point.y);
            animators.add(translationX);
            animators.add(translationY);
            // Reorders inside one section were already committed in onTouchEvent.
            if (sourceSection == dropZone) {
                //do nothing
            } else {
                //之前在一个区域
                if (dropZone == 1) {
                    //拖到置顶界面
                    //添加到置顶
                    View view = topViews.remove(targetIndex);
                    // Pinning a main item: it replaces whatever was in the target pinned slot, and
                    // mainViews becomes one shorter from dragOriginIndex on.
                    topViews.add(targetIndex, mainViews.remove(dragOriginIndex));
                    //topViews与topItems是配套的,所以要同步
                    DashBoardItemV2 item = topItems.remove(targetIndex);
                    topItems.add(targetIndex, mainItems.remove(dragOriginIndex));
                    // A displaced placeholder goes to the spare pool off screen, and the main
                    // views after the removed one slide back a slot.
                    if(item.getType()==DashBoardItemV2.TYPE_TOP_ADD){//恢复 addItem
                        for(int index=dragOriginIndex;index<mainViews.size();index++){
                            View childView = mainViews.get(index);
                            Point  point2=mainPoints.get(index);
                            ObjectAnimator animatorX = ObjectAnimator.ofFloat(childView, "x", childView.getX(), point2.x);
                            ObjectAnimator animatorY = ObjectAnimator.ofFloat(childView, "y", childView.getY(), point2.y);
                            animators.add(animatorX);
                            animators.add(animatorY);
                        }
                        // Parks the placeholder at the display width, off screen, like the spare
                        // layout.
                        ObjectAnimator addAnimatorx=ObjectAnimator.ofFloat(view, "x", view.getX(), DensityUtils.getDisplay(MainApplication.getAppContext()).getWidth());
                        addAnimatorx.setDuration(0);
                        addAnimatorx.start();
                        spareViews.add(view);
                        spareItems.add(item);
                    }else{
                        // A displaced pinned app swaps into the main slot the newly pinned item
                        // came from.
                        Point  point2=mainPoints.get(dragOriginIndex);
                        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "x", view.getX(), point2.x);
                        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "y", view.getY(), point2.y);
                        animators.add(animatorX);
                        animators.add(animatorY);
                        mainViews.add(dragOriginIndex, view);

                        mainItems.add(dragOriginIndex,item);
                    }


                }
                // Unpinning: the item was already inserted into mainViews during the move. Here it
                // is taken out of the pinned lists, and a spare placeholder fills the slot it
                // left.
                if (dropZone == 0) {
                    //拖到普通应用区域
                    int dropZoneIndex =topViews.indexOf(dragView);
                    if(dropZoneIndex!=-1){
                        topViews.remove(dropZoneIndex);
                        topItems.remove(dropZoneIndex);
                        // Takes the first spare; the pool starts with four and gets one back each
                        // time a placeholder is displaced.
                        View spareView = spareViews.remove(0);
                        // topInsertIndex was set when the pinned item entered the main grid.
                        Point  point2=topPoints.get(topInsertIndex);
                        ObjectAnimator animatorX = ObjectAnimator.ofFloat(spareView, "x", spareView.getX(), point2.x);
                        ObjectAnimator animatorY = ObjectAnimator.ofFloat(spareView, "y", spareView.getY(), point2.y);
                        AnimatorSet set = new AnimatorSet();
                        set.playTogether(animatorX, animatorY);
                        set.setDuration(0);
                        set.start();

                        topViews.add(topInsertIndex, spareView);
                        DashBoardItemV2 addItem=spareItems.remove(0);
                        topItems.add(topInsertIndex,addItem);
                    }
                }

            }
        }
        // Reports only when the section or index changed; the main list passed on leaves out its
        // last entry, the add button.
        if (sourceSection != dropZone || sourceIndex != targetIndex) {
            if(dragFinishListener!=null){
                List<DashBoardItemV2> items=new ArrayList<DashBoardItemV2>();
                for(int i=0;i<mainItems.size()-1;i++){
                    items.add(mainItems.get(i));
                }
                dragFinishListener.onDragFinish(topItems, items);
            }
        }
        // Runs the scale and move animations together.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(200);
        set.start();
        itemScaled = 0;
        pendingIndex = -1;
        dragView = null;
        dragActive = 0;


        // Restores the add button that the long click moved off screen.
        if(mainViews.size()>0){
            View lastItem = mainViews.get(mainViews.size()-1);
            int lastIndex = mainViews.indexOf(lastItem);
            Point lastPoint = mainPoints.get(lastIndex);
            ObjectAnimator deleteAnimX = ObjectAnimator.ofFloat(lastItem, "x", lastItem.getX(), lastPoint.x);
            ObjectAnimator deleteAnimY = ObjectAnimator.ofFloat(lastItem,"y",lastItem.getY(),lastPoint.y);
            AnimatorSet deleteSet1 = new AnimatorSet();
            deleteSet1.playTogether(deleteAnimX, deleteAnimY);
            deleteSet1.setDuration(0);
            deleteSet1.start();
        }
    }

    /**
     * Rebuilds every child and list from scratch. The child order must stay divider, pinned views,
     * divider, main views, add button, spares, because the divider indices, onSizeChanged and
     * onLayout all rely on it.
     */
    private void setupItems(List<DashBoardItemV2> finalApps,List<DashBoardItemV2> favorApps) {
        this.removeAllViews();
        dragActive=0;
        // The fixed indices assume four pinned views before the second divider.
        topDividerIndex = 0;
        mainDividerIndex = 5;
        // 15dp side gaps and 20dp between sections.
        gapLeft = DensityUtils.dip2px(getContext(), 15);
        gapRight = gapLeft;
        sectionGap = DensityUtils.dip2px(getContext(), 20);
        topItems.clear();
        mainItems.clear();
        spareItems.clear();
        dividerViews.clear();
        topViews.clear();
        mainViews.clear();
        spareViews.clear();
        if(finalApps!=null){
            topItems.addAll(finalApps);
        }
        if(favorApps!=null){
            mainItems.addAll(favorApps);
        }
        DivideViewHolder divideViewHolder = createDivider("置顶应用");
        this.addView(divideViewHolder.itemView);
        dividerViews.add(divideViewHolder.itemView);
        for (DashBoardItemV2 appItem : topItems) {
            final ItemViewHolder itemView = createItemHolder(appItem);
            topViews.add(itemView.itemView);
            this.addView(itemView.itemView);
        }
        //填补4个选项
        int spare = 4-topViews.size();
        // Pads the pinned row to four with placeholders, whose items also go into topItems; more
        // than four pinned apps gives no padding.
        for(int i=0;i<spare;i++){
            final ItemViewHolder addItem = createAddHolder();
            topViews.add(addItem.itemView);
            topItems.add(addItem.item);
            this.addView(addItem.itemView);
        }
        DivideViewHolder divideViewHolder2 = createDivider("常用应用");
        this.addView(divideViewHolder2.itemView);
        dividerViews.add(divideViewHolder2.itemView);
        // Main views are built from favorApps, which mainItems took above, so the two lists stay
        // aligned.
        for (int i = 0; favorApps != null && i < favorApps.size(); i++) {
            final ItemViewHolder itemView = createItemHolder(favorApps.get(i));
            mainViews.add(itemView.itemView);
            this.addView(itemView.itemView);

        }

        // The add button is always the last main view and item; several checks exclude the last
        // main index as a target.
        final ItemViewHolder addButton = createAddButtonHolder();
        mainViews.add(addButton.itemView);
        this.addView(addButton.itemView);
        mainItems.add(addButton.item);
        //填补4个选项
        int spare2 = 4-spareViews.size();
        // spareViews was cleared above, so this always creates four spare placeholders.
        for(int i=0;i<spare2;i++){
            final ItemViewHolder addItem = createAddHolder();
            spareViews.add(addItem.itemView);
            spareItems.add(addItem.item);
            this.addView(addItem.itemView);
        }
        // Turns on getChildDrawingOrder so the dragged child is drawn on top.
        setChildrenDrawingOrderEnabled(true);

    }


    /**
     * Inflates a section title view and sets its text.
     */
    private DivideViewHolder createDivider(String title){
        DivideViewHolder titleHolder = new DivideViewHolder(View.inflate(getContext(), R.layout.layout_dashboard_manager_divide, null));
        titleHolder.bindTitle(title);
        return titleHolder;
    }

    /**
     * Builds an item view bound to the item; apps, placeholders and the add button all get the
     * same listeners.
     */
    private ItemViewHolder createItemHolder(final DashBoardItemV2 appItem) {
        final ItemViewHolder itemView = new ItemViewHolder(View.inflate(getContext(), R.layout.layout_dashboard_item2_v2, null));
        itemView.bindItem(appItem);
        // A click passes the view and its item to the listener.
        itemView.itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(itemEventListener!=null){
                    itemEventListener.onItemClick(view,appItem);
                }
            }
        });
        itemView.itemView.setOnLongClickListener(new OnLongClickListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public boolean onLongClick(View view) {
                LogUtils.d("touchUpBug", "onlongclick...");
                // A long click that arrives after the finger lifted is ignored, since endDrag has
                // already run.
                if (touchActive == 0)
                    return true;
                // Placeholders and the add button don't start a drag, but the long click is still
                // consumed.
                if (appItem.getType()==DashBoardItemV2.TYPE_TOP_ADD||appItem.getType()==DashBoardItemV2.TYPE_MAIN_ADD)
                    return true;
                // Marks the drag active, so dispatchTouchEvent blocks parent interception and
                // onInterceptTouchEvent routes moves to this view.
                dragActive = 1;
                // Moves the last main view, the add button, off screen to the right during the
                // drag; endDrag snaps it back.
                if(mainViews.size()>0){
                    View childView = mainViews.get(mainViews.size()-1);
                    ObjectAnimator animatorX = ObjectAnimator.ofFloat(childView, "x", childView.getX(), DensityUtils.getDisplay(MainApplication.getAppContext()).getWidth());
                    animatorX.setDuration(0);
                    animatorX.start();
                }
                ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.1f);
                ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.1f);
                AnimatorSet set = new AnimatorSet();
                set.playTogether(animatorScaleX, animatorScaleY);
                set.setDuration(100);
                set.start();
                // Tells endDrag that a real drag happened, so it undoes the scale and settles the
                // drop.
                itemScaled = 1;
                if(itemEventListener!=null){
                    itemEventListener.onItemLongClick(view,appItem);
                }
                return true;
            }
        });
        return itemView;
    }

    /**
     * Item for a pinned-row placeholder; endDrag checks its TYPE_TOP_ADD type to decide whether a
     * displaced slot goes to the spare pool.
     */
    private ItemViewHolder createAddHolder(){
        DashBoardItemV2 addItem = new DashBoardItemV2();
        addItem.setType(DashBoardItemV2.TYPE_TOP_ADD);
        addItem.setTitle("可添加");
        addItem.setIconResUri("res://drawable/dashboard_add");
        addItem.setIconTopUri("res://drawable/dashboard_top_icon_add");
        addItem.setPackageName(MainApplication.getAppContext().getPackageName());
        return createItemHolder(addItem);
    }
    /**
     * Item for the add button at the end of the main grid, typed TYPE_MAIN_ADD.
     */
    private ItemViewHolder createAddButtonHolder(){
        DashBoardItemV2 addItem = new DashBoardItemV2();
        addItem.setType(DashBoardItemV2.TYPE_MAIN_ADD);
        addItem.setTitle("添加");
        addItem.setIconResUri("res://drawable/dashboard_add");
        addItem.setIconTopUri("res://drawable/dashboard_top_icon_add");
        addItem.setPackageName(MainApplication.getAppContext().getPackageName());
        return createItemHolder(addItem);
    }
    public void setOnDragFinishListener(DragFinishListener dragFinishListener){
        this.dragFinishListener=dragFinishListener;
    }
    public void setOnItemClickListener(ItemEventListener searchItemClickListener){
        this.itemEventListener=searchItemClickListener;
    }
    /**
     * Replaces all items and requests a new layout; slot regions are recomputed in onSizeChanged,
     * which the framework calls when the size changes.
     */
    public void updateItems(List<DashBoardItemV2> finalApps,List<DashBoardItemV2> favorApps){
        setupItems(finalApps,favorApps);
        this.requestLayout();
    }
    /**
     * Receives the pinned items, placeholders included, and the main items without the add button,
     * after a drag that changed something.
     */
    public interface DragFinishListener{
        void onDragFinish(List<DashBoardItemV2> topItems, List<DashBoardItemV2> mainItems);
    }

    /**
     * Holds a divider view and its title, bound by ButterKnife.
     */
    class DivideViewHolder {
        final View itemView;
        @Bind(R.id.tv_title)
        TextView tvTitle;

        public DivideViewHolder(View itemView) {
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }

        /**
         * A null or empty title shows as empty text.
         */
        public void bindTitle(String title) {
            this.tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        }
    }
    /**
     * Holds an item view, its icon and title views, and the bound item.
     */
    class ItemViewHolder{
        final View itemView;
        @Bind(R.id.iv_icon)
        ImageView ivIcon;
        @Bind(R.id.tv_title)
        TextView tvTitle;
        DashBoardItemV2 item;
        public ItemViewHolder(View itemView){
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }
        public void bindItem(DashBoardItemV2 item){
            this.item = item;
            this.tvTitle.setText(item.getTitle(DashBoardItemManagerView.this.getContext()));
            // The icon arrives through a callback; on error the default app icon is shown.
            item.getIcon(MainApplication.getAppContext(), new DashBoardItemV2.IconCallback() {
                @Override
                public void onSuccess(Drawable drawable) {
                    ItemViewHolder.this.ivIcon.setImageDrawable(drawable);
                }

                @Override
                public void onError() {
                    ItemViewHolder.this.ivIcon.setImageResource(R.drawable.app_default_icon);
                }
            });

        }
    }

    /**
     * Builds a hit region from the child's current x and y, which include drag and shift
     * animations, and its measured size, clipped to the view bounds; clipRegion is assigned only
     * in onSizeChanged.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public Region getChildRegion(View child) {
        Region region;
        float left = child.getX();
        float top = child.getY();
        float right = left + child.getMeasuredWidth();
        float bottom = top + child.getMeasuredHeight();
        Path path = new Path();
        path.addRect(left, top, right, bottom, Path.Direction.CW);
        region = new Region();
        region.setPath(path, clipRegion);
        return region;
    }
    /**
     * Callbacks for clicks, for long clicks that start a drag, and for finger movement during a
     * drag given as the offset from touch-down.
     */
    public interface ItemEventListener{
        void onItemClick(View view, DashBoardItemV2 item);
        void onItemLongClick(View view,DashBoardItemV2 item);
        void onDragMove(int x, int y);
    }
}
