// Stand-in for the CC video cloud SDK's OnDreamWinErrorListener: told when a DWIjkMediaPlayer
// cannot open its video.
package com.bokecc.sdk.mobile.play;

import com.bokecc.sdk.mobile.exception.DreamwinException;

public interface OnDreamWinErrorListener {
    void onPlayError(DreamwinException e);
}
