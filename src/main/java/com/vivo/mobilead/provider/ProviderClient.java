/*
 * Reads single values from, and bulk-inserts rows into, content providers whose URIs are picked by
 * an integer type, some with the name argument appended. Both methods use the ContentResolver of
 * the constructor's context and turn each failure into a false or null result.
 */
package com.vivo.mobilead.provider;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class ProviderClient {
    private Context context;

    public ProviderClient(Context context) {
        this.context = context;
    }

    /**
     * Only types 6 and 7 have a URI, each a prefix followed by name. Any other type returns false
     * without touching the resolver.
     */
    public boolean bulkInsertValues(int type, String name, ContentValues[] values) {
        Uri uri = null;
        switch (type) {
            case 6:
                uri = Uri.parse(StringDecoder2.decode(new byte[]{}, 48) + name);
                break;
            case 7:
                uri = Uri.parse(StringDecoder2.decode(new byte[]{}, 63) + name);
                break;
            default:
                break;
        }
        if (uri == null) {
            return false;
        }

        int count = 0;
        try {
            count = context.getContentResolver().bulkInsert(uri, values);
            AdLog.debug(StringDecoder.decryptString(new byte[]{}, 189), StringDecoder2.decode(new byte[]{}, 157) + count);
            // Success means at least one row was inserted. An exception is logged and gives false.
            return count != 0;
        } catch (Exception e) {
            AdLog.error(StringDecoder.decryptString(new byte[]{}, 98), StringDecoder.decryptString(new byte[]{}, 230));
            return false;
        }
    }

    /**
     * Types 0, 3 and 5 use a fixed URI and ignore name, while 1, 2 and 4 append it. An unknown
     * type returns null at once.
     */
    public String queryProviderValue(int type, String name) {
        Uri uri = null;
        switch (type) {
            case 0:
                uri = Uri.parse(StringDecoder.decryptString(new byte[]{}, 210));
                break;
            case 1:
                uri = Uri.parse(StringDecoder.decryptString(new byte[]{}, 218) + name);
                break;
            case 2:
                uri = Uri.parse(StringDecoder.decryptString(new byte[]{}, 85) + name);
                break;
            case 3:
                uri = Uri.parse(StringDecoder.decryptString(new byte[]{}, 233));
                break;
            case 4:
                uri = Uri.parse(StringDecoder2.decode(new byte[]{}, 178) + name);
                break;
            case 5:
                uri = Uri.parse(StringDecoder2.decode(new byte[]{}, 228));
                break;
        }

        if (uri == null) {
            return null;
        }

        String result = null;
        Cursor cursor = null;
        try {
            // Only the first row is read, from one named column. A null cursor, an empty cursor or
            // an exception each leave result null, and the finally block closes any cursor that
            // was opened.
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    result = cursor.getString(cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 5)));
                }
            } else {
                AdLog.debug(StringDecoder2.decode(new byte[]{}, 121), StringDecoder.decryptString(new byte[]{}, 140));
            }
        } catch (Exception e) {
            AdLog.error(StringDecoder.decryptString(new byte[]{}, 39), StringDecoder.decryptString(new byte[]{}, 208));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
}
