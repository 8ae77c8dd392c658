/*
 * Loads plugin classes from a dex path, but hands a configured name prefix, and any class the dex
 * lookup fails on, to a fallback loader that is set separately.
 */
package com.vivo.unionsdk.client2;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import dalvik.system.DexClassLoader;

public class PluginClassLoader extends DexClassLoader {
    private ClassLoader fallbackLoader;

    public PluginClassLoader(final String dexPath, final String optimizedDirectory, final String librarySearchPath, final ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    /**
     * Until this is set, the prefix check is skipped and every name goes to the dex lookup first.
     */
    public void setFallbackLoader(final ClassLoader fallbackLoader) {
        this.fallbackLoader = fallbackLoader;
    }

    // Classes under the shared prefix, and any class the dex cannot load, come from the fallback loader
    @Override
    public Class<?> loadClass(final String s, final boolean b) throws ClassNotFoundException {
        // The prefix route applies only when a fallback exists and the name is non-empty; an empty
        // name goes to the normal lookup.
        if (this.fallbackLoader != null && !TextUtils.isEmpty((CharSequence) s) && s.startsWith(StringDecoder.decryptString(new byte[]{}, 181))) {
            return this.fallbackLoader.loadClass(s);
        }
        try {
            return super.loadClass(s, b);
        } catch (Throwable t) {
            LOG.d(StringDecoder.decryptString(new byte[]{}, 92), StringDecoder2.decode(new byte[]{}, 30) + s);
            return this.fallbackLoader.loadClass(s);
        }
    }
}
