/*
 * Uploads a user's profile photo as a multipart request and reports the outcome to the settings
 * view. The upload builds its own Retrofit client from the base URL resource, with a logging
 * OkHttp client that createHttpClient supplies. The request runs on an IO thread and results are
 * handled on the main thread. The server response code selects among saving the returned photo
 * URL, signalling token invalidity, and reporting failure.
 */
package com.zaldenex.boaoclassroom.mvp.presenter;

import com.zaldenex.boaoclassroom.R;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.calsalia.baseproject.base.BasePresenter;
import com.calsalia.baseproject.utils.SPUtils;
import com.calsalia.easydev.http.bean.BaseResponse;
import com.calsalia.easydev.http.support.interceptor.HttpLoggingInterceptor;
import com.calsalia.easydev.other.AppLogger;
import com.zaldenex.baseservicemodel.main.MainService;
import com.zaldenex.baseservicemodel.main.bean.UserPicUploadBean;
import com.zaldenex.boaoclassroom.mvp.model.imodel.ISettingModel;
import com.zaldenex.boaoclassroom.mvp.view.iview.ISettingView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class SettingPresenter extends BasePresenter<ISettingView, ISettingModel> {
    public SettingPresenter(ISettingView view, ISettingModel model) {
        super(view, model);
    }

    /**
     * Reads the user id and token from storage, wraps them and the image file as multipart parts,
     * and subscribes to the upload. Unlike the other presenters, this is not bound to any
     * lifecycle.
     */
    public void uploadUserPhoto(Context context, File imageFile) {

        //get user id & token
        String userId = SPUtils.getString(context, "user_ID");
        String token = SPUtils.getString(context, "token");

        //valid check
        if(imageFile == null || userId == null || token == null) {
            return;
        }

        //define upload service
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.base_url))
                .client(createHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        MainService uploadService = retrofit.create(MainService.class);

        //upload file
        RequestBody idPart = RequestBody.create(MediaType.parse("multipart/form-data"), userId);
        RequestBody tokenPart = RequestBody.create(MediaType.parse("multipart/form-data"), token);
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), imageFile);

        // The file goes under the form field "file" and keeps the local file's name. Its body is
        // typed application/octet-stream, whatever the image format.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", imageFile.getName(), fileBody);

        // Token comes first, then id, then the file, matching the service method's parameter
        // order.
        Observable<BaseResponse<UserPicUploadBean>> result = uploadService.uploadUserPhoto(tokenPart, idPart, filePart);

        // The network call runs on the IO scheduler, and observeOn moves the callbacks to the main
        // thread before they touch the view.
        result.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<UserPicUploadBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<UserPicUploadBean> response) {
                        handleResponse(response);
                    }

                    public void handleResponse(BaseResponse<UserPicUploadBean> response){
                        // The code "Y" selects the success path. The returned URL is saved through
                        // the view before requestSuccess is reported.
                        if(response.getCode().equals("Y")) {
                            UserPicUploadBean userPicUploadBean = response.getData();
                            String url = userPicUploadBean.getUrl();
                            view.saveUserPhoto(url);
                            view.requestSuccess("ktset/updatetx.do");
                        }else if(response.getCode().equals("L")){
                            view.tokenInvalid();
                        }else{
                            view.requestFail("ktset/updatetx.do", response.getMsg());
                        }
                    }

                    // Any transport or parsing error reaches the view as requestError with the
                    // throwable's message.
                    @Override
                    public void onError(Throwable e) {
                        view.requestError("ktset/updatetx.do", e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        AppLogger.error("upload: onComplete()");
                    }
                });
    }

    /**
     * Builds the client used only for this upload, with a logging interceptor that writes each
     * message to logcat under the tag "test".
     */
    @NonNull
    private OkHttpClient createHttpClient() {
        //create OKHttpClient Builder
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        //create HttpLoggingInterceptor
        HttpLoggingInterceptor hl = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.d("test", "OkHttp====Message:" + message);
            }
        });

        //set interceptor LogLevel
        hl.setLevel(HttpLoggingInterceptor.Level.BASIC);
        builder.addInterceptor(hl);
        return builder.build();
    }

}
