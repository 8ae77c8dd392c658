/*
 * Sends the same report as UpdateUserInfoTaskCallback but as kind 2, used after a non-zero update
 * flag; a null result posts a failure with an empty name.
 */
package com.torletor.agent;

import app.lifecycle2.ConfigItem;
import app.lifecycle2.ItemCallback;

import app.cdkey.AppState;

public class UpdateUserInfoTaskFlagCallback
  implements ItemCallback
{
  public final UpdateUserInfoTask task;
  
  public UpdateUserInfoTaskFlagCallback(UpdateUserInfoTask task)
  {
    this.task = task;
  }
  
  public void onResult(ConfigItem result)
  {
    AppState.getInstance().postUserInfo(2, SocialAgentManager.toMap(result) != null, result == null ? "" : result.getName());
  }
}
