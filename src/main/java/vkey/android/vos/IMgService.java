/*
 * Binder interface with one call, mCheck, which takes an int and returns an int. Stub is the
 * receiving side: it attaches itself under a descriptor string built by decode, unpacks
 * transaction 1 into mCheck and writes the result back. asInterface returns that local object for
 * an in-process binder and otherwise wraps the binder in Proxy. Proxy packs the argument into a
 * parcel and sends transaction 1, falling back to a registered default implementation when
 * transact reports false.
 */
package vkey.android.vos;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMgService extends IInterface {
    int mCheck(int type) throws RemoteException;

    public static abstract class Stub extends Binder implements IMgService {
        public static int decodeSeed = 64;
        public static final String DESCRIPTOR = "vkey.android.vos.IMgService";
        /**
         * This matches case 1 in onTransact and the code that Proxy.mCheck sends.
         */
        public static final int TRANSACTION_mCheck = 1;
        public static final byte[] ENCODED_TEXT = {
                (byte) 49, (byte) 38, (byte) 124, (byte) 113, (byte) -10, (byte) -5, (byte) 21,
                (byte) -74, (byte) 52, (byte) 14, (byte) -9, (byte) 15, (byte) -2, (byte) -5,
                (byte) -4, (byte) -53, (byte) 73, (byte) -6, (byte) 5, (byte) -68, (byte) 28,
                (byte) 5, (byte) 27, (byte) -19, (byte) 19, (byte) 14, (byte) 5, (byte) -12,
                (byte) -5, (byte) 3
        };

        public Stub() {
            // decode(0, -1, 0) sets index to 3, length to 27 and the start value to 118, so it
            // builds 27 bytes from entries 4 to 29.
            attachInterface(this, decode(0,-1,0).intern());
        }


        public static IMgService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(decode(0,-1,0).intern());
            // queryLocalInterface finds the object attached in the constructor only when the
            // binder lives in this process. A binder from another process gets a Proxy.
            if (iin == null || !(iin instanceof IMgService)) {
                return new Proxy(obj);
            }
            return (IMgService) iin;
        }


        @Override
        public IBinder asBinder() {
            return this;
        }


        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = decode(0,-1,0).intern();
            switch (code) {
                case 1:
                    // This throws SecurityException unless the token Proxy wrote with
                    // writeInterfaceToken equals this descriptor.
                    data.enforceInterface(descriptor);
                    int result = mCheck(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                // 1598968902 is IBinder.INTERFACE_TRANSACTION, the standard query for a binder's
                // descriptor.
                case 1598968902:
                    reply.writeString(descriptor);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }


        public static class Proxy implements IMgService {
            public static int decodeSeed = 224;
            /**
             * Set at most once, through Stub.setDefaultImpl, and shared by every Proxy.
             */
            public static IMgService sDefaultImpl;
            public static final byte[] ENCODED_TEXT = {
                    (byte) 100, (byte) 2, (byte) -24, (byte) 109, (byte) 10, (byte) 5, (byte) -21,
                    (byte) 74, (byte) -52, (byte) -14, (byte) 9, (byte) -15, (byte) 2, (byte) 5,
                    (byte) 4, (byte) 53, (byte) -73, (byte) 6, (byte) -5, (byte) 68, (byte) -28,
                    (byte) -5, (byte) -27, (byte) 19, (byte) -19, (byte) -14, (byte) -5, (byte) 12,
                    (byte) 5, (byte) -3
            };
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return decode(-1,0,0).intern();
            }

            @Override
            public int mCheck(int result) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // decode(-1, 0, 0) also builds 27 bytes starting from 118 using entries 4 to
                    // 29, but it subtracts each entry where Stub.decode adds it.
                    parcel.writeInterfaceToken(decode(-1,0,0).intern());
                    parcel.writeInt(result);
                    // A false result from transact means the remote side did not handle the code.
                    // The default implementation is used only then, and only if one is set;
                    // otherwise the reply is read and readException rethrows any exception
                    // reported remotely.
                    if (this.mRemote.transact(1, parcel, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        result = _reply.readInt();
                    } else {
                        result = Stub.getDefaultImpl().mCheck(result);
                    }
                    return result;
                } finally {
                    // Runs on both the normal path and the exception path, so the obtained parcels
                    // always go back to the pool.
                    _reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * index is incremented before each store, so entries are read from start + 5 onward.
             * Each byte is the previous one minus the entry minus one, over 27 - lengthArg * 2
             * bytes starting from valueArg * 4 + 118.
             */
            public static String decode(int start, int valueArg, int lengthArg) {
                int index = start + 4;
                int length = 27 - lengthArg * 2;
                int value = valueArg * 4 + 118;
                byte[] encoded = ENCODED_TEXT;
                byte[] decoded = new byte[length];
                int last = length - 1;
                int pos;
                if (encoded == null) {
                    value = index + -value - 1;
                    pos = 0;
                } else {
                    pos = 0;
                }
                while (true) {
                    index++;
                    decoded[pos] = (byte) value;
                    if (pos == last) {
                        return new String(decoded, 0);
                    }
                    byte current = encoded[index];
                    pos++;
                    value = value + -current - 1;
                }
            }
        }

        /**
         * This works like Proxy.decode but adds each entry instead of subtracting it. The length
         * is lengthArg * 4 + 27 and the start value is 118 - valueArg * 4.
         */
        public static String decode(int lengthArg, int start, int valueArg) {
            int index = start + 4;
            byte[] encoded = ENCODED_TEXT;
            int length = lengthArg * 4 + 27;
            int value = 118 - valueArg * 4;
            byte[] decoded = new byte[length];
            int last = length - 1;
            int pos;
            if (encoded == null) {
                pos = 0;
                value = value + index - 1;
            } else {
                pos = 0;
            }
            while (true) {
                index++;
                decoded[pos] = (byte) value;
                int next = pos + 1;
                if (pos == last) {
                    return new String(decoded, 0);
                }
                byte current = encoded[index];
                pos = next;
                value = value + current - 1;
            }
        }

        public static boolean setDefaultImpl(IMgService impl) {
            // Only the first non-null implementation is stored; every later call returns false and
            // leaves it unchanged.
            if (Proxy.sDefaultImpl != null || impl == null) {
                return false;
            }
            Proxy.sDefaultImpl = impl;
            return true;
        }

        public static IMgService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * Stand-alone implementation that answers 0 to every check and has no binder.
     */
    class Default implements IMgService {

        @Override
        public int mCheck(int type) {
            return 0;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
