/*
 * A non-cancelable loading prompt that shows the nox_prompt_load layout and takes its dismiss
 * delay from an integer resource. Its text can be set before or after the view exists.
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

public class LoadPrompt extends CommonPrompt {
	
	private TextView tvLoading;
	private String loadingText = "";
	
	private void initView(View rootView) {
		tvLoading = (TextView) rootView.findViewById(ResourceUtils.getId(activity,"tv_loading"));
		tvLoading.setText(loadingText);
	}
	
	public static LoadPrompt newInstance(Activity activity) {
		LoadPrompt prompt = new LoadPrompt();
		prompt.setActivity(activity);
		prompt.setCancelable(false);
		int resId = ResourceUtils.getIntegerId(activity, "nox_prompt_delay_time_loading"); 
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
		View rootView = inflater.inflate(ResourceUtils.getLayoutId(parentContext,"nox_prompt_load"), container, false);
		initView(rootView);
		return rootView;
	}
	
	public void setLoadingText(String loadingText) {
		// Stored so that initView applies it if the view is not created yet; otherwise the label
		// updates at once.
		this.loadingText = loadingText;
		if(tvLoading != null) {
			tvLoading.setText(loadingText);
		}
	}
}
