package app.cache.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.cdkey.MessageArgs;
import app.model.Record;

import com.pay.channel.BillingChannel;
import com.ralvoza.GameActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** Pay orders from the game's order code (AdRequest) through the pay hub to the billing stand-in and back. */
@RunWith(RobolectricTestRunner.class)
public class PayOrderTest {
    private final List<MessageArgs> payResults = Collections.synchronizedList(new ArrayList<MessageArgs>());
    private final List<PayParams> answers = new ArrayList<>();
    private ActivityController<GameActivity> game;

    @Subscribe
    public void onGameEvent(MessageArgs message) {
        if (message.getMessageId() == 11) {
            payResults.add(message);
        }
    }

    @Before
    public void startGame() {
        app.permission.Consent.given();
        game = Robolectric.buildActivity(GameActivity.class).setup();
        PaySdk.getInstance().findPayAgent(10).setOnBasePayFinish(answers::add);
        EventBus.getDefault().register(this);
    }

    @After
    public void stopGame() {
        // Results posted from other threads reach the game's main-thread subscriber here.
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(this);
        game.pause().stop().destroy();
    }

    private String printed(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        System.setOut(new PrintStream(seen, true));
        try {
            action.run();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.setOut(out);
        }
        return seen.toString();
    }

    @Test
    public void anOrderEndsUnpaidAndReachesTheGameWithItsOrderNumber() {
        String seen = printed(() -> AdRequest.getInstance().orderPay("1234", 600, 10, "session"));

        assertEquals(1, answers.size());
        assertNotEquals(0, answers.get(0).getResultCode());
        assertEquals(1, payResults.size());
        assertEquals(1234, payResults.get(0).getArgs()[1]);
        assertTrue(seen, seen.contains("game <- PayCheckCallBack: 1234"));
    }

    @Test
    public void aPaidAnswerIsDeliveredOnceAndLeavesThePayList() {
        BillingChannel.answerPaid("1235");
        String seen = printed(() -> AdRequest.getInstance().orderPay("1235", 600, 10, "session"));

        assertEquals(0, answers.get(0).getResultCode());
        String trade = answers.get(0).getProductName();
        assertEquals(1, payResults.size());
        assertEquals(1235, payResults.get(0).getArgs()[1]);
        assertEquals(trade, payResults.get(0).getArgs()[2]);
        assertTrue(seen, seen.contains("game <- PayCheckCallBack: 1235" + trade));
        for (Record unshipped : CacheManager.obtainInstance().fetchItemList()) {
            assertNotEquals(trade, unshipped.getPrimary());
        }
        // The next order of the same number is unpaid again: the paid answer was used up.
        AdRequest.getInstance().orderPay("1235", 600, 10, "session");
        assertNotEquals(0, answers.get(1).getResultCode());
    }

    @Test
    public void aPaidOrderCountsTowardTheMonthsSpendAndItsTradeIdReachesTheOrderCode() {
        QuotaTracker spend = PaySdk.getInstance().findPayAgent(10).mPayAgentRecord;
        int before = spend.getCount();
        BillingChannel.answerPaid("1238");
        AdRequest.getInstance().orderPay("1238", 600, 10, "session");
        assertEquals(before + 600, spend.getCount());

        // An order with its info (its hidden keys all read as "", so the one value fills each field; pay type 0 is
        // the game's default) keeps that info under the trade id the agent answers with.
        HashMap<String, String> info = new HashMap<>();
        info.put("", "1239");
        com.payment.PaymentBridge.setPayMode(10);
        try {
            AdRequest.getInstance().orderPay(0, info);
        } finally {
            com.payment.PaymentBridge.setPayMode(-1);
        }
        String trade = answers.get(1).getProductName();
        assertNotNull(AdRequest.getInstance().getPayGiftParam(trade, false));
    }

    @Test
    public void anOrderNoPayAgentTakesGoesToTheGamesDefaultElseFailsAtOnce() {
        AdRequest.getInstance().orderPay("1236", 600, 99, "session");
        assertTrue(answers.isEmpty());
        assertEquals(1, payResults.size());
        assertEquals(1236, payResults.get(0).getArgs()[1]);

        com.payment.PaymentBridge.setPayMode(10);
        try {
            AdRequest.getInstance().orderPay("1237", 600, 99, "session");
        } finally {
            com.payment.PaymentBridge.setPayMode(-1);
        }
        assertEquals(1, answers.size());
        assertEquals("1237", answers.get(0).getOrderId());
        assertEquals(1237, payResults.get(1).getArgs()[1]);
    }

    @Test
    public void anUnshippedPaidOrderIsReplayedOnceWhenTheGameConsumesIt() throws Exception {
        CacheManager.obtainInstance().appendValue("paid", "T-replay");

        assertFalse(AdRequest.getInstance().consumeOrderLocked("T-replay").isEmpty());
        assertEquals(1, payResults.size());
        assertEquals("T-replay", payResults.get(0).getArgs()[2]);
        assertTrue(CacheManager.obtainInstance().fetchItemList().isEmpty());

        assertEquals("", AdRequest.getInstance().consumeOrderLocked("T-replay"));
        assertEquals(1, payResults.size());
    }
}
