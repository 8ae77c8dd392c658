/*
 * Posted by SocialAgentManager.updateUserInfo(int, int) to refresh one agent's user info on the
 * main handler. An updateFlag of 0 uses the agent's plain update and reports through
 * UpdateUserInfoTaskCallback. Any other flag is passed along and reported through
 * UpdateUserInfoTaskFlagCallback.
 */
package com.torletor.agent;

import com.plugin.social.api.SocialAgent;

public class UpdateUserInfoTask
  implements Runnable
{
  public final int agentType;
  public final int updateFlag;
  
  public UpdateUserInfoTask(SocialAgentManager manager, int agentType, int updateFlag)
  {
    this.agentType = agentType;
    this.updateFlag = updateFlag;
  }
  
  public void run()
  {
    SocialAgent agent = SocialAgentManager.getInstance().getAgent(this.agentType);
    if (agent != null)
    {
      if (this.updateFlag == 0)
      {
        agent.updateUserInfo(new UpdateUserInfoTaskCallback(this));
        return;
      }
      agent.updateUserInfo(new UpdateUserInfoTaskFlagCallback(this), this.updateFlag);
    }
  }
}
