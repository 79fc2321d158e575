/*
 * Empty implementation of ISettingModel; it declares no fields or methods.
 */
package com.zaldenex.boaoclassroom.mvp.model;

import com.zaldenex.boaoclassroom.mvp.model.imodel.ISettingModel;

public class SettingModelImpl implements ISettingModel {
}
