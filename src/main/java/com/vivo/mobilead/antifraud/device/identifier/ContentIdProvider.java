/*
 * Reads an identifier from the first row of a content provider query. It returns the empty string
 * when the cursor is null, the column is absent or anything throws.
 */
package com.vivo.mobilead.antifraud.device.identifier;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public final class ContentIdProvider extends IdProvider {
    private Context context;

    public ContentIdProvider(Context context) {
        this.context = context;
    }

    @Override
    public final String getIdentifier() {
        String str = "";
        try {
            Cursor cursor = context.getContentResolver().query(Uri.parse(StringDecoder2.decode(new byte[]{}, 130)), null, null, new String[0], null);
            if (cursor != null) {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(StringDecoder.decryptString(new byte[]{}, 193));
                // getColumnIndex returns -1 for a missing column, which leaves str at its empty
                // default.
                if (columnIndex >= 0) {
                    str = cursor.getString(columnIndex);
                }
                cursor.close();
            }
            return str;
        } catch (Throwable unused) {
            return "";
        }
    }
}
