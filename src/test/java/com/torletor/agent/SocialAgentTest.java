package com.torletor.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.cdkey.MessageArgs;

import com.plugin.social.stub.SignInAgent;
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
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The social agents' login and user-info results, as the game receives them. */
@RunWith(RobolectricTestRunner.class)
public class SocialAgentTest {
    private final List<MessageArgs> received = new ArrayList<>();
    private ActivityController<GameActivity> game;

    @Subscribe
    public void onGameEvent(MessageArgs message) {
        received.add(message);
    }

    @Before
    public void startGameWithAnAgent() throws Exception {
        game = Robolectric.buildActivity(GameActivity.class).setup();
        // The manager makes its agents by class name (the names its asset config lists).
        Method load = SocialAgentManager.class.getDeclaredMethod("loadAgentClass", String.class);
        load.setAccessible(true);
        load.invoke(SocialAgentManager.getInstance(), SignInAgent.class.getName());
        EventBus.getDefault().register(this);
    }

    @After
    public void stopGame() {
        EventBus.getDefault().unregister(this);
        game.pause().stop().destroy();
    }

    @Test
    public void theAgentsLoginResultReachesTheGame() {
        SignInAgent.signInAs("player-7");
        PrintStream out = System.out;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        System.setOut(new PrintStream(seen, true));
        try {
            SocialAgentManager.getInstance().login(1);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.setOut(out);
        }
        assertEquals(1, received.size());
        assertEquals(0, received.get(0).getMessageId());
        assertEquals(true, received.get(0).getArgs()[0]);
        assertTrue(seen.toString(), seen.toString().contains("game <- LoginCallBack: "));
        assertEquals("player-7", SocialAgentManager.getInstance().getLoginResult(1).get("userId"));
    }

    @Test
    public void userInfoComesUnderOneIdPerRequestAndIsFalseWhenSignedOut() {
        SignInAgent.signInAs("player-8");
        SocialAgentManager.getInstance().getAgent(1).logout();
        SocialAgentManager.getInstance().updateUserInfo(1, 0);
        SocialAgentManager.getInstance().updateUserInfo(1, 3);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, received.size());
        assertEquals(1, received.get(0).getMessageId());
        assertEquals(2, received.get(1).getMessageId());
        assertEquals(false, received.get(1).getArgs()[0]);
        assertEquals("not signed in", received.get(1).getArgs()[1]);
        assertEquals(null, SocialAgentManager.getInstance().getUserInfo(1));
    }
}
