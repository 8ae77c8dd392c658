/*
 * Supplies the OAID and VAID advertising identifiers and a support status from a process-wide
 * singleton, and fills each one lazily on first read. When the manufacturer matches, the values
 * come at once from DeviceIdReader. Otherwise initialize asks MdidSdkHelper through a reflective
 * listener and also calls SdkConfigHelper.requestOaid, and their callbacks fill the fields later.
 * setContext must be called first, because the getters pass the stored context.
 */
package com.vivo.mobilead.deviceid;

import com.vivo.mobilead.util.LogUtils;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.vivo.mobilead.identifier.sdk.IdResultListener;
import com.vivo.mobilead.identifier.sdk.SdkConfigHelper;
import com.vivo.mobilead.provider.DeviceIdReader;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class DeviceIdHelper {
    private String oaid;
    private String vaid;
    private boolean loaded;
    private int supportStatus = -1;
    private Context context;
    private volatile boolean initializing = false;
    private volatile static DeviceIdHelper instance;

    private DeviceIdHelper() {
    }

    /**
     * Returns false for a null or empty manufacturer. Otherwise it lowercases the name and accepts
     * it if it contains the first marker or starts with the second.
     */
    private static boolean isSupportedManufacturer() {
        final String manufacturer = Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturer)) {
            return false;
        }

        return manufacturer.toLowerCase().contains(StringDecoder.decryptString(new byte[]{}, 124))
                || manufacturer.toLowerCase().startsWith(StringDecoder2.decode(new byte[]{}, 18));
    }

    /**
     * Returns the cached value when it is not empty. On the fallback path initialize only starts
     * asynchronous work, so the first call can still return null, and a later call picks up the
     * value a callback set.
     */
    public String getOaid() {
        if (TextUtils.isEmpty(oaid)) {
            if (isSupportedManufacturer()) {
                oaid = DeviceIdReader.readOaid(context);
            } else {
                initialize(context);
            }
        }
        return oaid;
    }

    /**
     * Uses the same lazy scheme as getOaid, but on the fallback only the MdidSdkHelper callback
     * sets vaid, since idListener writes oaid alone.
     */
    public String getVaid() {
        if (TextUtils.isEmpty(vaid)) {
            if (isSupportedManufacturer()) {
                vaid = DeviceIdReader.readVaid(context);
            } else {
                initialize(context);
            }
        }
        return vaid;
    }

    /**
     * Double-checked locking. The volatile field makes the constructed instance visible to threads
     * that skip the lock.
     */
    public static DeviceIdHelper getInstance() {
        if (instance == null) {
            synchronized (DeviceIdHelper.class) {
                if (instance == null) {
                    instance = new DeviceIdHelper();
                }
            }
        }
        return instance;
    }

    private IdResultListener idListener = new IdResultListener() {
        @Override
        public void onSuccess(String oaid) {
            loaded = true;
            DeviceIdHelper.this.oaid = oaid;
        }

        @Override
        public void onFailure(Exception e) {
            loaded = false;
        }
    };

    public void initialize(Context context) {
        // Skips a second call while a request is pending. The flag is cleared when the proxy
        // receives a callback or when the SDK setup throws.
        if (initializing) {
            return;
        }
        try {
            initializing = true;
            try {
                // Each lookup throws if its class is absent, which jumps to the catch before
                // InitSdk is called.
                Class.forName(StringDecoder2.decode(new byte[]{}, 9));
                Class.forName(StringDecoder.decryptString(new byte[]{}, 148));
                Class.forName(StringDecoder2.decode(new byte[]{}, 126));
                // A dynamic proxy implements IIdentifierListener, so every callback method the SDK
                // invokes lands in invoke.
                MdidSdkHelper.InitSdk(context, true, (IIdentifierListener) Proxy.newProxyInstance(
                        IIdentifierListener.class.getClassLoader(), new Class[]{IIdentifierListener.class},
                        new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args)
                                    throws Throwable {
                                if (args != null) {
                                    // IdSupplier 取自回调的最后一个参数
                                    if (args.length == 1) {
                                        readIds(args[0]);
                                    } else if (args.length == 2) {
                                        readIds(args[1]);
                                    }
                                }
                                initializing = false;
                                return null;
                            }

                            // Ignores anything that is not an IdSupplier. oaid is assigned before
                            // vaid, so if getVAID throws, the new oaid is kept and the error is
                            // swallowed.
                            private void readIds(Object idProvider) {
                                if (!(idProvider instanceof IdSupplier)) {
                                    return;
                                }
                                IdSupplier idSupplier = (IdSupplier) idProvider;
                                try {
                                    oaid = idSupplier.getOAID();
                                    vaid = idSupplier.getVAID();
                                } catch (Throwable ignore) {
                                }
                            }
                        }));
            } catch (Throwable e) {
                initializing = false;
                LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 36), StringDecoder.decryptString(new byte[]{}, 236));
            }
            // Runs whether or not the SDK setup succeeded, giving a second route to oaid.
            SdkConfigHelper.requestOaid(context, idListener);
        } catch (Exception ignore) {
        }
    }

    /**
     * Maps the two recognized answers to 1 and 0. Any other result, including null or an
     * exception, gives 2.
     */
    private int querySupportStatus(Context context) {
        try {
            String result = DeviceIdReader.readSupportStatus(context);
            if (StringDecoder2.decode(new byte[]{}, 166).equals(result)) {
                return 1;
            } else if (StringDecoder2.decode(new byte[]{}, 253).equals(result)) {
                return 0;
            }
        } catch (Exception ignore) {
        }
        return 2;
    }

    public int getSupportStatus() {
        // -1 means not yet queried, and it stays -1 on other manufacturers. Once set, the value is
        // cached and never read again.
        if (supportStatus == -1) {
            if (isSupportedManufacturer()) {
                supportStatus = querySupportStatus(context);
            }
        }
        return supportStatus;
    }

    public void setContext(Context context) {
        // Keeps the application context rather than the one passed in. A null argument leaves the
        // previous context unchanged.
        if (context != null && context.getApplicationContext() != null) {
            this.context = context.getApplicationContext();
        }
    }
}
