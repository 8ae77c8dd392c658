package com.torletor.agent;

import app.lifecycle2.ConfigItem;
import app.lifecycle2.ItemCallback;

import java.util.HashMap;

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
    result.setAttributes(new HashMap());
    throw null;
  }
}
