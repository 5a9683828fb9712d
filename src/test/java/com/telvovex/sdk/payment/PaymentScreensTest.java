package com.telvovex.sdk.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.nox.client.entity.KSAppMsgUcEntity;
import com.nox.client.entity.KSConsumeEntity;
import com.nox.client.entity.KSUserEntity;
import com.telvovex.lib.common.config.ClientConfig;
import com.telvovex.lib.common.task.AsyncRequestTask;
import com.telvovex.sdk.NoxSDKPlatform;
import com.telvovex.sdk.common.cache.CacheManager;
import com.telvovex.sdk.common.ui.launcher.NoxUiManager;
import com.telvovex.sdk.config.ServiceConfig;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.export.entity.KSUserRoleEntity;
import com.telvovex.sdk.foundation.TestService;
import com.telvovex.sdk.payment.ui.view.VoucherListFragment;
import com.telvovex.sdk.share.ui.widget.DownloadImageView;
import com.telvovex.sdk.share.ui.widget.ImageDownloader;
import com.telvovex.sdk.share.ui.util.UserValidator;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.user.UserManager;
import com.telvovex.stub.service.NoxService;
import com.telvovex.stub.service.PayRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/** The consume screen, the voucher list, orders, wallet log and the QR page, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PaymentScreensTest {
    private static final String USER = "player";
    private NoxService service;
    private PayRoutes pay;
    private Activity game;
    private ActivityController<NoxActivity> screen;
    /**
     * A one-element array, so the callbacks can write the status; -1 stands for no result yet.
     */
    private final int[] status = { -1 };

    @Before
    public void setUp() throws Exception {
        // The app id 1001 given here reappears in the download link the QR test expects.
        service = TestService.start(new NoxService.App("1001", "key1001").pay("21", 1, 2).pay("22", 0, 1).pay("26", 1, 1));
        pay = PayRoutes.of(service);
        game = Robolectric.setupActivity(Activity.class);
        NoxSDKPlatform.init(ServiceLocator.getApp(), game, e -> status[0] = e.getStatus());
        // Init answers through the callback, and the test waits for status 1005 before logging in.
        until(() -> status[0] == 1005);
        KSUserEntity login = new KSUserEntity();
        login.setUserName(USER);
        login.setPassword("pw");
        // The login request is sent directly rather than through a screen. The returned user is
        // saved so every screen opens for this logged-in player.
        KSUserEntity user = TestService.run(new AsyncRequestTask<KSUserEntity, KSUserEntity>(ClientConfig.get(),
                ServiceConfig.url(ServiceConfig.LOGIN)) {
        }, login).result.getData();
        ((UserManager) ServiceLocator.getService("user_context")).saveUser(user);
    }

    @After
    public void tearDown() {
        TestService.stop(service);
    }

    private void launch() {
        // Takes the next activity the game started and runs it. This relies on the platform call
        // just before having started a NoxActivity.
        screen = Robolectric.buildActivity(NoxActivity.class, shadowOf(game).getNextStartedActivity()).setup();
    }

    private void consume() {
        KSConsumeEntity goods = new KSConsumeEntity();
        goods.setGoodsTitle("100 gems");
        goods.setOrderCoin(1000);
        // Reset so a result left over from an earlier consume cannot pass as this one's.
        status[0] = -1;
        NoxSDKPlatform.getInstance().noxConsume(goods, new KSUserRoleEntity(), e -> status[0] = e.getStatus());
        launch();
    }

    private View view(View root, String name) {
        // Ids are resolved by name within the com.telvovex.sdk package.
        return root.findViewById(root.getResources().getIdentifier(name, "id", "com.telvovex.sdk"));
    }

    private View view(String name) {
        return view(screen.get().getWindow().getDecorView(), name);
    }

    private void idle() {
        // Advances the main looper's clock by 500 ms, running delayed posts that come due in that
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Runs the main looper, its clock moving on, until done holds. */
    private void until(BooleanSupplier done) {
        TestService.await(() -> {
            // Each poll moves the clock on by 100 ms, so work posted with a delay comes due
            // between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    /** Taps the first pay method, waits for the order, then "paid" and the screen's result. */
    private int pay(boolean markPaid) {
        view("ll_pay_1").performClick();
        until(() -> view("btn_paid").getVisibility() == View.VISIBLE);
        if (markPaid) {
            // Marking the newest order paid on the service before tapping paid is what separates
            // result 0 from 1510 in the tests.
            pay.markPaid(pay.lastOrder().get("orderId").getAsString());
        }
        view("btn_paid").performClick();
        return closed();
    }

    private int closed() {
        until(() -> screen.get().isFinishing());
        // The screen is paused and stopped but not destroyed. The status is whatever the callback
        // delivered by then.
        screen.pause().stop();
        return status[0];
    }

    private RecyclerView list() {
        // The list is the first child of the recycler_root container.
        return (RecyclerView) ((ViewGroup) view("recycler_root")).getChildAt(0);
    }

    /** Opens the user center and taps the entry with this label. */
    private void userCenter(String label) {
        // Each call opens a new user-center screen and picks it up with launch.
        NoxUiManager.getInstance().openUserCenter(game);
        launch();
        tap(screen.get().getWindow().getDecorView(), label);
        idle();
    }

    private boolean tap(View v, String text) {
        // Depth-first search for a TextView whose text equals the label. It stops at the first
        // click that reports a handled listener, and a matching view without a listener lets the
        // search go on.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v.performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (tap(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void payWithoutCouponIsUnpaidUntilMarkedPaid() {
        consume();
        // Without marking the order paid, tapping paid ends with 1510; a second consume that is
        // marked paid ends with 0.
        assertEquals(1510, pay(false));
        consume();
        assertEquals(0, pay(true));
    }

    @Test
    public void closeCancels() {
        consume();
        view("icon_close").performClick();
        // Closing the consume screen gives 1509.
        assertEquals(1509, closed());
    }

    @Test
    public void chosenCouponPricesTheOrder() {
        // The coupon is given as 80 and the goods cost 1000. The order the service records after
        // choosing the coupon must carry its id and a price of 800.
        pay.giveCoupon(USER, "c1", 80);
        consume();
        RecyclerView coupons = (RecyclerView) view("rv_coupon");
        // The coupon row comes from the service, so the test waits for exactly one row before
        // tapping it.
        until(() -> coupons.getChildCount() == 1);
        view(coupons.getChildAt(0), "ll_coupon").performClick();
        idle();
        assertEquals(0, pay(true));
        assertEquals("c1", pay.lastOrder().get("couponId").getAsString());
        assertEquals(800, pay.lastOrder().get("goodsPrice").getAsLong());
    }

    @Test
    public void voucherChoiceShowsVoucherRowsOnly() {
        consume();
        idle();
        // With no vouchers given, the voucher list shows no rows.
        assertEquals(0, ((RecyclerView) view("rv_voucher")).getChildCount());
        view("icon_close").performClick();
        closed();
        pay.giveVoucher(USER, "v1", 500, 1000);
        pay.giveVoucher(USER, "v2", 500, 1000);
        consume();
        RecyclerView.Adapter<?> vouchers = ((RecyclerView) view("rv_voucher")).getAdapter();
        // Waiting for at least two and then idling once more lets any extra row arrive before the
        // exact count of 2 is checked.
        until(() -> vouchers.getItemCount() >= 2);
        idle();
        assertEquals(2, vouchers.getItemCount());
    }

    @Test
    public void payMethodsFollowTheAppConfig() {
        consume();
        assertEquals("微信扫码", ((TextView) view("tv_pay_1")).getText().toString());
        assertEquals("支付宝", ((TextView) view("tv_pay_2")).getText().toString());
        assertEquals(View.GONE, view("ll_pay_3").getVisibility());
    }

    @Test
    public void voucherListPagesAndClearsTheDot() {
        for (int i = 0; i < 12; i++) {
            // Twelve vouchers plus one footer row: the list is expected at 11 items first, and at
            // 13 once scrolling to position 10 has loaded the rest.
            pay.giveVoucher(USER, "v" + i, 500, 1000);
        }
        pay.setUnread(USER, 2);
        userCenter("代金券");
        until(() -> list().getAdapter().getItemCount() == 11);
        assertEquals("voucher v0", ((TextView) view(list().getChildAt(0), "tv_title")).getText().toString());
        list().scrollToPosition(10);
        until(() -> list().getAdapter().getItemCount() == 13);
        // The cached dot data must show the two unread items set on the service before the user
        // center is opened again.
        until(() -> UserValidator.countUnread(CacheManager.getInstance().get("CACHE_KEY_DOT", KSAppMsgUcEntity.class, null), 1) == 2);
        userCenter("代金券");
        assertEquals(View.VISIBLE, view("iv_coupon_dot").getVisibility());
        view("icon_right").performClick();
        // Tapping icon_right hides the dot at once, and the service's unread count is then
        // expected to drop to 0.
        assertEquals(View.INVISIBLE, view("iv_coupon_dot").getVisibility());
        until(() -> pay.getUnread(USER) == 0);
    }

    @Test
    public void voucherListInTwoSpansSetsTwoVouchersInARowAndTheFooterUnder() {
        pay.giveVoucher(USER, "v1", 500, 1000);
        userCenter("代金券");
        // One voucher plus the footer row gives two items.
        until(() -> list().getAdapter().getItemCount() == 2);
        VoucherListFragment vouchers = (VoucherListFragment) screen.get().getFragmentManager()
                .findFragmentById(screen.get().getResources().getIdentifier("fragment_root", "id", "com.telvovex.sdk"));
        // With two spans, a voucher row takes one span while the footer at position 1 takes both,
        // so the footer sits under the row.
        GridLayoutManager.SpanSizeLookup spans = vouchers.createSpanSizeLookup(2);
        assertEquals(1, spans.getSpanSize(0));
        assertEquals(2, spans.getSpanSize(1));
    }

    @Test
    public void voucherListShowsEmptyView() {
        userCenter("代金券");
        until(() -> view("records_none").getVisibility() == View.VISIBLE);
    }

    @Test
    public void ordersAndWalletLogShowRowsAndFooter() throws Exception {
        for (int i = 0; i < 12; i++) {
            pay.placeOrder(USER, "goods " + i, 600);
        }
        // Only the newest of the twelve orders is paid, so the wallet log holds a single row.
        pay.markPaid(pay.lastOrder().get("orderId").getAsString());
        userCenter("我的订单");
        until(() -> list().getAdapter().getItemCount() > 1);
        list().scrollToPosition(10);
        until(() -> list().getAdapter().getItemCount() == 13);
        // The orders screen is torn down before the wallet log opens, so launch and list read the
        // new screen.
        screen.pause().stop().destroy();
        userCenter("钱包记录");
        until(() -> list().getChildCount() == 2);
        // The paid price of 600 is shown as -6.00, and the second child is the footer's text.
        assertEquals("-6.00", ((TextView) view(list().getChildAt(0), "tv_item_right")).getText().toString());
        assertEquals("已全部加载", ((TextView) list().getChildAt(1)).getText().toString());
    }

    @Test
    public void cachedIconIsNotOverwrittenByAnEarlierDownloadStillRunning() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        CountDownLatch slow = new CountDownLatch(1);
        // Port 0 lets the system pick a free port. Requests under /slow block until the latch is
        // released, so the slow download is held while the fast ones run.
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/", exchange -> {
            try {
                if (exchange.getRequestURI().getPath().startsWith("/slow")) {
                    slow.await();
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        images.start();
        String base = "http://127.0.0.1:" + images.getAddress().getPort();
        ImageDownloader downloader = new ImageDownloader();
        DownloadImageView icon = new DownloadImageView(game, null);
        downloader.download(base + "/fast.png", icon);
        // The first fast download sets the bitmap that the later steps must not replace.
        until(() -> icon.getDrawable() != null);
        Bitmap cached = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        downloader.download(base + "/slow.png", icon);
        // The slow download's task is kept so the test can wait for it to finish after it has been
        // overtaken.
        AsyncTask<?, ?, ?> older = icon.getDownloadDrawable().getBitmapDownloaderTask();
        // A second request for the fast image is made while the slow one is still blocked.
        downloader.download(base + "/fast.png", icon);
        slow.countDown();
        // Releasing the latch lets the older download finish. Once it has, the icon must still
        // show the same bitmap object as after the first fast download.
        until(() -> older.getStatus() == AsyncTask.Status.FINISHED);
        images.stop(0);
        assertSame(cached, ((BitmapDrawable) icon.getDrawable()).getBitmap());
    }

    @Test
    public void qrCodeDecodesToTheDownloadUrl() throws Exception {
        userCenter("分享游戏");
        until(() -> view("btn_qr").isEnabled());
        view("btn_qr").performClick();
        idle();
        Bitmap qr = ((BitmapDrawable) ((ImageView) view("iv_qrcode")).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // The QR bitmap's pixels are decoded with the pure-barcode hint, which tells the reader
        // the image holds only the code.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        assertEquals(service.getUrl() + "/download/1001.apk", text);
    }
}
