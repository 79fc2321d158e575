/*
 * Empty model that implements IMyClassModel and adds no behaviour.
 */
package com.zaldenex.modulemyclass.mvp.model;

import com.zaldenex.modulemyclass.mvp.model.imodel.IMyClassModel;

public class MyClassModel implements IMyClassModel {
}
