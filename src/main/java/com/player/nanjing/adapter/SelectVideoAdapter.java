/*
 * Backs a video picking list. Each row shows a title, an optional duration, a date and a
 * thumbnail, and its menu image reflects the Video's selected flag. setListVideos copies the given
 * videos into an internal list and refreshes the view. updateItemData changes one video's flag
 * without refreshing, so the caller must call notifyDataSetChanged afterwards. getData exposes the
 * live internal list, so the caller reads selections straight from the Video objects.
 */
package com.player.nanjing.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.player.nanjing.R;
import com.player.nanjing.bean.Video;
import com.player.nanjing.ui.view.XCRoundRectImageView;
import com.player.nanjing.utils.DateUtil;
import com.player.nanjing.utils.FileSetting;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectVideoAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public SelectVideoAdapter(Context mContext) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        Log.i("@@@@@@@@@@@@@@@@@", "@@@@@@@@@@@@@@@@getCount:" + listVideos.size());
        return listVideos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the Video; callers index getData with it.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private List<Video> listVideos = new ArrayList<>();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // New rows are inflated and their views are cached in a holder stored as the tag; recycled
        // rows reuse the holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.video_item, null, false);
            viewHolder.img = convertView.findViewById(R.id.video_img);
            viewHolder.title = convertView.findViewById(R.id.video_title);
            viewHolder.menu = convertView.findViewById(R.id.video_menu);
            viewHolder.time = convertView.findViewById(R.id.video_time);
            viewHolder.creatTime = convertView.findViewById(R.id.video_creat_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // With the setting on, the extension is the MIME subtype, so title "clip" with "video/mp4"
        // shows as "clip.mp4". A MIME type without a slash has no second part, and reading it
        // would throw.
        if (FileSetting.getShowKzm(mContext))
            viewHolder.title.setText(listVideos.get(position).getTitle() + "." + listVideos.get(position).getMimeType().split("/")[1]);
        else
            viewHolder.title.setText(listVideos.get(position).getTitle());
        if (FileSetting.getSLVLength(mContext))
            viewHolder.time.setVisibility(View.VISIBLE);
        else
            viewHolder.time.setVisibility(View.INVISIBLE);
        // An empty date sets "" so a recycled row does not show another video's date.
        if (!android.text.TextUtils.isEmpty(listVideos.get(position).getDate()))
            viewHolder.creatTime.setText(DateUtil.timeStamp2Date(listVideos.get(position).getDate(), null));
        else
            viewHolder.creatTime.setText("");
        // Milliseconds split into minutes and seconds with zero padding: 65000 shows "01 : 05".
        // Minutes above 59 are not wrapped into hours.
        long minute = listVideos.get(position).getDuration() / 1000 / 60;
        long second = listVideos.get(position).getDuration() / 1000 % 60;
        if (minute < 10) {
            if (second < 10)
                viewHolder.time.setText("0" + minute + " : 0" + second);
            else
                viewHolder.time.setText("0" + minute + " : " + second);
        } else {
            if (second < 10)
                viewHolder.time.setText(minute + " : 0" + second);
            else
                viewHolder.time.setText(minute + " : " + second);
        }

        // With no thumbnail path the default image is shown; otherwise Glide loads the file
        // center-cropped.
        if (android.text.TextUtils.isEmpty(listVideos.get(position).getThumbnailsPath())) {
            viewHolder.img.setImageResource(R.mipmap.deflaut);
        } else {
            Glide.with(mContext).load(Uri.fromFile(new File(listVideos.get(position).getThumbnailsPath()))).centerCrop()
                    .into(viewHolder.img);
        }
        // The selected state is set on every bind so recycled rows match their current video
        // rather than an earlier one.
        viewHolder.menu.setSelected(this.listVideos.get(position).isSelected());

        return convertView;
    }
    /**
     * Returns the internal list itself, so changes the caller makes to it affect the rows shown.
     */
    public List<Video> getData() {
        return listVideos;
    }
    /**
     * Only the flag is changed; the row redraws only after the caller calls notifyDataSetChanged.
     */
    public void updateItemData(int position, boolean selected) {
        this.listVideos.get(position).setSelected(selected);
    }
    /**
     * The given list is copied, so later changes the caller makes to it do not reach the adapter.
     */
    public void setListVideos(List<Video> listVideos) {
        this.listVideos.clear();
        this.listVideos.addAll(listVideos);
        this.notifyDataSetChanged();
    }

    public void clear() {
        this.listVideos.clear();
        this.notifyDataSetChanged();
    }

    public final class ViewHolder {

        public XCRoundRectImageView img;
        public TextView title;
        public TextView time;
        public ImageView menu;
        public TextView creatTime;

    }


}
