/*
 * Implements IShopDetailModel with no fields or methods, so it adds no state or behaviour.
 */
package com.zaldenex.moduleliveplayer.mvp.model;

import com.zaldenex.moduleliveplayer.mvp.model.imodel.IShopDetailModel;

public class ShopDetailModel implements IShopDetailModel{

    public ShopDetailModel() {
    }
}
