/*
 * Provides a bound service that hands remote clients a Binder stub, keeps a list of joined clients
 * identified by their IBinder token, and lets subclasses push weather data, config changes, pages
 * and errors to each client's registered listeners. A client first calls join with its token, and
 * later calls pass that same token, which is looked up by reference; calls from a token that never
 * joined do nothing. Subclasses answer requests in executeRequestData and executeRequestCustomData
 * and reply through the notify helpers. A client whose process dies is dropped from the list
 * through binderDied.
 */
package com.studio.tool.data.ipc.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.studio.tool.data.ipc.data.WeatherConfig;
import com.studio.tool.data.ipc.data.WeatherPager;
import com.studio.tool.data.ipc.data.WeatherSetModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class WeatherProviderService extends Service {
    /**
     * Shared between binder threads and subclass code; the synchronized wrapper makes each single
     * call atomic, and leave also holds the list's lock across lookup and removal so the index it
     * found stays valid.
     */
    protected List<Client> clients = Collections.synchronizedList(new ArrayList<>());

    /**
     * Returned by onBind; each token-based method resolves the caller through findClientIndex and
     * returns silently when the token is unknown.
     */
    private final IWeatherProviderService.Stub binder = new IWeatherProviderService.Stub() {
        @Override
        public int getSupportMiniVersion() throws RemoteException {
            return serviceSupportMiniVersion();
        }

        @Override
        public void join(IBinder token, String clientName, int version) throws RemoteException {
            // A repeated join with the same token is ignored, so the first name and version are
            // kept.
            if (findClientIndex(token) < 0) {
                Client client = new Client(token, clientName, version);
                // Linking happens before the client is added, so a later death of the remote
                // process reaches binderDied; if the binder is already dead linkToDeath throws
                // RemoteException and the client is never added.
                token.linkToDeath(client, 0);
                clients.add(client);
                onClientJoin(client);
            }
        }

        @Override
        public void leave(IBinder token) throws RemoteException {
            Client client = null;
            // Lookup and removal run under the list's own monitor so no other locked call can
            // shift the index in between.
            synchronized (clients) {
                int index = findClientIndex(token);
                if (index >= 0) {
                    client = clients.remove(index);
                }
            }
            // Cleanup runs outside the lock: death notification is unlinked, all listeners are
            // dropped, then the subclass hook runs.
            if (client != null) {
                client.token.unlinkToDeath(client, 0);
                client.unbindListeners();
                onClientLeave(client);
            }
        }

        @Override
        public void registerWeatherDataListener(IBinder token, IWeatherDataListener l) throws RemoteException {
            // An unknown token means the listener is neither registered nor reported to
            // onRegisterListener.
            int index = findClientIndex(token);
            if (index >= 0) {
                Client client = clients.get(index);
                client.addListener(l);
                onRegisterListener(client, l);
            }
        }

        @Override
        public void requestCustomTypeData(IBinder token, String type) throws RemoteException {
            int index = findClientIndex(token);
            if (index >= 0) {
                Client client = clients.get(index);
                executeRequestCustomData(client, type);
            }
        }

        @Override
        public void requestData(IBinder token) throws RemoteException {
            int index = findClientIndex(token);
            if (index >= 0) {
                Client client = clients.get(index);
                executeRequestData(client);
            }
        }

        @Override
        public WeatherConfig requestWeatherConfig() throws RemoteException {
            return getWeatherConfig();
        }

        @Override
        public void unregisterWeatherDataListener(IBinder token, IWeatherDataListener l) throws RemoteException {
            int index = findClientIndex(token);
            if (index >= 0) {
                Client client = clients.get(index);
                client.removeListener(l);
                onUnregisterListener(client, l);
            }
        }
    };

    /**
     * Compares tokens by reference, not equals, and returns the first matching index or -1 when
     * none match or the list is empty.
     */
    private final int findClientIndex(IBinder token) {
        int ret = -1;
        for (int k = 0; k < clients.size(); k++) {
            if (clients.get(k).token == token) {
                ret = k;
                break;
            }
        }
        return ret;
    }

    /**
     * 服务支持的最小版本号
     */
    protected abstract int serviceSupportMiniVersion();

    /**
     * 客户端连接
     */
    protected void onClientJoin(Client client) {

    }

    /**
     * 客户端断开连接
     */
    protected void onClientLeave(Client client) {

    }

    /**
     * 查找接入的客户端
     */
    protected final Client findClient(IBinder token) {
        // Same reference scan as findClientIndex, but returns the Client itself or null.
        for (int k = 0; k < clients.size(); k++) {
            if (clients.get(k).token == token) {
                return clients.get(k);
            }
        }
        return null;
    }

    /**
     * 获取远程配置信息
     */
    protected abstract WeatherConfig getWeatherConfig();

    /**
     * 获取远程客户端的数量
     */
    protected final int getClientConnectedNum() {
        return clients.size();
    }

    /**
     * 注册天气数据监听器
     */
    protected void onRegisterListener(Client client, IWeatherDataListener l) {

    }

    /**
     * 取消注册数据监听器
     */
    protected void onUnregisterListener(Client client, IWeatherDataListener l) {

    }

    /**
     * 执行请求数据
     */
    protected abstract void executeRequestData(Client client);

    /**
     * 执行请求自定义数据
     */
    protected abstract void executeRequestCustomData(Client client, String customType);

    /**
     * 重载原始数据
     */
    protected String hookLoadedData(int clientServiceVersion, int type, Object data) {
        // Default turns the payload into its toString text, or null for null data; subclasses can
        // override to shape the string per client version.
        return data != null ? data.toString() : null;
    }

    /**
     * 通知单个客户端配置改变
     */
    protected final void notifyClientConfigSettingChanged(Client client, WeatherConfig config, int configSettingType) {
        // A null client is skipped, so callers may pass the result of findClient directly.
        if (client != null) {
            client.notifyConfigSettingChanged(config, configSettingType);
        }
    }

    /**
     * 通知单个客户端加载数据
     */
    protected final void notifyClientLoadedData(Client client, int type, Object data) {
        if (client != null) {
            // The payload passes through hookLoadedData with this client's own join version, so
            // two clients can receive different strings for the same data.
            client.notifyConfigLoadedData(type, hookLoadedData(client.version, type, data));
        }
    }

    /**
     * 通知单个客户端本地天气
     */
    protected final void notifyClientLocalWeatherPage(Client client, WeatherPager pager) {
        // Nothing is sent when either the client or the pager is null.
        if (client != null && pager != null) {
            client.notifyLocaleWeatherPage(pager);
        }
    }

    /**
     * 通知单个客户端请求出错
     */
    protected final void notifyClientRequestError(Client client, int requestType, int errorCode) {
        if (client != null) {
            client.notifyRequestError(requestType, errorCode);
        }
    }

    /**
     * 通知单个客户端天气数据加载完成
     */
    protected final void notifyClientWeatherDataLoaded(Client client, WeatherSetModel weatherSetModel) {
        if (client != null && weatherSetModel != null) {
            client.notifyWeatherDataLoaded(weatherSetModel);
        }
    }

    /**
     * 通知客户端配置改变
     */
    protected final void notifyClientsConfigSettingChanged(WeatherConfig config, int configSettingType) {
        // Iterates over a copy, so a client joining, leaving or dying during the broadcast cannot
        // disturb the loop.
        for (Client client : new ArrayList<>(clients)) {
            notifyClientConfigSettingChanged(client, config, configSettingType);
        }
    }

    /**
     * 通知客户端数据加载完成
     */
    protected final void notifyClientsLoadedData(int type, Object data) {
        for (Client client : new ArrayList<>(clients)) {
            notifyClientLoadedData(client, type, data);
        }
    }

    /**
     * 通知客户端本地天气
     */
    protected final void notifyClientsLocalWeatherPage(WeatherPager pager) {
        for (Client client : new ArrayList<>(clients)) {
            notifyClientLocalWeatherPage(client, pager);
        }
    }

    /**
     * 通知客户端请求出错
     */
    protected final void notifyClientsRequestError(int requestType, int errorCode) {
        for (Client client : new ArrayList<>(clients)) {
            notifyClientRequestError(client, requestType, errorCode);
        }
    }

    /**
     * 通知客户端天气数据加载完成
     */
    protected final void notifyClientsWeatherDataLoaded(WeatherSetModel weatherSetModel) {
        for (Client client : new ArrayList<>(clients)) {
            notifyClientWeatherDataLoaded(client, weatherSetModel);
        }
    }

    /**
     * Per-connection record: the token identifies the caller, version is the value sent in join,
     * and listeners holds that client's callbacks.
     */
    public final class Client implements IBinder.DeathRecipient {
        /**
         * RemoteCallbackList drops a listener whose process dies and requires each beginBroadcast
         * to be paired with finishBroadcast.
         */
        private final RemoteCallbackList<IWeatherDataListener> listeners = new RemoteCallbackList<>();
        private final IBinder token;
        private final String clientName;
        private final int version;

        Client(@NonNull IBinder token, @NonNull String clientName, int version) {
            this.token = token;
            this.clientName = clientName;
            this.version = version;
        }

        /**
         * 绑定监听器
         */
        void addListener(IWeatherDataListener l) {
            listeners.register(l);
        }

        @Override
        public void binderDied() {
            // Removal matches this exact Client object; it does not unlink, kill the listeners or
            // call onClientLeave.
            int clientIndex = clients.indexOf(this);
            if (clientIndex >= 0) {
                clients.remove(this);
            }
        }

        /**
         * 通知客户端加载完成接口
         */
        void notifyConfigLoadedData(int type, String data) {
            // beginBroadcast returns the listener count for this pass; a listener throwing
            // RemoteException is skipped so the rest are still called, and finishBroadcast closes
            // the pass.
            int n = listeners.beginBroadcast();
            for (int i = 0; i < n; i++) {
                try {
                    listeners.getBroadcastItem(i).onLoadedData(type, data);
                } catch (RemoteException ignored) {
                }
            }
            listeners.finishBroadcast();
        }

        /**
         * 通知客户端配置改变
         */
        void notifyConfigSettingChanged(WeatherConfig config, int configSettingType) {
            int n = listeners.beginBroadcast();
            for (int i = 0; i < n; i++) {
                try {
                    listeners.getBroadcastItem(i).onWeatherConfigSettingChanged(config, configSettingType);
                } catch (RemoteException ignored) {
                }
            }
            listeners.finishBroadcast();
        }

        /**
         * 向客户端发送本地天气
         */
        void notifyLocaleWeatherPage(WeatherPager weatherPager) {
            int n = listeners.beginBroadcast();
            for (int i = 0; i < n; i++) {
                try {
                    listeners.getBroadcastItem(i).onLoadWeatherPager(weatherPager);
                } catch (RemoteException ignored) {
                }
            }
            listeners.finishBroadcast();
        }

        /**
         * 向客户端发送错误信息
         */
        void notifyRequestError(int requestCmd, int errorCode) {
            int n = listeners.beginBroadcast();
            for (int i = 0; i < n; i++) {
                try {
                    listeners.getBroadcastItem(i).onRequestError(errorCode);
                } catch (RemoteException ignored) {
                }
            }
            listeners.finishBroadcast();
        }

        /**
         * 向客户端发送数据加载完成
         */
        void notifyWeatherDataLoaded(WeatherSetModel weatherSetModel) {
            int n = listeners.beginBroadcast();
            for (int i = 0; i < n; i++) {
                try {
                    listeners.getBroadcastItem(i).onLoadWeatherData(weatherSetModel);
                } catch (RemoteException ignored) {
                }
            }
            listeners.finishBroadcast();
        }

        /**
         * 解绑监听器
         */
        void removeListener(IWeatherDataListener l) {
            listeners.unregister(l);
        }

        /**
         * 解除所有监听器
         */
        void unbindListeners() {
            // kill unregisters every listener and disables the list, so later register calls on
            // this client fail.
            listeners.kill();
        }

    }

    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }

}
