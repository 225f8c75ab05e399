/*
 * Defines a Binder interface whose Stub registers itself under a descriptor string and returns
 * that same string for the interface-descriptor query. Every other transaction code falls through
 * to Binder's default handling.
 */
package com.lanvavia.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IProcessConnect extends IInterface {
	public abstract static class Stub extends Binder implements IProcessConnect {
		public Stub() {
			this.attachInterface(this, "com.lanvavia.keeperlive.ProcessConnect");
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				// Must match the string given to attachInterface, so callers checking the
				// descriptor see one name.
				reply.writeString("com.lanvavia.keeperlive.ProcessConnect");
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
