// Stand-in for OkServer 2.0.5 (not served by any registry): one download: runs the request on the OkDownload pool, writes the
// body into folder/fileName (resuming a partial file with a Range header), and reports start,
// progress, pause, error, finish and removal to its listeners on the main thread.
package com.lzy.okserver.download;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.exception.OkGoException;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.ResponseBody;

@SuppressWarnings("rawtypes")
public class DownloadTask implements Runnable {
    public Progress progress;
    public final Map<Object, DownloadListener> listeners = new LinkedHashMap<>();

    public DownloadTask(String tag, Request<File, ? extends Request> request) {
        progress = new Progress();
        progress.tag = tag;
        progress.url = request.getUrl();
        progress.status = Progress.NONE;
        progress.totalSize = -1;
        progress.request = request;
    }

    public DownloadTask(Progress progress) {
        this.progress = progress;
    }

    public DownloadTask folder(String folder) {
        progress.folder = folder;
        return this;
    }

    public DownloadTask fileName(String fileName) {
        progress.fileName = fileName;
        return this;
    }

    /**
     * This stub writes nothing, so a task's Progress lives only in memory and is gone with the
     * process. OkServer's save() stores the Progress in its download database, where OkDownload
     * can restore the task later.
     */
    public DownloadTask save() {
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.put(listener.tag, listener);
            }
        }
        return this;
    }

    public void start() {
        switch (progress.status) {
            case Progress.NONE:
            case Progress.PAUSE:
            case Progress.ERROR:
                progress.status = Progress.WAITING;
                post(new Event() {
                    @Override
                    void on(DownloadListener l) {
                        l.onStart(progress);
                    }
                });
                OkDownload.getInstance().getExecutor().execute(this);
                break;
            case Progress.FINISH:
                File file = progress.filePath == null ? null : new File(progress.filePath);
                if (file != null && file.exists() && file.length() == progress.totalSize) {
                    final File done = file;
                    post(new Event() {
                        @Override
                        void on(DownloadListener l) {
                            l.onFinish(done, progress);
                        }
                    });
                } else {
                    fail(new IllegalStateException("the file of the finished task is missing: " + progress.filePath));
                }
                break;
            default:
                break;
        }
    }

    public void restart() {
        pause();
        if (progress.filePath != null) new File(progress.filePath).delete();
        progress.status = Progress.NONE;
        progress.currentSize = 0;
        progress.fraction = 0;
        progress.exception = null;
        start();
    }

    public void pause() {
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            progress.status = Progress.PAUSE;
            post(new Event() {
                @Override
                void on(DownloadListener l) {
                    l.onProgress(progress);
                }
            });
        }
    }

    /**
     * Unlike OkServer, removal deletes no database record here, because save() never stored one.
     */
    public DownloadTask remove(boolean isDeleteFile) {
        pause();
        if (isDeleteFile && progress.filePath != null) new File(progress.filePath).delete();
        DownloadTask task = OkDownload.getInstance().removeTask(progress.tag);
        post(new Event() {
            @Override
            void on(DownloadListener l) {
                l.onRemove(progress);
            }
        });
        post(new Event() {
            @Override
            void on(DownloadListener l) {
                synchronized (listeners) {
                    listeners.clear();
                }
            }
        });
        return task;
    }

    @Override
    public void run() {
        if (progress.status != Progress.WAITING) return;
        progress.status = Progress.LOADING;
        long startPosition = progress.currentSize;
        try {
            if (progress.filePath == null) {
                File dir = new File(progress.folder);
                if (!dir.exists()) dir.mkdirs();
                progress.filePath = new File(dir, progress.fileName).getAbsolutePath();
            }
            File file = new File(progress.filePath);
            if (startPosition > 0 && !file.exists()) {
                fail(OkGoException.BREAKPOINT_NOT_EXIST());
                return;
            }
            if (startPosition == 0 && file.exists()) file.delete();
            Request<?, ?> request = progress.request;
            request.headers(HttpHeaders.HEAD_KEY_RANGE, "bytes=" + startPosition + "-");
            okhttp3.Response response = request.getRawCall().execute();
            try {
                int code = response.code();
                if (code == 404 || code >= 500 || !response.isSuccessful()) {
                    fail(new java.io.IOException("network error, code " + code));
                    return;
                }
                if (startPosition > 0 && code != 206) {
                    fail(OkGoException.BREAKPOINT_EXPIRED());
                    return;
                }
                ResponseBody body = response.body();
                if (body == null) {
                    fail(new java.io.IOException("response body is null"));
                    return;
                }
                long length = body.contentLength();
                long total = length < 0 ? -1 : startPosition + length;
                progress.totalSize = total;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                    out.seek(startPosition);
                    int len;
                    while (progress.status == Progress.LOADING && (len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        if (progress.changeProgress(len, total)) {
                            post(new Event() {
                                @Override
                                void on(DownloadListener l) {
                                    l.onProgress(progress);
                                }
                            });
                        }
                    }
                }
            } finally {
                response.close();
            }
            if (progress.status != Progress.LOADING) return;
            if (progress.totalSize < 0) progress.totalSize = progress.currentSize;
            progress.fraction = 1.0f;
            progress.status = Progress.FINISH;
            final File done = file;
            post(new Event() {
                @Override
                void on(DownloadListener l) {
                    l.onProgress(progress);
                    l.onFinish(done, progress);
                }
            });
        } catch (Throwable t) {
            if (progress.status == Progress.LOADING || progress.status == Progress.WAITING) fail(t);
        }
    }

    private void fail(final Throwable t) {
        progress.status = Progress.ERROR;
        progress.exception = t;
        post(new Event() {
            @Override
            void on(DownloadListener l) {
                l.onProgress(progress);
                l.onError(progress);
            }
        });
    }

    private abstract class Event implements Runnable {
        abstract void on(DownloadListener l);

        @Override
        public void run() {
            ArrayList<DownloadListener> copy;
            synchronized (listeners) {
                copy = new ArrayList<>(listeners.values());
            }
            for (DownloadListener l : copy) on(l);
        }
    }

    private void post(Runnable event) {
        OkGo.getInstance().getDelivery().post(event);
    }
}
