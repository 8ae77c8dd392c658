package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the service app's AIDL interface IPayAndRechargeCallBack (the phone maker's game-service app is not part of this
 * project). In-process binders only: asInterface finds the local object, as it does for a binder of this process.
 */
public interface IPayAndRechargeCallBack extends IInterface {
    void payResult(String orderNo, boolean success, String data, String message, String signType) throws RemoteException;

    void rechargeResult(String rechargeId, boolean success, String msg, String message, String signType)
            throws RemoteException;

    abstract class Stub extends Binder implements IPayAndRechargeCallBack {
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.IPayAndRechargeCallBack";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPayAndRechargeCallBack asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPayAndRechargeCallBack ? (IPayAndRechargeCallBack) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
