/*
 * Presenter that ties IDownloadView to IDownloadModel through BasePresenter. It adds no logic
 * beyond the base constructor.
 */
package com.zaldenex.modulemyclass.mvp.presenter;

import com.calsalia.baseproject.base.BasePresenter;
import com.zaldenex.modulemyclass.mvp.model.imodel.IDownloadModel;
import com.zaldenex.modulemyclass.mvp.view.iview.IDownloadView;

public class DownloadPresenter extends BasePresenter<IDownloadView, IDownloadModel> {
    public DownloadPresenter(IDownloadView iDownloadView, IDownloadModel iDownloadModel) {
        super(iDownloadView, iDownloadModel);
    }
}
