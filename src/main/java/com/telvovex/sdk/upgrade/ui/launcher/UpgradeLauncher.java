/*
 * Builds the upgrade page from the init reply's upgrade entity. On "upgrade", a worker thread
 * streams the package straight into a PackageInstaller session and posts progress to the UI
 * thread. Success commits the session with a broadcast status intent and finishes the activity
 * with result 0; an IOException re-enables the button and shows an error prompt so the user can
 * try again. okButton and progressBar are set only in the click handler, which therefore has to
 * run before download and install. A receiver on the application context handles the installer's
 * status after the screen is gone.
 */
package com.telvovex.sdk.upgrade.ui.launcher;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.os.Build;
import android.view.View;
import android.widget.ProgressBar;

import com.nox.client.entity.KSAppForceUpgradeEntity;
import com.telvovex.sdk.common.result.CallbackResult;
import com.telvovex.sdk.share.ui.widget.prompt.WeakErrorPrompt;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.upgrade.download.DownloadInfo;
import com.telvovex.sdk.user.ui.launcher.MessagePage;
import com.telvovex.sdk.user.ui.launcher.ScreenFragment;
import com.telvovex.sdk.utils.Logger;
import com.telvovex.sdk.utils.ResourceUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The upgrade of the app init reply. "Upgrade" downloads the package with progress and hands it to
 * the package installer (code 0); "later" (code 1) and back exist only when the upgrade is not forced.
 */
public class UpgradeLauncher {
    private static final String TAG = UpgradeLauncher.class.getName();
    private final NoxActivity activity;
    /**
     * Null until the first "upgrade" click; afterwards they are used from runnables that the
     * worker thread posts.
     */
    private View okButton;
    private ProgressBar progressBar;

    private UpgradeLauncher(NoxActivity activity) {
        this.activity = activity;
    }

    public static UpgradeLauncher create(NoxActivity activity) {
        return new UpgradeLauncher(activity);
    }

    public void showUpgrade(KSAppForceUpgradeEntity upgrade) {
        final DownloadInfo info = new DownloadInfo();
        info.setUrl(upgrade.getUrl());
        info.setBackupUrl(upgrade.getBackupUrl());
        info.setForced(upgrade.isForce());
        // When the upgrade is forced there is no second action, and for the same reason back does
        // not finish the page.
        View.OnClickListener later = info.isForced() ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.setCallbackResult(new CallbackResult(1));
                activity.finish();
            }
        };
        ScreenFragment page = MessagePage.show(activity,
                MessagePage.text(activity, "nox_upgrade_title", upgrade.getVersionName()), upgrade.getContent(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        okButton = v;
                        // Looked up at click time, when the page's views exist.
                        progressBar = (ProgressBar) activity.findViewById(ResourceUtils.getId(activity, "pb_download"));
                        // Disabling the button stops a second tap from starting another thread and
                        // session; it is re-enabled only on failure.
                        v.setEnabled(false);
                        progressBar.setVisibility(View.VISIBLE);
                        download(info);
                    }
                }, later);
        page.setBackFinishes(!info.isForced());
    }

    private void download(final DownloadInfo info) {
        // The network and install work runs off the main thread, where Android forbids network
        // access.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    install(info);
                    // Reached only after install() has committed the session; the system carries
                    // on with the installation.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.setCallbackResult(new CallbackResult(0));
                            activity.finish();
                        }
                    });
                } catch (IOException e) {
                    Logger.e(TAG, "download " + info + ": " + e);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            okButton.setEnabled(true);
                            WeakErrorPrompt prompt = WeakErrorPrompt.newInstance(activity);
                            prompt.setErrorText(MessagePage.text(activity, "nox_upgrade_failed"));
                            prompt.show(true);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Streams the package from DownloadInfo.getUrl() into a package installer session and commits it.
     */
    private void install(final DownloadInfo info) throws IOException {
        // The session is created before the connection opens, so a failed request has already
        // allocated it.
        PackageInstaller installer = activity.getPackageManager().getPackageInstaller();
        int sessionId = installer.createSession(
                new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
        HttpURLConnection conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
        try (PackageInstaller.Session session = installer.openSession(sessionId)) {
            // A non-200 reply becomes an IOException and takes the failure path in download().
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            // getContentLength gives -1 when the server sends no length, and openWrite takes -1 as
            // an unknown size.
            info.setTotalSize(conn.getContentLength());
            try (InputStream in = conn.getInputStream();
                 OutputStream out = session.openWrite("upgrade.apk", 0, info.getTotalSize())) {
                byte[] buf = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    info.setCurrentSize(info.getCurrentSize() + n);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Percent done: 4,096,000 of 8,192,000 bytes shows 50; an unknown or
                            // zero total shows 0 instead of dividing by zero.
                            progressBar.setProgress(info.getTotalSize() > 0
                                    ? info.getCurrentSize() * 100 / info.getTotalSize() : 0);
                        }
                    });
                }
                // fsync forces the written bytes to storage before the commit.
                session.fsync(out);
            }
            // The action carries this app's package name, so it is specific to this app.
            String action = activity.getPackageName() + ".UPGRADE_STATUS";
            // Registered before the commit so that the installer's first status is not missed.
            watchInstallStatus(activity.getApplicationContext(), action);
            // The intent is explicit to this package, and sessionId is the request code so each
            // session gets its own PendingIntent; FLAG_MUTABLE exists only from Android 12, before
            // which 0 already leaves the intent mutable.
            Intent status = new Intent(action).setPackage(activity.getPackageName());
            // The installer adds its status to this intent, so it must stay mutable.
            session.commit(PendingIntent.getBroadcast(activity, sessionId, status,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0).getIntentSender());
        } finally {
            // Runs on success and on failure alike.
            conn.disconnect();
        }
    }

    /**
     * The screen finishes once the package is committed, so the installer's status goes to a
     * receiver on the application context: STATUS_PENDING_USER_ACTION starts the system's install
     * confirmation that comes with it.
     */
    private static void watchInstallStatus(final Context app, String action) {
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing status defaults to failure, and every status other than pending user
                // action is ignored.
                if (intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)
                        == PackageInstaller.STATUS_PENDING_USER_ACTION) {
                    Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                    // NEW_TASK is needed because the activity is started from the application
                    // context, not from an activity.
                    app.startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        }, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
    }
}
