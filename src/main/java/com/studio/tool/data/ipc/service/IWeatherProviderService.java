/*
 * Binder interface a client uses to talk to the weather service. Through it the client joins with
 * a token, a name and a version, registers or unregisters data listeners, and asks for data,
 * custom JSON data or the configuration. It can also query the minimum supported version and leave
 * again. Stub decodes incoming transactions on the service side and calls the abstract methods,
 * while ProviderServiceProxy encodes the same calls on the client side. Most calls carry the
 * client's token binder first. Listener arguments travel as binders and are rebuilt on the service
 * side with IWeatherDataListener.Stub.asInterface, so the service's later callbacks reach the
 * client through that interface's proxy. Transaction numbers are fixed by constants rather than by
 * declaration order, and both halves must agree on them and on argument order.
 */
package com.studio.tool.data.ipc.service;

import android.annotation.SuppressLint;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.studio.tool.data.ipc.data.WeatherConfig;

/**
 * 单独的接口类，用于管理当前已经订阅的连接
 */
public interface IWeatherProviderService extends IInterface {

    /**
     * 获取支持的版本号
     *
     * @return 版本号
     */
    int getSupportMiniVersion() throws RemoteException;

    /**
     * 注册一个客户端到服务器
     *
     * @param clientToken 客户端的令牌
     * @param clientName  客户端的名字
     */
    void join(IBinder clientToken, String clientName, int clientVersion ) throws RemoteException;

    /**
     * 注销一个客户端
     *
     * @param clientToken 客户端的令牌
     */
    void leave(IBinder clientToken) throws RemoteException;

    /**
     * 注册一个天气数据的接口回调
     *
     * @param clientToken 客户端的令牌
     */
    void registerWeatherDataListener(IBinder clientToken, IWeatherDataListener dataListener) throws RemoteException;

    /**
     * 请求自定义的 json  数据
     * @param clientToken 客户端的令牌
     * @param customJsonData json 数据
     */
    void requestCustomTypeData( IBinder clientToken, String customJsonData) throws RemoteException;

    /**
     * 请求数据
     *
     * @param clientToken 客户端的令牌
     */
    void requestData(IBinder clientToken) throws RemoteException;

    /**
     * 请求天气配置
     * @return 天气配置
     */
    WeatherConfig requestWeatherConfig() throws RemoteException;


    /**
     * 注销一个天气数据的接口回调
     *
     * @param clientToken 客户端的令牌
     */
    void unregisterWeatherDataListener(IBinder clientToken, IWeatherDataListener dataListener) throws RemoteException;

    /**
     * 服务端的 Binder 存根
     */
    abstract class Stub extends Binder implements IWeatherProviderService {
        /**
         * Shared by the Stub and the proxy; a client in another process must write exactly this
         * string or its calls are rejected.
         */
        private static final String DESCRIPTOR = "com.studio.tools.data.ipc.service.IWeatherProviderService";

        /**
         * Numbering does not follow the order in which the methods are declared:
         * getSupportMiniVersion is declared first but uses FIRST_CALL_TRANSACTION + 5.
         */
        static final int TRANSACTION_join = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_leave = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_requestData = (IBinder.FIRST_CALL_TRANSACTION + 2);

        static final int TRANSACTION_requestCustomTypeData = (IBinder.FIRST_CALL_TRANSACTION + 3);

        static final int TRANSACTION_requestWeatherConfig = (IBinder.FIRST_CALL_TRANSACTION + 4);

        static final int TRANSACTION_getSupportMiniVersion = (IBinder.FIRST_CALL_TRANSACTION + 5);

        static final int TRANSACTION_registerWeatherDataListener = (IBinder.FIRST_CALL_TRANSACTION + 6);

        static final int TRANSACTION_unregisterWeatherDataListener =(IBinder.FIRST_CALL_TRANSACTION + 7);

        public Stub() {
            // Registers this object under the descriptor so that asInterface in the same process
            // returns it without a proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * 将 IBinder 转换为接口，跨进程时返回代理
         *
         * @param obj 令牌
         * @return 连接的对象
         */
        public static IWeatherProviderService asInterface(IBinder obj) {
            // A null binder gives null, and each call that needs a proxy builds a new one.
            if (obj == null) {
                return null;
            }
            IInterface anInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (anInterface != null && anInterface instanceof IWeatherProviderService) {
                return (IWeatherProviderService) anInterface;
            } else {
                return new ProviderServiceProxy(obj);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @SuppressLint("WrongConstant")
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_join: {
                    data.enforceInterface(DESCRIPTOR);
                    // The client's token binder comes first, then the name and then the version,
                    // in the proxy's write order.
                    IBinder arg0 = data.readStrongBinder();
                    String arg1 = data.readString();
                    int arg2 = data.readInt();
                    this.join(arg0, arg1, arg2 );
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_leave: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder arg0 = data.readStrongBinder();
                    this.leave(arg0);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_requestData: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder arg0 = data.readStrongBinder();
                    this.requestData(arg0);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_requestCustomTypeData: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder arg0 = data.readStrongBinder();
                    String arg1 = data.readString();
                    this.requestCustomTypeData(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_requestWeatherConfig: {
                    data.enforceInterface(DESCRIPTOR);
                    // The config is fetched before anything is written, and the reply then holds
                    // the no-exception marker, a presence flag and the config, in that order;
                    // PARCELABLE_WRITE_RETURN_VALUE tells writeToParcel that the object is a
                    // return value.
                    WeatherConfig result = this.requestWeatherConfig();
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }

                case TRANSACTION_getSupportMiniVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    int miniVersion = this.getSupportMiniVersion();
                    reply.writeNoException();
                    // The version int follows the exception marker, and the proxy reads them back
                    // in that order.
                    reply.writeInt( miniVersion );
                    return true;
                }
                case TRANSACTION_registerWeatherDataListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder arg0 = data.readStrongBinder();
                    // The listener binder follows the token; a listener in the client's process
                    // arrives here as a new DataListenerProxy, one in this process arrives as the
                    // listener object itself, and a null binder gives null.
                    IWeatherDataListener listener = IWeatherDataListener.Stub.asInterface(data.readStrongBinder());
                    this.registerWeatherDataListener(arg0, listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterWeatherDataListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder arg0 = data.readStrongBinder();
                    // Rebuilt the same way as at registration, so a listener from another process
                    // arrives here as a different proxy instance from the one passed at
                    // registration.
                    IWeatherDataListener listener = IWeatherDataListener.Stub.asInterface(data.readStrongBinder());
                    this.unregisterWeatherDataListener(arg0, listener);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class ProviderServiceProxy implements IWeatherProviderService {
            private IBinder remote;

            ProviderServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int getSupportMiniVersion() throws RemoteException {
                // Pooled parcels are returned in the finally block even when the transaction
                // throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    int result;
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags of 0 make the call synchronous, so the reply holds the result when
                    // transact returns.
                    remote.transact(TRANSACTION_getSupportMiniVersion, data, reply, 0);
                    reply.readException();
                    // Read only after readException, because the exception marker comes first in
                    // the reply.
                    result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void join(IBinder clientToken, String clientName, int clientVersion) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The token is written as a binder object rather than as data, so the service
                    // receives a reference to the same client binder.
                    data.writeStrongBinder(clientToken);
                    data.writeString(clientName);
                    data.writeInt( clientVersion );
                    remote.transact(TRANSACTION_join, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void leave(IBinder clientToken) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(clientToken);
                    remote.transact(TRANSACTION_leave, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerWeatherDataListener(IBinder clientToken, IWeatherDataListener dataListener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(clientToken);
                    // A null listener is sent as a null binder, which the Stub turns back into
                    // null.
                    data.writeStrongBinder((dataListener != null ? dataListener.asBinder() : null));
                    remote.transact(Stub.TRANSACTION_registerWeatherDataListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void requestCustomTypeData(IBinder clientToken, String customJsonData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(clientToken);
                    data.writeString( customJsonData);
                    remote.transact(Stub.TRANSACTION_requestCustomTypeData, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void requestData(IBinder clientToken) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(clientToken);
                    remote.transact(TRANSACTION_requestData, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public WeatherConfig requestWeatherConfig() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    WeatherConfig result;
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_requestWeatherConfig, data, reply, 0);
                    reply.readException();
                    // A zero flag means the service returned null, and in that case no config
                    // bytes follow.
                    if (reply.readInt() != 0) {
                        result = WeatherConfig.CREATOR.createFromParcel(reply);
                    } else {
                        result = null;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterWeatherDataListener(IBinder clientToken, IWeatherDataListener dataListener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(clientToken);
                    data.writeStrongBinder((dataListener != null ? dataListener.asBinder() : null));
                    remote.transact(Stub.TRANSACTION_unregisterWeatherDataListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
