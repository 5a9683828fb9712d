/*
 * Builds the user center inside NoxActivity: it titles and wires the toolbar, then inflates
 * nox_fragment_user_center through ScreenFragment and adds one Button per entry in ENTRIES, in
 * list order. A tap runs the entry's Opener with the activity, which hands off to another screen,
 * the share panel or logout. The logged-in user is read from the UserManager that ServiceLocator
 * registers, so ServiceLocator.init must have run.
 */
package com.telvovex.sdk.noxpay.ui.launcher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nox.client.entity.KSUserEntity;
import com.telvovex.sdk.NoxSDKPlatform;
import com.telvovex.sdk.common.ui.launcher.NoxUiManager;
import com.telvovex.sdk.config.ServiceConfig;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.payment.ui.view.RecordListFragment;
import com.telvovex.sdk.share.ui.webpage.ShareController;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.user.UserManager;
import com.telvovex.sdk.user.ui.launcher.MessagePage;
import com.telvovex.sdk.user.ui.launcher.ScreenFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The user center the float ball opens: the account name and one button per entry.
 */
public class UserCenterLauncher {
    /**
     * Lets an entry act on the current activity without holding it; the activity comes in with
     * each tap.
     */
    public interface Opener {
        void open(NoxActivity activity);
    }

    /**
     * A row: the name of its label string and what a tap opens.
     */
    public static class Entry {
        /**
         * A string resource name, resolved to text only when the buttons are built.
         */
        final String label;
        final Opener opener;

        public Entry(String label, Opener opener) {
            this.label = label;
            this.opener = opener;
        }
    }

    /**
     * Shared static list filled once when the class loads; its order is the button order, and
     * anything added later shows in every user center built after that.
     */
    static final List<Entry> ENTRIES = new ArrayList<>();

    static {
        ENTRIES.add(new Entry("nox_bind_tel", new Opener() {
            @Override
            public void open(NoxActivity activity) {
                NoxUiManager.getInstance().showBindTel(activity, null, null);
            }
        }));
        ENTRIES.add(new Entry("nox_web_page", new Opener() {
            @Override
            public void open(NoxActivity activity) {
                // The page is the service base URL plus "/web/user", opened with the current user.
                NoxUiManager.getInstance().openWebView(activity, ServiceConfig.getBaseUrl(activity) + "/web/user",
                        MessagePage.text(activity, "nox_web_page"), user(), null);
            }
        }));
        ENTRIES.add(new Entry("nox_voucher", new Opener() {
            @Override
            public void open(NoxActivity activity) {
                RecordListFragment.openVouchers(activity);
            }
        }));
        ENTRIES.add(new Entry("nox_orders", new Opener() {
            @Override
            public void open(NoxActivity activity) {
                // true lists orders and false lists the wallet log, as the next entry shows.
                RecordListFragment.open(activity, true);
            }
        }));
        ENTRIES.add(new Entry("nox_wallet_log", new Opener() {
            @Override
            public void open(NoxActivity activity) {
                RecordListFragment.open(activity, false);
            }
        }));
        ENTRIES.add(new Entry("nox_share", new Opener() {
            @Override
            public void open(NoxActivity activity) {
                ShareController.create(activity).showShare();
            }
        }));
        ENTRIES.add(new Entry("nox_logout", new Opener() {
            @Override
            public void open(NoxActivity activity) {
                // Logs out first, then closes the user center.
                NoxSDKPlatform.getInstance().logoutInSdk();
                activity.finish();
            }
        }));
    }

    private final NoxActivity activity;

    private UserCenterLauncher(NoxActivity activity) {
        this.activity = activity;
    }

    public static UserCenterLauncher create(NoxActivity activity) {
        return new UserCenterLauncher(activity);
    }

    public void show() {
        View toolbar = activity.getToolbar();
        ((TextView) MessagePage.find(activity, toolbar, "title")).setText(MessagePage.text(activity, "nox_user_center"));
        // Back and close do the same thing: both finish the activity.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        };
        MessagePage.find(activity, toolbar, "icon_back").setOnClickListener(close);
        MessagePage.find(activity, toolbar, "icon_close").setOnClickListener(close);
        ScreenFragment.show(activity, "nox_fragment_user_center", new ScreenFragment.Binder() {
            @Override
            public void bind(View view) {
                // With no user the account field is left blank.
                KSUserEntity user = user();
                ((TextView) MessagePage.find(activity, view, "tv_account")).setText(user == null ? "" : user.getUserName());
                // The inflated root must be a ViewGroup, since the buttons are added straight to
                // it.
                for (final Entry entry : ENTRIES) {
                    Button button = new Button(activity);
                    button.setText(MessagePage.text(activity, entry.label));
                    // entry is final, so each listener keeps its own row.
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            entry.opener.open(activity);
                        }
                    });
                    ((ViewGroup) view).addView(button);
                }
            }
        });
    }

    private static KSUserEntity user() {
        // Needs ServiceLocator.init first, which registers the UserManager under "user_context".
        return ((UserManager) ServiceLocator.getService("user_context")).getUser();
    }
}
