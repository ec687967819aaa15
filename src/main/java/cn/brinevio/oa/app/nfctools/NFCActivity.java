/*
 * Shows NFC read and write pages in a ViewPager with two tab labels that stay in step with the
 * current page, and sends NFC intents through an NfcController whose listener is the read page.
 * onCreate builds the fragment list, then the views and adapter, then the controller, and the
 * controller step reads page 0 from the adapter, so that order has to hold. onResume and onPause
 * turn tag dispatch on and off around the controller's resume and pause. onNewIntent gives each
 * intent to the controller and, when the boolean extra "refresh" is true, also refreshes the write
 * page.
 */
package cn.brinevio.oa.app.nfctools;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.nfctools.fragment.NfcBaseFragment;
import cn.brinevio.oa.app.nfctools.fragment.NfcReadFragment;
import cn.brinevio.oa.app.nfctools.fragment.NfcWriteFragment;
import cn.brinevio.oa.app.utils.LogUtils;
import cn.brinevio.oa.app.utils.StatUtils;

import java.util.ArrayList;
import java.util.List;

public class NFCActivity extends NfcBaseActivity implements View.OnClickListener {
    private NfcController nfcController;
	private ViewPager pager;
	private PagerAdapter2 pagerAdapter;
	private List<NfcBaseFragment> fragments;
	
	private TextView readTab;
	private TextView writeTab;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.log("NFCActivity","onCreate");
        setContentView(R.layout.nfc_fragment_pager);
        StatUtils.onEvent("1403");
        initFragments();
        initViews();
        initController();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nfcController != null) {
            nfcController.resume();
            // The isDispatchEnabled check keeps dispatch from being enabled twice when the
            // activity resumes again.
            if (!nfcController.isDispatchEnabled())
                nfcController.enableDispatch();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nfcController != null) {
            nfcController.pause();
            // This mirrors onResume, so dispatch is only disabled while it is on.
            if (nfcController.isDispatchEnabled())
                nfcController.disableDispatch();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initController() {
        // If page 0 does not implement NfcListener, no controller is made, and the null checks in
        // the lifecycle methods and onNewIntent then skip all NFC handling.
        NfcController.NfcListener readFragment = getReadFragment();
        if (readFragment != null) {
            nfcController = new NfcController(this, readFragment);
            // Needs the pager adapter, so it has to run after initViews().
            nfcController.init();
        }
    }

    private NfcController.NfcListener getReadFragment() {
        return pagerAdapter.getItem(0) instanceof NfcController.NfcListener ? (NfcController.NfcListener) pagerAdapter
                .getItem(0) : null;
    }

    private void initViews() {
    	pager = (ViewPager) findViewById(R.id.nfc_pager);
		pagerAdapter = new PagerAdapter2(getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new PageChangeListener());
		
		readTab = (TextView)findViewById(R.id.pager_read);
		writeTab = (TextView)findViewById(R.id.pager_write);
		readTab.setOnClickListener(this);
		writeTab.setOnClickListener(this);
		
		// Page 0 is shown first, so the read tab starts selected.
		setTabSelected(true,false,false);
    }

    private void initFragments() {
        fragments = new ArrayList<NfcBaseFragment>();
        FragmentManager fm = getSupportFragmentManager();
        // These tags follow the "android:switcher:<pager id>:<position>" pattern that
        // FragmentPagerAdapter gives the fragments it adds. After the activity is recreated, the
        // list therefore reuses the fragments the FragmentManager restored instead of making new
        // instances the pager would never show.
        Fragment restoredRead = fm.findFragmentByTag("android:switcher:" + R.id.nfc_pager + ":0");
        Fragment restoredWrite = fm.findFragmentByTag("android:switcher:" + R.id.nfc_pager + ":1");
        fragments.add(restoredRead instanceof NfcReadFragment ? (NfcReadFragment) restoredRead : new NfcReadFragment());
        fragments.add(restoredWrite instanceof NfcWriteFragment ? (NfcWriteFragment) restoredWrite : new NfcWriteFragment());
    }

    @Override
    protected void onNewIntent(Intent intent) {
    	System.out.println("onNewIntent");
        super.onNewIntent(intent);
        if (nfcController != null)
            nfcController.handleIntent(intent);
        // getBooleanExtra defaults to false, so an intent without the extra never triggers a
        // refresh. Index 1 is always the write fragment, because of the order in initFragments.
        if(intent.hasExtra("refresh") && intent.getBooleanExtra("refresh", false)){
        	((NfcWriteFragment)fragments.get(1)).refresh();
        }
    }
    
    private void setTabSelected(boolean read,boolean write,boolean erase){
    	readTab.setSelected(read);
    	writeTab.setSelected(write);
    }
    
    @Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.pager_read:
				setTabSelected(true, false, false);
				// Tab taps move the pager here, and swipes update the tabs in PageChangeListener,
				// so both paths call setTabSelected with the same arguments.
				pager.setCurrentItem(0);
				break;
			case R.id.pager_write:
				setTabSelected(false, true, false);
				pager.setCurrentItem(1);
				break;
		}
	}
    
    
    /**
     * Serves the activity's own fragment list by position, so the page count is the list size,
     * which is two.
     */
    class PagerAdapter2 extends FragmentPagerAdapter {

		public PagerAdapter2(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
		
	}
    
    class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			switch(index){
				case 0:
					setTabSelected(true, false, false);
					break;
				case 1:
					setTabSelected(false, true, false);
					break;
			}
		}

       
    }
}
