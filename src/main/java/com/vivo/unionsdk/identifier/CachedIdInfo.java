package com.vivo.unionsdk.identifier;

import com.vivo.unionsdk.open.IdInfo;

/** Ids that come from the cache rather than a fresh read; they carry the cache id. */
public class CachedIdInfo extends IdInfo {
    private final String cacheId;

    public CachedIdInfo(String vaid, String cacheId) {
        super(vaid);
        this.cacheId = cacheId;
    }

    public String getCacheId() {
        return cacheId;
    }
}
