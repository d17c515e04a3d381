/*
 * Backs a video list view from an internal list that setListVideos fills and clear empties. Both
 * of them refresh the view. Each row shows a title, an optional duration, a formatted date and a
 * thumbnail loaded with Glide. Row views are reused through a holder stored in the view's tag.
 * Taps on a row's menu icon are passed, with that row's position, to the listener set through
 * setListener.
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
import com.player.nanjing.bean.LoadedImage;
import com.player.nanjing.bean.Video;
import com.player.nanjing.ui.view.XCRoundRectImageView;
import com.player.nanjing.utils.DateUtil;
import com.player.nanjing.utils.FileSetting;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private OnItemViewClickListener listener;
    private ArrayList<LoadedImage> photos = new ArrayList<LoadedImage>();

    public LocalAdapter(Context mContext) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    public interface OnItemViewClickListener {
        void onViewClick(View v, int position);
    }

    public void setListener(OnItemViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        Log.i("@@@@@@@@@@@@@@@@@", "@@@@@@@@@@@@@@@@getCount:" + listVideos.size());
        return listVideos.size();
    }

    public void addPhoto(LoadedImage photo) {
        photos.add(photo);
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the Video, so callers must index their own data
        // with it.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The adapter owns this list; setListVideos and clear change its contents in place, so the
     * reference never changes.
     */
    private List<Video> listVideos = new ArrayList<>();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        Log.i("@@@@@@@@@@@@@@@@@@@@", "@@@@@@@@@@@@@toString:" + listVideos.get(position).toString());

        // A null convertView means the row is new, so the layout is inflated and its children are
        // cached in a holder kept as the tag; a recycled row reuses that holder instead of
        // searching for its views again.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.shi_pin_item, null, false);
            viewHolder.img = convertView.findViewById(R.id.video_img);
            viewHolder.title = convertView.findViewById(R.id.video_title);
            viewHolder.menu = convertView.findViewById(R.id.video_menu);
            viewHolder.time = convertView.findViewById(R.id.video_time);
            viewHolder.creatTime = convertView.findViewById(R.id.video_creat_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        System.out.println("##############getShowKzm:" + FileSetting.getShowKzm(mContext));
        System.out.println("##############listVideos:" + listVideos.get(position).toString());
        // With the setting on, the title is the last path segment, so "/sdcard/Movies/a.mp4" shows
        // as "a.mp4" with its extension; otherwise the stored title is used.
        if (FileSetting.getShowKzm(mContext)) {
            String name = listVideos.get(position).getPath();
            viewHolder.title.setText(name.split("/")[name.split("/").length - 1]);
        } else {
            viewHolder.title.setText(listVideos.get(position).getTitle());
        }
        // INVISIBLE hides the duration but keeps its space, so the row layout does not shift.
        if (FileSetting.getSLVLength(mContext))
            viewHolder.time.setVisibility(View.VISIBLE);
        else
            viewHolder.time.setVisibility(View.INVISIBLE);
        // The empty case still sets "" so a recycled row does not keep the previous video's date.
        if (!TextUtils.isEmpty(listVideos.get(position).getDate()))
            viewHolder.creatTime.setText(DateUtil.timeStamp2Date(listVideos.get(position).getDate(), null));
        else
            viewHolder.creatTime.setText("");
        // The duration is in milliseconds: 65000 gives 1 minute 5 seconds, shown as "01 : 05", and
        // 754000 gives "12 : 34". Minutes are not wrapped into hours, so two hours shows as "120 :
        // 00".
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

        // With no thumbnail path the default image is set directly; otherwise Glide loads the
        // file, center-crops it and shows the same default if loading fails.
        if (TextUtils.isEmpty(listVideos.get(position).getThumbnailsPath())) {
            viewHolder.img.setImageResource(R.mipmap.deflaut);
        } else {
            Glide.with(mContext).load(Uri.fromFile(new File(listVideos.get(position).getThumbnailsPath())))
                    .error(R.mipmap.deflaut)
                    .centerCrop()
                    .into(viewHolder.img);
        }

        // A new click listener is set on every bind so that a recycled row reports its current
        // position. The adapter's listener is read at click time, so one set later is still
        // called.
        viewHolder.menu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onViewClick(v, position);
            }
        });

        return convertView;
    }

    /**
     * The caller's list is copied, so later changes to it do not reach the adapter until this is
     * called again.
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
