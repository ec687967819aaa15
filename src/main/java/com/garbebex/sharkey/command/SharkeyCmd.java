/*
 * Base class for commands sent to the watch. Subclasses supply the code, data and response class,
 * and this class encodes the frame, tracks timing and delivers the outcome. sendAsync enqueues
 * through CmdTransceiver.send and arms a 150 s final timer. Once the transceiver loop picks the
 * command, it calls setConnection, startSendTimer and doSend, and the resend timer then resends
 * with a fresh sequence id every timeoutMs until retries run out. A paired reply arrives through
 * handleResponse, while errors and timeouts go through finish. sendSync wraps sendAsync, using a
 * lock and condition to block the caller.
 */
package com.garbebex.sharkey.command;

import android.os.SystemClock;

import com.garbebex.sharkey.command2.NoOpResponse;
import com.garbebex.sharkey.crypto.ByteUtils2;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 这个类是发送命令的基类，若有新命令需要发送数据给智能手表，需要继承此类，并实现abstract方法
 * <ul>
 * <li>需要发送的命令请继承这个类
 * <li>对于不需要等蓝牙回应的命令，框架自有dispatchResponse回调，回调时会把
 * 命令从队列中删除
 *
 * <li>关于返回结果
 * {@link #getResult()}
 *
 *
 * <li>
 * 1.继承并实现：
 * <br>abstract byte getCmdCode();
 * <br>abstract Class<T> getResponseClass();
 * <br>abstract byte[] buildData();
 * <li>
 * 2.若请求包里需要命令参数，则覆盖：
 * <br>byte getCmdParam();
 * </ul>
 */
public abstract class SharkeyCmd<T extends SharkeyCmdResp> {

    /** 发送成功 */
    public static final int SUCCESS = 0;
    /** 未知异常 */
    public static final int ERR_UNKNOWN = -1000;
    /** 设备回了错误的包 */
    public static final int ERR_DEVICE = -1001;
    /** 命令未能加入发送队列，例如队列满了 */
    public static final int ERR_QUEUE_FULL = -1002;
    /** 发送命令超时了 */
    public static final int ERR_TIMEOUT = -1003;
    /** 手机和蓝牙没连接上 */
    public static final int ERR_NOT_CONNECTED = -1004;
    public static final int ERR_CANCELLED = -1005;
    /** 连接状态异常，命令被取消 */
    public static final int ERR_CONNECT_FAIL = -2000;

    private String errorCode;

    /**
     * Three minutes, which is longer than FINAL_TIMEOUT_MS, so the final timer normally wakes a
     * sendSync caller before this wait runs out.
     */
    protected static final int SYNC_TIMEOUT_MS = 180000;
    /**
     * After 150 s in flight without a reply, the final timer finishes the command with ERR_TIMEOUT
     * or ERR_QUEUE_FULL.
     */
    protected static final int FINAL_TIMEOUT_MS = 150000;
    protected static final byte DEFAULT_TYPE = 0;



    private static final int DEFAULT_VERSION = 1;
    private static final Logger LOG = LoggerFactory.getLogger(SharkeyCmd.class.getSimpleName());
    private final Lock lock = new ReentrantLock();
    private final Condition condition = lock.newCondition();
    /**
     * Guarded by lock. It is set by signalResponse and tested in awaitResponse's loop.
     */
    private boolean signalled = false;
    private DataListener listener;
    private int result = ERR_UNKNOWN;
    /**
     * Each resend decrements this, and CmdWatcher's time limit is based on its current value.
     */
    protected int retryCount = 2;
    /**
     * This is both the resend interval and the base of CmdWatcher's limit, and it must stay above
     * 3000 ms.
     */
    protected int timeoutMs = 5000;
    protected int maxRetry = 2;
    private BleConnection connection;
    private RespCallback callback;
    private Timer resendTimer;
    private T response;
    /**
     * Set by startSendTimer. The final timer uses it to choose between ERR_TIMEOUT and
     * ERR_QUEUE_FULL.
     */
    private volatile boolean sent = false;
    /**
     * Both times start at ERR_UNKNOWN (-1000), and CmdWatcher ignores negative values until real
     * timestamps are stored.
     */
    private long startTime = ERR_UNKNOWN;
    private long queueTime = ERR_UNKNOWN;
    /**
     * The transceiver loop skips completed commands instead of sending them.
     */
    private boolean completed = false;
    private Timer finalTimer;
    protected byte cmdCode;
    protected byte cmdType;
    protected byte subCmd;
    protected byte cmdParam = 0;
    /**
     * When true, a successful trySend completes the command at once without waiting for a device
     * reply.
     */
    protected boolean requiresPacking;
    protected byte[] payload;

    /**
     * Constructing any command creates the transceiver singleton if it does not exist yet.
     */
    private CmdTransceiver transceiver = CmdTransceiver.getInstance();


    /**
     * nextSequenceId, getCmdCode, getCmdParam and createListener run here, before subclass field
     * initializers, so overrides must not rely on subclass fields.
     */
    protected SharkeyCmd() {
        // The sequence id becomes the command's type, which dispatchResponse compares with the
        // reply's pairId.
        cmdType = nextSequenceId();
        cmdCode = getCmdCode();
        cmdParam = getCmdParam();
        listener = createListener();
        // A subclass that implements DataListener serves as its own listener when createListener
        // returns null.
        if (null == listener && this instanceof DataListener) {
            listener = (DataListener) this;
        }
    }

    private byte nextSequenceId() {
        return SequenceCounter.nextValue();
    }


    /**
     * 命令代码
     *
     * @return cmd code
     */
    public abstract byte getCmdCode();

    /**
     * This method builds the data part to send to sharkey.
     *
     * @return data to be sent to sharkey
     */
    public abstract byte[] buildData();

    /**
     * Sequence id of the command. Used to pair the response.
     *
     * @return cmd type
     * @see #setCmdType(byte)
     */
    public byte getCmdType() {
        return cmdType;
    }

    public void setCmdType(byte cmdType) {
        this.cmdType = cmdType;
    }

    /**
     * cmd param of current sharkey cmd.
     *
     * @return cmd param, 0 by default
     */
    public byte getCmdParam() {
        // The constructor copies this into cmdParam, which encode writes as the third byte.
        return 0;
    }

    public byte getFlag() {
        return 0;
    }

    /**
     * 获取子命令码
     *
     * @return 子命令码
     */
    public byte getSubCmd() {
        return subCmd;
    }

    /**
     * 设置子命令码
     *
     * @param subCmd 子命令码
     */
    public void setSubCmd(byte subCmd) {
        this.subCmd = subCmd;
    }

    /**
     * @see #setRetryCount(int)
     */
    public int getRetryCount() {
        return retryCount;
    }

    /**
     * <li>number of resends after a timeout.
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * @see #setTimeoutMs(int)
     */
    public int getTimeoutMs() {
        return timeoutMs;
    }

    /**
     * <li>current sharkey command will be removed from the Queue after (n+2)* timeout.
     * <li>timeout must be more than 3000ms.
     */
    public void setTimeoutMs(int timeoutMs) {
        // The bound is exclusive, so 3000 is rejected and 3001 is accepted.
        if (timeoutMs <= 3000) {
            throw new IllegalArgumentException("timeout must more than 3000ms!");
        }
        this.timeoutMs = timeoutMs;
    }

    public T getResponse() {
        return this.response;
    }

    void setConnection(BleConnection connection) {
        this.connection = connection;
    }

    /**
     * Marks the command completed, stops the final timer, and passes the reply's data to the
     * listener only when the cast succeeds.
     */
    void handleResponse(SharkeyCmdResp cmdResp) {
        completed = true;
        cancelFinalTimer();
        response = castResponse(cmdResp);
        if (null != listener && null != response) {
            listener.onData(response.getData());
        }
    }

    /**
     * Returns this command; used inside the timer tasks.
     *
     * @return this
     */
    private SharkeyCmd<T> self() {
        // Inside the TimerTask, this refers to the task, so the timer uses this helper to reach
        // the command.
        return this;
    }


    /**
     * Stores the start time and schedules a fixed-rate task that first fires after timeoutMs. With
     * a 5000 ms timeout and 2 retries, it resends at 5 s and 10 s and times out at 15 s.
     */
    void startSendTimer() {
        checkTimeout();
        sent = true;
        startTime = SystemClock.elapsedRealtime();
        // Only one timer is created, so a second call keeps the existing schedule.
        if (resendTimer == null) {
            resendTimer = new Timer();
            resendTimer.scheduleAtFixedRate(new TimerTask() {

                @Override
                public void run() {
                    if (retryCount > 0) {
                        try {
                            retryCount -= 1;
                            LOG.info("Resend: {}", self().getClass().getSimpleName());
                            // Each resend takes a new id, so only a reply to the latest send can
                            // pair.
                            cmdType = nextSequenceId();
                            doSend();
                        } catch (Exception ex) {
                            LOG.error("startToSend timer exp!", ex);
                        }
                    } else {
                        try {
                            LOG.info("Time out: {}", self().getClass().getSimpleName());
                            setResult(ERR_TIMEOUT);
                            finish();
                            cancelResendTimer();
                        } finally {
                            // The finally block frees the wait slot even if the finish work
                            // throws.
                            removeFromTransceiver(self());
                        }
                    }
                }
            }, timeoutMs,
                    timeoutMs);
        }
    }

    private void checkTimeout() {
        // timeoutMs is protected and can be assigned without going through setTimeoutMs, so it is
        // checked again here.
        if (timeoutMs <= 3000) {
            throw new IllegalArgumentException("timeout must more than 3000ms!");
        }
    }

    /**
     * Called by the transceiver loop and by each resend. A non-OK link fails the command with
     * ERR_CONNECT_FAIL instead of writing it.
     */
    void doSend() {
        if (connection.getStatus() != BleConnection.STATE_OK) {
            failWithConnectError();
        } else {
            if (requiresPacking) {
                if (connection.trySend(this)) {
                    result = SUCCESS;//mark as sended
                    NoOpResponse noOp = new NoOpResponse();
                    noOp.setPairId(cmdType);
                    // The NoOpResponse goes through normal pairing, which cancels the timers and
                    // frees the wait slot.
                    transceiver.dispatchResponse(noOp);
                }
            } else {
                // A false result from trySend is ignored here, and the resend timer tries again.
                connection.trySend(this);
            }
        }
    }

    void cancelResendTimer() {
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }
    }

    void failWithConnectError() {
        finishWithError(ERR_CONNECT_FAIL);
    }

    void failNotConnected() {
        finishWithError(ERR_NOT_CONNECTED);
    }

    /**
     * Shared failure path: it stops resends, records the code, notifies the callback with null and
     * frees the wait slot.
     */
    private void finishWithError(int errorCode) {
        try {
            cancelResendTimer();
            setResult(errorCode);
            finish();
        } finally {
            removeFromTransceiver(this);
        }
    }

    /**
     * The frame is code, type, param and 0, followed by the length and the payload. A 10-byte
     * payload gives a 15-byte frame whose fifth byte is 0x0A, while an empty payload gives 5 bytes
     * ending in 0.
     */
    public byte[] encode() {
        payload = buildData();
        byte[] encoded = ArrayUtils.addAll(new byte[]{cmdCode}, cmdType, cmdParam, (byte) 0);
        if (payload == null) {
            payload = new byte[0];
        }
        if (payload.length == 0) {
            encoded = ArrayUtils.add(encoded, (byte) payload.length);
        } else if (payload.length < CmdCode.MAX_UNSIGNED_BYTE) {
            encoded = ArrayUtils.add(encoded, (byte) payload.length);
            encoded = ArrayUtils.addAll(encoded, payload);
        } else if (payload.length > CmdCode.MAX_EXT_LEN) {
            LOG.error("data length must less than {}!", CmdCode.MAX_EXT_LEN);
            throw new IllegalArgumentException("data length must less than 268!");
        } else {
            // The extended form writes a 0xFF marker, then the bytes of
            // ByteUtils2.intToBytes(length) in reverse order, then the payload.
            encoded = ArrayUtils.add(encoded, (byte) -1);
            byte[] lenBytes = ByteUtils2.intToBytes(payload.length);
            ArrayUtils.reverse(lenBytes);
            encoded = ArrayUtils.addAll(encoded, lenBytes);
            encoded = ArrayUtils.addAll(encoded, payload);
        }
        return encoded;
    }

    /**
     * Blocks the caller until the callback signals or 180 s pass, and returns null on error or
     * timeout.
     */
    public T sendSync() {
        lock.lock();
        try {
            signalled = false;
        } finally {
            lock.unlock();
        }
        callback = new RespCallback() {
            @Override
            public void onResponse(SharkeyCmdResp resp) {
                signalResponse();
            }
        };

        Runnable sendTask = new Runnable() {

            @Override
            public void run() {
                sendAsync(callback);
            }
        };

        transceiver.submit(sendTask);
        awaitResponse(SYNC_TIMEOUT_MS);
        // completed is set even after a timeout, so a command still queued is skipped by the loop.
        completed = true;
        return response;
    }

    @SuppressWarnings("unchecked")
    private T castResponse(SharkeyCmdResp cmdResp) {
        T response;
        if (null == cmdResp) {
            response = null;
        } else if (cmdResp.getClass() == getResponseClass()) {
            response = (T) cmdResp;
        } else {
            LOG.error("Resp class[{}] no expect[{}]!", cmdResp.getClass().getName(), getResponseClass().getName());
            response = null;
        }
        return response;
    }

    private void awaitResponse(long timeoutInMs) {
        lock.lock();
        try {
            long nanos = TimeUnit.MILLISECONDS.toNanos(timeoutInMs);
            // The loop absorbs spurious wakeups, and awaitNanos returns the time that remains.
            while (!signalled && nanos > 0) {
                nanos = condition.awaitNanos(nanos);
            }
        } catch (InterruptedException ex) {
            LOG.error("sendSync InterruptedException", ex);
        } finally {
            lock.unlock();
        }
    }

    private void signalResponse() {
        lock.lock();
        try {
            signalled = true;
            condition.signalAll();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns the code from CmdTransceiver.send, or -1 if it throws. The queue time is stored only
     * on success.
     */
    private int enqueue() {
        int code = -1;
        try {
            code = transceiver.send(SharkeyCmd.this);
            if (code == 0) {
                setQueueTime(SystemClock.elapsedRealtime());
            }
        } catch (Exception ex) {
            LOG.warn("cmd add to send queue exp!", ex);
        }
        return code;
    }

    /**
     * Routes failure through handleResponse(null), so the response is null and the final timer is
     * stopped. The callback is cleared after it fires.
     */
    private void finish() {
        handleResponse(null);
        if (callback != null) {
            callback.onResponse(response);
            callback = null;
        }
    }

    private void failQueueFull() {
        setResult(ERR_QUEUE_FULL);
        finish();
    }

    /**
     * Any non-zero code, including one from a link that is not connected or from OTA mode, ends
     * with result ERR_QUEUE_FULL.
     */
    public void sendAsync(RespCallback callback) {
        this.callback = callback;
        int code = enqueue();
        if (code == 0) {
            startFinalTimer();
            LOG.debug("sendAnsync ADD COMMAND SUCC!");
        } else {
            LOG.warn("sendAnsync ADD COMMAND fail! code:{}", code);
            failQueueFull();
        }
    }

    public RespCallback getCallback() {
        return this.callback;
    }

    private void removeFromTransceiver(SharkeyCmd<?> cmd) {
        if (transceiver != null) {
            transceiver.removeFromWaitQueue(cmd);
        }
    }

    public int getResult() {
        return this.result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    void setTransceiver(CmdTransceiver transceiver) {
        this.transceiver = transceiver;
    }

    long getStartTime() {
        return startTime;
    }

    void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    long getQueueTime() {
        return queueTime;
    }

    void setQueueTime(long queueTime) {
        this.queueTime = queueTime;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * @return command flags; bit 0 marks a command that may be sent in OTA mode
     */
    public int getFlags() {
        return 0;
    }

    /**
     * Only commands with bit 0 set are accepted by CmdTransceiver.send while the link is in OTA
     * mode.
     */
    public boolean isPriority() {
        return (this.getFlags() & 1) != 0;
    }

    public DataListener getListener() {
        return listener;
    }

    protected DataListener createListener() {
        return null;
    }

    /**
     * A single-shot timer that handleResponse cancels once any reply or failure is handled.
     */
    private void startFinalTimer() {
        finalTimer = new Timer();
        finalTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                if (sent) {
                    LOG.warn("final timeout, cmd was sended!");
                    setResult(ERR_TIMEOUT);
                } else {
                    LOG.warn("final timeout, cmd not be sended!");
                    setResult(ERR_QUEUE_FULL);
                }
                finish();
            }
        }, FINAL_TIMEOUT_MS);
    }

    private void cancelFinalTimer() {
        if (finalTimer != null) {
            finalTimer.cancel();
            finalTimer = null;
        }
    }

    /**
     * @return true once a response was handled or sendSync returned
     */
    public boolean isCompleted() {
        return completed;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    protected abstract Class<T> getResponseClass();


}
