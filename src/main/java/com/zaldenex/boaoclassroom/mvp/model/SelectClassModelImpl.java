/*
 * Empty implementation of ISelectClassModel; it declares no fields or methods.
 */
package com.zaldenex.boaoclassroom.mvp.model;

import com.zaldenex.boaoclassroom.mvp.model.imodel.ISelectClassModel;

public class SelectClassModelImpl implements ISelectClassModel {
}
