package com.vivo.plugin.aidl;

import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.sdkplugin.command.PayCommand;
import com.vivo.sdkplugin.command.ResultCommand;
import com.vivo.sdkplugin.request.ParamRequest;
import com.vivo.sdkplugin.request.PayRequest;
import com.vivo.unionsdk.cmd.ExitResultCommand;
import com.vivo.unionsdk.cmd.GetRealNameInfoCommand;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.LoginResultCommand;
import com.vivo.unionsdk.cmd.PayResultCommand;
import com.vivo.unionsdk.cmd.RealNameInfoCommand;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the phone maker's game-service app, the service PluginConnection binds (that app, its sign-in and
 * its payment are not part of this project). A host registers its binder for the bind. It answers the commands the
 * SDK sends over registerClient's channel:
 * - a login page signs the calling game in with a local account of this service (one id and token per game);
 * - a pay page answers unpaid (code -1), unless a test's own call has set another pay code;
 * - the exit prompt answers as the player would: confirmed;
 * - the real-name query answers with the real-name record, none (age -1) until a test sets one;
 * - the verify request checks that its parameters are all given; the pay-info request has no order to give.
 */
public class StandInServiceApp extends ExecuteServiceAIDL.Stub {
    private static final int JUMP_LOGIN_OLD = 2;
    private static final int JUMP_LOGIN = 25;
    private static final int JUMP_EXIT = 31;

    private final Map<String, String[]> accounts = new HashMap<>();
    private IClient client;
    private int payCode = -1;
    private int realNameAge = -1;

    /** A test's own call: the pay code the next pay pages answer with. */
    public void setPayCode(int payCode) {
        this.payCode = payCode;
    }

    /** A test's own call: the player is verified with this age (-1 not verified). */
    public void setRealNameAge(int age) {
        this.realNameAge = age;
    }

    @Override
    public void registerCallBack(String packageName, IAccountCallBack account, IPayAndRechargeCallBack pay,
                                 int orientation, ISinglePayCallBack singlePay) {
        // The old protocol: this service speaks the command channel only.
    }

    @Override
    public void registerClient(IClient client, String packageName, String pluginKey, int clientCode, int sdkVersion) {
        this.client = client;
    }

    @Override
    public void registerProcessDeath(IBinder token, String packageName) {
    }

    @Override
    public boolean checkApkAbility(String abilityId, String packageName, String extra) {
        return false;
    }

    @Override
    public void doCommand(String commandKey, String jsonArg, String packageName, int sdkVersion) throws RemoteException {
        Map<String, String> params = parse(jsonArg);
        int code = Integer.parseInt(commandKey);
        Map<String, String> answer = new HashMap<>();
        if (code == JumpCommand.CODE) {
            int jumpType = Integer.parseInt(params.get(JumpCommand.KEY_TYPE));
            if (jumpType == JUMP_LOGIN || jumpType == JUMP_LOGIN_OLD) {
                String[] account = account(packageName);
                answer.put("result", "0");
                answer.put("openId", account[0]);
                answer.put("authToken", account[1]);
                answer.put("userName", account[2]);
                send(LoginResultCommand.CODE, answer);
            } else if (jumpType == JUMP_EXIT) {
                answer.put("confirm", "true");
                send(ExitResultCommand.CODE, answer);
            } else if (params.containsKey("orderAmount")) {
                answer.put("transNo", params.get("transNo") != null ? params.get("transNo") : params.get("cpOrderNumber"));
                answer.put("code", String.valueOf(payCode));
                send(PayResultCommand.CODE, answer);
            }
        } else if (code == GetRealNameInfoCommand.CODE) {
            answer.put("isRealName", String.valueOf(realNameAge >= 0));
            answer.put("age", String.valueOf(realNameAge));
            send(RealNameInfoCommand.CODE, answer);
        } else if (code == ParamRequest.CODE) {
            boolean complete = !params.isEmpty() && !params.containsValue("");
            answer.put("msg", complete ? "0" : "-1");
            send(new ResultCommand().getCommandCode(), answer);
        } else if (code == PayRequest.CODE) {
            send(new PayCommand().getCommandCode(), answer);
        }
    }

    private String[] account(String packageName) {
        String[] account = accounts.get(packageName);
        if (account == null) {
            String id = UUID.randomUUID().toString();
            account = new String[]{id, UUID.randomUUID().toString(), "player-" + id.substring(0, 8)};
            accounts.put(packageName, account);
        }
        return account;
    }

    private void send(int commandCode, Map<String, String> answer) throws RemoteException {
        if (client != null) {
            client.doCommandCallback(commandCode, new JSONObject(answer).toString());
        }
    }

    private static Map<String, String> parse(String json) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (Exception ignored) {
            // no parameters
        }
        return map;
    }
}
