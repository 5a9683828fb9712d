/*
 * Loads bitmaps from URLs into DownloadImageView instances on background threads and keeps
 * finished images in a per-instance map keyed by URL. download serves a cached bitmap directly or
 * hands off to forceDownload. forceDownload cancels any task already attached to the view for a
 * different URL, attaches a new BitmapDownloaderTask through a DownloadDrawable marker, and starts
 * it. When the task finishes on the main thread, it sets the image and caches it only if the view
 * still carries that same task, so a view reused for another URL does not show the older image.
 */
package com.telvovex.sdk.share.ui.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.telvovex.sdk.utils.Logger;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class ImageDownloader {
    private static final String TAG = ImageDownloader.class.getName();
    private HashMap<String, Bitmap> imageCache = new HashMap<>();

    public static class DownloadDrawable {
        /**
         * The reference is weak, so the marker on the view does not by itself keep a task object
         * reachable.
         */
        private WeakReference<BitmapDownloaderTask> bitmapDownloaderTaskWeakReference;

        public DownloadDrawable(BitmapDownloaderTask bitmapDownloaderTask) {
            bitmapDownloaderTaskWeakReference = new WeakReference<>(bitmapDownloaderTask);
        }

        public BitmapDownloaderTask getBitmapDownloaderTask() {
            return bitmapDownloaderTaskWeakReference.get();
        }
    }

    private static boolean cancelPotentialDownload(String url, DownloadImageView imageView) {
        BitmapDownloaderTask bitmapDownloaderTask = getBitmapDownloaderTask(imageView);

        if (bitmapDownloaderTask != null) {
            String bitmapUrl = bitmapDownloaderTask.imageUrl;
            Logger.log(TAG, "url=" + url + ",imageUrl=" + bitmapUrl);
            // imageUrl is assigned only in doInBackground, so a task that has not started yet has
            // it null. Such a task is cancelled and replaced even when it was for the same URL.
            if ((bitmapUrl == null) || (!bitmapUrl.equals(url))) {
                bitmapDownloaderTask.cancel(true);
            } else {
                // The same URL is already being downloaded.
                Logger.log(TAG, "The same URL is already being downloaded");
                return false;
            }
        }
        // True means the caller should start a new download, because either no task was attached
        // or the old one was just cancelled.
        return true;
    }

    private void forceDownload(String url, DownloadImageView imageView) {
        // 空url 情况
        if (url == null || url.length() == 0) {
            imageView.setDownloadDrawable(null);
            return;
        }

        if (cancelPotentialDownload(url, imageView)) {
            BitmapDownloaderTask task = new BitmapDownloaderTask(imageView);
            imageView.setDownloadDrawable(new DownloadDrawable(task));
            task.execute(url);
        }
    }

    private static BitmapDownloaderTask getBitmapDownloaderTask(DownloadImageView imageView) {
        if (imageView == null) {
            return null;
        }
        DownloadDrawable downloadDrawable = imageView.getDownloadDrawable();
        if (downloadDrawable == null) {
            return null;
        }
        return downloadDrawable.getBitmapDownloaderTask();
    }

    public void download(String url, DownloadImageView imageView) {
        // HashMap accepts a null key, so a null url reaches forceDownload, which clears the view's
        // marker.
        if (imageCache.get(url) != null) {
            // Detaches any task still in flight for an earlier url, so it cannot overwrite this.
            imageView.setDownloadDrawable(null);
            imageView.setImageBitmap(imageCache.get(url));
        } else {
            forceDownload(url, imageView);
        }
    }

    Bitmap downloadBitmap(String urlString) {
        InputStream is = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urlString).openConnection();
            is = connection.getInputStream();
            Logger.log(TAG, "decodeStream");
            // The result is null when the data cannot be decoded, and every exception path also
            // ends in a null return, so callers see failure only as null.
            return BitmapFactory.decodeStream(new SkippingInputStream(is));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            Logger.log(TAG, e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    static class SkippingInputStream extends FilterInputStream {

        /**
         * Wraps the specified input stream.
         *
         * @param in the input stream to read from
         */
        public SkippingInputStream(InputStream in) {
            super(in);
        }

        /**
         * Keeps skipping until n bytes are skipped or the end of the stream is reached,
         * reading a single byte whenever the wrapped stream skips nothing.
         */
        @Override
        public long skip(long n) throws IOException {
            long total = 0L;
            while (total < n) {
                // n - total is what is still owed. For example, with n 10, if the wrapped skip
                // returns 4 and then 0, one byte is read to make 5, and a further skip of 5
                // reaches 10. If that read hits the end instead, 4 is returned.
                long skipped = in.skip(n - total);
                if (skipped == 0L) {
                    if (read() < 0) break;
                    skipped = 1L;
                }
                total += skipped;
            }
            return total;
        }
    }

    /**
     * The class is not static because onPostExecute writes into the outer imageCache and
     * doInBackground calls the outer downloadBitmap.
     */
    class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap> {
        private String imageUrl;
        private WeakReference<DownloadImageView> viewReference;

        public BitmapDownloaderTask(DownloadImageView imageView) {
            viewReference = new WeakReference<>(imageView);
        }

        @Override
        protected Bitmap doInBackground(String... url) {
            imageUrl = url[0];
            Logger.log(TAG, "doInBackground url=" + imageUrl);
            return downloadBitmap(imageUrl);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            Logger.log(TAG, "onPostExecute");
            if (isCancelled()) {
                // A cancelled task's bitmap is discarded, so it never updates the view or the
                // cache.
                bitmap = null;
            }

            if (viewReference != null) {
                DownloadImageView imageView = viewReference.get();
                BitmapDownloaderTask bitmapDownloaderTask = getBitmapDownloaderTask(imageView);
                // Change bitmap only if this process is still associated
                // with it
                if (this == bitmapDownloaderTask && null != bitmap) {
                    imageView.setImageBitmap(bitmap);
                    imageCache.put(imageUrl, bitmap);
                } else {
                    Logger.log(TAG, "download fail!");
                }
            }
        }
    }

}
