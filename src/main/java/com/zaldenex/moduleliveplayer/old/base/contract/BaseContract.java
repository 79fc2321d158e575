package com.zaldenex.moduleliveplayer.old.base.contract;

import android.content.Intent;
import android.os.Bundle;

/**
 * Describe : base contract
 */
public interface BaseContract {

    /**
     * Screen side of the contract: it opens other screens by class, with optional Bundle extras,
     * and closes itself with or without a result.
     */
    interface View {

        /**
         * go act
         *
         * @param clazz clazz
         */
        void go(Class clazz);

        /**
         * go act
         *
         * @param clazz  clazz
         * @param bundle bundle
         */
        void go(Class clazz, Bundle bundle);

        /**
         * go for result
         *
         * @param clazz       clazz
         * @param requestCode requestCode
         */
        void goForResult(Class clazz, int requestCode);

        /**
         * go for result
         *
         * @param clazz       clazz
         * @param requestCode requestCode
         * @param bundle      bundle
         */
        void goForResult(Class clazz, int requestCode, Bundle bundle);

        /**
         * finish self
         */
        void finishSelf();

        /**
         * set result and finish
         *
         * @param resultCode resultCode
         * @param data       data
         */
        void finishWithData(int resultCode, Intent data);

        /**
         * on bind presenter
         */
        void onBindPresenter();

        /**
         * Shows a short message to the user.
         */
        void toastOnUiThread(String msg);

    }

    /**
     * Empty marker type with no required methods.
     */
    interface Presenter {

    }

}
