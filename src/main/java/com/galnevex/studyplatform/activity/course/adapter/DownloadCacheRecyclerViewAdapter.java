/*
 * Shows a list of video items for download and uses rows to drive a shared TXVodDownloadManager.
 * Each row shows an item's name, package, path, progress and a download state: 0 is waiting, 1 is
 * downloading and 2 is paused. In normal mode, tapping a row starts, pauses or swaps downloads.
 * downIngPositionList records the items treated as downloading, and a full list holds two entries.
 * Binding also edits that list and posts message 1012 to the caller's handler. In select mode,
 * tapping toggles an item's selection, saves the whole list through SPO_Utils, updates
 * selectNumber and selectVideList, and posts message 100.
 */
package com.galnevex.studyplatform.activity.course.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.library.YLCircleImageView;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.course.interfaces.SignListenter;
import com.galnevex.studyplatform.util.SPO_Utils;
import com.galnevex.studyplatform.util.ToastUtils;
import com.tencent.liteav.demo.superplayer.ChapterTreeItem;
import com.tencent.rtmp.downloader.TXVodDownloadDataSource;
import com.tencent.rtmp.downloader.TXVodDownloadManager;
import com.tencent.rtmp.downloader.TXVodDownloadMediaInfo;
import com.aldatra.xinling.base.util.NetWorkUtil;

import java.util.ArrayList;
import java.util.List;

public class DownloadCacheRecyclerViewAdapter extends RecyclerView.Adapter<DownloadCacheRecyclerViewAdapter.DownloadCacheViewHolder> {

    /**
     * Holds the list reference the caller passed in. The adapter changes items in place
     * (setDownState, setDownSelect), so the caller's own list sees those changes.
     */
    private List<ChapterTreeItem> videoList;
    Context context;
    Handler handler;
    /**
     * getItemCount returns this when videoList is null. This class leaves it at 0.
     */
    int length = 0;
    /**
     * Number of items selected in select mode. It goes up on select and down on deselect. It is
     * kept from going below zero both here and in setSelectNumber.
     */
    private int selectNumber = 0;
    /**
     * Items are matched by getId. Click states 0 and 2 treat a size of two as full: they stop and
     * remove the first entry before starting the tapped item.
     */
    public List<ChapterTreeItem> downIngPositionList = new ArrayList<>();
    /**
     * Items ticked in select mode. Taps append to it; deselecting removes entries by id.
     */
    public List<ChapterTreeItem> selectVideList = new ArrayList<>();
    TXVodDownloadManager downloader;//自己内置一个下载器
    int QUALITYHD;
    boolean isShowSelectVideo;

    SignListenter signListenter;

    /**
     * Keeps references only, so the downloader is shared with the caller. signListenter is asked
     * for a sign when the downloader has no media info for a tapped item and the network is up.
     */
    public DownloadCacheRecyclerViewAdapter(Context context, List<ChapterTreeItem> videoList, Handler handler, boolean isShowSelectVideo, TXVodDownloadManager downloader, int QUALITYHD, SignListenter signListenter) {
        this.context = context;
        this.videoList = videoList;
        this.handler = handler;
        this.downloader = downloader;
        this.QUALITYHD = QUALITYHD;
        this.isShowSelectVideo = isShowSelectVideo;
        this.signListenter = signListenter;
    }

    @Override
    public DownloadCacheRecyclerViewAdapter.DownloadCacheViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passes false for attachToRoot because RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_downloadcachelist, parent, false);
        return new DownloadCacheRecyclerViewAdapter.DownloadCacheViewHolder(inflate);

    }

    @Override
    public void onBindViewHolder(DownloadCacheRecyclerViewAdapter.DownloadCacheViewHolder holder, @SuppressLint("RecyclerView") int position) {

        // Guards against a position outside the current list. This can happen when the list is
        // changed without a refresh.
        if (position >= 0 && position < videoList.size()) {
            final ChapterTreeItem item = videoList.get(position);
            holder.video_name.setText(item.getName());
            holder.course_name.setText("【" + item.getPackageName() + "】");
            holder.course_valid_date.setText(item.getPathName());
            // Treats progress as a fraction and scales it to percent, truncating. For example,
            // 0.456 becomes 45.6 and then 45.
            int nn = (int) (item.getProgress() * 100) ;
            holder.progress.setProgress(nn);
            // Uses downSize when it is non-null; otherwise it uses selectVideoSize followed by
            // "M". For example, a null downSize with a size of 120 shows "120M".
            holder.progress_text.setText(item.getDownSize() != null ? item.getDownSize() : item.getSelectVideoSize() + "M");

            // For any state other than 0, 1 or 2, the icon and label stay as the recycled view
            // last had them.
            switch (item.getDownState()) {
                case 0:
                    holder.downState.setBackgroundResource(R.mipmap.icon_dengdaixiazai);
                    holder.downStateText.setVisibility(View.VISIBLE);
                    holder.downStateText.setText("等待下载");
                    holder.downStateText.setTextColor(context.getResources().getColor(R.color.color_999999));
                    break;
                case 1:
                    holder.downState.setBackgroundResource(R.mipmap.icon_video_stop_black);
                    holder.downStateText.setVisibility(View.GONE);
                    // Binding state 1 also records the item in the downloading list. Binding
                    // repeats on every refresh, so the second path adds only an item not yet in it.
                    if (videoList.size() == 1 && downIngPositionList != null) {
                        downIngPositionList.add(item);

                        if (downIngPositionList.size() > 1) {
                            for (int i = 0; i < downIngPositionList.size(); i++) {
                                if (downIngPositionList.get(i).getId().equals(item.getId())) {
                                    Log.i("lrf", "去掉一个已下载");
                                    downIngPositionList.remove(i);
                                }
                            }
                        }

                        handler.sendEmptyMessage(1012);
                    } else if (downIngPositionList != null && downIngPositionList.size() < 2 && !isDowning(item)) {
                        Log.i("lrf", "添加一个已下载");
                        downIngPositionList.add(item);

                        // Message 1012 is posted only when this bind added an entry.
                        handler.sendEmptyMessage(1012);
                    }
                    break;
                case 2:
                    holder.downState.setBackgroundResource(R.mipmap.icon_video_play_black);
                    holder.downStateText.setVisibility(View.VISIBLE);
                    holder.downStateText.setText("暂停");
                    holder.downStateText.setTextColor(context.getResources().getColor(R.color.color_0079FE));
                    // A paused row leaves the downloading list. With one row, index 0 is removed
                    // without checking its id; with more rows, entries are removed by id. Message
                    // 1012 is posted in both cases, so every bind of a paused row posts it.
                    if (downIngPositionList != null && downIngPositionList.size() > 0) {
                        if (videoList.size() == 1) {
                            Log.i("lrf", "去掉一个已下载***");
                            downIngPositionList.remove(0);
                            Log.i("lrf", "去掉一个已下载***");
                        } else {
                            for (int i = 0; i < downIngPositionList.size(); i++) {
                                if (downIngPositionList.get(i).getId().equals(item.getId())) {
                                    Log.i("lrf", "去掉一个已下载");
                                    downIngPositionList.remove(i);
                                }
                            }
                        }
                        handler.sendEmptyMessage(1012);
                    } else {
                        handler.sendEmptyMessage(1012);
                    }

                    break;
            }

            // Only the last row hides its separator line.
            if (position == (videoList.size() - 1)) {
                holder.down_line.setVisibility(View.GONE);
            }
            // Select mode shows the checkbox area on each row, and the row-click handler below
            // then does nothing.
            if (isShowSelectVideo) {
                holder.selectVideoEdit.setVisibility(View.VISIBLE);
            } else {
                holder.selectVideoEdit.setVisibility(View.GONE);
            }


            if (item.isDownSelect()) {
                holder.selectVideoImg.setBackgroundResource(R.mipmap.ic_task_selected_course);
            } else {
                holder.selectVideoImg.setBackgroundResource(R.drawable.bg_cccccc_1_10_shape);
            }

            // The listener captures this bind's item and position. A tap switches on the item's
            // state at the moment of the tap.
            holder.itemLayout.setOnClickListener(v -> {
                if (!isShowSelectVideo) {


                    switch (item.getDownState()) {
                        case 2:
                            // Resuming while two downloads are active frees a slot first. The
                            // first entry's media info is looked up. If it exists, that download
                            // is stopped and removed, then the tapped item is resumed. If it is
                            // null, nothing starts.
                            if (downIngPositionList != null && downIngPositionList.size() == 2) {
                                //把第一个下载的暂停，第二个赋值给他
                                TXVodDownloadMediaInfo info = downloader.getDownloadMediaInfo(downIngPositionList.get(0).appId, downIngPositionList.get(0).videoId.fileId, downIngPositionList.get(0).getDefinition());
                                if (info != null) {
                                    downloader.stopDownload(info);

                                    downIngPositionList.remove(0);

                                    TXVodDownloadMediaInfo infos = downloader.getDownloadMediaInfo(item.appId, item.videoId.fileId, item.getDefinition());
                                    if (infos != null) {
                                        // Sets state 1 before starting, so the refresh after the
                                        // switch rebinds this row as downloading. The state-1 bind
                                        // step then adds it to downIngPositionList.
                                        item.setDownState(1);
                                        downloader.startDownload(infos.getDataSource());
                                    } else {
                                        // When the downloader has no record of the item, a sign is
                                        // requested, and only if the network is available.
                                        // Offline, the tap only refreshes the rows.
                                        boolean b = NetWorkUtil.isNetworkAvailable(context);
                                        if (b)
                                            signListenter.getSign(item.videoId.fileId, position);
                                    }
                                }
                            } else {
                                // Below two active downloads, lists of up to two rows first drop
                                // the tapped item's id from the downloading list. Longer lists
                                // skip that step. Both then resume from existing media info or
                                // request a sign.
                                if (videoList.size() <= 2) {
                                    if (downIngPositionList != null && downIngPositionList.size() > 0) {
                                        for (int i = 0; i < downIngPositionList.size(); i++) {
                                            if (downIngPositionList.get(i).getId().equals(item.getId())) {
                                                Log.i("lrf", "去掉一个已下载");
                                                downIngPositionList.remove(i);
                                            }
                                        }
                                    }
                                    TXVodDownloadMediaInfo info = downloader.getDownloadMediaInfo(item.appId, item.videoId.fileId, item.getDefinition());
                                    if (info != null) {
                                        item.setDownState(1);
                                        downloader.startDownload(info.getDataSource());
                                    } else {
                                        boolean b = NetWorkUtil.isNetworkAvailable(context);
                                        if (b)
                                            signListenter.getSign(item.videoId.fileId, position);
                                    }
                                } else {
                                    TXVodDownloadMediaInfo info = downloader.getDownloadMediaInfo(item.appId, item.videoId.fileId, item.getDefinition());
                                    if (info != null) {
                                        item.setDownState(1);
                                        downloader.startDownload(info.getDataSource());
                                    } else {
                                        boolean b = NetWorkUtil.isNetworkAvailable(context);
                                        if (b)
                                            signListenter.getSign(item.videoId.fileId, position);
                                    }
                                }
                            }
                            notifyDataSetChanged();
                            break;
                        // Pausing: the item leaves the downloading list first. If its media info
                        // exists, it is set to 2 and stopped, and the first row still in state 0
                        // is started. The break keeps this to at most one. If there is no media
                        // info, a toast is shown and the state stays 1.
                        case 1:

                            if (downIngPositionList != null && downIngPositionList.size() > 0) {
                                for (int i = 0; i < downIngPositionList.size(); i++) {
                                    if (downIngPositionList.get(i).getId().equals(item.getId())) {
                                        Log.i("lrf", "去掉一个已下载");
                                        downIngPositionList.remove(i);
                                    }
                                }
                            }

                            TXVodDownloadMediaInfo info = downloader.getDownloadMediaInfo(item.appId, item.videoId.fileId, item.getDefinition());
                            if (info != null) {
                                item.setDownState(2);//暂停
                                downloader.stopDownload(info);

                                if (videoList != null && videoList.size() > 0) {
                                    for (int j = 0; j < videoList.size(); j++) {
                                        if (videoList.get(j).getDownState() == 0) {
                                            // Builds the data source from the stored sign rather
                                            // than from existing media info, because a waiting
                                            // item may have none.
                                            TXVodDownloadDataSource source = new TXVodDownloadDataSource(videoList.get(j).appId, videoList.get(j).videoId.fileId, videoList.get(j).getDefinition(), videoList.get(j).getSign(), "");
                                            videoList.get(j).setDownState(1);
                                            downloader.startDownload(source);
                                            break;
                                        }
                                    }
                                }
                            } else {
                                ToastUtils.setToast("暂停下载失败");
                            }

                            notifyDataSetChanged();
                            break;
                        case 0:
                            // Tapping a waiting item acts only when two downloads are active. The
                            // first one is swapped out for this item, using its stored sign. With
                            // fewer than two active, the tap only refreshes the rows.
                            if (downIngPositionList != null && downIngPositionList.size() == 2) {
                                //把第一个下载的暂停，第二个赋值给他
                                TXVodDownloadMediaInfo infos = downloader.getDownloadMediaInfo(downIngPositionList.get(0).appId, downIngPositionList.get(0).videoId.fileId, downIngPositionList.get(0).getDefinition());
                                if (infos != null) {
                                    downloader.stopDownload(infos);

                                    downIngPositionList.remove(0);

                                    TXVodDownloadDataSource source = new TXVodDownloadDataSource(item.appId, item.videoId.fileId, item.getDefinition(), item.getSign(), "");
                                    item.setDownState(1);
                                    downloader.startDownload(source);
                                }
                            }
                            notifyDataSetChanged();
                            break;
                    }
                    // Runs after every branch, including states the switch does not handle. Each
                    // tap outside select mode therefore rebinds all rows.
                    notifyDataSetChanged();

                }

            });

            // The item and the entry at the captured position are both updated. The whole
            // videoList is then saved through SPO_Utils, so selection survives reloads of that
            // stored list.
            holder.selectVideoEdit.setOnClickListener(v -> {
                if (item.isDownSelect()) {
                    item.setDownSelect(false);
                    videoList.get(position).setDownSelect(false);
                    SPO_Utils.getInstance().setObject(SPO_Utils.getDOWNINGVIDEOLIST(), videoList, SPO_Utils.names);
                    // The guard keeps the count at zero when a deselect arrives while it is
                    // already zero.
                    if (selectNumber > 0)
                        --selectNumber;

                    for (int i = 0; i < selectVideList.size(); i++) {
                        if (selectVideList.get(i).getId().equals(item.getId())) {
                            Log.i("lrf", "去掉一个已下载");
                            selectVideList.remove(i);
                        }
                    }
                    holder.selectVideoImg.setBackgroundResource(R.drawable.bg_cccccc_1_10_shape);
                } else {
                    item.setDownSelect(true);
                    videoList.get(position).setDownSelect(true);
                    SPO_Utils.getInstance().setObject(SPO_Utils.getDOWNINGVIDEOLIST(), videoList, SPO_Utils.names);
                    ++selectNumber;
                    // Appends without checking ids. Deselecting removes every entry whose id
                    // matches.
                    selectVideList.add(item);

                    holder.selectVideoImg.setBackgroundResource(R.mipmap.ic_task_selected_course);
                }
                notifyDataSetChanged();
                // Message 100 is posted after every toggle, selected or not.
                handler.sendEmptyMessage(100);
            });

        }


    }

    @Override
    public int getItemCount() {
        if (videoList != null) {
            return videoList.size();
        } else {
            return length;
        }
    }

    /**
     * Returns RecyclerView.NO_ID, since the adapter does not enable stable ids.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }


    /**
     * Replaces the list and refreshes every row, also when the new list is empty.
     */
    public void setVideoList(int type, List<ChapterTreeItem> videoLists, boolean isShowSelectVideo) {
        videoList = videoLists;
        this.isShowSelectVideo = isShowSelectVideo;
        notifyDataSetChanged();
    }

    /**
     * Has the same effect as setVideoList; neither field is read before notifyDataSetChanged.
     */
    public void setVideoLists(int type, List<ChapterTreeItem> videoLists, boolean isShowSelectVideo) {
        this.isShowSelectVideo = isShowSelectVideo;
        videoList = videoLists;
        notifyDataSetChanged();
    }


    /**
     * Compares ids with equals, so every entry in downIngPositionList needs a non-null id.
     */
    private boolean isDowning(ChapterTreeItem item) {
        for (ChapterTreeItem downing : downIngPositionList) {
            if (downing.getId().equals(item.getId())) {
                return true;
            }
        }
        return false;
    }

    public int getSelectNumber() {
        return selectNumber;
    }

    /**
     * Negative values are ignored and the previous count is kept.
     */
    public void setSelectNumber(int selectNumber) {
        if (selectNumber >= 0) {
            this.selectNumber = selectNumber;
        }
    }

    public List<ChapterTreeItem> getVideoList() {
        return videoList;
    }

    public List<ChapterTreeItem> getSelectVideList() {
        return selectVideList;
    }

    public void setSelectVideList(List<ChapterTreeItem> selectVideList) {
        this.selectVideList = selectVideList;
    }

    public List<ChapterTreeItem> getDownIngPositionList() {
        return downIngPositionList;
    }

    /**
     * Replaces the list reference. Later binds and clicks change the caller's list directly.
     */
    public void setDownIngPositionList(List<ChapterTreeItem> downIngPositionList) {
        this.downIngPositionList = downIngPositionList;
    }

    /**
     * Looks up child views once per inflated row, so binds avoid repeated findViewById. The casts
     * require item_downloadcachelist to use these view types.
     */
    protected static class DownloadCacheViewHolder extends RecyclerView.ViewHolder {
        public DownloadCacheViewHolder(View view) {
            super(view);
            course_img = (YLCircleImageView) view.findViewById(R.id.course_img);
            video_name = (TextView) view.findViewById(R.id.video_name);
            course_name = (TextView) view.findViewById(R.id.course_name);
            progress = (ProgressBar) view.findViewById(R.id.progress);
            progress_text = (TextView) view.findViewById(R.id.progress_text);
            course_valid_date = (TextView) view.findViewById(R.id.course_valid_date);
            downState = (TextView) view.findViewById(R.id.downState);
            downStateText = (TextView) view.findViewById(R.id.downStateText);
            down_line = (TextView) view.findViewById(R.id.down_line);
            selectVideoEdit = view.findViewById(R.id.selectVideoEdit);
            selectVideoImg = view.findViewById(R.id.selectVideoImg);
            itemLayout = view.findViewById(R.id.itemLayout);
        }

        YLCircleImageView course_img;
        TextView video_name;
        TextView course_name;
        ProgressBar progress;
        TextView progress_text;
        TextView course_valid_date;
        TextView downState;
        TextView downStateText;
        TextView down_line;
        LinearLayout selectVideoEdit;
        TextView selectVideoImg;
        LinearLayout itemLayout;
    }
}
