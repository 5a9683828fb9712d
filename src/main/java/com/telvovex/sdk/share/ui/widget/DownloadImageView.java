/*
 * Keeps one ImageDownloader.DownloadDrawable reference alongside the image. The getter returns
 * whatever was set last, null until then, so code holding an older drawable can compare it against
 * the current one.
 */
package com.telvovex.sdk.share.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that remembers the ImageDownloader task filling it, so a recycled row drops the
 * result of an older download.
 */
public class DownloadImageView extends ImageView {
    private ImageDownloader.DownloadDrawable downloadDrawable;

    /**
     * The two-argument constructor is the one layout inflation uses for views declared in XML.
     */
    public DownloadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDownloadDrawable(ImageDownloader.DownloadDrawable downloadDrawable) {
        this.downloadDrawable = downloadDrawable;
    }

    public ImageDownloader.DownloadDrawable getDownloadDrawable() {
        return downloadDrawable;
    }
}
