/*
 * Shows a list of band functions, picks which ones to show from the shared State flags, and turns
 * each tap into a host callback or a PlatformService request. onCreateView reads the BandDevice
 * and BaseInfo singletons, builds the list, then creates a PlatformService bound to mHandler.
 * mHandler reacts to messages by showing or hiding the progress dialog and loading bar, saving the
 * card type, showing errors or rebuilding the list. onItemClick looks up the tapped row by its
 * shown title and first checks Bluetooth and device state before any action. The host activity
 * must implement FunctionListener, which onAttach enforces.
 */
package cn.brinevio.oa.app.band.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.band.action.PlatformService;
import cn.brinevio.oa.app.band.adapter.BandFunctionListAdapter;
import cn.brinevio.oa.app.band.bean.BandDevice;
import cn.brinevio.oa.app.band.bean.BaseInfo;
import cn.brinevio.oa.app.band.bean.State;
import cn.brinevio.oa.app.band.component.FunctionItem;
import cn.brinevio.oa.app.band.component.LoadingProgressBar;
import cn.brinevio.oa.app.band.device.BandUtils;
import cn.brinevio.oa.app.band.util.Constant;
import cn.brinevio.oa.app.band.util.DialogUtils;
import cn.brinevio.oa.app.band.util.Error;
import cn.brinevio.oa.app.beans.UserInfo;
import cn.brinevio.oa.app.utils.StatUtils;

import java.util.ArrayList;
import java.util.List;

public class BandFunctionFragment extends Fragment implements AdapterView.OnItemClickListener, Constant {
    private static final String TAG = BandFunctionFragment.class.getSimpleName();
    /**
     * Host activity cast in onAttach; navigation and disconnect actions are handed to it.
     */
    private FunctionListener listener;
    private LoadingProgressBar loadingProgressBar;
    private BandFunctionListAdapter mAdapter;
    /**
     * Rebuilt from scratch by each init*Function method; the row titles set here are the same
     * strings onItemClick compares against.
     */
    private List<FunctionItem> functionItems;
    private ListView mListView;
    /**
     * Its MAC is compared with State's bind state to decide between the connected list and the
     * device-init list.
     */
    private BandDevice bandDevice;
    private LayoutInflater mInflater;
    private BandUtils utils;
    private BaseInfo info;
    public UserInfo mCurrentUserInfo;
    private PlatformService service;
    private SweetAlertDialog mProgressDialog;

    public BandFunctionFragment() {
    }

    /**
     * Takes no arguments; all state comes from singletons read in initArgs.
     */
    public static BandFunctionFragment newInstance() {
        BandFunctionFragment fragment = new BandFunctionFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so initViews can hand the same inflater to the list adapter.
        mInflater = inflater;
        View view = inflater.inflate(R.layout.function_list_fragment, container, false);
        utils = BandUtils.getInstance();
        // initArgs and initViews must run before updateFunctonList, which reads bandDevice and
        // adds to mAdapter; calling it earlier would hit null fields.
        initArgs();
        initViews(view);
        updateFunctonList();
        // The service and progress dialog are created last because list building does not use
        // them, but both must exist before any tap or handler message arrives.
        service = new PlatformService(getActivity(), mHandler);
        mProgressDialog = DialogUtils.getProgress(getActivity());
        return view;
    }

    /**
     * Chooses one of three item sets: the no-platform set when that flag is on, the connected set
     * when the bound ID matches this band's MAC, and otherwise only device-init and disconnect. It
     * also sets State's user flag to true or false to match. Called again from the handler on
     * message 23 after a device operation finishes.
     */
    public void updateFunctonList() {
        if (State.getNoplatformState()) {
            initNoPlatformFunction();
        } else {
            // An exact string match is needed; a band bound to any other MAC falls to the init
            // branch.
            if (State.getBindState().equals(bandDevice.getMac())) {
                if (State.getPersoState().equals(BaseInfo.infoGenerator().getMsisdn())) {
                }
                State.setUserState(true);
                initConnectedFunction();
            } else {
                State.setUserState(false);
                initDeviceInitFunction();
            }
        }
    }

    private void initViews(View view) {
        mListView = (ListView) view.findViewById(R.id.function_list);
        mAdapter = new BandFunctionListAdapter(mInflater);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        // Not cancelable, so the user cannot dismiss it while an operation is still sending
        // updates; message 20 closes it.
        loadingProgressBar = new LoadingProgressBar(getActivity());
        loadingProgressBar.setCancelable(false);
    }

    private void initArgs() {
        bandDevice = BandDevice.get();
        info = BaseInfo.infoGenerator();
    }

    /**
     * Given to PlatformService in onCreateView. It returns false, so after this callback the
     * Handler still runs its own handleMessage, which does nothing here.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // msg.obj must be a String here and for case 15, and an Integer for cases 14, 21
                // and -100; any other type throws ClassCastException.
                case 12:
                    String text = (String) msg.obj;
                    mProgressDialog.setTitleText(text);
                    mProgressDialog.show();
                    break;
                case 14:
                    int size = (Integer) msg.obj;
                    loadingProgressBar.update(size);
                    loadingProgressBar.show();
                    break;
                case 15:
                    String message = (String) msg.obj;
                    loadingProgressBar.setMessage(message);
                    loadingProgressBar.show();
                    break;
                // Closes both indicators, so one message clears whichever was shown by case 12, 14
                // or 15.
                case 20:
                    loadingProgressBar.cancel();
                    mProgressDialog.dismiss();
                    break;
                // Value 1 and any value other than 2 save card type "9", each with its own success
                // text; only 2 saves "7". The service is then asked for device info with argument
                // 6.
                case 21:
                    int stateChoose = (Integer) msg.obj;
                    if (stateChoose == 1) {
                        UserSession.saveCardType(getContext(), "9");
                        DialogUtils.showSuccess(getActivity(), getString(R.string.yjt_ble_personal_success));
                    } else if (stateChoose == 2) {
                        UserSession.saveCardType(getContext(), "7");
                        DialogUtils.showSuccess(getActivity(), getString(R.string.yjt_ble_unpersonal_success));
                    } else {
                        UserSession.saveCardType(getContext(), "9");
                        DialogUtils.showSuccess(getActivity(), getString(R.string.yjt_ble_app_state_sync_success));
                    }
                    service.initDeviceInfo(6);
                    break;
                case 23:
                    // Goes through the queue rather than calling the case directly, so the
                    // progress indicators close on a later pass while the list is rebuilt now.
                    mHandler.sendEmptyMessage(20);
                    updateFunctonList();
                    break;
                case -100:
                    int error = (Integer) msg.obj;
                    // The int in msg.obj is wrapped in Error for the dialog, then message 20
                    // clears any progress still shown.
                    DialogUtils.showError(getActivity(), new Error(error));
                    mHandler.sendEmptyMessage(20);
                    break;
                default:
                    break;
            }
            return false;
        }

    });

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Fails fast at attach time, so a host without the interface never reaches the click
            // handlers.
            listener = (FunctionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.getClass() + " must implement MessageListFragmentListener");
        }
    }

    /**
     * Seven rows, including restore; the no-platform list below has the same rows minus restore.
     */
    private void initConnectedFunction() {
        functionItems = new ArrayList<FunctionItem>();
        functionItems.add(getItem(R.drawable.icon_signin, getString(R.string.clockin_title)));
        functionItems.add(getItem(R.drawable.icon_consume, getString(R.string.consume_title)));
        functionItems.add(getItem(R.drawable.icon_recharge, getString(R.string.recharge_title)));
        functionItems.add(getItem(R.drawable.icon_restore, getString(R.string.yjt_ble_restore_title)));
        functionItems.add(getItem(R.drawable.disconnect_bg, getString(R.string.yjt_ble_disconnect_title)));
        functionItems.add(getItem(R.drawable.icon_about_ble, getString(R.string.yjt_ble_about_device)));
        functionItems.add(getItem(R.drawable.icon_more_app, getString(R.string.yjt_ble_more_app)));
        mAdapter.add(functionItems);
        mAdapter.notifyDataSetChanged();
    }

    private void initNoPlatformFunction() {
        functionItems = new ArrayList<FunctionItem>();
        functionItems.add(getItem(R.drawable.icon_signin, getString(R.string.clockin_title)));
        functionItems.add(getItem(R.drawable.icon_consume, getString(R.string.consume_title)));
        functionItems.add(getItem(R.drawable.icon_recharge, getString(R.string.recharge_title)));
        functionItems.add(getItem(R.drawable.disconnect_bg, getString(R.string.yjt_ble_disconnect_title)));
        functionItems.add(getItem(R.drawable.icon_about_ble, getString(R.string.yjt_ble_about_device)));
        functionItems.add(getItem(R.drawable.icon_more_app, getString(R.string.yjt_ble_more_app)));
        mAdapter.add(functionItems);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Only two rows: device initialize and disconnect.
     */
    private void initDeviceInitFunction() {
        functionItems = new ArrayList<FunctionItem>();
        functionItems.add(getItem(R.drawable.device_init_bg, getString(R.string.yjt_ble_device_initialize_title)));
        functionItems.add(getItem(R.drawable.disconnect_bg, getString(R.string.yjt_ble_disconnect_title)));
        mAdapter.add(functionItems);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Note the argument order is swapped: FunctionItem takes the title first, then the icon.
     */
    private FunctionItem getItem(int iconId, String title) {
        return new FunctionItem(title, iconId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String text = ((TextView) view.findViewById(R.id.function_title)).getText().toString();
        String deviceInit = getString(R.string.yjt_ble_device_initialize_title);
        String disconn = getString(R.string.yjt_ble_disconnect_title);
        String signin = getString(R.string.clockin_title);
        String consume = getString(R.string.consume_title);
        String recharge = getString(R.string.recharge_title);
        String restore = getString(R.string.yjt_ble_restore_title);
        String about = getString(R.string.yjt_ble_about_device);
        String moreApp = getString(R.string.yjt_ble_more_app);
        // With Bluetooth off, only disconnect still works; every other row shows the Bluetooth
        // error.
        if (!BandUtils.checkBluetoothState() && !text.equals(disconn)) {
            DialogUtils.showError(getActivity(), new Error(Error.BLUETOOTH_ERROR));
        } else {
            // Device state "2" overrides every row but disconnect: the user is asked to confirm,
            // and confirming requests device info with argument 3.
            if (State.getDeviceState().equals("2") && !text.equals(disconn)) {
                DialogUtils.getAlertDialog(getActivity(), getString(R.string.yjt_ble_band_state_dialog_title), getString(R.string.yjt_ble_band_state_dialog_message)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        service.initDeviceInfo(3);
                        sweetAlertDialog.cancel();
                    }

                }).show();

            } else if (text.equals(deviceInit)) {
                StatUtils.onEvent("2316");
                // The personalization state must be "0" or this user's MSISDN, otherwise an auth
                // error. A band already bound to this MAC gives a state error.
                if (State.getPersoState().equals(info.getMsisdn()) || State.getPersoState().equals("0")) {
                    if (!State.getBindState().equals(bandDevice.getMac())) {
                        // Worked cases: perso "0", device "0", bind "0" starts init at once with
                        // argument 4; the same with any other bind value asks to rebind first,
                        // then uses 4. With perso "0" and device state not "0", the tap does
                        // nothing.
                        if (State.getPersoState().equals("0")) {
                            if (State.getDeviceState().equals("0")) {
                                if (State.getBindState().equals("0")) {
                                    service.initDeviceInfo(4);
                                } else {
                                    DialogUtils.getAlertDialog(getActivity(), getString(R.string.yjt_ble_rebind_dialog_title), getString(R.string.yjt_ble_rebind_dialog_message)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            service.initDeviceInfo(4);
                                            sweetAlertDialog.dismiss();
                                        }
                                    }).setConfirmText("继续").show();

                                }
                            }
                        } else {
                            // Here perso equals this user's MSISDN; only device state "1" shows
                            // the loss dialog, whose confirm requests argument 5. Other device
                            // states do nothing.
                            if (State.getDeviceState().equals("1")) {
                                if (State.getPersoState().equals(info.getMsisdn())) {
                                    DialogUtils.getAlertDialog(getActivity(), getString(R.string.yjt_ble_loss_unperso_dialog_title), getString(R.string.yjt_ble_loss_unperso_dialog_message)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            service.initDeviceInfo(5);
                                            sweetAlertDialog.cancel();
                                        }
                                    }).setConfirmText("继续").show();
                                }
                            }

                        }
                    } else {
                        DialogUtils.showError(getActivity(), new Error(Error.STATE_ERROR));
                    }
                } else {
                    DialogUtils.showError(getActivity(), new Error(Error.AUTH_ERROR));
                }
            } else if (text.equals(disconn)) {
                // The dialog takes the message string as its title and has no body text.
                DialogUtils.getAlertDialog(getActivity(), getString(R.string.yjt_ble_disconn_dialog_message), null).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Clears the user flag, lets the host react, closes the link, then drops
                        // the BandUtils singleton so a new one is created next time; the utils
                        // field here still holds the old instance.
                        State.setUserState(false);
                        listener.disConnOpr();
                        utils.disconn();
                        BandUtils.delInstance();
                        sweetAlertDialog.cancel();
                    }
                }).show();
                // Logged when the dialog is shown, whether or not the user confirms.
                StatUtils.onEvent("2311");
            } else if (text.equals(signin)) {
                StatUtils.onEvent("2307");
                listener.toSignin();
            } else if (text.equals(consume)) {
                StatUtils.onEvent("2308");
                listener.toCousume();
            } else if (text.equals(recharge)) {
                StatUtils.onEvent("2309");
                listener.toRecharge();
            } else if (text.equals(about)) {
                StatUtils.onEvent("2312");
                listener.toAbout();
            } else if (text.equals(restore)) {
                StatUtils.onEvent("2310");
                // Confirming logs 2314 and requests argument 5, the same request as the
                // device-init loss path.
                DialogUtils.getAlertDialog(getActivity(), getString(R.string.yjt_ble_unperso_dialog_title), getString(R.string.yjt_ble_unperso_dialog_message)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        StatUtils.onEvent("2314");
                        service.initDeviceInfo(5);
                        sweetAlertDialog.cancel();
                    }
                }).show();
                // Logged right after the dialog is shown, before and apart from any confirm.
                StatUtils.onEvent("2315");
            } else if (text.equals(moreApp)) {
                StatUtils.onEvent("2313");
                listener.moreApp();
            }

        }
    }

    /**
     * Implemented by the host activity; each method is called from onItemClick for the matching
     * row.
     */
    public interface FunctionListener {
        /**
         * go to about activity
         */
        public void toAbout();

        /**
         * go to consume activity
         */
        public void toCousume();

        /**
         * go to recharge activity
         */
        public void toRecharge();

        /**
         * go to signin activity
         */
        public void toSignin();

        /**
         * show more apps
         */
        public void moreApp();

        /**
         * listener to disconnect operation
         */
        public void disConnOpr();
    }
}
