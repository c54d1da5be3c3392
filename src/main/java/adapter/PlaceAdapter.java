/*
 * Lists nearby places (WcInfo), showing each one's address, name, a call button and its distance
 * from the driver's current location. setPlaces swaps the list and redraws it. onBindViewHolder
 * fills each PlaceHolder, sends navigation and row taps to the OnPlaceActionListener passed to the
 * constructor, and dials the place's telephone through AppUtil.callPhone on a call tap. Distance
 * is computed at bind time from DriverApp's last known BDLocation, so it reflects where the driver
 * was when the row was last bound.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.WcInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.WCActivity;

import app.util.AppUtil;
import util.StringUtils;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PlaceAdapter extends RecyclerView.Adapter {
    /**
     * Starts as an empty list, so getItemCount is 0 before setPlaces.
     */
    private List<WcInfo> places = new ArrayList<WcInfo>();
    private Context context;
    LayoutInflater inflater;
    String label;
    public OnPlaceActionListener listener;

    public PlaceAdapter(Context context, OnPlaceActionListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listener = listener;

    }
    private WeakReference<WCActivity> activityRef;

    public void setPlaces(List<WcInfo> places) {
        this.places = places;
        notifyDataSetChanged();
    }




    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with a null parent, so the root layout_ attributes of item_place are not
        // applied.
        View view = View.inflate(context, R.layout.item_place,null);
        PlaceHolder holder = new PlaceHolder(view);

        holder.containerLayout = (LinearLayout) view.findViewById(R.id.all_container);
        holder.placeText = (TextView) view.findViewById(R.id.txt_pingxin_place);
        holder.callLayout = (LinearLayout) view.findViewById(R.id.place_call);
        holder.distanceText = (TextView) view.findViewById(R.id.txt_distance);
        holder.nameText = (TextView) view.findViewById(R.id.txt_pingxing_name);
        holder.navigationLayout = (LinearLayout) view.findViewById(R.id.place_navigation);
        holder.phoneIcon = (ImageView) view.findViewById(R.id.phone_icon);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder  viewHolder, final int i) {
        final WcInfo place = places.get(i);
        PlaceHolder holder = (PlaceHolder) viewHolder;
        // The normal background is reset on every bind so a recycled row does not keep a drawable
        // from an earlier place.
        holder.containerLayout.setBackgroundResource(R.drawable.item_pingxin_normal);
        if (StringUtils.isNotEmpty(place.address)) {
            // The address is appended to the dizhi label string. Without an address, only the
            // label is shown.
            holder.placeText.setText(context.getResources().getString(R.string.dizhi) + place.address);
        } else {
            holder.placeText.setText(context.getResources().getString(R.string.dizhi));
        }
        if (StringUtils.isNotEmpty(place.name)) {
            holder.nameText.setText(place.name);
        } else {
            holder.nameText.setText("");
        }

        // With a telephone, the call area is enabled and gets a handler that dials that number.
        // Without one it is disabled and shows no_call_icon. setEnabled(false) also stops a
        // handler left from a recycled row from reacting to taps.
        if (StringUtils.isNotEmpty(place.telephone)) {
            holder.phoneIcon.setImageResource(R.mipmap.call_phone_icon);
            holder.callLayout.setEnabled(true);
            holder.callLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.callPhone(context,place.telephone);
                }
            });
        } else {
            holder.phoneIcon.setImageResource(R.mipmap.no_call_icon);
            holder.callLayout.setEnabled(false);
        }

        // When the place has no coordinates the distance text is cleared. When it has coordinates
        // but no current location is known, the text is not touched.
        if (place.location != null ){
            BDLocation location = DriverApp.getInstance().getBdLocation();
            if (location != null) {
                LatLng start = new LatLng(place.location.lat, place.location.lng);
                LatLng arrive = new LatLng(location.getLatitude(), location.getLongitude());
                // getDistance returns metres. Dividing by 1000 and formatting with one decimal
                // place turns 1234 m into "1.2Km".
                double distanceKm = DistanceUtil.getDistance(start, arrive) / 1000;
                DecimalFormat df = new DecimalFormat("######0.0");
                holder.distanceText.setText(df.format(distanceKm) + "Km");
            }
        }else {
            holder.distanceText.setText("");
        }


        holder.navigationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation is left to the listener, which receives the tapped place.
                listener.onNavigate(place);
            }
        });

        holder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPlaceClick(place, i);
            }
        });


    }


    @Override
    public int getItemCount() {
        return places.size();
    }

    /**
     * Returns the position itself as the item id.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }



    /**
     * Implemented by the host. onNavigate receives the tapped place, and onPlaceClick receives the
     * place and the position it was bound at.
     */
    public interface OnPlaceActionListener {
        void onNavigate(WcInfo place);

        void onPlaceClick(WcInfo place, int position);


    }

    class PlaceHolder extends RecyclerView.ViewHolder{
        public TextView nameText;
        public TextView placeText;
        public TextView distanceText;
        public LinearLayout callLayout;
        public LinearLayout navigationLayout;
        public LinearLayout containerLayout;
        public ImageView phoneIcon;

        public PlaceHolder(View itemView) {
            super(itemView);
        }
    }

}
