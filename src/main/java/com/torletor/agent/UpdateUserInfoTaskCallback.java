/*
 * Reports a plain user-info update to AppState as kind 1; it counts as successful only when toMap
 * finds attributes, and it sends the result's name, or an empty string for a null result.
 */
package com.torletor.agent;

import app.lifecycle2.ConfigItem;
import app.lifecycle2.ItemCallback;

import app.cdkey.AppState;

public class UpdateUserInfoTaskCallback
  implements ItemCallback
{
  public final UpdateUserInfoTask task;
  
  public UpdateUserInfoTaskCallback(UpdateUserInfoTask task)
  {
    this.task = task;
  }
  
  public void onResult(ConfigItem result)
  {
    AppState.getInstance().postUserInfo(1, SocialAgentManager.toMap(result) != null, result == null ? "" : result.getName());
  }
}
