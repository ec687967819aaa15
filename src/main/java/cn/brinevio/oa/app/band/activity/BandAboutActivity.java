/*
 * Shows an about screen for the band returned by BandDevice.get(): an image and manufacturer name
 * chosen by manufacturer code, plus the band's name, type name and version string. The left button
 * navigates back.
 */
package cn.brinevio.oa.app.band.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.band.bean.BandDevice;
import cn.brinevio.oa.app.base.BaseActivity3;

public class BandAboutActivity extends BaseActivity3 {

    private ImageView btn_left;
    private TextView tvManufacturerName;
    private TextView tvDeviceName;
    private TextView tvTypeName;
    private TextView tvRomVersion;
    private ImageView ivImage;
    private BandDevice mBandDevice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.device_ble_about);
        initViews();
	}

    private void initViews() {
        // BandDevice.get() must return a device whose manufacturer is not null, or the equals
        // checks below throw.
        mBandDevice = BandDevice.get();
        btn_left = getLeftbutton();
        btn_left.setImageResource(R.drawable.navigation_back);
        tvManufacturerName = (TextView) findViewById(R.id.manufacturer_name);
        tvDeviceName = (TextView) findViewById(R.id.device_name);
        tvTypeName = (TextView) findViewById(R.id.type_name);
        tvRomVersion = (TextView) findViewById(R.id.rom_version);
        ivImage = (ImageView) findViewById(R.id.img);
        // These indexes must follow the order of the ble_brand array: WATCHDATA 0, FENVETIX 1,
        // FULIYE 2, HENGBAO 3. An unlisted manufacturer leaves the image and manufacturer name
        // unset.
        String[] strs = getResources().getStringArray(R.array.ble_brand);
        if (mBandDevice.getManufacturer().equals("WATCHDATA")) {
            ivImage.setImageResource(R.drawable.woqi_4);
            tvManufacturerName.setText(strs[0]);
        } else if (mBandDevice.getManufacturer().equals("FULIYE")) {
            ivImage.setImageResource(R.drawable.fuliye_3);
            tvManufacturerName.setText(strs[2]);
        } else if (mBandDevice.getManufacturer().equals("HENGBAO")) {
            ivImage.setImageResource(R.drawable.hengbao_2);
            tvManufacturerName.setText(strs[3]);
        } else if (mBandDevice.getManufacturer().equals("FENVETIX")) {
            ivImage.setImageResource(R.drawable.fenvetix_1);
            tvManufacturerName.setText(strs[1]);
        }

        // These three fields are filled for every manufacturer, including ones the chain above
        // does not match.
        tvDeviceName.setText(mBandDevice.getName());
        tvTypeName.setText(mBandDevice.getTypeName());
        tvRomVersion.setText(mBandDevice.getVersion());
    }
    @Override
    public void onLeftButtonClick() {
        // onBackPressed runs before the base class handler, so the activity is already finishing
        // when super runs.
        onBackPressed();
        super.onLeftButtonClick();
    }
}
