package com.zaldenex.modulemyclass.mvp.view.iview;

import com.calsalia.baseproject.base.IBaseView;

/**
 * View of DownloadPresenter; it declares nothing beyond IBaseView.
 */
public interface IDownloadView extends IBaseView {
}
