/*
 * Puts commands to the BLE device in order and pairs the device's replies with them. Callers
 * enqueue through send into a 50-slot send queue. The run loop moves each command into a one-slot
 * wait queue, blocking there until the previous command has been removed, then starts its resend
 * timer and writes it. Replies come in through onBleData and are parsed by the CommandChain.
 * dispatchResponse matches each reply against the head of the wait queue: it completes and removes
 * that command, or posts an unmatched reply on EventBus. The link status is re-read on each send,
 * each loop step and each posted Dispatchable event, and any non-OK status fails every queued and
 * waiting command.
 */
package com.garbebex.sharkey.command;

import com.garbebex.sharkey.ble.comm.SharkeyBleComm;
import com.garbebex.sharkey.command2.ErrorResp;
import com.garbebex.sharkey.crypto.ByteUtils2;
import com.garbebex.sharkey.command.impl.CommandWithData;
import com.garbebex.sharkey.command.impl.Dispatchable;

import de.greenrobot.event.EventBus;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 发送指令的类，提供 ：
 * <ul>
 * <li>
 * 1. send queue
 * </li>
 * <li>
 * 2. wait queue
 * </li>
 * <li>
 * 3. timeout watcher
 * </li>
 * </ul>
 */
public class CmdTransceiver implements BleDataListener, Runnable {

    public static final int STATE_OK = 0;
    public static final int STATE_BUSY = 1;
    public static final int STATE_INVALID = -1;

    /**
     * Assigned by the first getInstance call and then shared by send, run and refreshStatus.
     */
    private static BleConnection connection;
    private static CmdTransceiver instance;
    private static final Logger LOG = LoggerFactory.getLogger(CmdTransceiver.class.getSimpleName());
    private static int waitCapacity = 1;
    /**
     * Holds up to 50 commands. When it is full, send returns 1 and marks the command
     * ERR_QUEUE_FULL.
     */
    private static BlockingQueue<SharkeyCmd<?>> sendQueue = new LinkedBlockingQueue<SharkeyCmd<?>>(50);
    /**
     * With waitCapacity 1, at most one command awaits a reply at a time. put in run blocks until
     * dispatchResponse, a timeout or a cancel removes it.
     */
    private static BlockingQueue<SharkeyCmd<?>> waitQueue = new LinkedBlockingQueue<SharkeyCmd<?>>(waitCapacity);
    /**
     * Starts at 1 (busy) until the first refreshStatus. It is volatile because it is written from
     * the caller, loop and EventBus threads.
     */
    private volatile int status = 1;
    private ExecutorService executor = Executors.newCachedThreadPool();
    private RespParser parser = new CommandChain();
    /**
     * True while a cancel is emptying the queues. During that time send refuses commands and run
     * does not take from the send queue.
     */
    private AtomicBoolean cancelling = new AtomicBoolean(false);
    private Thread thread;

    private CmdTransceiver() {
        // The watcher thread is started here, while the run loop is not started by this
        // constructor.
        thread = new Thread(new CmdWatcher(this));
        thread.start();
    }

    /**
     * Creates the singleton lazily, registers it on the default EventBus so onEventAsync gets
     * Dispatchable events, and registers it as the link's data listener. connection is set only
     * after the constructor returns.
     */
    public static CmdTransceiver getInstance() {
        if (instance == null) {
            instance = new CmdTransceiver();
            EventBus.getDefault().register(instance);
            connection = SharkeyBleComm.getInstance();
            connection.registerListener(instance);
        }
        return instance;
    }

    public Future<?> submit(Runnable runnable) {
        return executor.submit(runnable);
    }

    static BlockingQueue<SharkeyCmd<?>> getSendQueue() {
        return sendQueue;
    }

    static BlockingQueue<SharkeyCmd<?>> getWaitQueue() {
        return waitQueue;
    }

    /**
     * Pairs a parsed reply with the head of the wait queue. The command codes must match, except
     * for code 0x88. The reply's pairId must equal the command's type, except that a pairId of 0
     * is accepted for the health-value code. Example: the waiting command has code 0x08 and type
     * 3, and the reply has code 0x08 and pairId 0; the reply is given pairId 3 and completes the
     * command. Any reply that fails these checks goes to postUnpaired.
     */
    void dispatchResponse(SharkeyCmdResp response) {
        // Only the head is checked, because the one-slot wait queue holds at most one command.
        SharkeyCmd<?> cmd = waitQueue.peek();
        if (cmd == null) {
            //没有请求匹配
            LOG.error("Resp cannot pair any req, no sharkeyCmd sended!");
            CommandWithData commandWithData = new CommandWithData(response);
            EventBus.getDefault().post(commandWithData);
        } else {
            //命令码不一致时，只接受88错误
            if (cmd.getCmdCode() != response.getCmdCode()) {
                switch (response.getCmdCode()) {
                    case CmdCode.CMD_CODE_88:
                        LOG.debug("88 error get!");
                        break;
                    default:
                        //不是88的，也不是当前请求的code
                        LOG.warn("not 88 error, get active resp!");
                        postUnpaired(response);
                        return;
                }
            }
            // Each resend gives the command a new type, so a late reply carrying an earlier,
            // non-zero id lands in postUnpaired.
            if (cmd.getCmdType() != response.getPairId()) {
                //返回的pairId和请求匹配不上
                if (response.getPairId() != 0) {
                    postUnpaired(response);
                    return;
                } else {
                    switch (response.getCmdCode()) {
                        case CmdCode.CMD_CODE_HEALTHVAL:
                            LOG.debug("cmd need to pair id!");
                            //pairId必须和请求cmd里的type一致
                            response.setPairId(cmd.getCmdType());
                            break;
                        default:
                            LOG.warn("id is 0, but cmd not need to pair id!");
                            postUnpaired(response);
                            return;
                    }
                }
            }
            try {
                cmd.cancelResendTimer();
                // A device error sets ERR_DEVICE and the error code, and the callback then
                // receives null instead of the reply.
                if (response instanceof ErrorResp) {
                    String errCode = ((ErrorResp) response).getError();
                    LOG.error("From sharkey: CMD {} error! error code is {}!", ByteUtils2.byteToHex(cmd.getCmdCode()), errCode);
                    cmd.setResult(SharkeyCmd.ERR_DEVICE);
                    cmd.setErrorCode(errCode);
                    response = null;
                } else {
                    //正常回应
                    cmd.setResult(SharkeyCmd.SUCCESS);
                    cmd.handleResponse(response);
                }

                // The callback runs before removal, and the finally block still frees the slot if
                // it throws.
                if (cmd.getCallback() != null) {
                    cmd.getCallback().onResponse(response);
                }
            } finally {
                // Frees the single wait slot so the run loop's blocked put can go on to the next
                // command.
                removeFromWaitQueue(cmd);
            }
        }
    }

    /**
     * Hands replies that match no waiting command to EventBus subscribers, wrapped as
     * CommandWithData.
     */
    private void postUnpaired(SharkeyCmdResp response) {
        LOG.warn("Resp cannot pair any req!");
        CommandWithData commandWithData = new CommandWithData(response);
        EventBus.getDefault().post(commandWithData);
    }

    /**
     * Returns 0 when the command is queued and 1 when the queue is full. It returns -1 during a
     * cancel, when the link is not OK, or in OTA mode for a command without the priority flag; in
     * the OTA case no result is set.
     */
    int send(SharkeyCmd<?> cmd) {
        int code = -1;
        if (cancelling.get()) {
            LOG.warn("cancel cmd cannot send!");
        } else {
            // A non-OK status also fails everything already queued, through updateStatus.
            int status = refreshStatus();
            if (status == STATE_OK) {
                if (connection.isOtaMode() && !cmd.isPriority()) {
                    LOG.warn("OTA MODE only accept ota related Cmd!");
                } else {
                    if (sendQueue.offer(cmd)) {
                        code = 0;
                    } else {
                        LOG.warn("SendQu full cannot send!");
                        cmd.setResult(SharkeyCmd.ERR_QUEUE_FULL);
                        code = 1;
                    }
                }
            } else {
                LOG.warn("connect not ok, cannot send!");
                cmd.setResult(SharkeyCmd.ERR_NOT_CONNECTED);
            }
        }
        return code;
    }

    /**
     * Consumer loop: it takes commands one at a time, parks each in the wait slot, then sends it.
     */
    @Override
    public void run() {
        LOG.info("CmdTransceiver running...");
        while (true) {
            try {
                // While a cancel is running, the loop repeats without blocking until cancelling is
                // reset.
                if (cancelling.get()) {
                    LOG.warn("run... cancel cmd cannot sending!");
                    continue;
                }
                SharkeyCmd<?> cmd = sendQueue.take();
                // Skips commands that sendSync or a reply already completed while they sat in the
                // queue.
                if (cmd.isCompleted()) {
                    LOG.warn("cmd may timeout, and got res!");
                    continue;
                }

                waitQueue.put(cmd);//waiting队列 会把请求的cmd放入到wait队列中
                int status = refreshStatus();
                if (status != STATE_OK) {
                    LOG.warn("CmdTransceiver STATUS CONNECTED NOT OK..., cancel send!");
                    // This also fails the command that was just put into the wait queue.
                    cancelAllPending();
                } else {
                    cmd.setConnection(connection);
                    // The timer is started before doSend because doSend can finish the command at
                    // once through a NoOpResponse dispatch, which cancels the resend timer. A
                    // timer started afterwards would keep resending.
                    cmd.startSendTimer();  //启动重发定时器，超时未回应会按重发次数重发命令
                    cmd.doSend();
                }
            } catch (Exception ex) {
                // Any failure in a step fails every queued and waiting command with
                // ERR_CONNECT_FAIL, and the loop then continues.
                cancelAll();
                LOG.error("CmdTransceiver run Exception!", ex);
            }
        }
    }

    public int getWaitCapacity() {
        return waitCapacity;
    }

    /**
     * ble返回的主处理
     */
    @Override
    public void onBleData(byte[] data) {
        LOG.debug("get cmd from ble");
        // A parse result of null means no link in the chain recognised the packet, and the packet
        // is dropped.
        SharkeyCmdResp resp = parser.parse(data);
        if (resp == null) {
            LOG.error("cannot convert to any SharkeyCmdResp!!!");
        } else {
            dispatchResponse(resp);
        }
    }

    /**
     * Fails both queues with ERR_CONNECT_FAIL. cancelling is reset in the finally block even if a
     * command's failure handling throws.
     */
    public void cancelAll() {
        cancelling.set(true);
        try {
            failSendQueueOnConnectError();
            failWaitQueueOnConnectError();
        } finally {
            cancelling.set(false);
        }
    }

    /**
     * Same as cancelAll, but with ERR_NOT_CONNECTED. It is used whenever a non-OK link status is
     * seen.
     */
    private void cancelAllPending() {
        cancelling.set(true);
        try {
            failSendQueueNotConnected();
            failWaitQueueNotConnected();
        } finally {
            cancelling.set(false);
        }
    }

    private void failWaitQueueNotConnected() {
        if (!waitQueue.isEmpty()) {
            // The LinkedBlockingQueue iterator is weakly consistent, so each command removing
            // itself from this queue while failing does not break the loop.
            for (SharkeyCmd<?> cmd : waitQueue) {
                cmd.failNotConnected();
            }
            waitQueue.clear();
        }
    }

    private void failSendQueueNotConnected() {
        if (!sendQueue.isEmpty()) {
            // Failing a command removes it only from the wait queue, so this queue is emptied by
            // the clear that follows.
            for (SharkeyCmd<?> cmd : sendQueue) {
                cmd.failNotConnected();
            }
            sendQueue.clear();
        }
    }

    /**
     * Called by CmdWatcher when the awaited command has exceeded its time. It fails only the wait
     * queue.
     */
    void cancelSending() {
        cancelling.set(true);
        try {
            failWaitQueueOnConnectError();
        } finally {
            cancelling.set(false);
        }
    }

    private void failWaitQueueOnConnectError() {
        if (!waitQueue.isEmpty()) {
            for (SharkeyCmd<?> cmd : waitQueue) {
                cmd.failWithConnectError();
            }
            waitQueue.clear();
        }
    }

    /**
     * Called by CmdWatcher when the head of the send queue is older than five minutes. It fails
     * only the send queue.
     */
    void cancelWaiting() {
        cancelling.set(true);
        try {
            failSendQueueOnConnectError();
        } finally {
            cancelling.set(false);
        }
    }

    private void failSendQueueOnConnectError() {
        if (!sendQueue.isEmpty()) {
            for (SharkeyCmd<?> cmd : sendQueue) {
                cmd.failWithConnectError();
            }
            sendQueue.clear();
        }
    }

    /**
     * Reads the live status from the link. Through updateStatus, a non-OK value fails all pending
     * commands before it is returned.
     */
    private int refreshStatus() {
        int newStatus = connection.getStatus();
        updateStatus(newStatus);
        return status;
    }

    private void updateStatus(int newStatus) {
        this.status = newStatus;
        if (newStatus != STATE_OK) {
            cancelAllPending();
        }
    }

    /**
     * EventBus calls this on a background thread for each posted Dispatchable, so link events
     * re-check the status.
     */
    public void onEventAsync(Dispatchable bleEvent) {
        LOG.debug("GET BleEvnent: {}", bleEvent.getClass().getSimpleName());
        refreshStatus();
    }

    /**
     * Called from reply handling, timeouts and error paths. Removing a command that is absent does
     * nothing.
     */
    void removeFromWaitQueue(SharkeyCmd<?> cmd) {
        try {
            waitQueue.remove(cmd);
        } catch (Exception ex) {
            LOG.error("CmdTransceiver removeSend Exception!", ex);
        }
    }
}
