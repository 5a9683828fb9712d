/*
 * Fragment counterpart of BaseDialog: it logs each lifecycle callback under the runtime class name
 * and, on attach, stores the host activity as a NoxActivity and as a Context for subclasses. Both
 * fields stay null until onAttach runs.
 */
package com.telvovex.sdk.common.ui.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.utils.Logger;

public class BaseFragment extends Fragment {
    protected NoxActivity activity;
    protected Context context;
    protected String tag;

    public BaseFragment() {
        // Set in the constructor, so the tag exists before any lifecycle callback logs with it.
        this.tag = getClass().getName();
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        Logger.log(this.tag,"onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    public void onAttach(Activity activity) {
        Logger.log(this.tag,"onAttach");
        super.onAttach(activity);
        // Attaching to an activity that is not a NoxActivity throws ClassCastException here.
        this.activity = (NoxActivity) activity;
        this.context = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        Logger.log(this.tag,"onCreate");
        super.onCreate(savedInstanceState);
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.log(this.tag,"onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void onDestroy() {
        Logger.log(this.tag,"onDestroy");
        super.onDestroy();
    }

    public void onDestroyView() {
        Logger.log(this.tag,"onDestroyView");
        super.onDestroyView();
    }

    public void onDetach() {
        Logger.log(this.tag,"onDetach");
        super.onDetach();
    }

    public void onPause() {
        Logger.log(this.tag,"onPause");
        super.onPause();
    }

    public void onResume() {
        Logger.log(this.tag,"onResume");
        super.onResume();
    }

    /**
     * Overridden with an empty body and no super call, so neither this class nor Fragment saves
     * state into outState.
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    public void onStart() {
        Logger.log(this.tag,"onStart");
        super.onStart();
    }

    public void onStop() {
        Logger.log(this.tag,"onStop");
        super.onStop();
    }
}
