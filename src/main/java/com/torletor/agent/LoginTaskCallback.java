package com.torletor.agent;

import app.lifecycle2.ConfigItem;
import app.lifecycle2.ItemCallback;

import java.util.HashMap;

public class LoginTaskCallback
  implements ItemCallback
{
  public final LoginTask task;
  
  public LoginTaskCallback(LoginTask task)
  {
    this.task = task;
  }
  
  public void onResult(ConfigItem result)
  {
    result.setAttributes(new HashMap());
    throw null;
  }
}
