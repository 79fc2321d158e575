/*
 * Empty implementation of IMyClassModel; it declares no fields or methods.
 */
package com.zaldenex.boaoclassroom.mvp.model;

import com.zaldenex.boaoclassroom.mvp.model.imodel.IMyClassModel;

public class MyClassModelImpl implements IMyClassModel {
}
