// Stands in for the AIDL interface of the HCE card service that the external Hengbao app
// (com.hengbao.activity) exposes; written from CardReaderManager's calls, in the usual AIDL form
// (local calls in one process, Parcel transactions across processes).
package com.hce.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CardService extends IInterface {

    void registerCallback(CardServiceCallback callback) throws RemoteException;

    void preLoadMoney(String tag, String address, String time, String sessionId) throws RemoteException;

    void readCardInfo(String tag, String time, String address, String sessionId) throws RemoteException;

    void testApi(String cardNo, String balance, String successNo, String orderNo, String amount,
            String flag, String message, String address) throws RemoteException;

    abstract class Stub extends Binder implements CardService {
        static final String DESCRIPTOR = "com.hce.service.aidl.CardService";
        static final int REGISTER = FIRST_CALL_TRANSACTION, PRELOAD = REGISTER + 1, READ = REGISTER + 2, TEST = REGISTER + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static CardService asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof CardService)
                return (CardService) local;
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code < REGISTER || code > TEST)
                return super.onTransact(code, data, reply, flags);
            data.enforceInterface(DESCRIPTOR);
            if (code == REGISTER)
                registerCallback(CardServiceCallback.Stub.asInterface(data.readStrongBinder()));
            else if (code == PRELOAD)
                preLoadMoney(data.readString(), data.readString(), data.readString(), data.readString());
            else if (code == READ)
                readCardInfo(data.readString(), data.readString(), data.readString(), data.readString());
            else
                testApi(data.readString(), data.readString(), data.readString(), data.readString(),
                        data.readString(), data.readString(), data.readString(), data.readString());
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements CardService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void registerCallback(CardServiceCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeStrongBinder(callback == null ? null : callback.asBinder());
                call(REGISTER, data);
            }

            @Override
            public void preLoadMoney(String tag, String address, String time, String sessionId) throws RemoteException {
                call(PRELOAD, strings(tag, address, time, sessionId));
            }

            @Override
            public void readCardInfo(String tag, String time, String address, String sessionId) throws RemoteException {
                call(READ, strings(tag, time, address, sessionId));
            }

            @Override
            public void testApi(String cardNo, String balance, String successNo, String orderNo, String amount,
                    String flag, String message, String address) throws RemoteException {
                call(TEST, strings(cardNo, balance, successNo, orderNo, amount, flag, message, address));
            }

            private static Parcel strings(String... values) {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                for (String v : values)
                    data.writeString(v);
                return data;
            }

            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
