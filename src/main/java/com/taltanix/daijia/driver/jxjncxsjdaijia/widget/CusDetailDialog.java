package com.taltanix.daijia.driver.jxjncxsjdaijia.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.CompleteTaskInfo;

/**
 * 描述：客户详情dialog
 */
public class CusDetailDialog extends DialogFragment {
    private Context context;
    private TextView nameView;
    private TextView typeView;
    private TextView companyView;
    private TextView orderCompanyView;
    private TextView virtualFeeView;
    private TextView signOrderView;
    private ImageView dismissButton;


    private CompleteTaskInfo taskInfo;

    public CusDetailDialog() {
        context = DriverApp.getInstance();
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.customer_detail_dialog, null);
        nameView = (TextView) root.findViewById(R.id.cus_name);
        typeView = (TextView) root.findViewById(R.id.cus_type);
        companyView = (TextView) root.findViewById(R.id.cus_company);
        orderCompanyView = (TextView) root.findViewById(R.id.order_company);
        virtualFeeView = (TextView) root.findViewById(R.id.cus_virtual);
        signOrderView = (TextView) root.findViewById(R.id.sign_order);
        dismissButton = (ImageView) root.findViewById(R.id.dialog_dismiss);

        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        nameView.setText(taskInfo.passengerName);
        typeView.setText(taskInfo.passengerType);
        companyView.setText(taskInfo.passengerCompanyName);
        orderCompanyView.setText(taskInfo.orderCompanyName);
        virtualFeeView.setText(taskInfo.virtual + getResources().getString(R.string.yuan));
        signOrderView.setText(taskInfo.overdraw ? getResources().getString(R.string.can) : getResources().getString(R.string.can_not));
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return root;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        taskInfo = (CompleteTaskInfo) args.getSerializable("completeTaskInfo");
    }
}
