/*
 * Client-side Binder interface with a single call that fetches an identifier string from a remote
 * service. Stub.asInterface returns the binder's attached IOaidServiceV3 when present and
 * otherwise a Proxy2, whose getOAID sends code 1 with an interface token and reads the string
 * back. A static default implementation can answer when transact returns false.
 */
package com.vivo.mobilead.oaid.aidlv3;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOaidServiceV3 extends IInterface {

    String getOAID() throws RemoteException;

    abstract class Stub extends Binder implements IOaidServiceV3 {

        /**
         * A null binder returns null; a binder whose attached interface is not an IOaidServiceV3
         * is proxied rather than cast.
         */
        public static IOaidServiceV3 asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(StringDecoder2.decode(new byte[]{}, 243));
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IOaidServiceV3)) {
                return new Proxy2(iBinder);
            }
            return (IOaidServiceV3) queryLocalInterface;
        }

        public static class Proxy2 implements IOaidServiceV3 {
            public static IOaidServiceV3 sDefaultImpl;
            private IBinder mRemote;

            public Proxy2(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public String getOAID() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(StringDecoder.decryptString(new byte[]{}, 247));
                    // Falls back to the default only when transact returns false and the default
                    // has been set; otherwise the reply is read.
                    if (!this.mRemote.transact(1, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getOAID();
                    }
                    // Any exception the service wrote is rethrown here, before the string is read.
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

        public static IOaidServiceV3 getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }
    }
}
