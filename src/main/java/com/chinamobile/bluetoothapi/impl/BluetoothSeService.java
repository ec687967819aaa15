package com.chinamobile.bluetoothapi.impl;

import android.content.Context;

import com.chinamobile.bluetoothapi.IChannel;
import com.chinamobile.bluetoothapi.IReader;
import com.chinamobile.bluetoothapi.ISEService;
import com.chinamobile.bluetoothapi.ISession;
import com.chinamobile.bluetoothapi.impl.service.ApduChannelBase;
import com.chinamobile.bluetoothapi.impl.service.ApduException;
import com.chinamobile.bluetoothapi.impl.service.usim.UsimSecureBtChannel;

import java.io.IOException;

/**
 * The secure element of the connected Bluetooth device as an ISEService with one reader. The
 * device connection is already up, so the service is connected as soon as it is built.
 */
public class BluetoothSeService implements ISEService {

    private final IReader[] readers;

    public BluetoothSeService(Context context, CallBack callBack) {
        readers = new IReader[]{new Reader(new UsimSecureBtChannel(context))};
        if (callBack != null) {
            callBack.serviceConnected(this);
        }
    }

    @Override
    public IReader[] getReaders() {
        return readers;
    }

    private static final class Reader implements IReader {
        private final ApduChannelBase terminal;

        Reader(ApduChannelBase terminal) {
            this.terminal = terminal;
        }

        @Override
        public ISession openSession() throws IOException {
            try {
                terminal.open();
            } catch (ApduException e) {
                throw new IOException(terminal.getName() + ": " + e.getMessage(), e);
            }
            return new Session(terminal);
        }
    }

    private static final class Session implements ISession {
        private final ApduChannelBase terminal;
        private boolean closed;

        Session(ApduChannelBase terminal) {
            this.terminal = terminal;
        }

        @Override
        public IChannel openLogicalChannel(byte[] aid) throws IOException {
            if (closed) {
                throw new IOException("session closed");
            }
            try {
                return new Channel(terminal, terminal.openChannel(aid));
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException("open logical channel failed: " + e.getMessage(), e);
            }
        }

        @Override
        public boolean isClosed() {
            return closed;
        }

        @Override
        public void close() {
            if (!closed) {
                closed = true;
                try {
                    terminal.close();
                } catch (ApduException e) {
                    // the element is unreachable; the session is closed all the same
                }
            }
        }
    }

    private static final class Channel implements IChannel {
        private final ApduChannelBase terminal;
        private final int number;

        Channel(ApduChannelBase terminal, int number) {
            this.terminal = terminal;
            this.number = number;
        }

        @Override
        public byte[] transmit(byte[] command) throws IOException {
            try {
                return terminal.transmitOnChannel(number, command);
            } catch (ApduException e) {
                throw new IOException(e.getMessage(), e);
            }
        }
    }
}
