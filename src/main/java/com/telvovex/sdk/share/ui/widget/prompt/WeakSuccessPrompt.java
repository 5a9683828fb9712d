/*
 * A success prompt that shows the nox_prompt_weak_success layout and takes its dismiss delay from
 * its own integer resource. Its text can be set before or after the view exists.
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

public class WeakSuccessPrompt extends CommonPrompt {
	
	private TextView tvSuccess;
	private String successText = "";
	
	private void initView(View rootView) {
		tvSuccess = (TextView) rootView.findViewById(ResourceUtils.getId(activity,"tv_success"));
		tvSuccess.setText(successText);
	}
	
	public static WeakSuccessPrompt newInstance(Activity activity) {
		WeakSuccessPrompt prompt = new WeakSuccessPrompt();
		prompt.setActivity(activity);
		int resId = ResourceUtils.getIntegerId(activity, "nox_prompt_delay_time_success");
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
		View rootView = inflater.inflate(ResourceUtils.getLayoutId(parentContext,"nox_prompt_weak_success"), container, false);
		initView(rootView);
		return rootView;
	}
	
	public void setSuccessText(String successText) {
		// Stored so that initView applies it if the view is not created yet; otherwise the label
		// updates at once.
		this.successText = successText;
		if(tvSuccess != null) {
			tvSuccess.setText(successText);
		}
	}
}
