/*
 * Injects a DownloadManagerPresenter into DownloadManagerActivity. injectMembers takes a new
 * presenter from the provider on each call and hands it to ActivityMembersInjector.setPresenter,
 * which stores it on the activity. The static create method just wraps a provider.
 */
package com.zaldenex.modulemyclass.mvp.view.activity;

import com.calsalia.baseproject.base.ActivityMembersInjector;
import com.zaldenex.modulemyclass.mvp.presenter.DownloadManagerPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadManagerActivityMembersInjector implements MembersInjector<DownloadManagerActivity> {
  private final Provider<DownloadManagerPresenter> presenterProvider;

  public DownloadManagerActivityMembersInjector(
      Provider<DownloadManagerPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DownloadManagerActivity> create(
      Provider<DownloadManagerPresenter> presenterProvider) {
    return new DownloadManagerActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(DownloadManagerActivity instance) {
    // The provider is queried on every call, so injecting twice may give the activity a different
    // presenter instance.
    injectPresenter(instance, presenterProvider.get());
  }

  public void injectPresenter(DownloadManagerActivity instance, DownloadManagerPresenter presenter) {
    ActivityMembersInjector.setPresenter(instance, presenter);
  }
}
