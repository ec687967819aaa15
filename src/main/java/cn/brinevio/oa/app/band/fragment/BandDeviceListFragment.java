/*
 * Lists nearby Bluetooth bands and pairs with the one the user taps, using one of three scan and
 * pair paths chosen by the band type. Control runs through mHandler: message 11 reads the type
 * from BandUtils and starts scan(), which fills bandDeviceList and shows it through updateListUI.
 * A click posts message 12 to show progress, then hands the chosen device and mHandler to the
 * matching pairing helper. The other message codes dismiss the dialog, show errors or open the
 * detail screen. bandDeviceList, bandType and mProgressDialog are shared by the scan callbacks,
 * the click handler and the handler.
 */
package cn.brinevio.oa.app.band.fragment;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.band.action.PlatformService;
import cn.brinevio.oa.app.band.activity.BandConnectActivity;
import cn.brinevio.oa.app.band.activity.BandDetailActivity;
import cn.brinevio.oa.app.band.adapter.BandDeviceListAdapter;
import cn.brinevio.oa.app.band.bean.BandDevice;
import cn.brinevio.oa.app.band.bean.State;
import cn.brinevio.oa.app.band.device.BandUtils;
import cn.brinevio.oa.app.band.device.FuliyeUtils;
import cn.brinevio.oa.app.band.device.FenvetixUtils;
import cn.brinevio.oa.app.band.device.SharkeyUtils;
import cn.brinevio.oa.app.band.util.Constant;
import cn.brinevio.oa.app.band.util.DialogUtils;
import cn.brinevio.oa.app.band.util.Error;
import cn.brinevio.oa.app.utils.StatUtils;
import cn.brinevio.oa.app.utils.ToastUtils;

import com.garronex.BandLogs;
import com.garbebex.sharkey.sdk.Sharkey;
import com.garbebex.sharkey.sdk.api.conn.IScanListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own item click listener, but it is only registered in updateListUI, so list taps do
 * nothing until the first scan result is shown.
 */
public class BandDeviceListFragment extends Fragment implements AdapterView.OnItemClickListener, Constant {
    /**
     * Kept so initView can build the adapter; onCreateView sets it before initView runs.
     */
    private        LayoutInflater       mInflater;
    private ListView mListView;

    public static BandDeviceListFragment newInstance() {
        BandDeviceListFragment fragment = new BandDeviceListFragment();
        return fragment;
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public BandDeviceListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        View view = inflater.inflate(R.layout.ble_device_list_fragment, container, false);
        initView(view);
        initListView();
        // Shared by message 23 and afterConn, which both open the detail screen with it.
        intent = new Intent(getActivity(), BandDetailActivity.class);
        return view;
    }

    /**
     * BluetoothAdapter.LeScanCallback requires API level 18.
     */
    @TargetApi(18)
    private void fenvetixScan() {
        mProgressDialog.setTitleText(getString(R.string.yjt_ble_bluetooth_searching));
        // Each scan starts from an empty list, so results from an earlier scan are dropped.
        bandDeviceList.clear();
        // Holds every address already judged during this scan, whether listed or not, so repeated
        // advertisements from one device are handled once.
        final List<BluetoothDevice> tempScanList = new ArrayList<>();
        // Results are collected silently and only drawn by updateListUI when this 10000 ms timer
        // fires.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 10秒后停止查找搜索.
                mProgressDialog.setTitleText(getString(R.string.yjt_ble_bluetooth_search_over));
                // Devices already connected are not reported by the scan, so they are appended
                // here under the same type, before the list is shown.
                for (BluetoothDevice device : FenvetixUtils.getInstance().getConnectedDevices()) {
                    bandDeviceList.add(new BandDevice("FENVETIX", device.getName(), device.getName(), device.getAddress()));
                }
                updateListUI();
                FenvetixUtils.getInstance().stopScan();
                mProgressDialog.dismiss();
            }
        }, 10000);
        FenvetixUtils.getInstance().scan(getActivity(), new BluetoothAdapter.LeScanCallback() {

            @Override
            public void onLeScan(final BluetoothDevice device, int rssi,
                                 byte[] scanRecord) {
                boolean flag = false;
                for (BluetoothDevice temp : tempScanList) {
                    if (temp.getAddress().equals(device.getAddress())) {
                        flag = true;
                        break;
                    }
                }
                // A device counts only above -70 dBm: a report at -65 is recorded and may be
                // listed, while one at -75 is neither listed nor recorded, so a later stronger
                // report from the same address can still be accepted.
                if (!flag && rssi > -70) {
                    tempScanList.add(device);
                    // Name match ignores case, e.g. "FENVETIX-B1" is accepted. Unnamed devices are
                    // skipped.
                    if (!TextUtils.isEmpty(device.getName()) && device.getName().toLowerCase().contains(("fenvetix").toLowerCase())) {
                        bandDeviceList.add(new BandDevice("FENVETIX", device.getName(), device.getName(), device.getAddress()));
                    }
                }
            }
        });
    }

    @TargetApi(18)
    private void fuliyeScan() {
        mProgressDialog.setTitleText(getString(R.string.yjt_ble_bluetooth_searching));
        bandDeviceList.clear();
        final List<BluetoothDevice> tempScanList = new ArrayList<>();
        // Unlike the FENVETIX path, no already-connected devices are added when the timer fires.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 10秒后停止查找搜索.
                mProgressDialog.setTitleText(getString(R.string.yjt_ble_bluetooth_search_over));
                updateListUI();
                FuliyeUtils.getInstance().stopScan();
                mProgressDialog.dismiss();
            }
        }, 10000);
        FuliyeUtils.getInstance().scan(getActivity(), new BluetoothAdapter.LeScanCallback() {

            @Override
            public void onLeScan(final BluetoothDevice device, int rssi,
                                 byte[] scanRecord) {
                boolean flag = false;
                for (BluetoothDevice temp : tempScanList) {
                    if (temp.getAddress().equals(device.getAddress())) {
                        flag = true;
                        break;
                    }
                }
                if (!flag && rssi > -70) {
                    tempScanList.add(device);
                    // The name is lowercased and compared to the lowercase literal, so "Flying-X"
                    // matches; unnamed devices are skipped.
                    if (!TextUtils.isEmpty(device.getName()) && device.getName().toLowerCase().contains(("flying"))) {
                        bandDeviceList.add(new BandDevice("FULIYE", device.getName(), device.getName(), device.getAddress()));
                    }
                }
            }
        });
    }

    private void sharkeyScan() {
        // Any existing band connection is dropped through utils before scanning, so message 11
        // must have set utils first.
        bandDeviceList.clear();
        utils.disconn();
        SharkeyUtils.getInstance().getSharkeyFunc().scan().scan(new IScanListener() {

            @Override
            public List<String> exceptMac() {
                // Returning an empty list excludes no address from the scan.
                List<String> exceptMacs = new ArrayList<String>();
                return exceptMacs;
            }

            @Override
            public void onScan(Sharkey sk, int errCode) {
                // A non-null device is added whatever the status, so a callback can both add a
                // device and end the scan.
                if (null != sk) {
                    bandDeviceList.add(BandDevice.toDevice(sk));
                }

                if (errCode == IScanListener.SCAN_ING_STATUS) {
                    // 刚开始搜索
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mProgressDialog.setTitleText(getString(R.string.yjt_ble_bluetooth_searching));
                        }
                    });
                } else if (errCode == IScanListener.SCAN_OVER_STATUS) {
                    // 结束搜索
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mProgressDialog.setTitleText(getString(R.string.yjt_ble_bluetooth_search_over));
                            updateListUI();
                            mProgressDialog.dismiss();
                        }
                    });
                } else { // 错误
                    // On error only the title changes, and the dialog stays open.
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mProgressDialog.setTitleText(getString(R.string.yjt_ble_bluetooth_search_error));
                        }
                    });
                }
            }
        });
    }

    private void sharkeyPair(Sharkey sharkey) {
        // Pairing is cut off after TIME_LIMIT (20 s): the timer sends -107 and stops pairing,
        // unless message 23 clears the handler's callbacks first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendTimeOutMsg();
                SharkeyUtils.getInstance().stopPair();
            }
        }, TIME_LIMIT);
        SharkeyUtils.getInstance().pair(mHandler, sharkey);
    }

    private void fenvetixPair(BandDevice device) throws Exception {
        FenvetixUtils.getInstance().pair(device, mHandler);
    }

    private void fuliyePair(BandDevice device) throws Exception {
        FuliyeUtils.getInstance().pair(device, mHandler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Progress is shown through the handler rather than directly, so the dialog update goes
        // through the same message queue as the pairing results.
        Message m = Message.obtain();
        m.what = 12;
        m.obj = getString(R.string.yjt_ble_pairing);
        mHandler.sendMessage(m);
        // Dispatches on bandType set by message 11; the clicked position indexes bandDeviceList,
        // which the adapter shows.
        if ("WATCHDATA".equals(bandType)) {
            sharkeyPair(BandDevice.toSharkey(bandDeviceList.get(position)));
        } else if ("FULIYE".equals(bandType)) {
            // A failing pair call is logged and a toast is shown instead of letting the exception
            // escape the click.
            try {
                fuliyePair(bandDeviceList.get(position));
            } catch (Exception e) {
                BandLogs.print(e.getStackTrace());
                ToastUtils.showToast("错误");
            }
        } else if ("FENVETIX".equals(bandType)) {
            try {
                fenvetixPair(bandDeviceList.get(position));
            } catch (Exception e) {
                BandLogs.print(e.getStackTrace());
                ToastUtils.showToast("错误");
            }
        }
        StatUtils.recordEvent("2306");
    }

    private void sendTimeOutMsg() {
        Message msg = new Message();
        // Same code that the handler treats as a pairing timeout.
        msg.what = -107;
        mHandler.sendMessage(msg);
    }

    private void initView(View view) {
        mListView = (ListView) view.findViewById(R.id.bracelet_list);
        mBraceletListAdapter = new BandDeviceListAdapter(mInflater);
        // The progress dialog is created here, so messages that touch mProgressDialog need the
        // view to exist first.
        mProgressDialog = DialogUtils.getProgress(getActivity());
        // The empty-state label is added to the list's parent, which must be a ViewGroup, and
        // setEmptyView shows it in place of the list whenever the adapter is empty.
        TextView mEmptyView = new TextView(getActivity());
        mEmptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mEmptyView.setText(getString(R.string.yjt_ble_not_ble_device_tips));
        mEmptyView.setGravity(Gravity.CENTER);
        mEmptyView.setTextSize(16);
        mEmptyView.setVisibility(View.GONE);
        ((ViewGroup) mListView.getParent()).addView(mEmptyView);
        mListView.setEmptyView(mEmptyView);
    }

    private BandDeviceListAdapter mBraceletListAdapter;

    /**
     * Created in onCreate and refilled by each scan path.
     */
    private List<BandDevice> bandDeviceList;
    private SweetAlertDialog mProgressDialog;
    /**
     * Null until message 11 arrives, so scan, clicks, onStop and onDestroy do nothing
     * type-specific before then.
     */
    private String bandType;
    private BandConnectActivity mActivity;
    private PlatformService platformService;
    private Intent intent;

    @Override
    public void onStop() {
        super.onStop();
        // Stops a WATCHDATA pairing when the fragment leaves the screen.
        if ("WATCHDATA".equals(bandType)) {
            SharkeyUtils.getInstance().stopPair();
        }
    }

    /**
     * Pairing timeout in milliseconds: 20 × 1000 = 20000, that is 20 s.
     */
    private static final int TIME_LIMIT = 20 * 1000;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BandConnectActivity, or this cast throws ClassCastException.
        mActivity = (BandConnectActivity) context;
        // Passes mHandler to the host activity through setHandler.
        mActivity.setHandler(mHandler);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bandDeviceList = new ArrayList<>();
    }

    private void initListView() {
    }

    /**
     * Only FENVETIX saves the device and opens the detail screen here. Other types just dismiss the
     * dialog.
     */
    private void afterConn() {
        if ("FENVETIX".equals(bandType)) {
            // The FENVETIX device is saved and the state flags set before the detail screen opens
            // and this activity finishes.
            FenvetixUtils.getInstance().getDevice().save();
            State.setNoplatformState(true);
            State.setUserState(true);
            startActivity(intent);
            getActivity().finish();
            mHandler.sendEmptyMessage(20);
        } else {
            mHandler.sendEmptyMessage(20);
        }
    }

    private void updateListUI() {
        // The adapter is null until initView runs, so this does nothing before the view is
        // created.
        if (mBraceletListAdapter != null) {
            // Data and adapter are set again on every call, and the click listener is only
            // attached here.
            mBraceletListAdapter.setDatas(bandDeviceList);
            mListView.setAdapter(mBraceletListAdapter);
            mBraceletListAdapter.notifyDataSetChanged();
            mListView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onDestroy() {
        // Clears pending scan timers and pairing timeouts so none fire after destruction; because
        // the stop-scan timer is removed, the active scan is stopped explicitly below.
        mHandler.removeCallbacksAndMessages(null);
        if ("FULIYE".equals(bandType)) {
            FuliyeUtils.getInstance().stopScan();
        } else if ("FENVETIX".equals(bandType)) {
            FenvetixUtils.getInstance().stopScan();
        }
        super.onDestroy();
    }

    /**
     * Built without a Looper argument, so messages are handled on the Looper of the thread that
     * constructs the fragment.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            Error mError;
            switch (msg.what) {
                case 12:
                    // 显示配对进度
                    mProgressDialog.show();
                    // msg.obj must be a String here, or the cast throws ClassCastException.
                    String title = (String) msg.obj;
                    mProgressDialog.setTitleText(title);
                    break;
                case -107:
                    // 配对超时
                    mHandler.sendEmptyMessage(20);
                    mError = new Error(Error.TIME_OUT_ERROR);
                    DialogUtils.showError(getActivity(), mError);
                    break;
                case 20:
                    mProgressDialog.dismiss();
                    break;
                case 23:
                    // Removes the pairing timeout and the scan timer before queuing the dismiss,
                    // so the 20 message sent next is not cleared with them.
                    mHandler.removeCallbacksAndMessages(null);
                    mProgressDialog.setTitleText(getString(R.string.yjt_ble_pair_success));
                    mHandler.sendEmptyMessage(20);
                    startActivity(intent);
                    getActivity().finish();
                    break;
                case 24:
                    afterConn();
                    break;
                case 11:
                    // Sets up utils, platformService and bandType, which scan() and message 22
                    // rely on, so 11 must arrive before either.
                    utils = BandUtils.getInstance();
                    platformService = new PlatformService(getActivity(), mHandler);

                    bandType = BandUtils.getType();
                    mProgressDialog.setTitleText(getString(R.string.yjt_ble_begin_bluetooth_search));
                    mProgressDialog.show();
                    scan();
                    break;
                case -101:
                    mHandler.sendEmptyMessage(20);
                    break;
                case -100:
                    mHandler.sendEmptyMessage(20);
                    // msg.obj must be an Integer error code; a null or other object throws when
                    // cast or unboxed.
                    int errorCode = (Integer) msg.obj;
                    mError = new Error(errorCode);
                    DialogUtils.showError(getActivity(), mError);
                    break;
                case -106:
                    mHandler.sendEmptyMessage(20);
                    mError = new Error(Error.PAIR_ERROR);
                    DialogUtils.showError(getActivity(), mError);
                    break;
                case 22:
                    mProgressDialog.setTitleText(getString(R.string.yjt_ble_user_auth));
                    platformService.initDeviceInfo(6);
                    // Drops the band connection through utils after asking platformService to init
                    // device info.
                    utils.disconn();
                    break;
                default:
                    break;
            }

            // Returning false marks the message as not fully handled by the callback.
            return false;
        }
    });

    private BandUtils utils;

    /**
     * Starts the scan path matching bandType; an unrecognised or null type starts nothing.
     */
    private void scan() {
        if ("WATCHDATA".equals(bandType)) {
            sharkeyScan();
        } else if ("FULIYE".equals(bandType)) {
            fuliyeScan();
        } else if ("FENVETIX".equals(bandType)) {
            fenvetixScan();
        }
    }

}
