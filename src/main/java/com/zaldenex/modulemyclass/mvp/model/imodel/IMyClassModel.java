/*
 * Interface that extends IBaseModel and declares no members of its own.
 */
package com.zaldenex.modulemyclass.mvp.model.imodel;

import com.calsalia.baseproject.base.IBaseModel;

public interface IMyClassModel extends IBaseModel {
}
