/*
 * Lists Notice messages in a RecyclerView and styles each row by whether it has been read. The
 * arrow icon appears only for notices that carry a url. setNotices replaces the list and redraws
 * it. onCreateViewHolder looks up the row views once into a MessageHolder, onBindViewHolder fills
 * them, and each row tap turns the text gray and passes the position to the
 * OnMessageClickListener.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.Notice;

import app.util.AppUtil;
import util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息
 */
public class MessageAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Notice> notices;
    /**
     * Every row tap calls this without a null check, so setOnMessageClickListener must be called
     * before the user can tap a row.
     */
    private OnMessageClickListener clickListener;


    public MessageAdapter(Context context){
        this.context = context;
        this.notices = new ArrayList<>();
    }

    public void setNotices(List<Notice> notices) {
        this.notices = notices;
        notifyDataSetChanged();
    }

    public void setOnMessageClickListener(OnMessageClickListener listener){
        this.clickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View  v = LayoutInflater.from(context).inflate(R.layout.message_item, viewGroup, false);
        MessageHolder holder = new MessageHolder(v);
        holder.contentText = (TextView) v.findViewById(R.id.message_text);
        holder.timeText= (TextView) v.findViewById(R.id.message_time);
        holder.goIcon = (ImageView) v.findViewById(R.id.message_go);
        holder.rootView = (RelativeLayout) v.findViewById(R.id.msg_root_view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final MessageHolder holder = (MessageHolder) viewHolder;
        final Notice notice = notices.get(position);
        // Read notices are drawn gray and unread ones thin_black. Both branches set a color
        // because a recycled holder keeps the color of the notice it showed before.
        if (notice.hasRead) {
            holder.contentText.setTextColor(context.getResources().getColor(R.color.gray));
        } else {
            holder.contentText.setTextColor(context.getResources().getColor(R.color.thin_black));
        }
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Grays the text at once so the row looks read. notice.hasRead is not changed
                // here, so the color after a later rebind depends on whatever the listener does to
                // the notice.
                holder.contentText.setTextColor(context.getResources().getColor(R.color.gray));
                clickListener.onMessageClick(v, position);
            }
        });

        // goIcon is shown only when url is non-empty and is hidden otherwise, so a recycled row
        // does not keep an icon from an earlier notice.
        if (StringUtils.isNotEmpty(notice.url)){
            holder.goIcon.setVisibility(View.VISIBLE);
        }else {
            holder.goIcon.setVisibility(View.GONE);
        }
        holder.contentText.setText(notice.content);
        // The created time is formatted through AppUtil.TimeFormatter as year-month-day
        // hour:minute.
        holder.timeText.setText(AppUtil.TimeFormatter.format(notice.created, "yyyy-MM-dd HH:mm"));


    }


    @Override
    public int getItemCount() {
        return notices.size();
    }




    class MessageHolder extends RecyclerView.ViewHolder{
        TextView contentText;
        TextView timeText;
        ImageView goIcon;
        RelativeLayout rootView;

        public MessageHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnMessageClickListener{
        void onMessageClick(View v,int position);
    }
}
