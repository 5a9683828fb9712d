/*
 * An error prompt that shows the nox_prompt_weak_error layout and takes its dismiss delay from its
 * own integer resource. Its text can be set before or after the view exists.
 */
package com.telvovex.sdk.share.ui.widget.prompt;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvovex.sdk.utils.ResourceUtils;

public class WeakErrorPrompt extends CommonPrompt {
	
	private TextView tvError;
	private String errorText = "";
	
	private void initView(View rootView) {
		tvError = (TextView) rootView.findViewById(ResourceUtils.getId(activity,"tv_error"));
		tvError.setText(errorText);
	}
	
	public static WeakErrorPrompt newInstance(Activity activity) {
		WeakErrorPrompt prompt = new WeakErrorPrompt();
		prompt.setActivity(activity);
		int resId = ResourceUtils.getIntegerId(activity, "nox_prompt_delay_time_error");
		int time = activity.getResources().getInteger(resId);
		prompt.setDismissDelayTime(time);
		return prompt;
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The parent call is kept for its window-background setup; its returned view is discarded
		// in favour of the inflated layout.
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(ResourceUtils.getLayoutId(parentContext,"nox_prompt_weak_error"), container, false);
		initView(rootView);
		return rootView;
	}
	
	public void setErrorText(String errorText) {
		// Stored so that initView applies it if the view is not created yet; otherwise the label
		// updates at once.
		this.errorText = errorText;
		if(tvError != null) {
			tvError.setText(errorText);
		}
	}
}
