/*
 * Marker interface that adds nothing to IBaseModel and declares no methods of its own.
 */
package com.zaldenex.moduleliveplayer.mvp.model.imodel;

import com.calsalia.baseproject.base.IBaseModel;

public interface IShopDetailModel extends IBaseModel {
}
