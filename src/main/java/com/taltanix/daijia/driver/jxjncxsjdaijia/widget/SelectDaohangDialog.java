/*
 * Opens a driving route in one of three navigation apps by building a URI in that app's scheme and
 * starting a view intent for it. The coordinates come from the fragment arguments, read in
 * onCreateView. The address labels and the fromOrder flag come from setters called before the
 * dialog is shown. The Baidu URI takes the coordinates as given with coord_type bd09ll, while the
 * other two first pass them through bd09ToGcj02. If no installed app handles the URI, a toast
 * names the app and the dialog stays open for another choice.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.widget;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;

import util.StringUtils;
import util.ToastUtils;

import java.util.Locale;

/**
 * 选择导航: hands the route from the driver (arguments myLat, myLng) to the end point (endLat,
 * endLng, Baidu coordinates) to an installed navigation app. With fromOrder the app starts from
 * its own current position instead of the given one.
 */
public class SelectDaohangDialog extends DialogFragment implements View.OnClickListener {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    private String startAddress;
    private String endAddress;
    private Activity activity;
    private boolean fromOrder;

    private double myLat;
    private double myLng;
    private double endLat;
    private double endLng;

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setFromOrder(boolean fromOrder) {
        this.fromOrder = fromOrder;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Without arguments the coordinates stay at 0.0, which is the default of the fields and of
        // Bundle.getDouble.
        if (args != null) {
            myLat = args.getDouble("myLat");
            myLng = args.getDouble("myLng");
            endLat = args.getDouble("endLat");
            endLng = args.getDouble("endLng");
        }
        View view = inflater.inflate(R.layout.select_daohang_dialog, container, false);
        TextView start = (TextView) view.findViewById(R.id.daohang_start);
        TextView end = (TextView) view.findViewById(R.id.daohang_end);
        // A blank start address shows 我的位置, and a blank end address leaves the label with only its
        // prefix.
        start.setText("起点：" + (StringUtils.isBlank(startAddress) ? "我的位置" : startAddress));
        end.setText("终点：" + (StringUtils.isBlank(endAddress) ? "" : endAddress));
        view.findViewById(R.id.daohang_baidu).setOnClickListener(this);
        view.findViewById(R.id.daohang_gaode).setOnClickListener(this);
        view.findViewById(R.id.daohang_tencent).setOnClickListener(this);
        view.findViewById(R.id.daohang_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.daohang_baidu) {
            openMap(baiduUri(), "百度地图");
        } else if (id == R.id.daohang_gaode) {
            openMap(gaodeUri(), "高德地图");
        } else if (id == R.id.daohang_tencent) {
            openMap(tencentUri(), "腾讯地图");
        } else {
            dismiss();
        }
    }

    /**
     * The activity passed to setActivity wins; otherwise the one the fragment is attached to is
     * used.
     */
    private Activity host() {
        return activity != null ? activity : getActivity();
    }

    private String packageName() {
        return host().getPackageName();
    }

    /**
     * A blank name becomes an empty string. The name is percent-encoded so that spaces, | or & in
     * an address cannot break the query.
     */
    private String encodedName(String name) {
        return Uri.encode(StringUtils.isBlank(name) ? "" : name);
    }

    private String baiduUri() {
        StringBuilder sb = new StringBuilder("baidumap://map/direction?");
        if (!fromOrder) {
            // Locale.US keeps '.' as the decimal point, and %f writes six decimals, so 30.5
            // becomes 30.500000. With fromOrder this origin part is left out, so the app starts
            // from its own position.
            sb.append(String.format(Locale.US, "origin=latlng:%f,%f|name:%s&", myLat, myLng, encodedName(startAddress)));
        }
        sb.append(String.format(Locale.US, "destination=latlng:%f,%f|name:%s&coord_type=bd09ll&mode=driving&src=%s",
                endLat, endLng, encodedName(endAddress), packageName()));
        return sb.toString();
    }

    private String gaodeUri() {
        // Each converted pair comes back as {lat, lng}, so index 0 fills the latitude parameter
        // and index 1 the longitude.
        double[] end = bd09ToGcj02(endLat, endLng);
        StringBuilder sb = new StringBuilder("androidamap://route?sourceApplication=" + packageName());
        if (!fromOrder) {
            double[] start = bd09ToGcj02(myLat, myLng);
            sb.append(String.format(Locale.US, "&slat=%f&slon=%f&sname=%s", start[0], start[1], encodedName(startAddress)));
        }
        sb.append(String.format(Locale.US, "&dlat=%f&dlon=%f&dname=%s&dev=0&t=0", end[0], end[1], encodedName(endAddress)));
        return sb.toString();
    }

    private String tencentUri() {
        double[] end = bd09ToGcj02(endLat, endLng);
        String from;
        if (fromOrder) {
            from = "fromcoord=CurrentLocation";
        } else {
            double[] start = bd09ToGcj02(myLat, myLng);
            from = String.format(Locale.US, "from=%s&fromcoord=%f,%f", encodedName(startAddress), start[0], start[1]);
        }
        return String.format(Locale.US, "qqmap://map/routeplan?type=drive&%s&to=%s&tocoord=%f,%f&referer=%s",
                from, encodedName(endAddress), end[0], end[1], packageName());
    }

    /**
     * 百度坐标转国测局坐标 (the other two apps take GCJ-02).
     */
    private static double[] bd09ToGcj02(double lat, double lng) {
        // The point is shifted by fixed offsets and turned into a radius and an angle, each with a
        // small sine or cosine correction. It is then turned back: the sine of the angle gives the
        // latitude and the cosine gives the longitude.
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }

    private void openMap(String uri, String appName) {
        Activity host = host();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // resolveActivity returns null when no installed app handles the scheme, so startActivity
        // is only called when something can open the URI.
        if (intent.resolveActivity(host.getPackageManager()) != null) {
            host.startActivity(intent);
            dismiss();
        } else {
            ToastUtils.show(host, "未安装" + appName);
        }
    }
}
