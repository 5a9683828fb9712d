package com.telvovex.sdk.share.ui.presenter;

import com.telvovex.sdk.share.ui.view.QrDownloadFragment;

/** The QR screen's presenter; the screen draws its model itself, so it only keeps the view. */
public class QrPresenter {
    private final QrDownloadFragment view;

    public QrPresenter(QrDownloadFragment view) {
        this.view = view;
    }
}
