/*
 * Screen for trying out a wristband SDK. One button scans for bands, another performs a handshake
 * with the last band found, and the status codes of each step appear as toasts. onCreate turns on
 * the SDK's test mode, initializes it with the application and keeps its scan and connection APIs.
 * SDK calls run in the background through TaskRunner, and their results are posted back to the UI
 * thread. selectedBand is set by scan results and read by the handshake, so a scan must report a
 * band before the handshake has one to use.
 */
package cn.brinevio.oa.app;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.brinevio.oa.app.base.BaseActivity3;

import com.garbebex.sharkey.sdk.ISharkeyFunc;
import com.garbebex.sharkey.sdk.SdkConf;
import com.garbebex.sharkey.sdk.Sharkey;
import com.garbebex.sharkey.sdk.SharkeyFuncImpl;
import com.garbebex.sharkey.sdk.api.conn.IScanListener;
import com.garbebex.sharkey.sdk.api.conn.ISharkeyConnApi;
import com.garbebex.sharkey.sdk.api.conn.ISharkeyConnListener;
import com.garbebex.sharkey.sdk.api.conn.ISharkeyScanApi;

import java.util.List;

public class TestBandActivity extends BaseActivity3 implements View.OnClickListener {
    /**
     * SDK entry point plus the scan and connection APIs, taken from it once in onCreate. The
     * connection API reports status changes to the listener set there.
     */
    private ISharkeyFunc sharkeyFunc;
    private ISharkeyScanApi scanApi;
    private ISharkeyConnApi connApi;
    /**
     * Last non-null band delivered by a scan callback; the handshake and the pairing choice both
     * read it.
     */
    private Sharkey selectedBand;
    private Button bandButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test_band);

        bandButton = (Button) findViewById(R.id.btn_skarkey);

        findViewById(R.id.btn_test).setOnClickListener(this);
        findViewById(R.id.btn_conn).setOnClickListener(this);
        bandButton.setOnClickListener(this);

        // Test mode is configured before SharkeyFuncImpl.init, and scan() and conn() are taken
        // only after init.
        SdkConf.enableTestMode(true);

        SharkeyFuncImpl.init(MainApplication.getInstance());

        sharkeyFunc = SharkeyFuncImpl.getIns();

        scanApi = sharkeyFunc.scan();

        connApi = sharkeyFunc.conn();

        connApi.setConnStatusListener(new ISharkeyConnListener() {
            @Override
            public void connStatus(int status) {
                // Shows the raw integer status; its meaning comes from the SDK.
                Toast.makeText(TestBandActivity.this, "连接状态：" + status, Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Starts the scan off the UI thread. Each callback hops to the UI thread because it shows
     * toasts, changes the button text and sets selectedBand.
     */
    private void scanBands() {
        TaskRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
                scanApi.scan(new IScanListener() {
                    @Override
                    public void onScan(final Sharkey band, final int status) {
                        TaskRunner.runOnUi(new Runnable() {
                             @Override
                             public void run() {
                                 Toast.makeText(TestBandActivity.this, "扫描状态：" + status, Toast.LENGTH_SHORT).show();

                                 // A callback without a band only shows its status. A band
                                 // replaces any earlier choice, so the last one reported wins.
                                 if (band != null) {
                                     Toast.makeText(TestBandActivity.this, "手环名称：" + band.getName(), Toast.LENGTH_SHORT).show();
                                     selectedBand = band;
                                     bandButton.setText(band.getName());
                                 }
                             }
                         });
                    }

                    @Override
                    public List<String> exceptMac() {
                        // No list of MAC addresses is supplied to the scanner here.
                        return null;
                    }
                });
            }
        });

    }

    /**
     * Runs the handshake in the background, then handles the result on the UI thread. -3, -2 and
     * -1 show failure toasts, only 0 continues to connectByMode, and any other value shows
     * nothing.
     */
    private void shakeHands() {
        TaskRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
                final int result = connApi.handShake(selectedBand);
                TaskRunner.runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        switch(result) {
                            case -3:
                                Toast.makeText(TestBandActivity.this, "鉴权失败", Toast.LENGTH_SHORT).show();
                                break;
                            case -2:
                                Toast.makeText(TestBandActivity.this, "鉴权网络异常", Toast.LENGTH_SHORT).show();
                                break;
                            case -1:
                                Toast.makeText(TestBandActivity.this, "失败", Toast.LENGTH_SHORT).show();
                                break;
                            case 0:
                                Toast.makeText(TestBandActivity.this, "成功", Toast.LENGTH_SHORT).show();
                                // selectedBand is read again here on the UI thread, after the
                                // handshake has returned.
                                connectByMode(selectedBand);
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Chooses pairing by communication mode; a mode other than normal or safe leads to no action.
     */
    private void connectByMode(Sharkey band) {
        switch (band.getCommMode()) {
            case Sharkey.NORMAL_MODE:
                pairByType(band);
                break;
            case Sharkey.SAFE_MODE:
                pairBySafeType(band);
                break;
        }
    }

    /**
     * In normal mode only the click pair type calls pair(); other pair types are ignored.
     */
    private void pairByType(Sharkey band) {
        switch (band.getPairType()) {
            case Sharkey.PAIR_TYPE_CLICK:
                pair();
                break;
        }
    }

    private void pairBySafeType(Sharkey band) {
        // no safe pairing type is handled
        switch (band.getSafePairType()) {
            default:
                break;
        }
    }

    private void pair() {
        connApi.pair();
    }

    /**
     * Ids are compared with two separate ifs rather than else-if: btn_test starts a scan and
     * btn_conn starts a handshake with selectedBand.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_test) {
            scanBands();
        }
        if (v.getId() == R.id.btn_conn) {
            shakeHands();
        }
    }

}
