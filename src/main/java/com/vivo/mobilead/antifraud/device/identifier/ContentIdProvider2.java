/*
 * Reads one string identifier from a content provider: it queries a content URI through the
 * context's resolver and takes a single named column from the cursor's first row, returning ""
 * when no resolver or no cursor is available.
 */
package com.vivo.mobilead.antifraud.device.identifier;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public final class ContentIdProvider2 extends IdProvider {
    private Context context;

    public ContentIdProvider2(Context context) {
        this.context = context;
    }

    @Override // com.vivo.mobilead.antifraud.device.identifier.IdProvider
    public final String getIdentifier() {
        Uri parse = Uri.parse(StringDecoder.decryptString(new byte[] {}, 240));
        ContentResolver contentResolver = this.context.getContentResolver();
        String str = "";
        if (contentResolver == null) {
            return "";
        }
        // The null projection, selection and sort order ask for all columns of every row, but only
        // the first row is read below.
        Cursor cursor = contentResolver.query(parse, null, null, null, null);
        if (cursor != null) {
            cursor.moveToNext();
            str = cursor.getString(cursor.getColumnIndex(StringDecoder2.decode(new byte[] {}, 181)));
            // The cursor is closed only after the value is read; when query returns null, str
            // keeps its initial "".
            cursor.close();
        }
        return str;
    }
}
