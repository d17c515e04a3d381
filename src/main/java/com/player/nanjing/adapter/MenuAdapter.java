/*
 * Shows one row per folder with its name and the size of its file list. setData keeps the caller's
 * list by reference and refreshes the view, and getData returns that same list, so the caller and
 * the adapter share one list.
 */
package com.player.nanjing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.player.nanjing.R;
import com.player.nanjing.video.bean.FolderBean;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<FolderBean> beans = new ArrayList<>();


    public MenuAdapter(Context mContext) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setData(List<FolderBean> beans) {
        // The list is stored without copying; a null list would make getCount fail on the next
        // layout.
        this.beans = beans;
        notifyDataSetChanged();
    }

    public List<FolderBean> getData() {
        return beans;
    }


    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the folder bean, so callers must look it up in getData
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // New rows are inflated and their two text views are cached in a holder kept as the tag;
        // recycled rows reuse that holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.menu_item, null, false);
            viewHolder.title = convertView.findViewById(R.id.menu_item_name);
            viewHolder.count = convertView.findViewById(R.id.menu_item_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The count comes from the folder's file list, so a folder with 3 files shows "3个视频".
        viewHolder.count.setText(beans.get(position).getFileList().size() + "个视频");
        viewHolder.title.setText(beans.get(position).getFolderName());

        return convertView;
    }

    public final class ViewHolder {
        public TextView title;
        public TextView count;
    }

}
