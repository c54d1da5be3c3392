/*
 * Shows the signed-in driver's work-car items in a WorkcarItemView and sends status actions for
 * each item. goPick, driverGetOn and completePickup each show a wait message and post the item's
 * id with the driver's employToken. On a success reply they call reload, which shows the empty
 * state and fetches the list again. Each request ends by dismissing the loading message, and
 * errors appear as toasts built from the reply code or the fixed code -100.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.presenter;

import android.content.Context;

import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.WorkcarItemInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.http.ApiService;
import com.taltanix.daijia.driver.jxjncxsjdaijia.http.NormalBody;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import app.util.ApiClient;
import util.ToastUtils;
import app.util.AppUtil;

import app.driver.callback.WorkcarItemView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorkCarPresenter {
    private WorkcarItemView view;
    private Context context;

    public WorkCarPresenter(WorkcarItemView view, Context context) {
        this.view = view;
        this.context = context;
        // Clears any items the view already holds. The list stays empty until reload or
        // refreshWorkCars fetches it.
        this.view.clearItems();
    }

    /**
     * Requires a logged-in driver, because the token comes from DriverApp.getDriverInfo. Only the
     * item's id is sent.
     */
    public void goPick(final WorkcarItemInfo info) {
        view.showMessage(context.getResources().getString(R.string.wait));
        ApiClient.create(ApiService.class).goPick(DriverApp.getInstance().getDriverInfo().employToken, info.id)
                .enqueue(new Callback<NormalBody>() {
                    @Override
                    public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                        view.dismissLoading();
                        // Any status other than 200 goes to onFailure with nulls, which only
                        // dismisses the message and shows a toast.
                        if (response.code() != 200) {
                            onFailure(null, null);
                            return;
                        }
                        NormalBody body = response.body();
                        // On success the whole list is fetched again rather than updating the one
                        // item, so the view reflects the server's new state.
                        if (body.code == 0) {
                            reload();
                        } else {
                            ToastUtils.show(context, ApiClient.getErrorMessage(context, body.code));
                        }
                    }

                    @Override
                    public void onFailure(Call<NormalBody> call, Throwable t) {
                        view.dismissLoading();
                        ToastUtils.show(context, ApiClient.getErrorMessage(context, -100));
                    }
                });
    }

    /**
     * Follows the same request pattern as goPick. A non-zero body code leaves the list untouched
     * and shows the mapped error.
     */
    public void driverGetOn(final WorkcarItemInfo info) {
        view.showMessage(context.getResources().getString(R.string.wait));
        ApiClient.create(ApiService.class).driverGetOn(DriverApp.getInstance().getDriverInfo().employToken, info.id)
                .enqueue(new Callback<NormalBody>() {
                    @Override
                    public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                        view.dismissLoading();
                        if (response.code() != 200) {
                            onFailure(null, null);
                            return;
                        }
                        NormalBody body = response.body();
                        if (body.code == 0) {
                            reload();
                        } else {
                            ToastUtils.show(context, ApiClient.getErrorMessage(context, body.code));
                        }
                    }

                    @Override
                    public void onFailure(Call<NormalBody> call, Throwable t) {
                        view.dismissLoading();
                        ToastUtils.show(context, ApiClient.getErrorMessage(context, -100));
                    }
                });
    }

    /**
     * Follows the same pattern again. The list is reloaded only when the body code is 0.
     */
    public void completePickup(WorkcarItemInfo info) {
        view.showMessage(context.getResources().getString(R.string.wait));
        ApiClient.create(ApiService.class).completePickup(DriverApp.getInstance().getDriverInfo().employToken, info.id)
                .enqueue(new Callback<NormalBody>() {
                    @Override
                    public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                        view.dismissLoading();
                        if (response.code() != 200) {
                            onFailure(null, null);
                            return;
                        }
                        NormalBody body = response.body();
                        if (body.code == 0) {
                            reload();
                        } else {
                            ToastUtils.show(context, ApiClient.getErrorMessage(context, body.code));
                        }
                    }

                    @Override
                    public void onFailure(Call<NormalBody> call, Throwable t) {
                        view.dismissLoading();
                        ToastUtils.show(context, ApiClient.getErrorMessage(context, -100));
                    }
                });
    }

    /**
     * Passes the coordinates straight to the view without any server call.
     */
    public void navigateTo(double lat, double lon) {
        view.showLocation(lat, lon);
    }



    /**
     * Shows the empty state first, so the old items disappear while the list is fetched again.
     * refreshWorkCars fetches without this step.
     */
    public void reload() {
        view.showEmpty();
        loadWorkCars();
    }

    public void refreshWorkCars() {
        loadWorkCars();
    }

    /**
     * Reads body.data as a JSON array and converts each element to a WorkcarItemInfo, keeping the
     * server's order. An empty array still leads to showItems with an empty list.
     */
    private void loadWorkCars() {
        ApiClient.create(ApiService.class).queryWorkCar(DriverApp.getInstance().getDriverInfo().employToken)
                .enqueue(new Callback<NormalBody>() {
                    @Override
                    public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                        view.dismissLoading();
                        if (response.code() != 200) {
                            onFailure(null, null);
                            return;
                        }
                        NormalBody body = response.body();
                        if (body.code == 0) {
                            Gson gson = new Gson();
                            List<WorkcarItemInfo> infos = new ArrayList<WorkcarItemInfo>();
                            JsonArray array = body.data.getAsJsonArray();
                            if (array == null || array.size() == 0) {
                                //没有数据
                            } else {
                                for (final JsonElement elem : array) {
                                    WorkcarItemInfo info = gson.fromJson(elem, WorkcarItemInfo.class);

                                    infos.add(info);
                                }
                            }
                            view.showItems(infos);
                        } else {
                            // On an error code showItems is not called, so whatever the view
                            // showed before stays.
                            ToastUtils.show(context, ApiClient.getErrorMessage(context, body.code));
                        }
                    }

                    @Override
                    public void onFailure(Call<NormalBody> call, Throwable t) {
                        view.dismissLoading();
                        ToastUtils.show(context, ApiClient.getErrorMessage(context, -100));
                    }
                });
    }


    /**
     * Lets the view show a toast through this presenter's context.
     */
    public void showToast(String msg) {
        ToastUtils.show(context, msg);
    }
}
