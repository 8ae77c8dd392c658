/*
 * Fetches an identifier string from a bound service through a raw Binder transaction.
 * getIdentifier binds with an explicit intent and then waits on a one-slot queue that the
 * connection callback fills with the service's binder. It then writes an interface token, sends a
 * transaction and reads a single string from the reply. Any failure along the way leaves the
 * result as an empty string.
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

public final class BoundServiceIdProvider extends IdProvider {
    private Context context;
    /**
     * Capacity one hands the binder from the callback thread to the waiting caller: take blocks
     * until a binder arrives, and put blocks if an earlier binder was never taken.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    private ServiceConnection connection =new ServiceConnection() {
            @Override
            public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                try {
                    binderQueue.put(iBinder);
                } catch (Exception unused) {
                }
            }

            @Override
            public final void onServiceDisconnected(ComponentName componentName) {
            }
        };

    public BoundServiceIdProvider(Context context) {
        this.context = context;
    }

    @Override
    public final String getIdentifier() {
        Intent intent = new Intent();
        intent.setAction(StringDecoder2.decode(new byte[]{}, 126));
        intent.setComponent(new ComponentName(StringDecoder2.decode(new byte[]{}, 135),StringDecoder.decryptString(new byte[]{}, 129)));
        String s = "";
        // Flag 1 is BIND_AUTO_CREATE. If the bind is refused, the method returns the empty string
        // without ever waiting on the queue.
        if (context.bindService(intent, connection, 1)) {
            try {
                // Blocks until the service connection hands over its binder.
                IBinder iBinder = binderQueue.take();
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(StringDecoder.decryptString(new byte[]{}, 95));
                    iBinder.transact(3, request, reply, 0);
                    // readException rethrows an exception reported by the service, and the catch
                    // below turns it into an empty result.
                    reply.readException();
                    s = reply.readString();
                    context.unbindService(connection);
                } catch (Throwable unused) {
                } finally {
                    request.recycle();
                    reply.recycle();
                }
            } catch (Exception ignored) {
            }
        }
        return s;
    }
}
