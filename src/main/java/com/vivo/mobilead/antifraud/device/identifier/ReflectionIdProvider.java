/*
 * Gets the identifier by reflection: it loads a class named by an encoded string, creates an
 * instance through its no-argument constructor, and calls a public method that takes a Context and
 * returns a String.
 */
package com.vivo.mobilead.antifraud.device.identifier;

import app.strings.StringDecoder2;

import android.content.Context;

public final class ReflectionIdProvider extends IdProvider {
    private Context context;

    public ReflectionIdProvider(Context context) {
        this.context = context;
    }

    @Override // com.vivo.mobilead.antifraud.device.identifier.IdProvider
    public final String getIdentifier() {
        try {
            Class<?> cls = Class.forName(StringDecoder2.decode(new byte[] {}, 44));
            Object newInstance = cls.newInstance();
            return (String) cls.getMethod(StringDecoder2.decode(new byte[] {}, 189), Context.class).invoke(newInstance, this.context);
        } catch (Exception unused) {
            // Any failure, including a missing class or method, a failing constructor, or a
            // non-String result failing the cast, yields "".
            return "";
        }
    }
}
