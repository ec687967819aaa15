// Stands in for the AIDL callback interface of the external Hengbao HCE card service, written from
// CardReaderManager's implementation of it, in the usual AIDL form (one-way calls across processes).
package com.hce.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CardServiceCallback extends IInterface {

    void onInitialRechargeResp(String orderNo, String loadCardAMT, String SNGBAL, String SAMID, String errcode,
            String errmsg) throws RemoteException;

    void onRechargeResp(String orderNo, String errcode, String errmsg) throws RemoteException;

    void onFailure(int type, String msg) throws RemoteException;

    void onReadCard(int code, String msg) throws RemoteException;

    void onReadCardInfoResp(String icResponse, String ctcLoadkeyResponse, String loadcardamount) throws RemoteException;

    abstract class Stub extends Binder implements CardServiceCallback {
        static final String DESCRIPTOR = "com.hce.service.aidl.CardServiceCallback";
        static final int INITIAL = FIRST_CALL_TRANSACTION, RECHARGE = INITIAL + 1, FAILURE = INITIAL + 2,
                READ_CARD = INITIAL + 3, READ_INFO = INITIAL + 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static CardServiceCallback asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof CardServiceCallback)
                return (CardServiceCallback) local;
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code < INITIAL || code > READ_INFO)
                return super.onTransact(code, data, reply, flags);
            data.enforceInterface(DESCRIPTOR);
            if (code == INITIAL)
                onInitialRechargeResp(data.readString(), data.readString(), data.readString(), data.readString(),
                        data.readString(), data.readString());
            else if (code == RECHARGE)
                onRechargeResp(data.readString(), data.readString(), data.readString());
            else if (code == FAILURE)
                onFailure(data.readInt(), data.readString());
            else if (code == READ_CARD)
                onReadCard(data.readInt(), data.readString());
            else
                onReadCardInfoResp(data.readString(), data.readString(), data.readString());
            return true;
        }

        private static class Proxy implements CardServiceCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onInitialRechargeResp(String orderNo, String loadCardAMT, String SNGBAL, String SAMID,
                    String errcode, String errmsg) throws RemoteException {
                send(INITIAL, start().strings(orderNo, loadCardAMT, SNGBAL, SAMID, errcode, errmsg));
            }

            @Override
            public void onRechargeResp(String orderNo, String errcode, String errmsg) throws RemoteException {
                send(RECHARGE, start().strings(orderNo, errcode, errmsg));
            }

            @Override
            public void onFailure(int type, String msg) throws RemoteException {
                Args a = start();
                a.data.writeInt(type);
                send(FAILURE, a.strings(msg));
            }

            @Override
            public void onReadCard(int code, String msg) throws RemoteException {
                Args a = start();
                a.data.writeInt(code);
                send(READ_CARD, a.strings(msg));
            }

            @Override
            public void onReadCardInfoResp(String icResponse, String ctcLoadkeyResponse, String loadcardamount)
                    throws RemoteException {
                send(READ_INFO, start().strings(icResponse, ctcLoadkeyResponse, loadcardamount));
            }

            private static Args start() {
                Args a = new Args();
                a.data.writeInterfaceToken(DESCRIPTOR);
                return a;
            }

            private void send(int code, Parcel data) throws RemoteException {
                try {
                    remote.transact(code, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }

        private static class Args {
            final Parcel data = Parcel.obtain();

            Parcel strings(String... values) {
                for (String v : values)
                    data.writeString(v);
                return data;
            }
        }
    }
}
