/*
 * Maps a request type to a content URI, appending the package for types 1 and 2, then queries it
 * and returns one named string column from the first row. It returns null when there is no cursor
 * or no row.
 */
package app.status;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

/**
 * 通过ContentProvider查询值
 */
public class ProviderReader {
    public Context context;

    public ProviderReader(Context context) {
        this.context = context;
    }

    public String queryProvider(int type, String pkg) {
        Uri uri = null;
        // For any type other than 0, 1, 2 or 4, uri stays null going into the query.
        switch (type) {
            case 0:
                uri = Uri.parse(StringDecoder.decryptString(new byte[]{}, 21));
                break;
            case 1:
                uri = Uri.parse(StringDecoder.decryptString(new byte[]{}, 197) + pkg);
                break;
            case 2:
                uri = Uri.parse(StringDecoder2.decode(new byte[]{}, 109) + pkg);
                break;
            case 4:
                uri = Uri.parse(StringDecoder.decryptString(new byte[]{}, 46));
                break;
        }
        String result = null;
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            // Only the first row is read; any further rows are ignored.
            if (cursor.moveToNext()) {
                result = cursor.getString(cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 100)));
            }
            // The cursor is closed whether or not a row was found.
            cursor.close();
        } else {
            Log.d(StringDecoder.decryptString(new byte[]{}, 169), StringDecoder.decryptString(new byte[]{}, 128));
        }
        return result;
    }
}
