/*
 * Keeps one process-wide set of SocialAgent plugins, forwards activity lifecycle events to all of
 * them, and sends social requests (login, share, invite, user info) to the first agent whose
 * getType matches. init runs once, triggered by activityOnCreate. It reads class names from config
 * files into configValues, instantiates each class that implements SocialAgent, and adds an agent
 * to agents only when that agent's init calls back. It also picks defaultType from an asset file,
 * falling back to 1. Most request methods post their work to MainHandler and silently skip unknown
 * types, while wx callbacks wait until setWxAppid supplies a non-empty id.
 */
package com.torletor.agent;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.asset.crypto.LogUtils;
import app.asset.crypto.AssetLoader;
import app.asset.crypto.MainHandler;
import app.adsdk.bridge.AdSdkCore;
import app.config.ConfigManager;
import app.lifecycle2.ConfigItem;
import app.lifecycle2.ItemCallback;
import app.lifecycle2.StringCallback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.plugin.social.api.SocialAgent;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * 用于管理和分发社交网关事件的管理器
 */
public class SocialAgentManager
{
  /**
   * Holds the class names read by loadAgentConfig; it is static and is cleared at the start of
   * each load.
   */
  private static final List<String> configValues;
  /**
   * Created lazily by getInstance and never replaced afterwards; most methods reach agents through
   * it rather than through this.
   */
  private static SocialAgentManager instance = null;
  /**
   * Holds agents in the order their init callbacks fired; getAgent returns the first one with a
   * matching type, so a later agent of the same type is never reached.
   */
  private List<SocialAgent> agents = new ArrayList();
  /**
   * Set before any loading starts, so init runs its body at most once, even when loading throws.
   */
  private boolean inited = false;
  /**
   * Type used by getDefaultAgent; it is 0 until init runs, then 1 unless the asset file names a
   * type from 2 to 4.
   */
  private int defaultType = 0;
  /**
   * Callbacks waiting for wxAppid; registerWxConfigCallback creates the list lazily and
   * notifyWxConfigCallbacks empties it as it delivers.
   */
  private CopyOnWriteArrayList<StringCallback> wxConfigCallbacks;
  /**
   * Marked volatile so a value set by setWxAppid on one thread is seen by registerWxConfigCallback
   * on another.
   */
  private volatile String wxAppid;
  
  static
  {
    configValues = new ArrayList<String>()
    {
      
    };
  }
  
  /**
   * Delivers whatever setWxAppid stored, even null or empty, to each waiting callback and removes
   * it, so each registration fires once; with no list or an empty list it only logs.
   */
  private void notifyWxConfigCallbacks()
  {
    synchronized (SocialAgentManager.class)
    {
      if ((this.wxConfigCallbacks != null) && (this.wxConfigCallbacks.size() != 0)) {
        Iterator iterator = this.wxConfigCallbacks.iterator();

        while(true) {
          if(!iterator.hasNext()){
            break;
          }
          StringCallback stringCallback = (StringCallback)iterator.next();
          stringCallback.onResult(this.wxAppid);
          // Removing inside the loop works because a CopyOnWriteArrayList iterator walks the
          // snapshot taken when it was created.
          this.wxConfigCallbacks.remove(stringCallback);
        }
        return;
      }
      LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 124), StringDecoder2.decode(new byte[]{}, 88));
    }
  }
  
  /**
   * Fills configValues from config files. The name comes from ConfigManager, and AssetLoader
   * returns each file as a string. Each string is parsed as XML, and the first element with a
   * fixed tag yields one class name. A null context leaves configValues untouched.
   */
  private void loadAgentConfig(Context context)
  {
    LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 219), StringDecoder.decryptString(new byte[]{}, 213));
    if (context == null) {
      return;
    }
    // Clearing first keeps an earlier run's names out, and means a failed or empty load leaves the
    // list empty.
    configValues.clear();
    try
    {
      String configName = ConfigManager.instance().getString(StringDecoder.decryptString(new byte[]{}, 172));
      String tag = StringDecoder2.decode(new byte[]{}, 71);
      StringBuilder message = new StringBuilder();
      message.append(StringDecoder.decryptString(new byte[]{}, 153));
      message.append(configName);
      LogUtils.printDebug(tag, message.toString());
      List files = AssetLoader.loadFiles(context, configName);
      tag = StringDecoder.decryptString(new byte[]{}, 144);
      StringBuilder filesMessage = new StringBuilder();
      filesMessage.append(StringDecoder.decryptString(new byte[]{}, 47));
      filesMessage.append(files);
      LogUtils.printDebug(tag, filesMessage.toString());
      // With no files, init loads no agents, but it still goes on to read defaultType.
      if ((files == null) || (files.size() == 0))
      {
        LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 133), StringDecoder2.decode(new byte[]{}, 145));
        return;
      }
      Iterator iterator = files.iterator();
      while (iterator.hasNext())
      {
        // The text is turned into bytes with the platform default charset; a parse error in any
        // file jumps to the catch below and skips every file after it.
        Element documentElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(((String)iterator.next()).getBytes())).getDocumentElement();
        if (documentElement != null)
        {
          LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 32), StringDecoder2.decode(new byte[]{}, 16));
          // Only the first matching element in each file counts, and a file without one adds
          // nothing.
          Element element = (Element)documentElement.getElementsByTagName(StringDecoder2.decode(new byte[]{}, 150)).item(0);
          if (element != null)
          {
            configValues.add(element.getTextContent());
            tag = StringDecoder.decryptString(new byte[]{}, 48);
            message = new StringBuilder();
            message.append(StringDecoder2.decode(new byte[]{}, 209));
            message.append(element.getTextContent());
            LogUtils.printDebug(tag, message.toString());
          }
        }
      }
    }
    catch (IOException ioException)
    {
      // Checked I/O and parser errors are printed, and loading ends with whatever names were added
      // before the failure.
      ioException.printStackTrace();
    }
    catch (ParserConfigurationException parserConfigurationException)
    {
      parserConfigurationException.printStackTrace();
    }
    catch (SAXException saxException)
    {
      saxException.printStackTrace();
    }
    catch (Throwable throwable)
    {
      // Any other error is logged and rethrown out of init after inited is already true, so init
      // will not try again.
      LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 255), StringDecoder2.decode(new byte[]{}, 156));
      throw throwable;
    }
    LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 211), StringDecoder.decryptString(new byte[]{}, 196));
  }
  
  /**
   * Loads className through this class's loader and, only if the class implements SocialAgent,
   * builds it with its no-argument constructor and starts its init with the display context. Any
   * exception during lookup or creation is swallowed, so a bad name simply yields no agent.
   */
  private void loadAgentClass(final String className)
  {
    LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 242), StringDecoder2.decode(new byte[]{}, 248) + className);
    if (className == null) {
      return;
    }
    Class<?> ownClass = getClass();
    Class<?> agentInterface = SocialAgent.class;
    ClassLoader classLoader = ownClass.getClassLoader();
    try
    {
      Class<?> agentClass = classLoader.loadClass(className);
      // A class that does not implement SocialAgent is skipped without any log.
      if (agentInterface.isAssignableFrom(agentClass))
      {
        final SocialAgent agent = (SocialAgent)agentClass.newInstance();
        LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 201), StringDecoder.decryptString(new byte[]{}, 253));
        // the agent is only registered once its own initialization has finished
        agent.init(AdSdkCore.sharedInstance().getDisplayContext(), new Runnable()
        {
          // This may run after init has returned; until it does, getAgent returns null for this
          // type and requests for it do nothing.
          public void run()
          {
            String message = StringDecoder.decryptString(new byte[]{}, 193) + className;
            LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 106), message);
            SocialAgentManager.this.agents.add(agent);
          }
        });
      }
    }
    catch (Exception exception) {}
  }
  
  public static SocialAgentManager getInstance()
  {
    if (instance == null) {
      instance = new SocialAgentManager();
    }
    return instance;
  }
  
  /**
   * Each lifecycle method forwards the event to every registered agent in registration order, so
   * an agent registered later misses the events that came before.
   */
  public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
  {
    Iterator iterator = this.agents.iterator();
    while (iterator.hasNext()) {
      ((SocialAgent)iterator.next()).onActivityResult(activity, requestCode, resultCode, data);
    }
  }
  
  public void activityOnConfigurationChanged(Activity activity, Configuration configuration)
  {
    Iterator iterator = this.agents.iterator();
    while (iterator.hasNext()) {
      ((SocialAgent)iterator.next()).onConfigurationChanged(activity, configuration);
    }
  }
  
  /**
   * This is the only lifecycle hook that triggers init, so agent loading starts on the first
   * onCreate; an agent whose init callback has not fired yet does not receive this onCreate.
   */
  public void activityOnCreate(Activity activity)
  {
    init();
    Iterator iterator = this.agents.iterator();
    while (iterator.hasNext()) {
      ((SocialAgent)iterator.next()).onCreate(activity);
    }
  }
  
  public void activityOnDestroy(Activity activity)
  {
    Iterator iterator = this.agents.iterator();
    while (iterator.hasNext()) {
      ((SocialAgent)iterator.next()).onDestroy(activity);
    }
  }
  
  public void activityOnNewIntent(Activity activity, Intent intent)
  {
    Iterator iterator = this.agents.iterator();
    while (iterator.hasNext()) {
      ((SocialAgent)iterator.next()).onNewIntent(activity, intent);
    }
  }
  
  public void activityOnPause(Activity activity)
  {
    Iterator iterator = this.agents.iterator();
    while (iterator.hasNext()) {
      ((SocialAgent)iterator.next()).onPause(activity);
    }
  }
  
  public void activityOnRestart(Activity activity)
  {
    Iterator iterator = this.agents.iterator();
    while (iterator.hasNext()) {
      ((SocialAgent)iterator.next()).onRestart(activity);
    }
  }
  
  public void activityOnResume(Activity activity)
  {
    Iterator iterator = this.agents.iterator();
    while (iterator.hasNext()) {
      ((SocialAgent)iterator.next()).onResume(activity);
    }
  }
  
  public void activityOnSaveInstanceState(Activity activity, Bundle bundle)
  {
    Iterator iterator = this.agents.iterator();
    while (iterator.hasNext()) {
      ((SocialAgent)iterator.next()).onSaveInstanceState(activity, bundle);
    }
  }
  
  public void activityOnStop(Activity activity)
  {
    Iterator iterator = this.agents.iterator();
    while (iterator.hasNext()) {
      ((SocialAgent)iterator.next()).onStop(activity);
    }
  }
  
  public void activityonStart(Activity activity)
  {
    Iterator iterator = this.agents.iterator();
    while (iterator.hasNext()) {
      ((SocialAgent)iterator.next()).onStart(activity);
    }
  }
  
  /**
   * Runs on the caller's thread, unlike the posted methods, and ignores the agent's result.
   */
  public void askPeopleForSomething(int requestType, String[] receivers, String title, String content, int agentType)
  {
    SocialAgent agent = getInstance().getAgent(agentType);
    if (agent != null) {
      agent.askPeopleForSomething(requestType, receivers, title, content, new ItemCallback()
      {
        public void onResult(ConfigItem result) {}
      });
    }
  }
  
  /** A result as a map of its attributes; null when there is no result or it carries none. */
  public static HashMap<String, String> toMap(ConfigItem result)
  {
    if (result == null) {
      return null;
    }
    // The result writes its attributes into an empty map, and an empty map becomes null, so
    // callers such as LoginTaskCallback treat non-null as success.
    HashMap<String, String> map = new HashMap<String, String>();
    result.setAttributes(map);
    return map.isEmpty() ? null : map;
  }
  
  /**
   * Linear scan that returns null before init, or before an agent's init callback has fired.
   */
  public SocialAgent getAgent(int type)
  {
    Iterator iterator = this.agents.iterator();
    while (iterator.hasNext())
    {
      SocialAgent agent = (SocialAgent)iterator.next();
      if (agent.getType() == type) {
        return agent;
      }
    }
    return null;
  }
  
  /**
   * Before init defaultType is 0, so this looks up type 0.
   */
  public SocialAgent getDefaultAgent()
  {
    return getAgent(this.defaultType);
  }
  
  /**
   * Reads the agent's stored login result on the caller's thread; it is null for an unknown type,
   * for no result, or for a result with no attributes.
   */
  public HashMap<String, String> getLoginResult(int type)
  {
    SocialAgent agent = getInstance().getAgent(type);
    if (agent != null)
    {
      ConfigItem loginResult = agent.getLoginResult();
      if (loginResult != null)
      {
        return toMap(loginResult);
      }
    }
    return null;
  }
  
  /**
   * Follows the same null rules as getLoginResult, but for the stored user info.
   */
  public HashMap<String, String> getUserInfo(int type)
  {
    SocialAgent agent = getInstance().getAgent(type);
    if (agent != null)
    {
      ConfigItem userInfo = agent.getUserInfo();
      if (userInfo != null)
      {
        return toMap(userInfo);
      }
    }
    return null;
  }
  
  public void init()
  {
    // Locking on this makes concurrent callers wait until the first one has finished loading.
    synchronized (this)
    {
      if (this.inited) {
        return;
      }
      this.inited = true;
      // The class names must be loaded before the loop below, because loadAgentClass reads them
      // from configValues.
      loadAgentConfig(AdSdkCore.sharedInstance().getDisplayContext());
      Iterator iterator = configValues.iterator();
      while (iterator.hasNext()) {
        loadAgentClass((String)iterator.next());
      }
      // Default set before reading the optional asset; a missing file, a missing root or tag, or
      // any parse error leaves it at 1, since the returns skip the matching and exceptions are
      // swallowed.
      this.defaultType = 1;
      // an asset file may name a different default agent
      try
      {
        InputStream stream = AdSdkCore.sharedInstance().getDisplayContext().getAssets().open(StringDecoder2.decode(new byte[]{}, 102));
        Element documentElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getDocumentElement();
        if (documentElement == null) {
          return;
        }
        Element element = (Element)documentElement.getElementsByTagName(StringDecoder.decryptString(new byte[]{}, 255)).item(0);
        if (element == null) {
          return;
        }
        String str = element.getTextContent();
        // The text is compared case-insensitively against four fixed names that map to types 1 to
        // 4, and unrecognized text keeps 1.
        if (str.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 221)))
        {
          this.defaultType = 1;

        } else {
          if (str.equalsIgnoreCase(StringDecoder.decryptString(new byte[]{}, 75)))
          {
            this.defaultType = 2;
          }
          else {
            if (str.equalsIgnoreCase(StringDecoder.decryptString(new byte[]{}, 205)))
            {
              this.defaultType = 3;
            }
            else {
              if (str.equalsIgnoreCase(StringDecoder.decryptString(new byte[]{}, 113)))
              {
                this.defaultType = 4;
              }
            }
          }
        }

      }
      catch (Exception exception) {}
    }
  }
  
  /**
   * Posted to the main handler. It checks that one params entry is present, then parses the agent
   * type from an entry with Integer.parseInt, so a non-numeric value throws inside the posted
   * Runnable. The agent's result is ignored.
   */
  public void invite(final HashMap<String, String> params)
  {
    MainHandler.post2(new Runnable()
    {
      public void run()
      {
        if ((params != null) && (params.get(StringDecoder.decryptString(new byte[]{}, 186)) != null))
        {
          final SocialAgent agent = SocialAgentManager.getInstance().getAgent(Integer.parseInt((String)params.get(StringDecoder.decryptString(new byte[]{}, 157))));
          if (agent != null) {
            agent.invite(params, new ItemCallback()
            {
              public void onResult(ConfigItem result) {}
            });
          }
        }
      }
    });
  }


  
  /**
   * Synchronous counterpart of invite: returns false when the entry is missing or no agent
   * matches, and otherwise the agent's own answer.
   */
  public Boolean inviteEnable(HashMap<String, String> params)
  {
    if ((params != null) && (params.get(StringDecoder.decryptString(new byte[]{}, 238)) != null))
    {
      SocialAgent agent = getInstance().getAgent(Integer.parseInt((String)params.get(StringDecoder2.decode(new byte[]{}, 73))));
      if (agent != null) {
        return agent.inviteEnable();
      }
    }
    return Boolean.valueOf(false);
  }
  
  /**
   * isInited, isLogined and isSupportSocialAgent each answer false for an unregistered type
   * instead of throwing.
   */
  public boolean isInited(int type)
  {
    SocialAgent agent = getInstance().getAgent(type);
    if (agent != null) {
      return agent.isInited();
    }
    return false;
  }
  
  public boolean isLogined(int type)
  {
    SocialAgent agent = getInstance().getAgent(type);
    if (agent != null) {
      return agent.isLogined();
    }
    return false;
  }
  
  public boolean isSupportSocialAgent(int type)
  {
    SocialAgent agent = getInstance().getAgent(type);
    if (agent != null) {
      return agent.isSupport();
    }
    return false;
  }



  public void launchMiniProgram(int type, String programId, String path)
  {
    SocialAgent agent = getInstance().getAgent(type);
    if (agent != null) {
      agent.launchMiniProgram(programId, path);
    }
  }

  /**
   * Only type 3 does anything. If the named package is not installed, getPackageInfo throws, and
   * the catch opens webTarget with its own action and prefix; an error from the first
   * startActivity also falls back to web.
   */
  public void launchPage(int type, String appTarget, String webTarget)
  {
    if (type == 3) {
      try
      {
        AdSdkCore.sharedInstance().getDisplayContext().getPackageManager().getPackageInfo(StringDecoder2.decode(new byte[]{}, 100), 0);
        AdSdkCore.sharedInstance().getDisplayContext().startActivity(new Intent(StringDecoder.decryptString(new byte[]{}, 113), Uri.parse(StringDecoder.decryptString(new byte[]{}, 228) + appTarget)));
        return;
      }
      catch (Exception exception)
      {
        AdSdkCore.sharedInstance().getDisplayContext().startActivity(new Intent(StringDecoder.decryptString(new byte[]{}, 81), Uri.parse(StringDecoder.decryptString(new byte[]{}, 192) + webTarget)));
      }
    }
  }
  
  /**
   * Posts a LoginTask; the outcome reaches AppState.postLogin through LoginTaskCallback, not as a
   * return value.
   */
  public void login(int type)
  {
    MainHandler.post2(new LoginTask(this, type));
  }
  
  /**
   * Same as login(int), but the agent also receives loginType and the outcome arrives through
   * LoginWithTypeTaskCallback.
   */
  public void login(int type, int loginType)
  {
    MainHandler.post2(new LoginWithTypeTask(this, type, loginType));
  }
  
  /**
   * Unlike the task-based overloads, this calls callback with null when no agent matches, so
   * callback must be non-null for an unknown type.
   */
  public void login(final int type, final ItemCallback callback)
  {
    MainHandler.post2(new Runnable()
    {
      public void run()
      {
        SocialAgent agent = SocialAgentManager.getInstance().getAgent(type);
        if (agent != null)
        {
          agent.login(callback);
          return;
        }
        callback.onResult(null);
      }
    });
  }
  
  /**
   * Posted to the main handler; an unknown type is silently ignored.
   */
  public void logout(final int type)
  {
    MainHandler.post2(new Runnable()
    {
      public void run()
      {
        SocialAgent agent = SocialAgentManager.getInstance().getAgent(type);
        if (agent != null) {
          agent.logout();
        }
      }
    });
  }
  
  public void openApplication(final int type)
  {
    MainHandler.post2(new Runnable()
    {
      public void run()
      {
        SocialAgent agent = SocialAgentManager.getInstance().getAgent(type);
        if (agent != null) {
          agent.openApplication();
        }
      }
    });
  }
  
  /**
   * Always targets agent type 1; with none registered, callback receives null.
   */
  public void openWxCustomer(final String corpId, final String url, final ItemCallback callback)
  {
    MainHandler.post2(new Runnable()
    {
      public void run()
      {
        SocialAgent agent = SocialAgentManager.getInstance().getAgent(1);
        if (agent != null) {
          agent.openWxCustomer(corpId, url, callback);
        }else{
          callback.onResult(null);

        }
      }
    });
  }

  // 注册微信的配置回调
  public void registerWxConfigCallback(StringCallback callback)
  {
    // The list is created even when the callback is null; a null callback is then ignored.
    if (this.wxConfigCallbacks == null) {
      this.wxConfigCallbacks = new CopyOnWriteArrayList();
    }
    if (callback == null) {
      return;
    }
    // With a non-empty id already stored, the callback fires at once on the caller's thread and is
    // not kept; otherwise it waits for setWxAppid.
    if (!TextUtils.isEmpty(this.wxAppid))
    {
      callback.onResult(this.wxAppid);
      return;
    }
    this.wxConfigCallbacks.add(callback);
  }
  
  public void setUserInfo(int type, HashMap<String, String> userInfo)
  {
    SocialAgent agent = getInstance().getAgent(type);
    if (agent != null) {
      agent.setUserInfo(userInfo);
    }
  }
  
  public void setWxAppid(String wxAppid)
  {
    // The id is stored before notifying, so waiters receive this value; a null or empty value
    // still reaches current waiters, while later registrations keep waiting.
    this.wxAppid = wxAppid;
    notifyWxConfigCallbacks();
  }
  
  /**
   * Posted to the main handler and parses the agent type like invite; the share result is only
   * logged with its name and attribute map, and the caller gets nothing back.
   */
  public void share(final HashMap<String, String> params)
  {
    MainHandler.post2(new Runnable()
    {
      public void run()
      {
        if ((params != null) && (params.get(StringDecoder.decryptString(new byte[]{}, 40)) != null))
        {
          final SocialAgent agent = SocialAgentManager.getInstance().getAgent(Integer.parseInt((String)params.get(StringDecoder2.decode(new byte[]{}, 158))));
          if (agent != null) {
            agent.share(params, new ItemCallback()
            {
              public void onResult(ConfigItem result)
              {
                if (result != null)
                {
                  LogUtils.printDebug(result.getName(), String.valueOf(toMap(result)));
                }
              }
            });
          }
        }
      }
    });
  }
  
  /**
   * An updateFlag of 0 selects the plain update, reported as kind 1; any other value is passed to
   * the agent and reported as kind 2.
   */
  public void updateUserInfo(int type, int updateFlag)
  {
    MainHandler.post2(new UpdateUserInfoTask(this, type, updateFlag));
  }
  
  /**
   * Like login with a callback: an unknown type gets a null result, so callback must be non-null
   * in that case.
   */
  public void updateUserInfo(final int type, final ItemCallback callback)
  {
    MainHandler.post2(new Runnable()
    {
      public void run()
      {
        SocialAgent agent = SocialAgentManager.getInstance().getAgent(type);
        if (agent != null)
        {
          agent.updateUserInfo(callback);
          return;
        }
        callback.onResult(null);
      }
    });
  }
}
