/*
 * Empty implementation of IMainPageModel; it declares no fields or methods.
 */
package com.zaldenex.boaoclassroom.mvp.model;

import com.zaldenex.boaoclassroom.mvp.model.imodel.IMainPageModel;

public class MainPageModelImpl implements IMainPageModel {
}
