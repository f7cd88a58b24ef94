// Stand-in for OkGo 3.0.4 (not served by any registry): writes the body into folder/fileName, reporting download progress on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {
    private final String folder;
    private final String fileName;

    /**
     * Both arguments must be non-null here, because convertResponse builds Files from them
     * directly. OkGo instead falls back to a default download folder, and to a file name taken
     * from the reply or the url.
     */
    public FileCallback(String destFileDir, String destFileName) {
        folder = destFileDir;
        fileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        String url = response.request().url().toString();
        File dir = new File(folder);
        if (!dir.exists() && !dir.mkdirs() && !dir.isDirectory()) {
            throw new IllegalStateException("cannot create folder " + folder);
        }
        File file = new File(dir, fileName);
        if (file.exists()) file.delete();
        ResponseBody body = response.body();
        if (body == null) return null;
        final Progress progress = new Progress();
        progress.url = url;
        progress.folder = folder;
        progress.fileName = fileName;
        progress.filePath = file.getAbsolutePath();
        progress.status = Progress.LOADING;
        long total = body.contentLength();
        progress.totalSize = total;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                if (progress.changeProgress(len, total)) report(progress);
            }
            out.flush();
        }
        return file;
    }

    private void report(Progress progress) {
        final Progress snapshot = new Progress();
        snapshot.url = progress.url;
        snapshot.folder = progress.folder;
        snapshot.fileName = progress.fileName;
        snapshot.filePath = progress.filePath;
        snapshot.status = progress.status;
        snapshot.totalSize = progress.totalSize;
        snapshot.currentSize = progress.currentSize;
        snapshot.fraction = progress.fraction;
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(snapshot);
            }
        });
    }
}
