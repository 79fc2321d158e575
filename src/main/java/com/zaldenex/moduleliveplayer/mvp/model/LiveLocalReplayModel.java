/*
 * Implements ILiveLocalReplayModel with no fields or methods; it only fills the model slot that
 * LiveLocalReplayPresenter takes.
 */
package com.zaldenex.moduleliveplayer.mvp.model;

import com.zaldenex.moduleliveplayer.mvp.model.imodel.ILiveLocalReplayModel;

public class LiveLocalReplayModel implements ILiveLocalReplayModel{

    public LiveLocalReplayModel() {
    }
}
