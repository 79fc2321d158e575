package com.zaldenex.modulemyclass.mvp.view.iview;

import com.calsalia.baseproject.base.IBaseView;

/**
 * View of the module's my-class page; it declares nothing beyond IBaseView.
 */
public interface IMyClassView extends IBaseView {
}
