/*
 * Presenter that ties IMyClassView to IMyClassModel through BasePresenter. It adds no logic beyond
 * the base constructor.
 */
package com.zaldenex.modulemyclass.mvp.presenter;

import com.calsalia.baseproject.base.BasePresenter;
import com.zaldenex.modulemyclass.mvp.model.imodel.IMyClassModel;
import com.zaldenex.modulemyclass.mvp.view.iview.IMyClassView;

public class MyClassPresenter extends BasePresenter<IMyClassView, IMyClassModel> {
    public MyClassPresenter(IMyClassView iMyClassView, IMyClassModel iMyClassModel) {
        super(iMyClassView, iMyClassModel);
    }
}
