/*
 * Feeds a pinned-section ListView from a list of ContactItem rows, where type 1 is a letter header
 * and type 0 is a contact. The item type doubles as the ListView view type, so headers and
 * contacts are recycled separately. Type 1 is reported as pinned, so a header row sticks at the
 * top while scrolling. The list is kept by reference, and alphaIndexer is only stored for callers.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;

import java.util.ArrayList;
import java.util.HashMap;

 public  class PhoneContactAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionAdapter {

    private LayoutInflater inflater;
    private ArrayList<ContactItem> items;
    public HashMap<String, Integer> alphaIndexer;

    public PhoneContactAdapter(Context context, ArrayList<ContactItem> items, HashMap<String, Integer> indexer) {
        this.items = items;
        this.alphaIndexer = indexer;
        inflater = LayoutInflater.from(context);//创建对象，使得可以对布局进行加载
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every getItemViewType result to lie in 0..1 here, which matches the
        // two row types.
        return 2;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycling keeps view types apart, so a non-null convertView for type 0 carries a contact
        // holder and one for type 1 carries a header holder. A type other than 0 or 1 matches no
        // case, and convertView is returned as given.
        int type = getItemViewType(position);
        ViewHolder holder;
        switch (type){
            case 0:

                if (convertView == null) {
                    holder = new ViewHolder();
                    //根据布局文件生成转换视图对象
                    convertView = inflater.inflate(R.layout.item_phone_item, null);
                    holder.label = (TextView) convertView.findViewById(R.id.item_phone_txt_name);
                    //给convertView附加一个对象
                    convertView.setTag(holder);
                } else {
                    //取出holder
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.label.setText(items.get(position).getName());
                break;
            case 1:
                if (convertView == null) {
                    holder = new ViewHolder();
                    //根据布局文件生成转换视图对象
                    convertView = inflater.inflate(R.layout.item_phone_title, null);
                    holder.label = (TextView) convertView.findViewById(R.id.item_phone_txt_head);
                    //给convertView附加一个对象
                    convertView.setTag(holder);
                } else {
                    //取出holder
                    holder = (ViewHolder) convertView.getTag();
                }
                // Headers show the letter derived in ContactItem.setName.
                holder.label.setText(items.get(position).getLetter());
                break;
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView label;
    }
}
