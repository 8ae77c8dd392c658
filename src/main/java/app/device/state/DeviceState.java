package app.device.state;

import android.content.Context;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

public class DeviceState {

    public static DeviceState getInstance() {
        return Holder.instance;
    }

    public DeviceState() {

    }

    public static class Holder {
        public static DeviceState instance = new DeviceState();

    }

    public void registerChargingMonitor(Context context) {
        ChargingMonitor.getInstance().register(context);
    }

    public static boolean isDevelopmentEnabled(Context mContext) {
        return Settings.Secure.getInt(
                mContext.getContentResolver(),
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) > 0;
    }

    public static boolean isAdbEnabled(Context mContext) {
        return Settings.Secure.getInt(
                mContext.getContentResolver(),
                Settings.Global.ADB_ENABLED, 0) > 0;
    }

    /**
     * @return 是否存在已启用、有地址且名称匹配的网络接口
     */
    public static boolean hasActiveNetwork() {
        Enumeration<NetworkInterface> faces;
        try {
            faces = NetworkInterface.getNetworkInterfaces();
            for (NetworkInterface face : Collections.list(faces)) {
                if (face.isUp() && face.getInterfaceAddresses().size() != 0) {
                    // network interface is up and has addresses; check its name
                    if ("".equals(face.getName()) || "".equals(face.getName())) {
                        return true;
                    }
                }
            }
        } catch (SocketException e) {
        }
        return false;
    }

    public static boolean isCharging(){
        return ChargingMonitor.getInstance().isCharging();
    }

}
