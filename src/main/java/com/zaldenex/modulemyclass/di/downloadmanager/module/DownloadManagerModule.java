/*
 * Supplies the three activity-scoped bindings for the download manager screen: the view given to
 * the constructor, a new DownloadManagerModel, and a presenter built from those two.
 */
package com.zaldenex.modulemyclass.di.downloadmanager.module;

import com.calsalia.easydev.di.scope.ActivityScope;
import com.zaldenex.modulemyclass.mvp.presenter.DownloadManagerPresenter;
import com.zaldenex.modulemyclass.mvp.model.DownloadManagerModel;
import com.zaldenex.modulemyclass.mvp.model.imodel.IDownloadManagerModel;
import com.zaldenex.modulemyclass.mvp.view.iview.IDownloadManagerView;

import dagger.Module;
import dagger.Provides;

@Module
public class DownloadManagerModule {

    /**
     * Kept so provideView can return the instance passed at construction. If it is null,
     * provideView fails through the view factory's null check.
     */
    private IDownloadManagerView view;

    public DownloadManagerModule(IDownloadManagerView view){
        this.view = view;
    }

    @ActivityScope
    @Provides
    IDownloadManagerView provideView(){
        return view;
    }

    @ActivityScope
    @Provides
    IDownloadManagerModel provideModel(){
        return new DownloadManagerModel();
    }

    @ActivityScope
    @Provides
    DownloadManagerPresenter providePresenter(IDownloadManagerView view, IDownloadManagerModel model){
        return new DownloadManagerPresenter(view, model);
    }
}
