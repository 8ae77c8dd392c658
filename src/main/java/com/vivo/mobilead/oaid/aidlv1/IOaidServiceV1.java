/*
 * Client-side Binder interface for a remote service with two calls, one returning an identifier
 * string and one a support flag. Stub.asInterface turns an IBinder into an IOaidServiceV1,
 * returning the object attached to the binder when it already implements this interface and a
 * Proxy2 wrapper otherwise. Each Proxy2 call writes an interface token into a request Parcel,
 * sends it with transact under a fixed code, then reads the remote exception header and the result
 * from the reply Parcel. When transact returns false and a static default implementation is set,
 * that object answers instead, and both parcels are recycled on every exit.
 */
package com.vivo.mobilead.oaid.aidlv1;

import app.strings.StringDecoder2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOaidServiceV1 extends IInterface {

    String getOAID() throws RemoteException;

    boolean isSupport() throws RemoteException;

    abstract class Stub extends Binder implements IOaidServiceV1 {

        /**
         * Returns null for a null binder; when a local match is found, calls run directly on that
         * object with no IPC.
         */
        public static IOaidServiceV1 asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // queryLocalInterface looks up an object attached to this binder under the descriptor
            // built by StringDecoder2.decode; for a binder in another process it yields null.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(StringDecoder2.decode(new byte[]{}, 237));
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IOaidServiceV1)) {
                return new Proxy2(iBinder);
            }
            return (IOaidServiceV1) queryLocalInterface;
        }

        public static class Proxy2 implements IOaidServiceV1 {
            /**
             * Shared by every Proxy2 of this interface; it starts null, and while it stays null a
             * false transact falls through to reading the reply.
             */
            public static IOaidServiceV1 sDefaultImpl;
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
                    obtain.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 203));
                    // Code 3 selects getOAID on the remote side, while isSupport uses code 1, so
                    // the service must number its methods the same way.
                    if (!this.mRemote.transact(3, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getOAID();
                    }
                    // readException rethrows any exception the service wrote ahead of the result,
                    // so it must run before readString.
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public boolean isSupport() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    byte[] ba = new byte[47];
                    ba[0] = -108;
                    ba[1] = -5;
                    ba[2] = -106;
                    ba[3] = -72;
                    ba[4] = -39;
                    ba[5] = -86;
                    ba[6] = -33;
                    ba[7] = -84;
                    ba[8] = -126;
                    ba[9] = -17;
                    ba[10] = -100;
                    ba[11] = -3;
                    ba[12] = -45;
                    ba[13] = -128;
                    ba[14] = -11;
                    ba[15] = -123;
                    ba[16] = -11;
                    ba[17] = -103;
                    ba[18] = -4;
                    ba[19] = -111;
                    ba[20] = -12;
                    ba[21] = -102;
                    ba[22] = -18;
                    ba[23] = -113;
                    ba[24] = -3;
                    ba[25] = -124;
                    ba[26] = -64;
                    ba[27] = -119;
                    ba[28] = -51;
                    ba[29] = -29;
                    ba[30] = -86;
                    ba[31] = -18;
                    ba[32] = -121;
                    ba[33] = -29;
                    ba[34] = -94;
                    ba[35] = -53;
                    ba[36] = -81;
                    ba[37] = -61;
                    ba[38] = -118;
                    ba[39] = -28;
                    ba[40] = -112;
                    ba[41] = -11;
                    ba[42] = -121;
                    ba[43] = -31;
                    ba[44] = -128;
                    ba[45] = -29;
                    ba[46] = -122;
                    obtain.writeInterfaceToken(StringDecoder2.decode(ba, 247));
                    if (!this.mRemote.transact(1, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isSupport();
                    }
                    obtain2.readException();
                    boolean z = false;
                    // The flag travels as an int: 0 gives false and any other value, for example
                    // 1, gives true.
                    if (obtain2.readInt() != 0) {
                        z = true;
                    }
                    return z;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

        public static IOaidServiceV1 getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }
    }
}
