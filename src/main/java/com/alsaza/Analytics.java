package com.alsaza;

import analytics.api.PluginManager;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Analytics {

    private Analytics(){};

    /**
     * 指定されたイベント名を使用して新しいイベントを設定し、指定されたJSONデータを設定します
     * @param pEventName　eventName
     * @param pEventDesc eventDesc
     */
    /** The facade keeps no state of its own: PluginManager's start needs nothing more from it. */
    public static void initialize() {
    }

    public static void eventJson(String pEventName, String pEventDesc){
        HashMap<String, String> eventSend = parseJsonMap(pEventDesc);
        PluginManager.getInstance().event(pEventName, eventSend);
    }

    /**
     * 指定されたイベント名を使用して新しいイベントを設定し、指定されたマップを設定します
     * @param pEventName　eventName
     * @param pEventMap eventMap
     */
    public static void event3(String pEventName, HashMap<String, String> pEventMap){
        PluginManager.getInstance().event(pEventName, pEventMap);
    }

    /**
     * 指定されたイベント名を使用して新しいイベントを設定し、指定された文字列を設定します
     * @param pEventName　eventName
     * @param param param
     */
    public static void eventValue(String pEventName, String param){
        PluginManager.getInstance().event(pEventName, param);
    }

    /**
     * 新しい支払いイベントを設定します
     * @param price　price
     * @param number number
     * @param payType payType
     */
    public static void payAmounts(double price, double number, int payType){
        PluginManager.getInstance().pay(price, number, payType);
    }

    /**
     * 新しい支払いイベントを設定します
     * @param price　price
     * @param orderId orderId
     * @param payType payType
     * @param number number
     * @param state state
     */
    public static void payWithOrder(double price, String orderId, int payType, double number, int state){
        PluginManager.getInstance().pay(price, orderId, payType, number, state);
    }

    /**
     * json文字列を解析して、一致する辞書を取得します
     * @param pStrValue json字符串 json strings
     */
    private static HashMap<String, String> parseJsonMap(String pStrValue) {
        HashMap<String, String> map = new HashMap<>();
        try {
            if (!TextUtils.isEmpty(pStrValue)) {
                JSONObject jsonObject = new JSONObject(pStrValue);
                JSONArray jsonNames = jsonObject.names();
                for (int i = 0; i < jsonNames.length(); i++) {
                    map.put(jsonNames.getString(i), jsonObject.getString(jsonNames.getString(i)));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return map;
    }

    public static native void hUnYfELxiwLzJkuPpo();
}
