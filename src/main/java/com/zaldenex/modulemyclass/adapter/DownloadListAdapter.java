/*
 * Binds a list of download tasks to rows that show each task's title, status label, speed and
 * progress. Rows are inflated once and then recycled through a holder stored in the view's tag, so
 * getView only rewrites the text and bar values. The task list is kept by reference, so the
 * caller's changes appear once notifyDataSetChanged is called.
 */
package com.zaldenex.modulemyclass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bokecc.sdk.mobile.download.Downloader;
import com.zaldenex.ccdownloadlib.downloadutil.DownloadTask;
import com.zaldenex.modulemyclass.R;

import java.util.List;

public class DownloadListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Shared with the caller; counts and row lookups read it directly, so positions map one to one
     * onto its indices.
     */
    private List<DownloadTask> downloads;

    public DownloadListAdapter(Context context, List<DownloadTask> downloads) {
        this.context = context;
        this.downloads = downloads;
    }

    @Override
    public int getCount() {
        return downloads.size();
    }

    @Override
    public Object getItem(int position) {
        return downloads.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift when tasks are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DownloadTask download = downloads.get(position);
        ViewHolder holder;
        // Only a fresh row inflates the layout and looks up its views; a recycled row reuses the
        // views cached in its tag.
        if (convertView == null) {
            LinearLayout layout = (LinearLayout) View.inflate(context, R.layout.download_single_layout,
                    null);
            TextView title = (TextView) layout.findViewById(R.id.download_title);
            TextView status = (TextView) layout.findViewById(R.id.download_status);
            TextView speed = (TextView) layout.findViewById(R.id.download_speed);
            TextView progress = (TextView) layout.findViewById(R.id.download_progress);
            ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.download_progressBar);
            // The bar runs from 0 to 100, and getProgress is cast to int before use, so 42.7 shows
            // as 42 and values above 100 show a full bar.
            progressBar.setMax(100);
            holder = new ViewHolder();
            holder.progressBar = progressBar;
            holder.progress = progress;
            holder.speed = speed;
            holder.status = status;
            holder.title = title;
            layout.setTag(holder);
            convertView = layout;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(download.getDownloadInfo().getTitle());
        holder.status.setText("" + getStatusText(download.getStatus()));
        // 200: downloading
        if (download.getStatus() == Downloader.DOWNLOAD) {
            holder.speed.setText(download.getSpeedText(context));
            holder.progress.setText(download.getProgressText(context));
            holder.progressBar.setProgress((int) download.getProgress());
        } else {
            holder.speed.setText("");
            holder.progress.setText(download.getProgressText(context));
            holder.progressBar.setProgress((int) download.getProgress());
        }
        return convertView;
    }

    /**
     * Maps the four Downloader states to the status labels shown in the row; any other status
     * falls through to null.
     */
    private String getStatusText(int status) {
        switch (status) {
            case Downloader.DOWNLOAD:
                return "下载中";
            case Downloader.WAIT:
                return "等待中";
            case Downloader.PAUSE:
                return "已暂停";
            case Downloader.FINISH:
                return "已完成";
        }
        return null;
    }

    /**
     * Caches a row's child views so recycling skips repeated findViewById lookups.
     */
    public class ViewHolder {
        public TextView title;
        public TextView status;
        public TextView speed;
        public TextView progress;
        public ProgressBar progressBar;
    }
}
