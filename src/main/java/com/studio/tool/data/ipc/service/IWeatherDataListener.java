/*
 * Binder interface through which the weather service reports results back to a client:
 * configuration changes with an error code, a pager, a data set, request error codes and custom
 * JSON tagged with an id. Stub runs on the receiving side; its onTransact checks the interface
 * token, reads the arguments in the order the proxy wrote them and calls the matching abstract
 * method. DataListenerProxy runs on the calling side and turns each method call into a blocking
 * transaction carrying the same code and argument order. Both halves must keep the descriptor, the
 * transaction numbers and each method's argument order identical, or a call reaches the wrong
 * method or misreads its arguments.
 */
package com.studio.tool.data.ipc.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.studio.tool.data.ipc.data.WeatherConfig;
import com.studio.tool.data.ipc.data.WeatherPager;
import com.studio.tool.data.ipc.data.WeatherSetModel;

/**
 * 监听天气数据的回调
 */
public interface IWeatherDataListener extends IInterface {

    /**
     * 天气设置改变
     *
     * @param  weatherConfig 配置
     */
    void onWeatherConfigSettingChanged(WeatherConfig weatherConfig, int errorCode) throws RemoteException;

    /**
     * 加载到了天气 Pager
     *
     * @param  weatherPager pager
     */
    void onLoadWeatherPager(WeatherPager weatherPager ) throws RemoteException;

    /**
     * 加载到了天气数据
     */
    void onLoadWeatherData(WeatherSetModel weatherSetModel) throws RemoteException;

    /**
     * 请求出错
     * @param code 错误码
     */
    void onRequestError( int code) throws RemoteException;

    /**
     * 加载到了自定义数据
     */
    void onLoadedData( int id, String json ) throws RemoteException;

    /**
     * Subclass this and implement the five callbacks, then pass the instance to the service; the
     * instance is its own binder.
     */
    abstract class Stub extends Binder implements IWeatherDataListener {
        /**
         * The proxy writes this token first on every call and enforceInterface checks it, so a
         * call whose token does not match is rejected with an exception before any argument is
         * read.
         */
        private static final String DESCRIPTOR = "com.studio.tools.data.ipc.service.IWeatherDataListener";

        /**
         * The codes count up from FIRST_CALL_TRANSACTION; renumbering one side without the other
         * would send a call to a different method.
         */
        static final int TRANSACTION_onWeatherConfigSettingChanged = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_onLoadWeatherPager = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_onLoadWeatherData = (IBinder.FIRST_CALL_TRANSACTION + 2);

        static final int TRANSACTION_onRequestError = (IBinder.FIRST_CALL_TRANSACTION + 3);

        static final int TRANSACTION_onLoadedData = (IBinder.FIRST_CALL_TRANSACTION + 4);

        public Stub() {
            // Registers this object under the descriptor so that queryLocalInterface in the same
            // process hands back the object itself.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder backed by a Stub in this process is returned as it
         * is, so its calls skip marshalling; any other binder is wrapped in a new proxy on each
         * call.
         */
        public static IWeatherDataListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IWeatherDataListener) {
                return (IWeatherDataListener) iin;
            } else {
                return new DataListenerProxy(obj);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the framework's query for the name of the interface this binder
                    // implements.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_onWeatherConfigSettingChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    WeatherConfig arg0;
                    // A leading int says whether a config follows: non-zero means the proxy wrote
                    // one with writeToParcel, and 0 means the caller passed null.
                    if (0 != data.readInt()) {
                        arg0 = WeatherConfig.CREATOR.createFromParcel(data);
                    } else {
                        arg0 = null;
                    }
                    // The error code is read after the optional config, which matches the order
                    // the proxy writes them.
                    int arg1 = data.readInt();
                    this.onWeatherConfigSettingChanged(arg0, arg1);
                    // Reached only when the callback returns normally, and this marker is what the
                    // proxy's readException expects to find.
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_onLoadWeatherPager: {
                    data.enforceInterface(DESCRIPTOR);
                    WeatherPager arg0;
                    if (0 != data.readInt()) {
                        arg0 = WeatherPager.CREATOR.createFromParcel(data);
                    } else {
                        arg0 = null;
                    }
                    this.onLoadWeatherPager(arg0);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_onLoadWeatherData: {
                    data.enforceInterface(DESCRIPTOR);
                   WeatherSetModel arg0;
                    // Uses the same presence-flag convention as the config, so a null data set on
                    // the caller's side arrives here as null.
                    if (0 != data.readInt()) {
                        arg0 = WeatherSetModel.CREATOR.createFromParcel(data);
                    } else {
                        arg0 = null;
                    }
                    this.onLoadWeatherData( arg0 );
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_onRequestError: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0;
                    arg0 = data.readInt();
                    this.onRequestError( arg0 );
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_onLoadedData: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0;
                    arg0 = data.readInt();
                    // The id is read before the JSON string, matching the proxy's write order.
                    String arg1 = data.readString();
                    this.onLoadedData( arg0, arg1 );
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Stands in for a listener that lives in another process; each method blocks until the
         * remote side replies.
         */
        private static class DataListenerProxy implements IWeatherDataListener {

            private IBinder remote;

            DataListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Not part of the interface; returns the same descriptor the Stub checks.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onWeatherConfigSettingChanged(WeatherConfig weatherConfig, int errorCode)
                    throws RemoteException {
                // The parcels come from Android's pool and are returned in the finally block, even
                // when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 and then the config, or only 0 for null, which is the flag the Stub
                    // reads back.
                    if (weatherConfig != null) {
                        data.writeInt(1);
                        weatherConfig.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(errorCode);
                    // Flags of 0 make the call synchronous, so the reply is filled in before
                    // readException runs.
                    remote.transact(TRANSACTION_onWeatherConfigSettingChanged, data, reply, 0);
                    // Rethrows any exception the remote side recorded in the reply, in this
                    // caller's thread.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onLoadWeatherPager(WeatherPager weatherPager) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (weatherPager != null) {
                        data.writeInt(1);
                        weatherPager.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_onLoadWeatherPager, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onLoadWeatherData(WeatherSetModel weatherSetModel ) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (weatherSetModel != null) {
                        data.writeInt(1);
                        weatherSetModel.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_onLoadWeatherData, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onRequestError( int code ) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The error code is sent as a plain int with no presence flag, since a
                    // primitive cannot be null.
                    data.writeInt(code);
                    remote.transact(TRANSACTION_onRequestError, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onLoadedData(int id, String json) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt( id );
                    // The JSON is written after the id, the order in which the Stub reads them.
                    data.writeString(json);
                    remote.transact(TRANSACTION_onLoadedData, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
