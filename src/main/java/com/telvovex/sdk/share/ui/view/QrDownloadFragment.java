/*
 * Shows a QR code image inside a screen whose title bar and back button belong to a
 * ShareController. newInstance wires in the controller, a fresh QrCodeModel and a QrPresenter
 * built around the fragment. onCreateView then inflates the layout, replaces any of those three
 * that are null, sets the shared title, hooks the controller's back button to this fragment and
 * puts the model's bitmap into the image view. Back presses go to the base fragment first and then
 * to the controller.
 */
package com.telvovex.sdk.share.ui.view;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telvovex.sdk.common.ui.view.CommonFragment;
import com.telvovex.sdk.share.ui.model.QrCodeModel;
import com.telvovex.sdk.share.ui.presenter.QrPresenter;
import com.telvovex.sdk.share.ui.webpage.ShareController;
import com.telvovex.sdk.utils.ResourceUtils;

public class QrDownloadFragment extends CommonFragment implements View.OnClickListener {
    private ShareController controller;
    private ImageView qrImageView;
    private QrCodeModel qrModel;
    private QrPresenter presenter;
    private View rootView;

    /**
     * The fields set here live only on this object, so a copy the system recreates through the
     * no-argument constructor starts without them, and ensureComponents handles that case.
     */
    public static QrDownloadFragment newInstance(ShareController controller) {
        QrDownloadFragment fragment = new QrDownloadFragment();
        fragment.setController(controller);
        QrCodeModel model = new QrCodeModel();
        QrPresenter presenter = new QrPresenter(fragment);
        fragment.setQrModel(model);
        fragment.setPresenter(presenter);
        return fragment;
    }

    public void setQrModel(QrCodeModel qrModel) {
        this.qrModel = qrModel;
    }

    public void setPresenter(QrPresenter presenter) {
        this.presenter = presenter;
    }

    public void setController(ShareController controller) {
        this.controller = controller;
    }

    @Override
    protected void bindTouchListener() {
        // The back button lives in the controller's view, not in rootView, so the listener goes on
        // the button the controller returns.
        controller.getBackButton().setOnClickListener(this);
    }

    public QrCodeModel getQrModel() {
        return qrModel;
    }

    public QrPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onClick(View view) {
        // The id is resolved by resource name on each click, and clicks from any other view do
        // nothing.
        if (view.getId() == ResourceUtils.getId(context, "icon_back")) {
            onBackPressed();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters. Components must exist before initViews and bindTouchListener use the
        // controller, and initViews must assign qrImageView before showQrCode uses it.
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(ResourceUtils.getLayoutId(context, "nox_fragment_qr_download"), container, false);
        ensureComponents();
        initViews(rootView);
        bindTouchListener();
        showQrCode();
        return rootView;
    }

    private void initViews(View view) {
        Resources res = controller.getActivity().getResources();
        controller.getTitleView().setText(res.getString(ResourceUtils.getStringId(context, "nox_download_game")));
        qrImageView = (ImageView) view.findViewById(ResourceUtils.getId(context, "iv_qrcode"));
    }

    /**
     * Recreates the controller, model and presenter when they are missing.
     */
    private void ensureComponents() {
        if (controller == null) {
            // activity is a field inherited from CommonFragment, and a controller built from it is
            // used in place of the one newInstance would have passed in.
            controller = ShareController.create(activity);
            setController(controller);
        }
        if (getQrModel() == null) {
            setQrModel(new QrCodeModel());
        }
        if (getPresenter() == null) {
            setPresenter(new QrPresenter(this));
        }
    }

    private void showQrCode() {
        qrImageView.setImageBitmap(qrModel.getQrBitmap());
    }

    @Override
    public void onBackPressed() {
        // When isDoubleClick reports true the press is ignored, so neither the base handler nor
        // controller.handleBack runs.
        if (!isDoubleClick()) {
            super.onBackPressed();
            controller.handleBack();
        }
    }
}
