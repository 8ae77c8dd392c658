package com.vivo.mobilead;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;

import com.vivo.mobilead.receiver.NetworkChangeReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

    @Test
    public void receiverListensForConnectivityChanges() {
        List<ResolveInfo> receivers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryBroadcastReceivers(new Intent(ConnectivityManager.CONNECTIVITY_ACTION), 0);
        boolean found = false;
        for (ResolveInfo info : receivers) {
            found |= NetworkChangeReceiver.class.getName().equals(info.activityInfo.name);
        }
        assertTrue(found);
    }
}
