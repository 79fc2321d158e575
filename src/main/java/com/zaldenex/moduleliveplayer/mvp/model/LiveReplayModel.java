/*
 * Implements ILiveReplayModel with no fields or methods, so it adds no state or behaviour.
 */
package com.zaldenex.moduleliveplayer.mvp.model;

import com.zaldenex.moduleliveplayer.mvp.model.imodel.ILiveReplayModel;

public class LiveReplayModel implements ILiveReplayModel{

    public LiveReplayModel() {
    }
}
