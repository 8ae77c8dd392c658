/*
 * Runs on the main handler to find the agent registered for agentType and start its login, with
 * the outcome reported through a LoginTaskCallback.
 */
package com.torletor.agent;

import com.plugin.social.api.SocialAgent;

public class LoginTask
  implements Runnable
{
  public final int agentType;
  
  public LoginTask(SocialAgentManager manager, int agentType)
  {
    this.agentType = agentType;
  }
  
  public void run()
  {
    SocialAgent agent = SocialAgentManager.getInstance().getAgent(this.agentType);
    // If no agent is registered for the type, no login starts and AppState never hears anything.
    if (agent != null) {
      agent.login(new LoginTaskCallback(this));
    }
  }
}
