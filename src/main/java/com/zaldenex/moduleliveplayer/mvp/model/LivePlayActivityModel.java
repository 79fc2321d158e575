/*
 * Implements ILivePlayActivityModel with no fields or methods, so it adds no state or behaviour.
 */
package com.zaldenex.moduleliveplayer.mvp.model;

import com.zaldenex.moduleliveplayer.mvp.model.imodel.ILivePlayActivityModel;

public class LivePlayActivityModel implements ILivePlayActivityModel{

    public LivePlayActivityModel() {
    }
}
