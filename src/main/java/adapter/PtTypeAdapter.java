/*
 * Shows errand types as tiles that the user can select and deselect by tapping, each with a name
 * and an image loaded by Glide. The selection lives in each ZCAndPTType's isSelected flag. The tap
 * handler flips that flag directly, and bindHolder reads it to choose the orange-stroke or white
 * background. getTypes returns the same list, so callers can see which types were picked.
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

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZCAndPTType;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class PtTypeAdapter extends RecyclerView.Adapter {
    private Context context;

    private List<ZCAndPTType> types;

    public PtTypeAdapter(Context context){
        this.context = context;
        this.types = new ArrayList<>();
    }

    /**
     * The list object is kept rather than copied, so selections made by tapping also show up in
     * the caller's list.
     */
    public void setTypes(List<ZCAndPTType> types) {
        this.types = types;
        notifyDataSetChanged();

    }

    public List<ZCAndPTType> getTypes() {
        return types;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup,i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder typeHolder, int i) {
        bindHolder((TypeHolder) typeHolder,i);
    }

    public TypeHolder createHolder(ViewGroup viewGroup, int i) {
        // Inflated with a null root, so the item's root layout_ attributes are not applied.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pt_detail_type_item, null);
        return new TypeHolder(view);

    }

    public void bindHolder(TypeHolder holder, int i) {
        final ZCAndPTType type = types.get(i);

        // The background is set in both branches so a recycled tile reflects the flag of its
        // current type.
        if (type.isSelected) {
            holder.rootLayout.setBackgroundResource(R.drawable.corner_orange_stoke);
        } else {
            holder.rootLayout.setBackgroundResource(R.drawable.corners_white_bg);
        }
        holder.nameText.setText(type.typeName);
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap flips the model flag and repaints this tile's background in place
                // without notifying the adapter, so no other row is rebound.
                if (type.isSelected) {
                    type.isSelected = false;
                    holder.rootLayout.setBackgroundResource(R.drawable.corners_white_bg);
                } else {
                    type.isSelected = true;
                    holder.rootLayout.setBackgroundResource(R.drawable.corner_orange_stoke);
                }
            }
        });
        // The color_f6 placeholder shows until the image loads. DiskCacheStrategy.ALL stores both
        // the original and the transformed image on disk.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.color.color_f6)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Glide.with(context) ties the load to the context's lifecycle. Loading into the same
        // iconView replaces any earlier request made for a recycled holder.
        Glide.with(context).load(type.typepicture).apply(options).into(holder.iconView);
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    class TypeHolder extends RecyclerView.ViewHolder{
        private LinearLayout rootLayout;
        private ImageView iconView;
        private TextView nameText;

        public TypeHolder(View v) {
            super(v);
            rootLayout = (LinearLayout) v.findViewById(R.id.root_view);
            iconView = (ImageView) v.findViewById(R.id.type_icon);
            nameText = (TextView) v.findViewById(R.id.type_txt);
        }
    }
}
