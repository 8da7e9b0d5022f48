/*
 * This file is auto-generated (Debian aidl, from src/main/aidl/com/draratro/store/china/IAppHelper.aidl).  DO NOT MODIFY.
 */
package com.draratro.store.china;
/**
 * Binder interface with one call, openLink, which passes a JSON string to another component and
 * gets back a boolean. A caller turns an IBinder into this interface with Stub.asInterface. In the
 * same process it gets the implementing object itself; otherwise it gets a Proxy that writes the
 * argument into a Parcel and sends it under the code TRANSACTION_openLink. On the receiving side,
 * Stub.onTransact reads the string back, calls the subclass's openLink and writes the result as an
 * int. A default implementation, set once through setDefaultImpl, answers for the Proxy when the
 * remote side does not handle the transaction.
 */
public interface IAppHelper extends android.os.IInterface
{
  /** Default implementation for IAppHelper. */
  public static class Default implements com.draratro.store.china.IAppHelper
  {
    // Opens the screen of a link map given as JSON ({"link_type": ..., "link": ...}); false when it names none.

    @Override public boolean openLink(java.lang.String mapJson) throws android.os.RemoteException
    {
      // Does nothing and reports no screen opened, whatever the input.
      return false;
    }
    @Override
    public android.os.IBinder asBinder() {
      // No binder stands behind this implementation, so it cannot be handed to another process.
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.draratro.store.china.IAppHelper
  {
    /**
     * Proxy writes this as the interface token and onTransact checks it, so both sides must use
     * the same string or enforceInterface rejects the call.
     */
    private static final java.lang.String DESCRIPTOR = "com.draratro.store.china.IAppHelper";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.draratro.store.china.IAppHelper interface,
     * generating a proxy if needed.
     */
    public static com.draratro.store.china.IAppHelper asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      // In the same process the binder is the Stub itself, so calls reach it directly without any
      // parcelling.
      if (((iin!=null)&&(iin instanceof com.draratro.store.china.IAppHelper))) {
        return ((com.draratro.store.china.IAppHelper)iin);
      }
      return new com.draratro.store.china.IAppHelper.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_openLink:
        {
          // Throws when the token at the head of the parcel is not DESCRIPTOR, before any argument
          // is read.
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          boolean _result = this.openLink(_arg0);
          reply.writeNoException();
          // Booleans travel as an int: 1 for true, 0 for false, and Proxy reads any non-zero value
          // as true.
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.draratro.store.china.IAppHelper
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      // Opens the screen of a link map given as JSON ({"link_type": ..., "link": ...}); false when it names none.

      @Override public boolean openLink(java.lang.String mapJson) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(mapJson);
          // A false status means the remote side did not handle this code; only then is the
          // default implementation asked.
          boolean _status = mRemote.transact(Stub.TRANSACTION_openLink, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().openLink(mapJson);
          }
          // Reads the header that onTransact wrote with writeNoException; if an exception was
          // written there instead, it is rethrown here, before the result int is read.
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          // Both parcels come from the pool and go back to it on every path, including when
          // transact throws.
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      public static com.draratro.store.china.IAppHelper sDefaultImpl;
    }
    static final int TRANSACTION_openLink = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    public static boolean setDefaultImpl(com.draratro.store.china.IAppHelper impl) {
      // Only the first non-null implementation is kept; later calls return false and leave it in
      // place.
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.draratro.store.china.IAppHelper getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  // Opens the screen of a link map given as JSON ({"link_type": ..., "link": ...}); false when it names none.

  public boolean openLink(java.lang.String mapJson) throws android.os.RemoteException;
}
