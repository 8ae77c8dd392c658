/*
 * Client-side Binder interface for a device service offering an identifier string and a support
 * flag. Stub.asInterface gives back the attached IOaidDevice when the binder already carries one
 * and otherwise builds a Proxy2 around the binder. Each proxy call fills a request Parcel with an
 * interface token, sends it through transact (code 1 for getOAID, code 3 for isSupport), checks
 * the reply for a remote exception and then reads the result. A false transact is handed to the
 * static default implementation when one is set.
 */
package com.vivo.mobilead.oaid.aidlv3;

import app.strings.StringDecoder2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOaidDevice extends IInterface {

    String getOAID() throws RemoteException;

    boolean isSupport() throws RemoteException;

    abstract class Stub extends Binder implements IOaidDevice {

        /**
         * Null in gives null out; callers must check the result before calling through it.
         */
        public static IOaidDevice asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(StringDecoder2.decode(new byte[]{}, 82));
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IOaidDevice)) {
                return new Proxy2(iBinder);
            }
            return (IOaidDevice) queryLocalInterface;
        }

        public static class Proxy2 implements IOaidDevice {
            /**
             * Starts null and is shared by all proxies of this interface; while it is null the
             * fallback branch is skipped.
             */
            public static IOaidDevice sDefaultImpl;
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
                    obtain.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 124));
                    // Delegation needs both a false transact and a non-null default; with no
                    // default the code goes on to read whatever reply came back.
                    if (!this.mRemote.transact(1, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getOAID();
                    }
                    // Rethrows an exception sent by the service; otherwise the string that follows
                    // is the result.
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
                    // Holds the encoded bytes that StringDecoder2.decode turns, with key 15, into
                    // the interface token below.
                    byte[] ba = new byte[42];
                    ba[0] = 108;
                    ba[1] = 3;
                    ba[2] = 110;
                    ba[3] = 64;
                    ba[4] = 58;
                    ba[5] = 79;
                    ba[6] = 38;
                    ba[7] = 8;
                    ba[8] = 108;
                    ba[9] = 9;
                    ba[10] = 127;
                    ba[11] = 22;
                    ba[12] = 117;
                    ba[13] = 16;
                    ba[14] = 121;
                    ba[15] = 29;
                    ba[16] = 110;
                    ba[17] = 11;
                    ba[18] = 121;
                    ba[19] = 15;
                    ba[20] = 102;
                    ba[21] = 5;
                    ba[22] = 96;
                    ba[23] = 78;
                    ba[24] = 7;
                    ba[25] = 67;
                    ba[26] = 38;
                    ba[27] = 80;
                    ba[28] = 57;
                    ba[29] = 90;
                    ba[30] = 63;
                    ba[31] = 86;
                    ba[32] = 50;
                    ba[33] = 123;
                    ba[34] = 21;
                    ba[35] = 97;
                    ba[36] = 4;
                    ba[37] = 118;
                    ba[38] = 16;
                    ba[39] = 113;
                    ba[40] = 18;
                    ba[41] = 119;
                    obtain.writeInterfaceToken(StringDecoder2.decode(ba, 15));
                    // Code 3 is isSupport here, unlike getOAID's code 1, so these numbers must
                    // match the service's own table.
                    if (!this.mRemote.transact(3, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isSupport();
                    }
                    obtain2.readException();
                    boolean z = false;
                    // Reads one int: 0 yields false and any other value, such as 1, yields true.
                    if (obtain2.readInt() != 0) {
                        z = true;
                    }
                    return z;
                } finally {
                    // The reply is recycled before the request, after the result has been read or
                    // the fallback has answered.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

        public static IOaidDevice getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }
    }
}
