/*
 * Binds to a fixed service component and reads an ID string from it over a raw Binder transaction.
 * The ServiceConnection callback hands the IBinder to getId through a one-slot blocking queue.
 * getId waits on that queue, writes the interface token, runs the transaction, and unbinds in
 * finally.
 */
package com.vivo.mobilead.antifraud.devinfo.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

import app.guard.strings.codec.runtime.StringDecoder;
import app.guard.strings.codec.runtime.StringDecoder2;

public final class ServiceIdSource extends IdFetcher {
    private final Context context;
    private ServiceConnection connection;
    /**
     * Capacity 1: put in onServiceConnected blocks while a binder is already waiting, and take in
     * getId blocks until one is delivered.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue;

    public ServiceIdSource(Context context) {
        binderQueue = new LinkedBlockingQueue<>(1);
        connection = new ServiceConnection() {
            @Override
            public final void onServiceDisconnected(ComponentName componentName) {
            }

            @Override
            public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                try {
                    binderQueue.put(iBinder);
                } catch (InterruptedException ignored) {
                }
            }
        };
        this.context = context;
    }

    @Override
    public final String getId() {
        String id;
        Intent intent = new Intent();
        intent.setClassName(StringDecoder.decode(new byte[]{}, 242), StringDecoder2.decode(new byte[]{}, 2));
        intent.setAction(StringDecoder2.decode(new byte[]{}, 157));
        // The caller's package name is sent as an extra on the bind intent.
        String packageName = context.getPackageName();
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 193), packageName);
        // Flag 1 is Context.BIND_AUTO_CREATE, which starts the service if it is not running; a
        // false return goes straight to the empty result.
        if (context.bindService(intent, connection, 1)) {
            try {
                // take has no timeout, so this call waits for as long as the connection takes to
                // arrive.
                IBinder binder = binderQueue.take();
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 182));
                    // Transaction code 3 of the bound service's interface returns the ID string.
                    binder.transact(3, data, reply, 0);
                    // Rethrows an exception the service wrote into the reply; the catch below
                    // turns it into an empty string.
                    reply.readException();
                    return reply.readString();
                } catch (Throwable t) {
                    return "";
                } finally {
                    data.recycle();
                    reply.recycle();
                    // Unbinding in finally releases the connection after both a successful and a
                    // failed transaction.
                    context.unbindService(connection);
                }
            } catch (Exception ignored) {
            }
        }
        id = "";
        return id;
    }
}
