/*
 * Works like LoginTask but also passes loginType through to the agent. When no registered agent
 * matches agentType, the task does nothing and no callback ever runs.
 */
package com.torletor.agent;

import com.plugin.social.api.SocialAgent;

public class LoginWithTypeTask
  implements Runnable
{
  public final int agentType;
  public final int loginType;
  
  public LoginWithTypeTask(SocialAgentManager manager, int agentType, int loginType)
  {
    this.agentType = agentType;
    this.loginType = loginType;
  }
  
  public void run()
  {
    SocialAgent agent = SocialAgentManager.getInstance().getAgent(this.agentType);
    if (agent != null) {
      agent.login(this.loginType, new LoginWithTypeTaskCallback(this));
    }
  }
}
