/*
 * Shows four message lists (all, task, notice, approval) in a ViewPager and keeps four tab labels'
 * selected state matched to the current page. Tab clicks move the pager, and page changes refresh
 * the newly selected list through onPageSelected. The root view is inflated once, reused on later
 * onCreateView calls, and detached from its old parent in onDestroyView so it can be attached
 * again. The pages array is shared with the inner adapter, which swaps in the instances the
 * FragmentManager actually creates, so refresh calls reach live fragments.
 */
package cn.brinevio.oa.app.message.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brinevio.oa.app.BaseFragment;
import cn.brinevio.oa.app.MainActivity;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.message.MessageVisibilityListener;
import cn.brinevio.oa.app.task.TaskPublishingActivity;
import cn.brinevio.oa.app.utils.StatUtils;

/**
 * 消息列表（包括全部和各类Tab）
 */
public class MessageCenterFragment extends BaseFragment implements View.OnClickListener, com.jeremyfeinstein.slidingmenu.lib.a.a_2 {
    private MessagePagerAdapter pagerAdapter;
    private TextView allTab;
    private TextView taskTab;
    private TextView noticeTab;
    private TextView approvalTab;
    private ViewPager viewPager;
    private MessageVisibilityListener listener;
    View rootView;
    
    /**
     * Array index is the pager position and matches the tab order 0 all, 1 task, 2 notice, 3
     * approval; instantiateItem may replace these entries with other instances.
     */
    public final MessageListFragment[] pages = new MessageListFragment[]{
            new MessageListFragment("all"),
            new MessageListFragment("task"),
            new MessageListFragment("notice"),
            new MessageListFragment("approval"),
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 将可见性变化通知给监听者
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The listener may still be null here, because setListener can run after the hint is
        // delivered; in that case the change is simply not reported.
        if (isVisibleToUser) {
            if (listener != null) {
                listener.onVisible();
            }
        } else {
            if (listener != null) {
                listener.onInvisible();
            }
        }
    }

    public void setListener(MessageVisibilityListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the host to be MainActivity; registration as tab 1 repeats on every
        // call, even when the cached view is returned.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setCurrentFragment(this);
        mainActivity.registerTabFragment(1, this);
        // Everything in this block runs only for the first view, so the tabs, adapter and page
        // listener are created once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.message_center_scroll_layout, null);
            allTab = (TextView) rootView.findViewById(R.id.all);
            taskTab = (TextView) rootView.findViewById(R.id.task);
            noticeTab = (TextView) rootView.findViewById(R.id.notice);
            approvalTab = (TextView) rootView.findViewById(R.id.approval);
            // The adapter uses the activity's fragment manager, so the page fragments are managed
            // at activity level rather than as children of this fragment.
            pagerAdapter = new MessagePagerAdapter(getActivity().getSupportFragmentManager());
            updateTabSelection(true, false, false, false);
            allTab.setOnClickListener(this);
            taskTab.setOnClickListener(this);
            noticeTab.setOnClickListener(this);
            approvalTab.setOnClickListener(this);

            viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Each page change refreshes the target list before the tabs are updated;
                    // position is always 0 to 3 because getCount is the array length.
                    pages[position].refresh();
                    if (position == 0) {
                        updateTabSelection(true, false, false, false);
                    } else if (position == 1) {
                        updateTabSelection(false, true, false, false);
                    } else if (position == 2) {
                        updateTabSelection(false, false, true, false);
                    } else {
                        updateTabSelection(false, false, false, true);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            //添加页面选中时刷新列表
            refreshCurrentPage();
        }
        return rootView;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refreshes only when request code is 2, the result carries the new-task flag as true, and
        // the current page is all (0) or task (1); with the pager on notice (2) nothing is
        // refreshed.
        if (2 == requestCode 
                && data != null 
                && data.getBooleanExtra(TaskPublishingActivity.EXTRA_NEW_TASK, false)
                && viewPager.getCurrentItem() < 2) {
            pages[viewPager.getCurrentItem()].refresh();
        }
    }

    /**
     * 先切到另一页再切回，以触发当前页的onPageSelected
     */
    private void refreshCurrentPage() {
        // Example: on page 0 the pager moves to 1 and back to 0, so onPageSelected fires twice and
        // the last call leaves page 0 refreshed and its tab selected.
        int currentItemBeforeRefresh = viewPager.getCurrentItem();
        if (currentItemBeforeRefresh == 0) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }
        viewPager.setCurrentItem(currentItemBeforeRefresh);
    }

    @Override
    public void reset() {
        // viewPager stays null until the first onCreateView, so reset does nothing before then.
        if (viewPager != null) {
            pages[viewPager.getCurrentItem()].refresh();
        }
    }
    
    private void updateTabSelection(boolean allFocus, boolean taskFocus, boolean noticeFocus, boolean approvalFocus) {
        allTab.setSelected(allFocus);
        taskTab.setSelected(taskFocus);
        noticeTab.setSelected(noticeFocus);
        approvalTab.setSelected(approvalFocus);
    }

    @Override
    public void onClick(View v) {
        // Clicking the tab of the page already shown changes no page, so onPageSelected does not
        // fire and that list is not refreshed.
        switch (v.getId()) {
            case R.id.all:
                viewPager.setCurrentItem(0);
                updateTabSelection(true, false, false, false);
                StatUtils.recordEvent("0405");
                break;
            case R.id.task:
                viewPager.setCurrentItem(1);
                updateTabSelection(false, true, false, false);
                StatUtils.recordEvent("0406");
                break;
            case R.id.notice:
                viewPager.setCurrentItem(2);
                updateTabSelection(false, false, true, false);
                StatUtils.recordEvent("0407");
                break;
            // The approval tab records no stats event, unlike the other three.
            case R.id.approval:
                viewPager.setCurrentItem(3);
                updateTabSelection(false, false, false, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached root view must lose its old parent, otherwise returning it from the next
        // onCreateView would fail because a view cannot have two parents.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
    }

    @Override
    public boolean onTitleRightButtonClick() {
        // Returns true after starting the task publishing screen; its result comes back through
        // onActivityResult.
        TaskPublishingActivity.launchForResult(this);
        return true;
    }

    @Override
    public void setupTitleRightButton(ImageView image) {
        image.setVisibility(View.VISIBLE);
        image.setImageResource(R.drawable.left_menu_feedback);
    }

    
    /**
     * Page count and contents come from the outer pages array, so adding a page needs a new array
     * entry, a tab and a branch in onPageSelected.
     */
    class MessagePagerAdapter extends FragmentStatePagerAdapter {

        public MessagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return MessageCenterFragment.this.pages[position];
        }

        @Override
        public int getCount() {
            return MessageCenterFragment.this.pages.length;
        }
        
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object object = super.instantiateItem(container, position);
            // Keeping the instance the manager returned lets refresh calls through pages reach the
            // fragment that is actually shown.
            MessageCenterFragment.this.pages[position] = (MessageListFragment) object;
            return object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }

    /**
     * 页面已创建且对用户可见时返回true
     */
    @Override
    public boolean a(MotionEvent event) {
        // Returns false until the view has been created, then follows the user-visible hint.
        if (viewPager == null) {
            return false;
        } else {
            return this.getUserVisibleHint();
        }
    }

    /**
     * 仅在第一页时返回true
     */
    @Override
    public boolean b(MotionEvent event) {
        // Returns true only when the pager is on page 0 (all messages).
        return (0 == viewPager.getCurrentItem());
    }
}
