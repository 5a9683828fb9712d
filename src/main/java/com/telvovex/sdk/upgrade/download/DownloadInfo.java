/*
 * Holds the state of one package download, from its source URLs and forced flag to its status and
 * byte counts. Each status code is turned into a user-facing message through StatusMessages when
 * the status is set.
 */
package com.telvovex.sdk.upgrade.download;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.util.SparseArray;

import com.telvovex.sdk.utils.ObjectStringUtils;

/**
 * The model bean of downloading.
 */
@SuppressLint("NewApi")
public class DownloadInfo {
    private String packageName;
    private String url;
    private int status;
    private int totalSize, currentSize;
    private boolean forced;
    private int platform;
    private int romVersion;
    private String backupUrl;
    private String message;

    public void setRomVersion(int romVersion) {
        this.romVersion = romVersion;
    }

    public void setBackupUrl(String backupUrl) {
        this.backupUrl = backupUrl;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    public boolean isForced() {
        return forced;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public boolean isSupported() {
        // True when platform is 16 or romVersion is at least 1910. For example, platform 3 with
        // romVersion 1909 gives false, and with 1910 gives true.
        return platform == 16 || romVersion >= 1910;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        // Prefers url and falls back to backupUrl only when url is null or empty. If both are null
        // or empty it returns url as is, so callers may still get null or an empty string.
        if (url == null || url.equals("")) {
            if (backupUrl == null || backupUrl.equals("")) {
                return url;
            }
            return backupUrl;
        }
        return url;
    }

    public void setStatus(int status) {
        // Keeps message in step with status; this setter is the only place message is assigned.
        this.status = status;
        this.message = StatusMessages.getMessage(status);
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(int currentSize) {
        this.currentSize = currentSize;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    @Override
    public String toString() {
        return ObjectStringUtils.describe(this);
    }

    /**
     * Maps status codes to user-facing text: DownloadManager's error reasons are interrupted
     * downloads, and its pause reasons and 5 are paused states.
     */
    public static class StatusMessages {
        /**
         * Keyed by int status, which spares boxing the keys; filled once in the static block and
         * read only by getMessage.
         */
        private static SparseArray<String> messages = new SparseArray<String>();

        static {
            messages.put(DownloadManager.ERROR_CANNOT_RESUME, "下载过程已经中断，请重新下载");
            messages.put(DownloadManager.ERROR_DEVICE_NOT_FOUND, "由于找不到存储设备，下载过程已经中断，请重新下载");
            messages.put(DownloadManager.ERROR_FILE_ALREADY_EXISTS, "下载过程已经中断，请重新下载");
            messages.put(DownloadManager.ERROR_FILE_ERROR, "下载过程已经中断，请重新下载");
            messages.put(DownloadManager.ERROR_HTTP_DATA_ERROR, "下载过程已经中断，请重新下载");
            messages.put(DownloadManager.ERROR_INSUFFICIENT_SPACE, "由于磁盘空间不足，下载过程已经中断，请清理磁盘空间后再继续下载");
            messages.put(DownloadManager.ERROR_TOO_MANY_REDIRECTS, "下载过程已经中断，请重新下载");
            messages.put(DownloadManager.ERROR_UNHANDLED_HTTP_CODE, "由于网络问题，下载过程已经中断，请重新下载");
            messages.put(DownloadManager.ERROR_UNKNOWN, "下载过程已经中断，请重新下载");
            messages.put(DownloadManager.PAUSED_QUEUED_FOR_WIFI, "暂停下载，等待wifi");
            messages.put(DownloadManager.PAUSED_WAITING_FOR_NETWORK, "暂停下载，等待网络");
            messages.put(DownloadManager.PAUSED_WAITING_TO_RETRY, "暂停下载，等待重试");
            messages.put(DownloadManager.PAUSED_UNKNOWN, "未知原因暂停");
            messages.put(5, "暂停中");
        }

        public static String getMessage(int status) {
            // Status 0 gives an empty message. A code missing from the table, or mapped to empty
            // text, gives the generic unknown-error text. For example, ERROR_INSUFFICIENT_SPACE
            // returns its own entry, while an unmapped status such as 200 returns the fallback.
            if (status == 0) {
                return "";
            }
            String msg = messages.get(status);
            if (msg == null || msg.equals("")) {
                return "未知错误";
            }
            return msg;
        }
    }
}
