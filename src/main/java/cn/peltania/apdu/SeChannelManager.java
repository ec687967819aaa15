/*
 * Opens a logical channel to a card application on the SIM reader through the Open Mobile API and
 * sends APDUs over it. openChannel creates an SEService, waits on lock until the service callback
 * fires or the wait runs out, then opens a session and a logical channel that selects the AID.
 * session and basicChannel are stored as soon as they open, so close can release them after a
 * later failure. transmit sends only while basicChannel is open; otherwise it returns a response
 * whose data is null.
 */
package cn.peltania.apdu;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.NoSuchElementException;

import org.simalliance.openmobileapi.Channel;
import org.simalliance.openmobileapi.Reader;
import org.simalliance.openmobileapi.SEService;
import org.simalliance.openmobileapi.Session;

/**
 * 封装访问智能安全单元（<span lang="EN-US">SE</span>，即卡片）的相关操作
 * <p>包括 SE Service 连接和打开逻辑通道
 */
public class SeChannelManager {

    /** 等待 SE Service 连接回调的锁 */
    private Object lock;
    /** ANDROID 上下文 */
    private Context context;
    /** SE Service 实例 */
    private SEService seService;
    /** SE 逻辑通道 */
    private Channel basicChannel;
    private Session session;

    /**
     * 打开逻辑通道
     * @param aid AID
     * @param context ANDROID 上下文
     * @return 选择成功时返回通道，否则为 null
     * @throws SecurityException
     * @throws NoSuchElementException
     * @throws Exception
     */
    public Channel openChannel(String aid, Context context)
            throws SecurityException, NoSuchElementException, Exception {
        Channel channel = null;
        this.context = context.getApplicationContext();

        SEService service = connectService();
        if (null != service) {
            // The AID is checked only after the service connects; a service that fails to connect
            // makes openChannel return null without throwing.
            if (null == aid || 0 == aid.length())
                throw new Exception("appAID error");

            Channel tmpChannel = openLogicalChannel(service, HexUtil
                    .hexToBytes(aid));

            if (null == tmpChannel) {
                throw new Exception("GPAC Rules Error");
            }

            this.seService = service;
            // The select reply decides the return value: any status other than 9000 returns null,
            // but basicChannel stays set.
            byte[] out = tmpChannel.getSelectResponse();
            ApduResponse response = new ApduResponse(out);
            if (response.isSuccess()) {
                channel = tmpChannel;
            }
        }

        return channel;
    }

    /**
     * 关闭 SE 通道
     */
    public void close() {
        // Releases the channel, then the session, then the service, and clears each field so close
        // can run twice.
        if (null != this.basicChannel) {
            if (!this.basicChannel.isClosed())
                this.basicChannel.close();
            this.basicChannel = null;
        }

        if (null != this.session) {
            if (!this.session.isClosed())
                this.session.close();
            this.session = null;
        }

        if (null != this.seService) {
            if (this.seService.isConnected())
                this.seService.shutdown();
            this.seService = null;
        }
        // With lock cleared, the next connectService creates a new one for its callback.
        this.lock = null;
        this.context = null;
    }



    /**
     * 发送命令到卡片
     * @param cmd 命令字节
     * @return 响应，通道不可用或出错时数据为 null
     */
    public ApduResponse transmit(byte[] cmd) {
        ApduResponse response;
        // Once basicChannel is cleared or closed, each call returns a response with null data,
        // whose isSuccess is false.
        if (basicChannel != null && !basicChannel.isClosed()) {
            try {
                byte[] out;
                // 只记录命令头，避免 PIN 等命令数据进入日志
                System.out.println("Send------->"
                		+ HexUtil.bytesToHex(cmd == null ? null : Arrays.copyOf(cmd, Math.min(cmd.length, 4))));
                out = basicChannel.transmit(cmd);
                response = new ApduResponse(out);
                System.out.println("return<-------"
                		+ HexUtil.bytesToHex(out));
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                // 通道异常，防止再发
                basicChannel = null;
                response = new ApduResponse(null);
            }
        } else {
            response = new ApduResponse(null);
        }
        return response;
    }

    /**
     * 在 SIM 读卡器上打开会话及逻辑通道
     * @param seService SE Service 实例
     * @param aid AID
     * @return 逻辑通道
     * @throws SecurityException
     * @throws NoSuchElementException
     * @throws Exception
     */
    private Channel openLogicalChannel(SEService seService, byte[] aid)
            throws SecurityException, NoSuchElementException, Exception {
        // Both fields are set before returning, so close can release the session even if opening
        // the channel throws.
        session = findSimReader(seService).openSession();
        basicChannel = session.openLogicalChannel(aid);
        return basicChannel;
    }

    /**
     * 查找名称以 "SIM" 开头的读卡器
     * @param seService SE Service 实例
     * @return 读卡器，未找到时为 null
     */
    private Reader findSimReader(SEService seService) {
        for (Reader reader : seService.getReaders()) {
            if (reader.getName().startsWith("SIM")) {
                return reader;
            }
        }
        return null;
    }

    /**
     * 连接 SE Service
     * @return 已连接的 SE Service，连接失败时为 null
     */
    private SEService connectService() {
        if (null == lock)
            lock = new Object();

        SEService seService = new SEService(context, new ServiceCallback());
        // Up to three waits of 2000 ms, about six seconds at most, and a connected service ends
        // the loop early. The timed wait also covers a callback that fired before waiting began,
        // since isConnected is checked after each timeout.
        for (int i = 0; i < 3; i++) {
            synchronized (lock) {
                try {
                    lock.wait(2000);
                    if (seService.isConnected()) {
                        break;
                    }
                } catch (InterruptedException e) {
                    Log.v("PbocAdapter",
                                    "waitSEServiceConnected interruptted! But relax, it's Ok.");
                }
            }
        }
        // On success the service is also kept in the field so close can shut it down.
        return seService.isConnected() ? this.seService = seService : null;
    }

    /**
     * SE Service 连接回调，唤醒等待连接的线程
     */
    private class ServiceCallback implements SEService.CallBack {

        /** 创建回调时 connectService 等待的锁 */
        private final Object waitLock = lock;

        public ServiceCallback() {
        }

        /**
         * @param service SE Service 实例
         */
        @Override
        public void serviceConnected(SEService service) {
            // waitLock is the lock that connectService created before building this callback, so
            // notifyAll wakes the thread waiting there.
            synchronized (waitLock) {
                waitLock.notifyAll();
            }
        }
    }
}
