/*
 * Tracks connectivity changes, refreshes NetworkState and then notifies the given listener. On API
 * 23 and above it registers a ConnectivityManager.NetworkCallback that fires on network gain and
 * loss; below that it registers a BroadcastReceiver. The network type is read once before
 * registration, so it is current before the first event arrives. startListening returns true only
 * when it registers something in this call, and false when a callback or receiver is already held
 * or registration throws.
 */
package com.vivo.httpdns.network;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.util.NetworkState;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;

public class NetworkChangeWatcher {
    private static final String logTag = null;

    /**
     * Set only on API 23 and above; a non-null value stops startListening from registering a
     * second callback.
     */
    private ConnectivityManager.NetworkCallback networkCallback;

    /**
     * Used only below API 23, with the same once-only rule as the network callback.
     */
    private BroadcastReceiver receiver;
    
    public Context context;

    public NetworkChangeWatcher(Context context) {
        this.context = context;
    }
    
    public boolean startListening(final NetworkChangeListener listener) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (this.networkCallback == null) {
                try {
                    this.networkCallback = new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            // The state is refreshed before the listener runs, so the listener
                            // reads the new network type.
                            NetworkState.updateNetworkType(NetworkChangeWatcher.this.context);
                            listener.onNetworkChanged();
                        }
                        @Override
                        public void onLost(Network network) {
                            NetworkState.updateNetworkType(NetworkChangeWatcher.this.context);
                            listener.onNetworkChanged();
                        }
                    };
                    NetworkState.updateNetworkType(this.context);
                    ConnectivityManager connectivityManager = (ConnectivityManager)this.context.getSystemService(StringDecoder.decryptString(new byte[] { 
                    
                    }, 237));
                    // From API 24 the callback follows only the default network; on API 23 it uses
                    // a request built from the builder's defaults.
                    if (Build.VERSION.SDK_INT >= 24) {
                        connectivityManager.registerDefaultNetworkCallback(this.networkCallback);
                    } else {
                        connectivityManager.registerNetworkCallback((new NetworkRequest.Builder()).build(), this.networkCallback);
                    }
                    return true;
                } catch (Throwable t) {
                    if (HttpDnsLogger.internalLogEnabled)
                        HttpDnsLogger.error(StringDecoder2.decode(new byte[] { 
                                    
                                }, 37), StringDecoder.decryptString(new byte[] { 
                                
                                }, 91), t);
                    // When registration fails, the network type is set to the "other" value so
                    // NetworkState still holds a defined value.
                    NetworkState.setOtherNetworkType();
                } 
            }
        } else if (this.receiver == null) {
            try {
                this.receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // Uses the context passed in with the broadcast, not the stored one.
                        NetworkState.updateNetworkType(context);
                        listener.onNetworkChanged();
                    }
                };
                NetworkState.updateNetworkType(this.context);
                this.context.registerReceiver(this.receiver, new IntentFilter(StringDecoder.decryptString(new byte[] { 
                                
                                }, 163)));
                return true;
            } catch (Throwable t) {
                if (HttpDnsLogger.internalLogEnabled)
                    HttpDnsLogger.error(StringDecoder.decryptString(new byte[] { 
                                
                                }, 218), StringDecoder2.decode(new byte[] { 
                                
                                }, 36), t);
            } 
        } 
        // Reached when a callback or receiver is already held, or when registration threw.
        return false;
    }
}
