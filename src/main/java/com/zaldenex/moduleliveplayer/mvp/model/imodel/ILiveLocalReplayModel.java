/*
 * Marker interface that adds nothing to IBaseModel; LiveLocalReplayPresenter uses it as its model
 * type.
 */
package com.zaldenex.moduleliveplayer.mvp.model.imodel;

import com.calsalia.baseproject.base.IBaseModel;

public interface ILiveLocalReplayModel extends IBaseModel {
}
