/*
 * Asks a content provider for an identifier through its call method and returns it only when the
 * reply bundle carries a status of 0. Above API 17 the call goes through a ContentProviderClient,
 * which is closed with close on API 24 and later and with release before that. Older levels call
 * the resolver directly. A missing client, a null bundle or a thrown exception all become status
 * -1 and an empty result.
 */
package com.vivo.mobilead.antifraud.device.identifier;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

public final class CallIdProvider extends IdProvider {
    private final Context context;

    public CallIdProvider(Context context) {
        this.context = context;
    }

    @Override
    public final String getIdentifier() {
        Bundle bundle;
        int i;
        Uri uri = Uri.parse(StringDecoder.decryptString(new byte[]{}, 70));
        try {
            if (Build.VERSION.SDK_INT > 17) {
                ContentResolver contentResolver = context.getContentResolver();
                ContentProviderClient client = contentResolver.acquireContentProviderClient(uri);
                bundle = null;
                if (client != null) {
                    bundle = client.call(StringDecoder2.decode(new byte[]{}, 43), null, null);
                    if (Build.VERSION.SDK_INT >= 24) {
                        client.close();
                    } else {
                        client.release();
                    }
                }
            } else {
                bundle = context.getContentResolver().call(uri, StringDecoder2.decode(new byte[]{}, 245), null, null);
            }
            // The default of -1 also covers a bundle that lacks the status key, so that case
            // returns the empty string as well.
            i = bundle == null ? -1 : bundle.getInt(StringDecoder2.decode(new byte[]{}, 90), -1);
        } catch (Exception unused) {
            i = -1;
            bundle = null;
        }
        // A result code of 0 means the provider returned an identifier.
        if (i != 0) {
            return "";
        }
        return bundle.getString(StringDecoder2.decode(new byte[]{}, 249));
    }
}
