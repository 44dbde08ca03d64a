// Stand-in for the vendor client's AIDL callback contract IClient (no call of it is made here).
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IClient extends IInterface {

    /** The game's side of the callback. */
    abstract class Stub extends Binder implements IClient {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
