/*
 * Empty model that implements IDownloadModel and adds no behaviour.
 */
package com.zaldenex.modulemyclass.mvp.model;

import com.zaldenex.modulemyclass.mvp.model.imodel.IDownloadModel;

public class DownloadModel implements IDownloadModel {
}
