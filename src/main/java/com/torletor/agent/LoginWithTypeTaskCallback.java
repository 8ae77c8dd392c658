package com.torletor.agent;

import app.lifecycle2.ConfigItem;
import app.lifecycle2.ItemCallback;

import java.util.HashMap;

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
    result.setAttributes(new HashMap());
    throw null;
  }
}
