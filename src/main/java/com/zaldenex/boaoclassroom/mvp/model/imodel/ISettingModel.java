/*
 * Model type for settings that adds nothing to IBaseModel.
 */
package com.zaldenex.boaoclassroom.mvp.model.imodel;

import com.calsalia.baseproject.base.IBaseModel;

public interface ISettingModel extends IBaseModel{
}
