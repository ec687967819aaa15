/*
 * Runs a band's card-setup exchange with a server and reports how it goes to the UI. Each request
 * passes this instance as its callback, and onSuccess branches on the business type to parse the
 * reply with Gson and choose the next step. The next step is a new request through
 * InitializeAction, APDU commands relayed to the band through BandUtils, or a Handler message
 * carrying status text, progress or an error code. initDeviceInfo starts a flow. Replies then
 * chain auth, the personal-data application that opens the band's channel, and repeated
 * command-result rounds until the server reports completion. progress, apduIndex and channelOpen
 * carry state from one reply to the next.
 */
package cn.brinevio.oa.app.band.action;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.band.bean.Apdu;
import cn.brinevio.oa.app.band.bean.BandDevice;
import cn.brinevio.oa.app.band.bean.BaseInfo;
import cn.brinevio.oa.app.band.bean.State;
import cn.brinevio.oa.app.band.device.BandUtils;
import cn.brinevio.oa.app.band.json.DeviceBindResp;
import cn.brinevio.oa.app.band.json.DevicePersoResp;
import cn.brinevio.oa.app.band.json.DeviceQueryResp;
import cn.brinevio.oa.app.band.util.CacheTools;
import cn.brinevio.oa.app.band.util.CommonTools;
import cn.brinevio.oa.app.band.util.Constant;
import cn.brinevio.oa.app.band.util.DialogUtils;
import cn.brinevio.oa.app.band.util.Error;

import com.google.gson.Gson;
import com.garronex.BandLogs;

import java.util.ArrayList;
import java.util.List;

/**
 * Every request made here passes this instance as the callback, so all replies of one flow update
 * the same progress, apduIndex and channelOpen.
 */
public class PlatformService implements CallbackAggregation.DataCallBack, Constant {
    /**
     * Singletons fetched once in the constructor: action sends the server requests, utils talks to
     * the band.
     */
    private InitializeAction action;
    private BandUtils utils;
    private Context mContext;
    private Handler mHandler;
    /**
     * Index returned by the server with the latest APDU batch; it is sent back unchanged when
     * reporting that batch's result.
     */
    private int apduIndex;
    /**
     * Percentage sent as message 14. It starts at 5 after auth, grows per batch and is capped at
     * 99, so only the completion status reaches 100.
     */
    private int progress;
    /**
     * True from the 3001 reply that opened the band's channel until the channel is released.
     */
    private boolean channelOpen;

    /**
     * The Handler must understand the message codes sent by the private helpers below; nothing
     * here checks either argument for null.
     */
    public PlatformService(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
        action = InitializeAction.getInstance();
        utils = BandUtils.getInstance();
    }

    @Override
    public void onSuccess(int bizType, String resultJsonStr) {
        switch (bizType) {
            case Constant.DEVICE_QUERY:
                DeviceQueryResp respQuery = new Gson().fromJson(resultJsonStr, DeviceQueryResp.class);
                if ("00000000".equals(respQuery.getRespHeaderInfo().getStatus())) {
                    // On the all-zero status, the bind details are stored in State before message
                    // 23 is sent, so the handler can read them at once.
                    State.update(respQuery.getUserBindDevice(),
                            respQuery.getDeviceBindStatus(),
                            respQuery.getDeviceBindUser());
                    mHandler.sendEmptyMessage(23);

                } else {
                    sendError(Error.NETWORK_ERROR);
                }
                break;
            case Constant.DEVICE_AUTH:
                // Progress is set to 5 before the reply is parsed, so it shows even when auth is
                // refused.
                progress = 5;
                updateProgress();
                DeviceBindResp respBind = new Gson().fromJson(resultJsonStr, DeviceBindResp.class);
                // On the normal status, the reply's serviceType picks the initDeviceInfo case: for
                // example 1 applies for personal data, 2 applies for non-personalised data.
                if (respBind.getRespHeaderInfo().getStatus().equals("00000000")) {
                    //设备可以绑定，正常流程
                    initDeviceInfo(respBind.getServiceType());

                } else if (respBind.getRespHeaderInfo().getStatus().equals("00000011")) {
                    // Message 20 goes out before the dialog opens. Only the confirm button is
                    // wired, so the flow resumes only if the user taps it, and then
                    // initDeviceInfo(1) resets progress to 0.
                    mHandler.sendEmptyMessage(20);
                    //表示原卡在服务器丢失了，这里弹出对话框供用户选择
                    DialogUtils.getAlertDialog(mContext, mContext.getString(R.string.yjt_ble_loss_dialog_title), mContext.getString(R.string.yjt_ble_loss_dialog_message))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    //用户选了继续，走后续个人化流程
                                    initDeviceInfo(1);
                                    sweetAlertDialog.cancel();
                                }
                            })
                            .setConfirmText("继续")
                            .show();

                } else {
                    sendError(Error.USER_AUTH_ERROR);
                }
                break;
            case Constant.DEVICE_APPLY_PERSONAL_DATA:
                DevicePersoResp respApply = new Gson().fromJson(resultJsonStr, DevicePersoResp.class);
                if (respApply.getRespHeaderInfo().getStatus().equals("00000000")) {
                    // apduIndex is taken from this reply so the later report refers to the same
                    // batch.
                    apduIndex = respApply.getApduIndex();
                    List<Apdu> apdus = respApply.getApdus();
                    List<String> results = new ArrayList<>();

                    // The channel is opened before any APDU is sent, and its state is kept so
                    // onFailure can release it if a later reply fails.
                    boolean defaultcase = utils.openChannel();
                    channelOpen = defaultcase;
                    if (defaultcase) {
                        if (apdus.size() > 0) {
                            for (int i = 0; i < apdus.size(); i++) {
                                // A null or empty response from the band is dropped, so results
                                // can end up shorter than apdus; the size check below detects
                                // that.
                                String data = utils.send(apdus.get(i).getCapdu());
                                if (!TextUtils.isEmpty(data)) {
                                    results.add(data);
                                }
                            }
                            if (results.size() < 0) {
                                sendError(Error.WRITING_ERROR);
                                return;
                            }
                            for (int i = 0; i < results.size(); i++) {
                                BandLogs.print("apdu指令为：" + apdus.get(i).getCapdu());
                                BandLogs.print("apdu执行结果为:" + BandUtils.checkResp(results.get(i)));
                                BandLogs.print("apdu返回值为:" + results.get(i));
                            }

                            // Only a full set of responses is uploaded as success (flag 0), with
                            // the last response as rapdu. For example, 3 APDUs and 3 responses
                            // cache 3 under "apduIndex" and upload results[2]. Otherwise an empty
                            // rapdu goes with flag 1.
                            if (results.size() == apdus.size()) {
                                CacheTools.setIntCache(mContext, "apduIndex", apdus.size());

                                String rapdu = results.get(apdus.size() - 1);//返回的rapdu值
                                BandLogs.print("上传的rapdu值为:" + rapdu);
                                action.cardRespondResultInformAction(mContext,
                                        BaseInfo.infoGenerator(),
                                        BandDevice.get(),
                                        apduIndex,
                                        rapdu,
                                        0,
                                        this,
                                        CommonTools.getSequenceID(mContext));
                            } else {
                                action.cardRespondResultInformAction(mContext,
                                        BaseInfo.infoGenerator(),
                                        BandDevice.get(),
                                        apduIndex,
                                        "",
                                        1,
                                        this,
                                        CommonTools.getSequenceID(mContext));
                            }
                        } else {
                            // A success reply that carries no APDUs is reported as a network
                            // error.
                            sendError(Error.NETWORK_ERROR);
                        }
                    } else {
                        sendError(Error.CONNECT_ERROR);
                    }

                } else if (respApply.getRespHeaderInfo().getStatus().equals("02000003")) {
                    //重新查询原卡状态
                    initDeviceInfo(6);
                } else {
                    // Any other status ends the flow: the error is sent first, then the band
                    // connection is released.
                    sendError(Error.WRITING_ERROR);
                    utils.release();
                }
                break;

            case Constant.DEVICE_CARD_RES_RESULT:
                DevicePersoResp respUpdate = new Gson().fromJson(resultJsonStr, DevicePersoResp.class);
                if (respUpdate.getRespHeaderInfo().getStatus().equals("00000000")) {
                    // Each round refreshes apduIndex from the server before the batch is sent and
                    // reported.
                    apduIndex = respUpdate.getApduIndex();
                    // serviceType 1 adds 4 per batch and 2 adds 10; other types leave progress
                    // unchanged. Starting at 5, type 2 reaches 95 after 9 batches, and the tenth
                    // gives 105, which is capped to 99.
                    switch (respUpdate.getServiceType()) {
                        case 1:
                            progress = progress + 4;
                            if (progress >= 100) {
                                progress = 99;
                            }
                            updateProgress();
                            break;
                        case 2:
                            progress = progress + 10;
                            if (progress >= 100) {
                                progress = 99;
                            }
                            updateProgress();
                            break;
                        default:
                            break;
                    }

                    List<Apdu> datas = respUpdate.getApdus();
                    List<String> results = new ArrayList<>();
                    // No channel is opened here; these commands go over the channel the
                    // personal-data step opened.
                    if (datas.size() > 0) {
                        for (int i = 0; i < datas.size(); i++) {
                            String data = utils.send(datas.get(i).getCapdu());
                            if (!TextUtils.isEmpty(data)) {
                                results.add(data);
                            }
                        }
                        if (results.size() < 0) {
                            sendError(Error.WRITING_ERROR);
                            return;
                        }
                        for (int i = 0; i < results.size(); i++) {
                            BandLogs.print("apdu指令为：" + datas.get(i).getCapdu());
                            BandLogs.print("apdu执行结果为:" + BandUtils.checkResp(results.get(i)));
                            BandLogs.print("apdu返回值为:" + results.get(i));
                        }
                        if (results.size() == datas.size()) {
                            // The cached value is the server index plus the batch size. For
                            // example, apduIndex 3 with 4 APDUs caches 7.
                            CacheTools.setIntCache(mContext, "apduIndex", apduIndex + datas.size());

                            String rapdu = results.get(datas.size() - 1);//返回的rapdu值
                            BandLogs.print("上传的rapdu值为:" + rapdu);
                            action.cardRespondResultInformAction(mContext,
                                    BaseInfo.infoGenerator(),
                                    BandDevice.get(),
                                    apduIndex,
                                    rapdu,
                                    0,
                                    this,
                                    CommonTools.getSequenceID(mContext));
                        } else {
                            action.cardRespondResultInformAction(mContext,
                                    BaseInfo.infoGenerator(),
                                    BandDevice.get(),
                                    apduIndex,
                                    "",
                                    1,
                                    this,
                                    CommonTools.getSequenceID(mContext));

                        }
                    } else {
                        // Unlike the personal-data step, an empty APDU list here is reported as a
                        // connection error.
                        sendError(Error.CONNECT_ERROR);
                    }

                } else if (respUpdate.getRespHeaderInfo().getStatus().equals("02000000")) {
                    // Completion: channelOpen is cleared before release so a later onFailure does
                    // not release again. Progress is forced to 100, and message 21 carries the
                    // serviceType as its obj.
                    channelOpen = false;
                    utils.release();
                    progress = 100;
                    updateProgress();
                    Message msg = Message.obtain();
                    msg.obj = respUpdate.getServiceType();
                    msg.what = 21;
                    mHandler.sendMessage(msg);
                } else {
                    // Other statuses send the error and then drop the channel, clearing
                    // channelOpen first.
                    sendError(Error.WRITING_ERROR);
                    channelOpen = false;
                    utils.release();
                }
                break;
        }
    }

    @Override
    public void onFailure(int bizType, int statusCode, String resultJsonStr) {
        sendError(Error.NETWORK_ERROR);
        // A failed reply to the command results leaves the channel that 3001 opened. It arrives
        // as 3002, or as 1001 when the reply is empty (no answer from the server).
        if (channelOpen) {
            channelOpen = false;
            utils.release();
        }
    }

    /**
     * Progress is reset to 0 and sent before every request. Types 1-3 pass their own number to
     * BleApplyPersonalDataAction, 4 and 5 send auth modes 1 and 2, and 6 queries status without
     * any status text. Any other value only resets progress.
     */
    public void initDeviceInfo(int requestType) {
        progress = 0;
        updateProgress();
        switch (requestType) {
            case 1://个人化流程
                updateProgressBar(mContext.getString(R.string.yjt_ble_personal_applying));
                action.BleApplyPersonalDataAction(mContext,
                        BaseInfo.infoGenerator(),
                        BandDevice.get(),
                        1,
                        this,
                        CommonTools.getSequenceID(mContext));
                break;
            case 2://未个人化流程
                updateProgressBar(mContext.getString(R.string.yjt_ble_unpersonal_applying));
                action.BleApplyPersonalDataAction(mContext,
                        BaseInfo.infoGenerator(),
                        BandDevice.get(),
                        2,
                        this,
                        CommonTools.getSequenceID(mContext));
                break;
            case 3://同步应用状态
                // Case 3 reports its text through updateUI (message 12) rather than the
                // progress-bar text (message 15) that the other apply and auth cases use.
                updateUI(mContext.getString(R.string.yjt_ble_app_state_syncing));
                action.BleApplyPersonalDataAction(mContext,
                        BaseInfo.infoGenerator(),
                        BandDevice.get(),
                        3,
                        this,
                        CommonTools.getSequenceID(mContext));
                break;
            case 4://用户认证
                updateProgressBar(mContext.getString(R.string.yjt_ble_user_auth));
                action.BleAuthAction(mContext,
                        BaseInfo.infoGenerator(),
                        BandDevice.get(),
                        1,
                        "",
                        this,
                        CommonTools.getSequenceID(mContext));
                break;
            case 5://用户认证
                updateProgressBar(mContext.getString(R.string.yjt_ble_user_auth));
                action.BleAuthAction(mContext,
                        BaseInfo.infoGenerator(),
                        BandDevice.get(),
                        2,
                        "",
                        this,
                        CommonTools.getSequenceID(mContext));
                break;
            case 6://查询原卡状态流程
                action.BleStatusQueryAction(mContext,
                        BaseInfo.infoGenerator(),
                        BandDevice.get(),
                        this,
                        CommonTools.getSequenceID(mContext));
                break;
        }
    }

    /**
     * Message 12 with a status text as obj.
     */
    private void updateUI(String msg) {
        Message message = Message.obtain();
        message.what = 12;
        message.obj = msg;
        mHandler.sendMessage(message);
    }

    /**
     * Message -100 whose obj is the Error code, boxed as an Integer.
     */
    private void sendError(int type) {
        Message message = Message.obtain();
        message.what = -100;
        message.obj = type;
        mHandler.sendMessage(message);
    }

    /**
     * Message 14 with the current progress value as obj.
     */
    private void updateProgress() {
        Message message = Message.obtain();
        message.what = 14;
        message.obj = progress;
        mHandler.sendMessage(message);
    }

    /**
     * Message 15 with the text to show beside the progress bar.
     */
    private void updateProgressBar(String msg) {
        Message message = Message.obtain();
        message.what = 15;
        message.obj = msg;
        mHandler.sendMessage(message);
    }


}
