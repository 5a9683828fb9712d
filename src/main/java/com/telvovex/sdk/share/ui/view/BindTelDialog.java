/*
 * Dialog for binding a phone number. One button requests a verification code for the typed number,
 * another submits the number and code, and the cancel button or the back key closes the dialog.
 * FormValidator checks input, the number (with the code, when submitting) goes into BindTelModel
 * as a KSUserEntity, and BindTelPresenter sends the code or binds. onFinish and onCancel record a
 * ResultState, notify the BindCallback and remove the dialog. onDestroyView then passes the stored
 * result, or a dismissal, to the callback according to that state.
 */
package com.telvovex.sdk.share.ui.view;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telvovex.sdk.analytics.Tracker;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.common.result.CallbackResult;
import com.telvovex.sdk.common.ui.callback.BindCallback;
import com.telvovex.sdk.common.ui.callback.ResultState;
import com.telvovex.sdk.common.ui.helper.InputValidator;
import com.telvovex.sdk.common.ui.helper.WebHelper;
import com.telvovex.sdk.common.ui.navigation.FragmentNavigator;
import com.telvovex.sdk.common.ui.view.CommonDialog;
import com.telvovex.sdk.share.ui.model.BindTelModel;
import com.telvovex.sdk.share.ui.presenter.BindTelPresenter;
import com.telvovex.sdk.share.ui.util.FormValidator;
import com.telvovex.sdk.share.ui.webpage.DialogHost;
import com.telvovex.sdk.share.ui.widget.CodeButton;
import com.telvovex.sdk.stat.StatTracker;
import com.telvovex.sdk.utils.Logger;
import com.telvovex.sdk.utils.ResourceUtils;
import com.nox.client.entity.KSUserEntity;

public class BindTelDialog extends CommonDialog implements DialogInterface.OnKeyListener, View.OnClickListener {

    private static final String TAG = BindTelDialog.class.getName();
    private InputValidator validator;

    private BindCallback callback;
    private BindTelModel model;
    private DialogHost host;
    private BindTelPresenter presenter;

    private EditText phoneInput;
    private EditText codeInput;
    private CodeButton codeButton;
    private Button cancelButton;
    private Button finishButton;
    private TextView alertText;

    protected Tracker tracker;
    /**
     * Obtained when the dialog object is built, from ServiceLocator's context rather than the host
     * activity.
     */
    private StatTracker statTracker = StatTracker.getInstance(ServiceLocator.getContext());
    /**
     * Set from outside through setResult, and passed to callback.onResult only when the dialog
     * closed through onFinish.
     */
    private CallbackResult result;
    /**
     * Null until onFinish or onCancel runs; while it is null, onDestroyView reports nothing to the
     * callback.
     */
    private ResultState resultState;

    /**
     * The presenter receives this dialog so it can call back into it. The validator and tracker
     * are built from the host's activity, so host must not be null.
     */
    public static BindTelDialog newInstance(DialogHost host) {
        BindTelDialog dialog = new BindTelDialog();

        dialog.setHost(host);

        BindTelModel model = new BindTelModel();
        BindTelPresenter presenter = new BindTelPresenter(dialog);

        dialog.setModel(model);
        dialog.setPresenter(presenter);
        dialog.setValidator(InputValidator.create(host.getActivity()));
        dialog.setTracker(Tracker.getInstance(host.getActivity()));

        return dialog;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void initViews(View contentView) {
        phoneInput = (EditText) contentView.findViewById(ResourceUtils.getId(context, "et_tel"));
        codeInput = (EditText) contentView.findViewById(ResourceUtils.getId(context, "et_code"));
        // Autofill is excluded for both fields from API 26 on; the SDK_INT check keeps the call
        // off older devices even though the method is annotated for O.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            phoneInput.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
            codeInput.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        codeButton = (CodeButton) contentView.findViewById(ResourceUtils.getId(context, "btn_code"));
        cancelButton = (Button) contentView.findViewById(ResourceUtils.getId(context, "btn_cancel"));
        finishButton = (Button) contentView.findViewById(ResourceUtils.getId(context, "btn_finish"));
        alertText = (TextView) contentView.findViewById(ResourceUtils.getId(context, "tv_bind_alert"));
    }

    /**
     * Creates any missing collaborator, so a dialog made without newInstance still works; when no
     * host was set, one is created from the activity.
     */
    private void initComponents() {
        if (host == null) {
            host = DialogHost.create(activity);
        }

        setHost(host);

        if (getModel() == null) {
            setModel(new BindTelModel());
        }

        if (getPresenter() == null) {
            setPresenter(new BindTelPresenter(this));
        }

        if (getValidator() == null) {
            setValidator(InputValidator.create(activity));
        }

        if (tracker == null) {
            setTracker(Tracker.getInstance(activity));
        }
    }

    /**
     * The alert line is shown only for a non-null, non-empty model message, and it is updated
     * once, from onCreateView.
     */
    private void updateAlert() {
        if (model.getAlertMessage() != null
                && model.getAlertMessage().length() > 0) {
            alertText.setVisibility(View.VISIBLE);
            alertText.setText(model.getAlertMessage());
        }
        else {
            alertText.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the keyboard, then trims and validates the phone. A valid number is submitted only
     * when validator.canSend() is true: clear() runs, the model gets an entity holding only the
     * phone, and the presenter asks for a code. When canSend is false, nothing happens and no
     * error is shown.
     */
    private void sendVerificationCode() {
        String phone;
        String errorMessage;

        WebHelper.hideKeyboard(contentView);

        phone = phoneInput.getText().toString().trim();
        errorMessage = FormValidator.validatePhone(context, phone);

        if (errorMessage == null) {
            if (validator.canSend()) {
                validator.clear();

                // submit new tel
                KSUserEntity userEntity = new KSUserEntity();
                userEntity.setTelephone(phone);
                model.submit(userEntity);

                presenter.sendCode();
            }
        }
        else {
            validator.showError(errorMessage);
        }
    }

    /**
     * Returns the first error, checking the phone before the code, or null when both pass. The
     * code is not checked while the phone is invalid.
     */
    private String validateForm() {
        String phone;
        String verifyCode;
        String errorMessage;

        phone = phoneInput.getText().toString().trim();
        errorMessage = FormValidator.validatePhone(context, phone);

        if (errorMessage == null) {
            verifyCode = codeInput.getText().toString().trim();
            errorMessage = FormValidator.validateCode(context, verifyCode);

            if (errorMessage == null) {
                return null;
            } else {
                return errorMessage;
            }
        }
        else {
            return errorMessage;
        }
    }

    /**
     * Uses the same canSend gate as sendVerificationCode, but the entity carries both phone and
     * dynamic code, and the presenter binds. The fields are read again after validation.
     */
    private void submitForm() {
        WebHelper.hideKeyboard(contentView);

        String errorMessage = validateForm();

        if (errorMessage == null) {
            if (validator.canSend()) {
                validator.clear();

                KSUserEntity userEntity = new KSUserEntity();
                userEntity.setTelephone(phoneInput.getText().toString().trim());
                userEntity.setDynamicCode(codeInput.getText().toString().trim());
                model.submit(userEntity);

                presenter.bind();
            }
        }
        else {
            validator.showError(errorMessage);
        }
    }

    public void setResult(CallbackResult result) {
        this.result = result;
    }

    public void setCallback(BindCallback callback) {
        this.callback = callback;
    }

    public void setValidator(InputValidator validator) {
        this.validator = validator;
    }

    public void setTracker(Tracker tracker) {
        this.tracker = tracker;
    }

    public void setModel(BindTelModel model) {
        this.model = model;
    }

    public void setPresenter(BindTelPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Needs initViews to have run, since codeButton is found there.
     */
    public void setCodeState(CodeButton.CodeButtonState state) {
        codeButton.setState(state);
    }

    public void setHost(DialogHost host) {
        this.host = host;
    }

    @Override
    protected void bindTouchListener() {
        super.bindTouchListener();

        // The key listener on the dialog routes the back key to onCancel.
        getDialog().setOnKeyListener(this);

        codeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
    }

    public void onFinish() {
        // FINISH is recorded before the callback and removal, so the later onDestroyView delivers
        // result through onResult.
        resultState = ResultState.FINISH;

        if (callback != null) {
            callback.onFinish();
        }

        FragmentNavigator.remove(host.getActivity(), this);
    }

    /**
     * Runs for both the cancel button and the back key, so both are logged to the two trackers as
     * btn_cancel. It then records CANCEL, notifies the callback and removes the dialog.
     */
    public void onCancel() {

        statTracker.track("90",
                "nox_bind_tel",
                "BindTelDialog",
                "btn_cancel");

        tracker.track("nox_bind_tel","click",
                "BindTelDialog",
                "btn_cancel");
        resultState = ResultState.CANCEL;

        if (callback != null) {
            callback.onCancel();
        }

        FragmentNavigator.remove(host.getActivity(), this);
    }

    public DialogHost getDialogHost() {
        return host;
    }

    public InputValidator getValidator() {
        return validator;
    }

    public BindTelPresenter getPresenter() {
        return presenter;
    }

    public BindTelModel getModel() {
        return model;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == ResourceUtils.getId(context, "btn_code")) {
            sendVerificationCode();
        }
        else if (id == ResourceUtils.getId(context, "btn_cancel")) {
            onCancel();
        }
        else if (id == ResourceUtils.getId(context, "btn_finish")) {

            // The finish tap is logged before the form is checked, so taps that fail validation
            // are logged too.
            statTracker.track("90",
                    "nox_bind_tel",
                    "BindTelDialog",
                    "btn_finish");

            tracker.track("nox_bind_tel","click",
                    "BindTelDialog",
                    "btn_finish");

            submitForm();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        // contentView is an inherited field; it is assigned before initViews and later read by
        // hideKeyboard.
        contentView = inflater.inflate(ResourceUtils.getLayoutId(context, "nox_view_bind_tel"), container, false);

        initComponents();
        initViews(contentView);
        bindTouchListener();

        updateAlert();

        return contentView;
    }

    @Override
    public void onDestroy() {
        Logger.d(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {

        // The code button's timer is stopped before the view goes away. The callback, if any, then
        // gets onResult for FINISH or onDismiss for CANCEL, on top of the onFinish or onCancel
        // call it already received.
        codeButton.stopTimer();

        if (callback != null) {
            if (resultState == ResultState.FINISH) {
                callback.onResult(result);
            }
            else if (resultState == ResultState.CANCEL){
                callback.onDismiss();
            }
        }

        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        Logger.d(TAG, "onDetach");
        super.onDetach();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN of the back key cancels, and returning true consumes it; the matching
        // ACTION_UP and all other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onCancel();
            return true;
        }
        return false;
    }
}
