package com.zaldenex.modulemyclass.mvp.view.iview;

import com.calsalia.baseproject.base.IBaseView;
import com.zaldenex.baseservicemodel.myclass.bean.DownLoadListBean;

/**
 * The download manager screen as its presenter sees it: the class's download list, a refusal, a
 * network error, or an expired session.
 */
public interface IDownloadManagerView extends IBaseView {
    void requestSuccess(String apiPath, DownLoadListBean response);

    void requestFail(String apiPath, String errorCode, String errorMessage);

    void requestError(String apiPath, String errorMessage);

    void tokenInvalid();
}
