// Stand-in for OkGo 2.x (com.lzy.okgo): a callback that writes the response body to a file, reporting the progress.
package com.lzy.okgo.callback;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.Response;

public abstract class FileCallback extends AbsCallback<File> {

    private String destFileDir;
    private String destFileName;
    /** Least milliseconds between two downloadProgress calls; the last one always comes. */
    protected long progressInterval = 200;

    /** Saves into the app's download folder, under the last part of the url. */
    public FileCallback() {
        this(null, null);
    }

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertSuccess(Response response) throws Exception {
        File dir = destFileDir != null ? new File(destFileDir)
                : OkGo.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        String name = destFileName;
        // With no name given, only the url's last path segment is used, and an empty one becomes
        // download. OkGo 2.x first takes the file name from the Content-Disposition header and
        // falls back to the url only when that header has none.
        if (name == null) {
            List<String> segments = response.request().url().pathSegments();
            name = segments.get(segments.size() - 1);
            if (name.isEmpty()) name = "download";
        }
        dir.mkdirs();
        File file = new File(dir, name);
        Handler handler = new Handler(Looper.getMainLooper());
        final long total = response.body().contentLength();
        long start = SystemClock.elapsedRealtime();
        long lastReport = 0;
        long current = 0;
        long reported = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                current += len;
                long now = SystemClock.elapsedRealtime();
                if (now - lastReport >= progressInterval) {
                    lastReport = now;
                    reported = current;
                    postProgress(handler, current, total, start);
                }
            }
        }
        if (reported != current) {
            postProgress(handler, current, total, start);
        }
        return file;
    }

    private void postProgress(Handler handler, final long current, final long total, long start) {
        final long speed = current * 1000 / Math.max(1, SystemClock.elapsedRealtime() - start);
        handler.post(() -> downloadProgress(current, total, total > 0 ? current * 1f / total : 0, speed));
    }
}
