/*
 * Background loop, started by CmdTransceiver's constructor, that wakes every 5 seconds and checks
 * how long the heads of the wait queue and the send queue have been there. When a head has
 * overstayed, it asks the transceiver to fail that whole queue with ERR_CONNECT_FAIL.
 */
package com.garbebex.sharkey.command;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.os.SystemClock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Periodically cancels commands that stayed too long in the queues.
 */
public class CmdWatcher implements Runnable {
    private static final Logger LOG = LoggerFactory.getLogger(CmdWatcher.class.getSimpleName());

    private CmdTransceiver transceiver;
    private SharkeyCmd<?> waitingCmd;
    private SharkeyCmd<?> sendingCmd;

    CmdWatcher(CmdTransceiver cmdTransceiver) {
        transceiver = cmdTransceiver;
    }
    @Override
    public void run() {
        while (true) {
            LOG.trace("CmdWatcher is running...");
            try {
                try {
                    // An interrupt is printed and ignored, so the loop never exits.
                    Thread.sleep(5000);
                } catch (InterruptedException ignored) {
                    ThrowableExtension.printStackTrace(ignored);
                }
                checkTimeouts();
            } catch (Exception ex) {
                // Catching everything keeps the watcher thread alive after a failed check.
                LOG.warn("CmdWatcher exp", ex);
            }
        }
    }

    private void checkTimeouts() {
        long now = SystemClock.elapsedRealtime();
        sendingCmd = CmdTransceiver.getWaitQueue().peek();
        if (sendingCmd != null) {
            // A negative start time (the initial -1000) means the resend timer has not started, so
            // no timeout is judged.
            if (sendingCmd.getStartTime() >= 0) {
                long span = now - sendingCmd.getStartTime();//超过(重发次数+2)*超时时间还在等待队列里的，认为是超时的。
                // The limit uses the current retryCount, which drops with each resend. With a 5000
                // ms timeout, the limit is 20000 ms before any resend and 10000 ms after two.
                if ((sendingCmd.getRetryCount() + 2) * sendingCmd.getTimeoutMs() < span) {
                    LOG.warn("CmdWatcher cancelSending");
                    transceiver.cancelSending();
                    // Returning here skips the send-queue check until the next round.
                    return;
                }
            }
        }
        //在发送队列里等了超过5分钟的命令，执行的结果没有意义，需要取消
        waitingCmd = CmdTransceiver.getSendQueue().peek();
        if (waitingCmd != null) {
            // enqueue sets the queue time only after the command is offered, so a command that was
            // just added can still show -1000 here.
            if (waitingCmd.getQueueTime() >= 0) {
                // 300000 ms is five minutes spent in the send queue.
                if (300000L < now - waitingCmd.getQueueTime()) {
                    LOG.warn("CmdWatcher cancelWaiting");
                    transceiver.cancelWaiting();
                }
            } else {
                LOG.info("CmdWatcher cancelWaiting for adding... skip!");
            }
        }
        sendingCmd = null;
        waitingCmd = null;
    }
}
