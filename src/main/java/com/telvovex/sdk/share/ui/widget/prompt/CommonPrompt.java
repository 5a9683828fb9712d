/*
 * Shows and hides a single tagged prompt dialog on an activity, replacing any prompt already shown
 * under the same tag. show waits a configured delay when another prompt exists, then innerShow
 * swaps the fragment in one transaction and can schedule dismiss after dismissDelayTime. All timed
 * work goes through one handler, and isShown stops the same instance from being shown twice.
 * setActivity must be called before show.
 */
package com.telvovex.sdk.share.ui.widget.prompt;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvovex.sdk.common.ui.handler.WeakHandler;
import com.telvovex.sdk.common.ui.callback.PromptCallback;
import com.telvovex.sdk.utils.Logger;
import com.telvovex.sdk.utils.ResourceUtils;

public class CommonPrompt extends BasePrompt {
    private static final String TAG = CommonPrompt.class.getName();
	protected Activity activity;
	public static final String VIEW_TAG = "PROMPT";
	/**
	 * Set by innerShow. Cleared by dismiss, and also when another instance replaces this one.
	 */
	public volatile boolean isShown;
	protected WeakHandler<CommonPrompt> handler = new WeakHandler<>(this);
	/**
	 * Milliseconds before the scheduled dismiss; 0 until setDismissDelayTime is called.
	 */
	private int dismissDelayTime;

	private void innerShow(boolean autoDismiss) {
		Logger.log(TAG, this.toString());
		if(isShown) {
			return;
		}
		isShown = true;
		// A dismiss still pending from an earlier showing must not close this one.
		handler.removeCallbacksAndMessages(null);
		FragmentManager fragmentManager = activity.getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Removing the old prompt and adding this one in the same transaction commits both changes
		// together.
		CommonPrompt oldPrompt = (CommonPrompt) fragmentManager.findFragmentByTag(VIEW_TAG);
		if(oldPrompt != null) {
			Logger.log(TAG, "remove");
			transaction.remove(oldPrompt);
		}
		transaction.add(this, VIEW_TAG);
		// commitAllowingStateLoss does not throw when the activity's state has already been saved.
		transaction.commitAllowingStateLoss();
		if(oldPrompt != null) {
			// Clearing the replaced instance's flag lets it be shown again later.
			oldPrompt.isShown = false;
		}
		Logger.log(TAG, "show commit");
		if(autoDismiss) {
			delayDismiss();
		}
	}

	/**
	 * 延迟关闭
	 */
	public void delayDismiss() {
		Logger.log(TAG, "delayDismiss");
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		}, dismissDelayTime);
	}

	public void delayDismiss(final PromptCallback callback) {
		Logger.log(TAG, "delayDismiss");
		// onShow fires at once; onDismiss fires only after the delayed task has called dismiss.
		callback.onShow();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				dismiss();
				callback.onDismiss();
			}
		}, dismissDelayTime);
	}


	@Override
	public void dismiss(){
		Logger.log(TAG, "dismiss");
		// Removes the prompt only when it is attached, but isShown is cleared either way so a
		// later show can run.
		if(isAdded()) {
			FragmentManager fragmentManager = activity.getFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.remove(this);
			transaction.commitAllowingStateLoss();
		}
		isShown = false;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		Logger.log(TAG, "onCancel");
		dismiss();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, ResourceUtils.getStyleId(parentContext,"NoxCustomDialog"));
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().getWindow().setBackgroundDrawableResource(ResourceUtils.getDrawableId(parentContext,"nox_shape_prompt"));
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	public void setDismissDelayTime(int delayTime) {
		this.dismissDelayTime = delayTime;
	}
	
	public void show(final boolean autoDismiss) {
		Logger.log(TAG, "show");
		Logger.log(TAG, "isFinishing=" + activity + activity.isFinishing());
		if(activity.isFinishing()) {
			return;
		}
		int isExist = 0;
		int delayTime = 0;
		FragmentManager fragmentManager = activity.getFragmentManager();
		// Waits only when another prompt is present: the delay is the resource value times 0 or 1.
		// For example, 300 with an existing prompt gives 300, and no prompt gives 0.
		if(fragmentManager.findFragmentByTag(VIEW_TAG) != null) {
			isExist = 1;
			int resId = ResourceUtils.getIntegerId(activity, "nox_prompt_delay_time");
			delayTime = activity.getResources().getInteger(resId);
		}
		
		final int finalDelayTime = delayTime * isExist;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				innerShow(autoDismiss);
			}
		}, finalDelayTime);
	}

	public void show(final PromptCallback callback) {
		Logger.log(TAG, "show");
		Logger.log(TAG, "isFinishing=" + activity + activity.isFinishing());
		if(activity.isFinishing()) {
			return;
		}
		int isExist = 0;
		int delayTime = 0;
		FragmentManager fragmentManager = activity.getFragmentManager();
		if(fragmentManager.findFragmentByTag(VIEW_TAG) != null) {
			isExist = 1;
			int resId = ResourceUtils.getIntegerId(activity, "nox_prompt_delay_time");
			delayTime = activity.getResources().getInteger(resId);
		}

		final int finalDelayTime = delayTime * isExist;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// delayDismiss runs even when innerShow returned early because this instance was
				// already shown, so the callback still gets onShow and onDismiss.
				innerShow(false);
				delayDismiss(callback);
			}
		}, finalDelayTime);
	}
}
