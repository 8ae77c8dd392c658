package app.device.state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class ChargingMonitor {

    public boolean charging = false;
    public BroadcastReceiver receiver= new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            if (status == BatteryManager.BATTERY_STATUS_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_FULL) {
                int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                charging = chargePlug ==BatteryManager.BATTERY_PLUGGED_USB;

            } else {
                charging = false;
            }
        }
    };

    public static ChargingMonitor getInstance(){
        return Holder.instance;
    }

    public ChargingMonitor() {

    }

    public void register(Context context) {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        try {
            context.registerReceiver(receiver, ifilter);
        } catch (Throwable e) {

        }
    }

    public boolean isCharging() {
        return charging;
    }

    public static class Holder {
        public static final ChargingMonitor instance = new ChargingMonitor();
    }


}
