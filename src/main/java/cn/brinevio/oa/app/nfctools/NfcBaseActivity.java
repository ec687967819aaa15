/*
 * Hosts a single fragment in nfc_container: onCreate sets the layout and back icon, then takes the
 * fragment from createFragment and adds it only on a fresh start, because after a restore the
 * fragment manager brings back the earlier one.
 */
package cn.brinevio.oa.app.nfctools;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.base.BaseActivity3;
import cn.brinevio.oa.app.nfctools.fragment.NfcBaseFragment;

public class NfcBaseActivity extends BaseActivity3
{

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nfc_activity_main);
		setupBackButton();
		addFragment(savedInstanceState);
	}

	private void addFragment(Bundle savedInstanceState) 
	{
		NfcBaseFragment frag = this.createFragment();
		if (savedInstanceState == null && frag != null) 
		{
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.nfc_container, frag);// 把fragment对象添加到容器中
			ft.commit();
		}
	}

	/**
	 * Returning null means no fragment is added; override to supply the hosted one.
	 */
	protected NfcBaseFragment createFragment() 
	{
		return null;
	}

	protected void setupBackButton() 
	{
		this.getLeftbutton().setImageResource(R.drawable.navigation_back);
	}

	@Override
	public void onLeftButtonClick() 
	{
		super.onBackPressed();
	}
}
