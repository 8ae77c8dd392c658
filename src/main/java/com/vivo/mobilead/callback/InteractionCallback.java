package com.vivo.mobilead.callback;

/** Who an ad-info dialog tells of the user's interaction with its ad (the dialog keeps it for its subclasses). */
public interface InteractionCallback {
}
