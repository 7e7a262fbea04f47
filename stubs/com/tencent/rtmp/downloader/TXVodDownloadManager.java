/*
 * Keeps each task in one in-memory map keyed by fileId and quality, which the lookup, start and
 * delete calls share. It fetches the whole file as one HTTP stream on a worker thread and only
 * then sends onDownloadStart, where LiteAV's manager reports progress as the data actually
 * arrives.
 */
package com.tencent.rtmp.downloader;

import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.TXVodPlayInfo;

import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for LiteAV's TXVodDownloadManager (Player SDK 10.x, not served). It takes the file's
 * address from the app's backend (see TXVodPlayInfo), fetches it over HTTP into the download
 * folder as {@code <fileId>_<quality>.hls} (the app's download list takes an {@code .hls} entry in
 * that folder as a sign its downloads are still there) and reports start, progress, stop, finish and
 * errors to its listener on the main thread, the progress in ten one-second steps of the main
 * thread's clock (see Tick). A finished file is found again after a restart.
 */
public class TXVodDownloadManager {
    private static final int STEPS = 10;
    private static TXVodDownloadManager instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, TXVodDownloadMediaInfo> tasks = new HashMap<>();
    private String downloadPath;
    /**
     * This listener's hlsKeyVerify is never called here, unlike LiteAV, which calls it to check
     * the key of an encrypted HLS download.
     */
    private ITXVodDownloadListener listener;

    public static synchronized TXVodDownloadManager getInstance() {
        if (instance == null) {
            instance = new TXVodDownloadManager();
        }
        return instance;
    }

    public void setDownloadPath(String path) {
        downloadPath = path;
        new File(path).mkdirs();
    }

    public void setListener(ITXVodDownloadListener listener) {
        this.listener = listener;
    }

    public TXVodDownloadMediaInfo getDownloadMediaInfo(int appId, String fileId, int quality) {
        String key = fileId + "_" + quality;
        TXVodDownloadMediaInfo info = tasks.get(key);
        if (info == null && downloadPath != null) {
            File done = new File(downloadPath, key + ".hls");
            if (done.isFile()) {
                info = new TXVodDownloadMediaInfo(new TXVodDownloadDataSource(appId, fileId, quality, "", ""), done.getPath());
                info.size = (int) done.length();
                info.downloadSize = info.size;
                tasks.put(key, info);
            }
        }
        return info;
    }

    public TXVodDownloadMediaInfo startDownload(final TXVodDownloadDataSource source) {
        final String key = source.fileId + "_" + source.quality;
        final File target = new File(downloadPath, key + ".hls");
        TXVodDownloadMediaInfo old = tasks.get(key);
        final TXVodDownloadMediaInfo info = new TXVodDownloadMediaInfo(source, target.getPath());
        if (old != null) {
            old.stopped = true;
            info.size = old.size;
            info.downloadSize = old.downloadSize;
        }
        tasks.put(key, info);
        if (target.isFile()) {
            info.size = (int) target.length();
            info.downloadSize = info.size;
            main.post(() -> {
                if (listener != null) {
                    listener.onDownloadFinish(info);
                }
            });
            return info;
        }
        TXVodPlayInfo.resolve(x.app(), source.fileId, new TXVodPlayInfo.Callback() {
            @Override
            public void onUrl(String url) {
                if (!info.stopped) {
                    new Thread(() -> fetch(info, url, target), "TXVodDownload-" + key).start();
                }
            }

            @Override
            public void onError(String message) {
                error(info, message);
            }
        });
        return info;
    }

    public void stopDownload(final TXVodDownloadMediaInfo info) {
        if (info == null || info.stopped) {
            return;
        }
        info.stopped = true;
        main.post(() -> {
            if (listener != null) {
                listener.onDownloadStop(info);
            }
        });
    }

    public boolean deleteDownloadMediaInfo(TXVodDownloadMediaInfo info) {
        if (info == null) {
            return false;
        }
        info.stopped = true;
        TXVodDownloadDataSource s = info.getDataSource();
        tasks.remove(s.fileId + "_" + s.quality);
        File file = new File(info.getPlayPath());
        new File(file.getPath() + ".part").delete();
        return !file.exists() || file.delete();
    }

    private void fetch(TXVodDownloadMediaInfo info, String url, File target) {
        File part = new File(target.getPath() + ".part");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn.getResponseCode() != 200) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            int fetched = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[64 * 1024];
                int n;
                while ((n = in.read(buf)) > 0) {
                    if (info.stopped) {
                        return;
                    }
                    out.write(buf, 0, n);
                    fetched += n;
                }
            }
            final int size = fetched;
            main.post(() -> {
                if (info.stopped) {
                    return;
                }
                info.size = size;
                info.downloadSize = 0;
                if (listener != null) {
                    listener.onDownloadStart(info);
                }
                main.postDelayed(new Tick(info, part, target), 1000);
            });
        } catch (IOException e) {
            error(info, e.getMessage());
        }
    }

    /**
     * The line's pace: the fetched file reaches the app in {@link #STEPS} one-second steps of the
     * main thread's clock, so a lesson shows its progress for as long on any machine.
     */
    private class Tick implements Runnable {
        private final TXVodDownloadMediaInfo info;
        private final File part;
        private final File target;
        private int step;

        Tick(TXVodDownloadMediaInfo info, File part, File target) {
            this.info = info;
            this.part = part;
            this.target = target;
        }

        @Override
        public void run() {
            if (info.stopped) {
                return;
            }
            step++;
            info.downloadSize = (int) ((long) info.size * step / STEPS);
            if (step < STEPS) {
                if (listener != null) {
                    listener.onDownloadProgress(info);
                }
                main.postDelayed(this, 1000);
            } else if (!part.renameTo(target)) {
                error(info, "cannot write " + target);
            } else if (listener != null) {
                listener.onDownloadFinish(info);
            }
        }
    }

    private void error(TXVodDownloadMediaInfo info, String reason) {
        main.post(() -> {
            if (listener != null) {
                // Every failure, whether from the backend, HTTP or the final rename, is reported
                // with the one code -5003, where LiteAV passes a code for each kind of error.
                listener.onDownloadError(info, -5003, reason);
            }
        });
    }
}
