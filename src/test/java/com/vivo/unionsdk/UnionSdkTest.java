package com.vivo.unionsdk;

import app.permission.Consent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import app.cdkey.MessageArgs;

import com.ralvoza.GameActivity;
import com.vivo.plugin.aidl.StandInServiceApp;
import com.vivo.sdkplugin.command.ResultListener;
import com.vivo.sdkplugin.params.PluginRegistry;
import com.vivo.sdkplugin.params.ReportEntry;
import com.vivo.unionsdk.account.AuthenticManager;
import com.vivo.unionsdk.account.PayController;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.cache.ConfigCache;
import com.vivo.unionsdk.client.PluginSdk;
import com.vivo.unionsdk.client.VivoSdkClient;
import com.vivo.unionsdk.client2.ClientLoadCallback;
import com.vivo.unionsdk.client2.SdkClientLoader;
import com.vivo.unionsdk.client2.SdkManager;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.LoginResultCommand;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.m.b.invoke.SdkInitQueue;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.plugin.PluginConnection;
import com.vivo.unionsdk.plugin.VerifyController;
import com.vivo.unionsdk.ui.PageActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The login SDK as the game's start joins it. SdkManager.init stops at its first step (the interface-name check
 * compares with stripped names), so the tests load the client as the rest of that init does; the game's calls, made
 * through the facade before, are then handed to it.
 */
@RunWith(RobolectricTestRunner.class)
public class UnionSdkTest {
    private final List<MessageArgs> events = new ArrayList<>();
    private Application app;
    private StandInServiceApp serviceApp;
    private ActivityController<GameActivity> game;

    @Subscribe
    public void onEvent(MessageArgs args) {
        events.add(args);
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        unloadSdk();
        EventBus.getDefault().register(this);
    }

    /** No client, no SDK core, no queued calls: each test (and the next test class) starts the SDK afresh. */
    private static void unloadSdk() throws Exception {
        Field instance = UnionSdkManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SdkManager.setSdkClient(SdkManager.getInstance(), null);
        Field queued = SdkInitQueue.class.getDeclaredField("sdkClient");
        queued.setAccessible(true);
        queued.set(SdkManager.getRequestHelper(SdkManager.getInstance()), null);
        Field queue = SdkInitQueue.class.getDeclaredField("queue");
        queue.setAccessible(true);
        ((java.util.Collection<?>) queue.get(SdkManager.getRequestHelper(SdkManager.getInstance()))).clear();
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        if (game != null) {
            game.pause().stop().destroy();
        }
        unloadSdk();
    }

    /** A phone of the maker, with its service app installed (its package name reads as the stripped "") and bindable. */
    private void installServiceApp() {
        ShadowBuild.setManufacturer("vivo");
        PackageInfo info = new PackageInfo();
        info.packageName = "";
        info.versionCode = 700;
        shadowOf(app.getPackageManager()).installPackage(info);
        serviceApp = new StandInServiceApp();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("", ""), serviceApp);
    }

    private GameActivity startGame() {
        Consent.given();
        game = Robolectric.buildActivity(GameActivity.class).setup();
        return game.get();
    }

    /** What SdkManager.init does after its interface check: load the client and hand it the queued calls. */
    private void loadClient() throws InterruptedException {
        ConfigCache.getSharedInstance().init(app);
        SdkClientLoader loader = new SdkClientLoader();
        loader.connect(app, new ClientLoadCallback(SdkManager.getInstance(), loader,
                new StabilityReporter.StabilityRecord(), 0L, app, "game-app-id", new VivoConfigInfo()), 1);
        // The client is made on a worker thread, which then hands the init to the main thread.
        for (int i = 0; i < 500 && SdkManager.getSdkClient(SdkManager.getInstance()) == null; i++) {
            Thread.sleep(20);
        }
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            idle(Duration.ofMillis(25));
        }
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private MessageArgs event(int id) {
        for (MessageArgs args : events) {
            if (args.getMessageId() == id) {
                return args;
            }
        }
        return null;
    }

    @Test
    public void sdkStartsWithTheServiceAppClientConnected() throws Exception {
        installServiceApp();
        startGame();
        loadClient();
        assertTrue(SdkManager.getSdkClient(SdkManager.getInstance()) instanceof VivoSdkClient);
        assertTrue(UnionSdkManager.getInstance().getCurrentStrategy() instanceof PluginConnection);
        assertNotNull(((PluginConnection) UnionSdkManager.getInstance().getCurrentStrategy()).getAidlService());
    }

    @Test
    public void loginResultAndAccountReachTheGame() throws Exception {
        installServiceApp();
        startGame();
        loadClient();
        assertEquals(true, event(0).getArgs()[0]);
        assertEquals(true, event(1).getArgs()[0]);
        assertFalse(((String) event(1).getArgs()[1]).isEmpty());
    }

    @Test
    public void cancelledLoginReachesTheGameAsFailed() throws Exception {
        installServiceApp();
        startGame();
        loadClient();
        events.clear();
        CommandClient.getInstance().onReceiveServerCommand(LoginResultCommand.CODE, "{\"result\":\"-1\"}", true);
        idle(Duration.ofMillis(10));
        assertEquals(false, event(0).getArgs()[0]);
        assertNull(event(1));
    }

    @Test
    public void sdkPagesRunInTheirHostActivity() {
        PageActivity page = Robolectric.buildActivity(PageActivity.class,
                PageActivity.intent(app, PageActivity.PAGE_EXIT, null)).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        page.onBackPressed();
        assertFalse(page.isFinishing());
        PageActivity unknown = Robolectric.buildActivity(PageActivity.class,
                PageActivity.intent(app, "none", null)).setup().get();
        assertTrue(unknown.isFinishing());
    }

    @Test
    public void realNameAnswerReachesTheGame() throws Exception {
        installServiceApp();
        serviceApp.setRealNameAge(20);
        startGame();
        loadClient();
        assertEquals(true, event(2).getArgs()[0]);
        assertEquals("20", event(2).getArgs()[1]);
    }

    @Test
    public void unverifiedPlayerIsAFailedRealNameAnswer() throws Exception {
        installServiceApp();
        startGame();
        loadClient();
        assertEquals(false, event(2).getArgs()[0]);
    }

    @Test
    public void backKeyExitsAfterTheServiceAppsConfirm() throws Exception {
        installServiceApp();
        GameActivity game = startGame();
        loadClient();
        game.onBackPressed();
        idle(Duration.ofMillis(100));
        assertTrue(game.isFinishing());
    }

    @Test
    public void backKeyFinishesAtOnceWhenNoSdkClientIsLoaded() {
        GameActivity game = startGame();
        game.onBackPressed();
        assertTrue(game.isFinishing());
    }

    @Test
    public void withoutTheServiceAppTheExitAsksInADialog() throws Exception {
        GameActivity game = startGame();
        loadClient();
        assertTrue(SdkManager.getSdkClient(SdkManager.getInstance()) instanceof PluginSdk);
        game.onBackPressed();
        idle(Duration.ofMillis(100));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(game.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(Duration.ofMillis(100));
        assertFalse(game.isFinishing());
        game.onBackPressed();
        idle(Duration.ofMillis(100));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(Duration.ofMillis(100));
        assertTrue(game.isFinishing());
    }

    @Test
    public void serverCommandIsDispatchedToItsCommand() {
        final List<Integer> results = new ArrayList<>();
        UnionSdkManager.getInstance().bindVibrateListener(new BaseCommand(0), new ResultListener() {
            @Override
            public void onResult(int result) {
                results.add(result);
            }
        }, app.getPackageName());
        CommandClient.getInstance().init(app);
        int resultCode = new com.vivo.sdkplugin.command.ResultCommand().getCommandCode();
        CommandClient.getInstance().onReceiveServerCommand(resultCode, "{}", false);
        CommandClient.getInstance().onReceiveServerCommand(12345, "{}", true);
        idle(Duration.ofMillis(10));
        assertTrue(results.isEmpty());
        // A valid answer without a code that parses is the failed-parse result, 104.
        CommandClient.getInstance().onReceiveServerCommand(resultCode, "{}", true);
        idle(Duration.ofMillis(10));
        assertEquals(List.of(104), results);
    }

    @Test
    public void verifyStepsRunInOrderAndCallsWithinASecondAreIgnored() {
        GameActivity game = startGame();
        final List<Integer> results = new ArrayList<>();
        AuthenticCallback callback = new AuthenticCallback() {
            @Override
            public void verifyOk() {
                results.add(0);
            }

            @Override
            public void verifyFailed(int errorType) {
                results.add(errorType);
            }
        };
        ReportEntry entry = new ReportEntry();
        entry.setAppId("game-app-id");
        entry.setTitle("game");
        PluginRegistry.getInstance().init(app);
        PluginRegistry.getInstance().register(app.getPackageName(), entry, null);
        AuthenticManager.getInstance().setChannel("channel");

        // The parameters pass; without a service app that can check them the next step opens its page and waits.
        AuthenticManager.getInstance().startVerify(callback, game, "game-app-id");
        assertNotNull(shadowOf(game).getNextStartedActivity());
        AuthenticManager.getInstance().startVerify(callback, game, "game-app-id");
        assertNull(shadowOf(game).getNextStartedActivity());
        idle(Duration.ofSeconds(1));
        AuthenticManager.getInstance().startVerify(callback, game, "game-app-id");
        assertNotNull(shadowOf(game).getNextStartedActivity());
        assertTrue(results.isEmpty());
    }

    @Test
    public void aSecondPayOrLoginWhileTheFirstWaitsForTheServiceAppKeepsTheFirst() {
        installServiceApp();
        GameActivity game = startGame();
        ConfigCache.getSharedInstance().init(app);
        PayController controller = new PayController(app);
        final List<Integer> first = new ArrayList<>();
        VivoPayInfo order = new VivoPayInfo.Builder().setProductName("gems").setOrderAmount("600").build();

        // The service app (700) takes the order through its own page; the order waits for that page's answer.
        assertFalse(controller.startPayWithInfo(game, order, (code, info) -> first.add(code), 0));
        assertTrue(controller.startPayWithInfo(game, order, (code, info) -> { }, 0));
        controller.dispatchPayStop(-1, true);
        assertEquals(List.of(-1), first);

        // The same for a login: the first login's stop ends it, so the next login starts anew.
        assertFalse(controller.requestPay(game, 0));
        assertTrue(controller.requestPay(game, 0));
        controller.dispatchPayStop(-1, true);
        assertFalse(controller.requestPay(game, 0));
    }

    @Test
    public void aConnectionAnswerAfterTheClientsResetIsPassedOver() throws Exception {
        installServiceApp();
        startGame();
        loadClient();
        SdkManager.getSdkClient(SdkManager.getInstance()).reset();
        UnionSdkManager.getInstance().onSdkStarted(0);
    }

    @Test
    public void twoPaysAskedWhileTheServiceAppConnectsLeaveNoWaitDialogUp() throws Exception {
        installServiceApp();
        GameActivity game = startGame();
        loadClient();
        // The connection is made again (the state VerifyController.start sets): each order waits behind a dialog.
        Field controller = UnionSdkManager.class.getDeclaredField("payFlowController");
        controller.setAccessible(true);
        Field state = VerifyController.class.getDeclaredField("state");
        state.setAccessible(true);
        state.set(controller.get(UnionSdkManager.getInstance()), 2);
        VivoPayInfo order = new VivoPayInfo.Builder().setProductName("gems").setOrderAmount("600").build();
        UnionSdkManager.getInstance().payWithOrder(game, order, (code, info) -> { });
        UnionSdkManager.getInstance().payWithOrder(game, order, (code, info) -> { });
        idle(Duration.ofSeconds(4));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }
}
