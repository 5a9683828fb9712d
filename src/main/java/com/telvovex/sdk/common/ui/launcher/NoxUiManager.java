/*
 * Opens SDK screens by launching NoxActivity with a ViewType and extras, and starts, stops and
 * updates the floating ball service. Each screen method wraps the caller's ResultCallback in an
 * ActivityFinishListener, which may also record a tracking event. It stores that listener in
 * callbacks under the listener's hashCode and puts the same number in the bundle. takeCallback
 * looks a listener up by that number and removes it, so each one can be taken only once. The
 * static ball methods read FloatWindowService.isServiceRunning to decide whether to start the
 * service, update it or do nothing. requestFloatPermission asks for the floating window permission
 * first and starts the ball only if it is granted.
 */
package com.telvovex.sdk.common.ui.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.widget.Toast;

import com.telvovex.sdk.common.result.CallbackResult;
import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.ui.listener.ActivityFinishListener;
import com.telvovex.sdk.common.ui.listener.UiCallback;
import com.telvovex.sdk.common.ui.listener.WebViewListener;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.event.EventTracker;
import com.telvovex.sdk.share.ui.model.ShareUi.ViewType;
import com.telvovex.sdk.share.ui.util.UserValidator;
import com.telvovex.sdk.ui.ball.controller.FloatWindowManager;
import com.telvovex.sdk.ui.ball.service.FloatWindowService;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.user.UserManager;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSAppActiveLaunchEntity;
import com.nox.client.entity.KSAppForceUpgradeEntity;
import com.nox.client.entity.KSBaseEntity;
import com.nox.client.entity.KSConsumeEntity;
import com.nox.client.entity.KSUserEntity;
import com.ralrilor.app.util.permissions.NoxPermissions;
import com.ralrilor.app.util.permissions.OnFloatWindowPermissionCallback;

/**
 * UI管理类
 * 
 */
public class NoxUiManager {
	/**
	 * Pending listeners, keyed by their own hashCode. put replaces any entry that has the same
	 * key, and an entry stays until takeCallback removes it.
	 */
	private SparseArray<UiCallback> callbacks = new SparseArray<UiCallback>();
	private static NoxUiManager instance;
	private static final String TAG = NoxUiManager.class.getName();
	public static boolean visible = false;

	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards.
	 */
	public static NoxUiManager getInstance() {
		if (instance == null) {
			instance = new NoxUiManager();
		}
		return instance;
	}

	/**
	 * 启动Activity
	 * 
	 * @param context
	 * @param hashCode
	 * @param type
	 */
	private void startActivityWithType(Context context, int hashCode,
									   ViewType type) {
		// Of the launchers here, only this one sets FLAG_ACTIVITY_NEW_TASK, which Android needs
		// when the context is not an Activity. openUserCenter is its only caller.
		Intent intent = new Intent();
		intent.setClass(context, NoxActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		// The ViewType is stored under its simple class name, "ViewType", the same key every
		// launcher here uses.
		bundle.putSerializable(ViewType.class.getSimpleName(), type);
		bundle.putInt("PROCESS_HASH", hashCode);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * 带数据启动Activity
	 * @param context
	 * @param hashCode
	 * @param type
	 * @param entity
	 */
	private void startActivityWithEntity(Context context, int hashCode, ViewType type, KSBaseEntity entity) {
		// Carries the same view type and hash as the other launchers, and adds the entity under
		// PARAM_DATA.
		Intent intent = new Intent();
		intent.setClass(context, NoxActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("PARAM_DATA", entity);
		bundle.putSerializable(ViewType.class.getSimpleName(), type);
		bundle.putInt("PROCESS_HASH", hashCode);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * Bundle启动
	 * @param context
	 * @param bundle
	 */
	private void launchWithBundle(Context context, Bundle bundle) {
		// The caller builds the whole bundle, including the view type and any hash, so this method
		// only targets NoxActivity and starts it.
		Intent intent = new Intent();
		intent.setClass(context, NoxActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	public static void requestFloatPermission(final Context context, final boolean showBall) {
		// The context is cast to Activity, so a caller that passes any other Context gets a
		// ClassCastException.
		NoxPermissions.requestFloatPermission((Activity) context, new OnFloatWindowPermissionCallback() {
			@Override
			public void onPermissionDenied() {
				// If permission is denied, this only shows a long toast asking the user to enable
				// the permission in settings. The ball service is not started.
				Toast.makeText(context, "未开启悬浮窗权限，无法显示星云用户中心,为提升体验请前往设置页面开启！", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onPermissionGranted() {
				// Once permission is granted, the ball service starts, with the ball shown when
				// showBall is true.
				startBallFor(context, showBall);
			}
		});
	}

	public static void updateBallStatus(final int status) {
		// When the service is not running there is nothing to update, so the method only logs and
		// returns.
		if (!FloatWindowService.isServiceRunning) {
			Logger.debug(TAG, "IS_SERVICE_RUNNING="
					+ FloatWindowService.isServiceRunning);
			return;
		}
		Logger.debug(TAG, "status=" + status);
		FloatWindowManager manager = FloatWindowManager.getInstance();
		// Status 1 calls onOpen and then redraws with 1. Status 12 only redraws with 12. Any other
		// value is ignored.
		switch (status) {
		case 1:
			Logger.debug(TAG, "OPEN=");
			manager.onOpen();
			manager.updateUI(status);
			break;
		case 12:
			Logger.debug(TAG, "CLOSE=");
			manager.updateUI(status);
			break;
		default:
			break;
		}
	}

	/**
	 * 启动浮动球
	 * @param context
	 */
	public static void startBallService(Context context) {
		Logger.debug(TAG, "startBallService");
		// A running service is left alone, so a second call does not start another one.
		if (FloatWindowService.isServiceRunning) {
			return;
		}
		Intent service = new Intent(context, FloatWindowService.class);
		Bundle bundle = new Bundle();
		// The service receives the manager's class name under FLOAT_WINDOW_MANAGER.
		bundle.putString("FLOAT_WINDOW_MANAGER",
				FloatWindowManager.class.getName());
		service.putExtras(bundle);
		context.startService(service);
	}

	/**
	 * ViewType 启动UI
	 * @param context
	 * @param hash
	 * @param viewType
	 */
	private void startActivityWithHash(Context context, int hash, ViewType viewType) {
		// Puts the same extras as startActivityWithType, but does not set FLAG_ACTIVITY_NEW_TASK.
		Intent intent = new Intent();
		intent.setClass(context, NoxActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(ViewType.class.getSimpleName(), viewType);
		bundle.putInt("PROCESS_HASH", hash);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	public static void startBallServiceWithBall(Context context) {
		Logger.debug(TAG, "startBallServiceWithBall");
		// When the service is already running, the ball is shown directly through the manager with
		// status 1 and the service is not restarted.
		if (FloatWindowService.isServiceRunning) {
			FloatWindowManager.getInstance().updateUI(1);
			return;
		}
		Intent service = new Intent(context, FloatWindowService.class);
		Bundle bundle = new Bundle();
		bundle.putString("FLOAT_WINDOW_MANAGER",
				FloatWindowManager.class.getName());
		// A newly started service gets status 1 in its extras, so it starts with the ball shown.
		bundle.putInt("FLOAT_WINDOW_STATUS", 1);
		service.putExtras(bundle);
		context.startService(service);
	}


	private static void startBallFor(final Context context, boolean showBall) {
		if (showBall) {
			startBallServiceWithBall(context);
		} else {
			startBallService(context);
		}
	}

	/**
	 * 关闭浮动球服务
	 * @param context
	 */
	public static void stopBallService(Context context) {
		Logger.debug(TAG, "stopBallService");
		// A stop is sent only while the running flag is set; otherwise the call does nothing.
		if (FloatWindowService.isServiceRunning) {
			Intent service = new Intent(context, FloatWindowService.class);
			context.stopService(service);
		}
	}

	/**
	 * Returns the listener stored under this hash and removes it. A second call with the same
	 * hash, or an unknown hash, returns null.
	 */
	public UiCallback takeCallback(int hashCode) {
		UiCallback callback = this.callbacks.get(hashCode);
		this.callbacks.remove(hashCode);
		return callback;
	}

	/**
	 * 打开用户中心
	 * @param context
	 */
	public synchronized void openUserCenter(Context context) {
		// This listener only records the exit_ball event when the user center finishes; the result
		// is not passed on.
		ActivityFinishListener listener = new ActivityFinishListener() {

			@Override
			public void onFinish(CallbackResult result) {
				//用户中心关闭
				EventTracker.getInstance().track("exit_ball");
			}

			@Override
			public void onCancel() {
			}
		};
		// The listener's own hash is the key saved in callbacks and passed to the activity as
		// PROCESS_HASH.
		int hashCode = listener.hashCode();
		this.callbacks.put(hashCode, listener);
		this.startActivityWithType(context, hashCode,
				ViewType.VIEW_TYPE_USER_CENTER);
	}

	/**
	 * 显示退出界面
	 * @param context
	 * @param callback
	 */
	public synchronized void showExit(Context context,
									  final ResultCallback callback) {
		ActivityFinishListener listener = new ActivityFinishListener() {

			@Override
			public void onFinish(CallbackResult result) {
				// The caller is notified only when both the result and the callback are non-null.
				// onCancel does nothing.
				if (result != null && callback != null) {
					callback.finish(result);
				}
			}

			@Override
			public void onCancel() {
			}
		};
		int hashCode = listener.hashCode();
		this.callbacks.put(hashCode, listener);
		this.startActivityWithHash(context, hashCode, ViewType.VIEW_TYPE_EXIT);
	}



	/**
	 * 显示自动登录或登录界面
	 * @param context
	 * @param callback
	 * @param showCancel
	 */
	public synchronized void showAutoLoginOrLogin(Context context,
												  final ResultCallback callback, boolean showCancel) {

		// 保存的用户不能自动登录时,弹登录
		UserManager userManager = (UserManager) ServiceLocator
				.getService("user_context");
		// If UserValidator rejects the saved user, this shows the normal login screen with the
		// same callback and showCancel. Otherwise showCancel goes along for the login form that
		// a failed auto-login falls back to.
		KSUserEntity autoUser = userManager.getAutoLoginUser();
		if (!UserValidator.canAutoLogin(autoUser)) {
			showLogin(context, callback, showCancel);
			return;
		}
		// 否则执行自动登录
		ActivityFinishListener listener = new ActivityFinishListener() {

			@Override
			public void onFinish(CallbackResult result) {
				// Unlike the exit screen, this records exit_login on every finish, whether or not
				// a result or callback exists.
				if (result != null && callback != null) {
					callback.finish(result);
				}
				//登录界面关闭
				EventTracker.getInstance().track("exit_login");
			}

			@Override
			public void onCancel() {
			}
		};
		int hashCode = listener.hashCode();

		this.callbacks.put(hashCode, listener);
		Bundle bundle = new Bundle();
		bundle.putSerializable(ViewType.class.getSimpleName(),
				ViewType.VIEW_TYPE_AUTO_LOGIN);
		bundle.putInt("PROCESS_HASH", hashCode);
		// The same user that passed canAutoLogin above is put in the bundle under AUTO_LOGIN_USER.
		bundle.putSerializable("AUTO_LOGIN_USER",
				autoUser);
		bundle.putBoolean("SHOW_CANCEL", showCancel);

		this.launchWithBundle(context, bundle);
	}

	/**
	 * 显示公告
	 * @param context
	 * @param data
	 * @param callback
	 */
	public void showNotice(Context context, KSAppActiveLaunchEntity data,
						   final ResultCallback callback) {

		// Unlike most screen methods here, showNotice and showBindTel are not synchronized, so
		// they register their listeners without holding the instance lock.
		ActivityFinishListener listener = new ActivityFinishListener() {

			@Override
			public void onFinish(CallbackResult result) {
				if (result != null && callback != null) {
					callback.finish(result);
				}
			}

			@Override
			public void onCancel() {
			}
		};
		int hashCode = listener.hashCode();
		this.callbacks.put(hashCode, listener);
		// The notice data reaches the activity under PARAM_DATA.
		this.startActivityWithEntity(context, hashCode,
				ViewType.VIEW_TYPE_NOTICE, data);
	}


	/**
	 * 显示更新界面
	 * @param context
	 * @param entity
	 * @param callback
	 */
	public synchronized void showUpgrade(Context context,
										 KSAppForceUpgradeEntity entity, final ResultCallback callback) {

		ActivityFinishListener listener = new ActivityFinishListener() {

			@Override
			public void onFinish(CallbackResult result) {
				if (result != null && callback != null) {
					callback.finish(result);
				}
			}

			@Override
			public void onCancel() {
			}
		};
		int hashCode = listener.hashCode();
		this.callbacks.put(hashCode, listener);
		// The upgrade entity goes under PARAM_DATA. The callback receives only a non-null result.
		this.startActivityWithEntity(context, hashCode,
				ViewType.VIEW_TYPE_UPGRADE, entity);
	}

	/**
	 * 显示消费界面
	 * @param context
	 * @param data
	 * @param callback
	 */
	public synchronized void showConsume(Context context, KSConsumeEntity data,
										 final ResultCallback callback) {
		ActivityFinishListener listener = new ActivityFinishListener() {

			@Override
			public void onFinish(CallbackResult result) {
				if (result != null && callback != null) {
					callback.finish(result);
				}
				//消费界面关闭
				EventTracker.getInstance().track("exit_game");
			}

			@Override
			public void onCancel() {
			}
		};
		int hashCode = listener.hashCode();
		this.callbacks.put(hashCode, listener);
		this.startActivityWithEntity(context, hashCode,
				ViewType.VIEW_TYPE_CONSUME, data);
	}


	/**
	 * 防沉迷
	 * @param context
	 * @param text
	 */
	public synchronized void openAntiIndulgence(Context context, String text) {
		// This listener ignores the result, so nothing reaches any caller. It is still stored so
		// that the hash in the bundle resolves through takeCallback.
		ActivityFinishListener listener = new ActivityFinishListener() {
			@Override
			public void onFinish(CallbackResult callbackResult) {

			}

			@Override
			public void onCancel() {
			}
		};
		int hashCode = listener.hashCode();
		this.callbacks.put(hashCode, listener);
		Bundle bundle = new Bundle();
		bundle.putSerializable(ViewType.class.getSimpleName(),
				ViewType.VIEW_TYPE_ANTI_INDULGENCE);
		bundle.putInt("PROCESS_HASH", hashCode);
		// The message text travels under ANTI_INDULGENCE_TEXT, next to the view type and hash.
		bundle.putString("ANTI_INDULGENCE_TEXT", text);
		this.launchWithBundle(context, bundle);
	}

	/**
	 * 绑定手机号
	 * @param context
	 * @param text
	 * @param callback
	 */
	public void showBindTel(Context context, String text,
							final ResultCallback callback) {
		ActivityFinishListener listener = new ActivityFinishListener() {

			@Override
			public void onFinish(CallbackResult callbackResult) {
				if (callbackResult != null && callback != null) {
					callback.finish(callbackResult);
				}
			}

			@Override
			public void onCancel() {
			}
		};
		int hashCode = listener.hashCode();
		this.callbacks.put(hashCode, listener);
		Bundle bundle = new Bundle();
		bundle.putSerializable(ViewType.class.getSimpleName(),
				ViewType.VIEW_TYPE_BIND_TEL);
		bundle.putInt("PROCESS_HASH", hashCode);
		// The prompt text travels under BIND_ALERT_TEXT. The result is forwarded only when both it
		// and the callback are non-null.
		bundle.putString("BIND_ALERT_TEXT", text);
		this.launchWithBundle(context, bundle);
	}
	/**
	 * 打开WebView
	 * @param context
	 * @param url
	 * @param title
	 * @param user
	 * @param listener
	 */
	public synchronized void openWebView(Context context, String url,
										 String title, KSUserEntity user, WebViewListener listener) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(ViewType.class.getSimpleName(),
				ViewType.VIEW_TYPE_COMMON_WEB_VIEW);
		// A null listener registers nothing and leaves VIEW_LISTENER_HASH out. This screen uses
		// VIEW_LISTENER_HASH instead of PROCESS_HASH and stores the WebViewListener itself, not a
		// wrapper, so takeCallback returns it as is.
		if (listener != null) {
			int hashCode = listener.hashCode();
			this.callbacks.put(hashCode, listener);
			bundle.putInt("VIEW_LISTENER_HASH", hashCode);
		}
		bundle.putString("WEB_URL", url);
		bundle.putString("WEB_TITLE", title);
		// The user object goes under WEB_USER, and the URL and title as plain strings.
		bundle.putSerializable("WEB_USER", user);
		this.launchWithBundle(context, bundle);
	}


	/**
	 * 显示登录
	 * @param context
	 * @param callback
	 * @param showCancel
	 */
	public synchronized void showLogin(Context context,
									   final ResultCallback callback, boolean showCancel) {
		ActivityFinishListener listener = new ActivityFinishListener() {

			@Override
			public void onFinish(CallbackResult result) {
				// Same behavior as the auto-login listener: the result is forwarded when present,
				// and exit_login is recorded on every finish.
				if (result != null && callback != null) {
					callback.finish(result);
				}
				//登录界面关闭
				EventTracker.getInstance().track("exit_login");
			}

			@Override
			public void onCancel() {
			}
		};
		int hashCode = listener.hashCode();
		this.callbacks.put(hashCode, listener);
		Bundle bundle = new Bundle();
		bundle.putSerializable(ViewType.class.getSimpleName(),
				ViewType.VIEW_TYPE_LOGIN);
		bundle.putInt("PROCESS_HASH", hashCode);
		// showCancel is passed through unchanged under SHOW_CANCEL.
		bundle.putBoolean("SHOW_CANCEL", showCancel);
		this.launchWithBundle(context, bundle);
	}
}
