/*
 * Binds MessageActivity's four view fields to their layout ids and clears them again on unbind.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;

public class MessageActivity_ViewBinding implements Unbinder {
    private MessageActivity target;

    @UiThread
    public MessageActivity_ViewBinding(MessageActivity target) {
        // The one-argument form looks the views up from the activity's window decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MessageActivity_ViewBinding(MessageActivity target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if the id is absent or the view has
        // another type.
        target.messageRecyclerView = Utils.findRequiredViewAsType(source, R.id.message_recyclerView, "field 'messageRecyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.message_refreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.empty_con = Utils.findRequiredViewAsType(source, R.id.empty_con, "field 'empty_con'", LinearLayout.class);
        target.readAllMenu = Utils.findRequiredViewAsType(source, R.id.read_all_menu, "field 'readAllMenu'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MessageActivity target = this.target;
        // unbind may run only once; a second call throws because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.messageRecyclerView = null;
        target.swipeRefreshLayout = null;
        target.empty_con = null;
        target.readAllMenu = null;
    }
}
