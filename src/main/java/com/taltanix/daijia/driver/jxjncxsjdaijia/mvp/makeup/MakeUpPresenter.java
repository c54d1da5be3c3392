/*
 * Stores the given context and view and creates its own MakeUpModel; it declares no other methods,
 * so these references are all it holds.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.makeup;

import android.content.Context;

public class MakeUpPresenter implements MakeUpContract.MakeUpPresenterContract {
    private Context context;
    private MakeUpContract.MakeUpView view;
    private MakeUpContract.MakeUpModelContract model;

    public MakeUpPresenter(Context context, MakeUpContract.MakeUpView makeUpView) {
        this.context = context;
        this.view = makeUpView;
        this.model = new MakeUpModel();
    }
}
