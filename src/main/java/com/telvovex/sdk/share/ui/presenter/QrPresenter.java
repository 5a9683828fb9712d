/*
 * Holds no state: the constructor accepts the QR download screen and keeps no reference to it.
 */
package com.telvovex.sdk.share.ui.presenter;

import com.telvovex.sdk.share.ui.view.QrDownloadFragment;

/** The QR screen's presenter; the screen draws its model itself, so nothing is asked of it. */
public class QrPresenter {
    public QrPresenter(QrDownloadFragment view) {
    }
}
