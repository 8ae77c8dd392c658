/*
 * Gets the identifier over Binder IPC from a bound service. getIdentifier binds to an explicit
 * component, blocks on binderQueue until the connection callback hands over the service's IBinder,
 * sends one raw transaction, reads a string reply, and unbinds whether the transaction succeeds or
 * fails. The queue is the only state shared between the calling thread and the callback.
 */
package com.vivo.mobilead.antifraud.device.identifier;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

public final class ServiceIdProvider extends IdProvider {
    private final Context context;
    /**
     * Capacity 1 holds exactly the one binder handed from onServiceConnected to the thread waiting
     * in getIdentifier.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    private ServiceConnection connection = new ServiceConnection() {
        @Override // android.content.ServiceConnection
        public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                // Android delivers this callback on the main thread; put hands the binder to the
                // caller blocked in take.
                ServiceIdProvider.this.binderQueue.put(iBinder);
            } catch (InterruptedException unused) {
            }
        }

        @Override // android.content.ServiceConnection
        public final void onServiceDisconnected(ComponentName componentName) {
        }
    };

    public ServiceIdProvider(Context context) {
        this.context = context;
    }

    @Override // com.vivo.mobilead.antifraud.device.identifier.IdProvider
    public final String getIdentifier() {
        Intent intent = new Intent();
        intent.setClassName(StringDecoder.decryptString(new byte[] {}, 101), StringDecoder.decryptString(new byte[] {}, 181));
        intent.setAction(StringDecoder2.decode(new byte[] {}, 57));
        String packageName = this.context.getPackageName();
        // The calling app's package name is sent to the service as an extra under an encoded key.
        intent.putExtra(StringDecoder.decryptString(new byte[] {}, 81), packageName);
        // Flag 1 is Context.BIND_AUTO_CREATE, which creates the service if needed; a false return
        // means no binding took place and the method falls through to "".
        if (this.context.bindService(intent, this.connection, 1)) {
            try {
                // take blocks with no time limit until onServiceConnected supplies the binder, so
                // this method must not run on the main thread, where that callback is delivered.
                IBinder take = this.binderQueue.take();
                Parcel obtain = Parcel.obtain();
                String str;
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(StringDecoder2.decode(new byte[] {}, 21));
                    // Transaction code 3 with flags 0 is a two-way call; the reply is read as the
                    // standard Binder exception header via readException, followed by one string.
                    take.transact(3, obtain, obtain2, 0);
                    obtain2.readException();
                    str = obtain2.readString();
                } catch (Throwable th) {
                    // A failure in the transaction still recycles both parcels and unbinds before
                    // returning "".
                    obtain.recycle();
                    obtain2.recycle();
                    this.context.unbindService(this.connection);
                    return "";
                }
                // On success the parcels return to the pool and the service is unbound before the
                // string is returned, so each call binds and unbinds once.
                obtain.recycle();
                obtain2.recycle();
                this.context.unbindService(this.connection);
                return str;
            } catch (Exception unused) {
            }
        }
        return "";
    }
}
