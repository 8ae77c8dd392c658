package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.ClickInfo;

/** What the controls over a reward video ask of it. */
public interface RewardControlCallback {
    void onOpen();

    void onClick(ClickInfo clickInfo);

    void onExtraClick(ClickInfo clickInfo);

    void onClose();

    void onResume();

    void onMuteClick();

    void onUserResume();

    void onUserPause();

    void onCloseClick();
}
