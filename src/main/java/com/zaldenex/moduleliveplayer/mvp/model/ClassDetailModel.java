/*
 * Implements IClassDetailModel with no fields or methods; it only fills the model slot that
 * ClassDetailPresenter takes.
 */
package com.zaldenex.moduleliveplayer.mvp.model;

import com.zaldenex.moduleliveplayer.mvp.model.imodel.IClassDetailModel;

public class ClassDetailModel implements IClassDetailModel{

    public ClassDetailModel() {
    }

}
