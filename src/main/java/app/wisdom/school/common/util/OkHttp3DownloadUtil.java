/*
 * Downloads a URL asynchronously and streams it to a file named after the URL's last path segment.
 * It reports progress, success or failure to the listener from the OkHttp thread. One shared
 * instance and client serve every download.
 */
package app.wisdom.school.common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL into a folder, under the last path segment of the URL. The listener is called
 * on the download thread.
 */
public class OkHttp3DownloadUtil {

    /**
     * Created lazily by get, which is synchronized so concurrent first calls still share one
     * instance.
     */
    private static OkHttp3DownloadUtil instance;
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized OkHttp3DownloadUtil get() {
        if (instance == null) {
            instance = new OkHttp3DownloadUtil();
        }
        return instance;
    }

    public void download(String url, final String destFileDir, final OnDownloadListener listener) {
        final String name = url.substring(url.lastIndexOf("/") + 1);
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response body on success, on error status and on
                // exceptions.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        // A non-2xx status is raised as an exception, so it reaches
                        // onDownloadFailed through the catch below.
                        throw new IOException("HTTP " + response.code());
                    }
                    File dir = new File(destFileDir);
                    dir.mkdirs();
                    // contentLength is -1 when the server does not send a length; progress is then
                    // never reported.
                    long total = body.contentLength();
                    long sum = 0;
                    byte[] buf = new byte[8192];
                    int len;
                    try (InputStream is = body.byteStream();
                         FileOutputStream fos = new FileOutputStream(new File(dir, name))) {
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            if (total > 0) {
                                // Multiplying in long before dividing avoids int overflow. For
                                // example, 500,000 of 2,000,000 bytes gives 25.
                                listener.onDownloading((int) (sum * 100 / total));
                            }
                        }
                    }
                    // Runs only after the inner try has closed the file stream, so the file is
                    // complete when the listener reads it.
                    listener.onDownloadSuccess();
                } catch (Exception e) {
                    listener.onDownloadFailed(e);
                }
            }
        });
    }

    public interface OnDownloadListener {
        void onDownloadSuccess();

        /**
         * @param progress percent done, 0 to 100
         */
        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }
}
