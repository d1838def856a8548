package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base class for simple remote service proxies.
 */
public class RemoteServiceProxy implements IInterface {

  private final IBinder remote;
  private final String descriptor;

  /**
   * Creates a proxy that will send Binder requests to the specified remote with the
   * given descriptor.
   *
   * @param remote        the remote Binder object
   * @param descriptor    the Binder descriptor
   */
  protected RemoteServiceProxy(IBinder remote, String descriptor) {
    super();
    this.remote = remote;
    this.descriptor = descriptor;
  }

  @Override
  public IBinder asBinder() {
    return remote;
  }

  /**
   * Creates a Parcel for a new service request. The Parcel already has the
   * interface token set and is ready for the caller to write arguments.
   */
  protected final Parcel createRequestParcel() {
    Parcel result = Parcel.obtain();
    // The token must come before any argument, since the remote checks it against descriptor
    // before reading the rest.
    result.writeInterfaceToken(descriptor);
    return result;
  }

  /**
   * Calls {@link IBinder#transact} on the remote with the given method ID and parameters,
   * throwing {@link RemoteException} if the remote reports an exception. Both parcels are
   * recycled afterwards.
   */
  protected final void transactVoid(int method, Parcel request) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      // Flags 0 makes a blocking two-way call that waits for the reply.
      remote.transact(method, request, reply, 0);
      // Rethrows an exception that the remote wrote into the reply.
      reply.readException();
    } finally {
      // The request is recycled even on failure, so callers must not reuse it.
      request.recycle();
      reply.recycle();
    }
  }

  /**
   * Calls {@link IBinder#transact} on the remote with the given method ID and parameters,
   * throwing {@link RemoteException} if the remote reports an exception, and returns the
   * reply parcel. The request parcel is recycled afterwards.
   */
  protected final Parcel transactForReply(int method, Parcel request) throws RemoteException {
    // On success the caller owns the returned reply and must recycle it.
    Parcel reply = Parcel.obtain();
    try {
      remote.transact(method, request, reply, 0);
      reply.readException();
      return reply;
    } catch (RuntimeException e) {
      reply.recycle();
      throw e;
    } finally {
      request.recycle();
    }
  }

}
