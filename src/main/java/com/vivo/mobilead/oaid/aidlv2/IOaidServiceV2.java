/*
 * Client-side Binder interface whose proxy fetches an identifier string and a support flag from a
 * remote service. Stub.asInterface returns the binder's own IOaidServiceV2 object when one is
 * attached and otherwise wraps the binder in Proxy2. Proxy2 marshals each call into a request
 * Parcel headed by an interface token, sends it with transact (code 1 for getOaid, code 2 for
 * isOaidSupported) and unpacks the reply after its exception header. If transact reports false and
 * Proxy2.sDefaultImpl is set, that object answers instead.
 */
package com.vivo.mobilead.oaid.aidlv2;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOaidServiceV2 extends IInterface {

    String getOaid() throws RemoteException;

    boolean isOaidSupported() throws RemoteException;

    abstract class Stub extends Binder implements IOaidServiceV2 {

        public static IOaidServiceV2 asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // The instanceof check keeps a local object of another interface type from being cast;
            // such a binder is treated as remote and wrapped in a proxy.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(StringDecoder2.decode(new byte[]{}, 223));
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IOaidServiceV2)) {
                return new Proxy2(iBinder);
            }
            return (IOaidServiceV2) queryLocalInterface;
        }

        public static class Proxy2 implements IOaidServiceV2 {
            /**
             * Static, so one fallback serves all proxies of this interface; Stub.getDefaultImpl
             * only reads it.
             */
            public static IOaidServiceV2 sDefaultImpl;
            private IBinder mRemote;

            public Proxy2(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public String getOaid() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    // The token is written first, ahead of any arguments, because the receiving
                    // side reads it back before handling the call.
                    obtain.writeInterfaceToken(StringDecoder.decryptString(new byte[]{}, 124));
                    if (!this.mRemote.transact(1, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getOaid();
                    }
                    // After the exception header the reply holds only the string; a null string
                    // written by the service reads back as null.
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public boolean isOaidSupported() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    byte[] ba = new byte[53];
                    ba[0] = -64;
                    ba[1] = -81;
                    ba[2] = -62;
                    ba[3] = -20;
                    ba[4] = -103;
                    ba[5] = -10;
                    ba[6] = -110;
                    ba[7] = -5;
                    ba[8] = -120;
                    ba[9] = -90;
                    ba[10] = -55;
                    ba[11] = -71;
                    ba[12] = -36;
                    ba[13] = -78;
                    ba[14] = -42;
                    ba[15] = -77;
                    ba[16] = -59;
                    ba[17] = -84;
                    ba[18] = -49;
                    ba[19] = -86;
                    ba[20] = -124;
                    ba[21] = -27;
                    ba[22] = -116;
                    ba[23] = -24;
                    ba[24] = -124;
                    ba[25] = -86;
                    ba[26] = -27;
                    ba[27] = -107;
                    ba[28] = -16;
                    ba[29] = -98;
                    ba[30] = -38;
                    ba[31] = -65;
                    ba[32] = -55;
                    ba[33] = -96;
                    ba[34] = -61;
                    ba[35] = -90;
                    ba[36] = -17;
                    ba[37] = -117;
                    ba[38] = -18;
                    ba[39] = -128;
                    ba[40] = -12;
                    ba[41] = -99;
                    ba[42] = -5;
                    ba[43] = -110;
                    ba[44] = -9;
                    ba[45] = -123;
                    ba[46] = -42;
                    ba[47] = -77;
                    ba[48] = -63;
                    ba[49] = -73;
                    ba[50] = -34;
                    ba[51] = -67;
                    ba[52] = -40;
                    // The 53 bytes above are passed with key 163 to StringDecoder2.decode to build
                    // this token.
                    obtain.writeInterfaceToken(StringDecoder2.decode(ba, 163));
                    if (!this.mRemote.transact(2, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isOaidSupported();
                    }
                    obtain2.readException();
                    boolean z = false;
                    // Any nonzero int counts as supported and 0 as unsupported, so a reply of 1
                    // returns true.
                    if (obtain2.readInt() != 0) {
                        z = true;
                    }
                    return z;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }
        }

        public static IOaidServiceV2 getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }
    }
}
