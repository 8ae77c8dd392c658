package com.vivo.mobilead.util;

import com.vivo.mobilead.model.VLocation;

/** Receives the location LocationHelper found (null when none). */
public interface LocationCallback {
    void onLocationResult(VLocation location);
}
