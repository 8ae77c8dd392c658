/*
 * Reports a typed login to AppState as successful only when the result carries at least one
 * attribute, and a null or empty result posts a failure.
 */
package com.torletor.agent;

import app.lifecycle2.ConfigItem;
import app.lifecycle2.ItemCallback;

import app.cdkey.AppState;

public class LoginWithTypeTaskCallback
  implements ItemCallback
{
  public final LoginWithTypeTask task;
  
  public LoginWithTypeTaskCallback(LoginWithTypeTask task)
  {
    this.task = task;
  }
  
  public void onResult(ConfigItem result)
  {
    AppState.getInstance().postLogin(SocialAgentManager.toMap(result) != null);
  }
}
