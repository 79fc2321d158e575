/*
 * Empty model that implements IDownloadManagerModel and adds no behaviour.
 */
package com.zaldenex.modulemyclass.mvp.model;

import com.zaldenex.modulemyclass.mvp.model.imodel.IDownloadManagerModel;

public class DownloadManagerModel implements IDownloadManagerModel {
}
