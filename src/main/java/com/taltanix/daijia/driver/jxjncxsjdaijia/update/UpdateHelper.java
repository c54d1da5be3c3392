package com.taltanix.daijia.driver.jxjncxsjdaijia.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.google.gson.JsonObject;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.http.ApiService;
import com.taltanix.daijia.driver.jxjncxsjdaijia.http.NormalBody;

import app.util.ApiClient;
import util.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server for the newest version as soon as it is built. A newer one is offered in a
 * dialog (update opens its download address) and onNext follows when the dialog closes; no newer
 * version gives onNoVersion. A failed check shows the error and also goes on with onNext.
 */
public class UpdateHelper {

    public interface OnNextListener {
        void onNext();

        void onNoVersion();
    }

    private Context context;
    private OnNextListener listener;

    public UpdateHelper(Context context, OnNextListener listener) {
        this.context = context;
        this.listener = listener;
        checkVersion();
    }

    private void checkVersion() {
        ApiClient.create(ApiService.class).getNewestVersion().enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                NormalBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    onFailure(call, null);
                    return;
                }
                if (body.code != 0) {
                    ToastUtils.show(context, ApiClient.getErrorMessage(context, body.code));
                    listener.onNext();
                    return;
                }
                if (body.data == null || !body.data.isJsonObject()) {
                    listener.onNoVersion();
                    return;
                }
                JsonObject version = body.data.getAsJsonObject();
                if (version.has("versionCode") && version.get("versionCode").getAsInt() > currentVersionCode()) {
                    showUpdateDialog(version);
                } else {
                    listener.onNoVersion();
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                ToastUtils.show(context, ApiClient.getErrorMessage(context, -100));
                listener.onNext();
            }
        });
    }

    private int currentVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private void showUpdateDialog(JsonObject version) {
        String versionName = version.has("versionName") ? version.get("versionName").getAsString() : "";
        String content = version.has("content") ? version.get("content").getAsString() : "";
        String url = version.has("url") ? version.get("url").getAsString() : null;
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + versionName)
                .setMessage(content)
                .setPositiveButton("更新", (dialog, which) -> {
                    if (url != null) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                    dialog.dismiss();
                })
                .setNegativeButton(context.getString(R.string.cancel), (dialog, which) -> dialog.dismiss())
                .setOnDismissListener(dialog -> listener.onNext())
                .create()
                .show();
    }
}
