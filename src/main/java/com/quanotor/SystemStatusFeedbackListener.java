/*
 * On click, opens the describe-problem feedback screen filled with the status activity's subject,
 * details and code. It then finishes the status activity so it is removed from the back stack.
 */
package com.quanotor;

import android.view.View;

class SystemStatusFeedbackListener
  implements View.OnClickListener
{
  final SystemStatusActivity activity;
  
  SystemStatusFeedbackListener(SystemStatusActivity paramSystemStatusActivity)
  {
    activity = paramSystemStatusActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    UserFeedbackActivity.startDescribeProblemActivity(activity, SystemStatusActivity.getFeedbackSubject(activity), SystemStatusActivity.getFeedbackDetails(activity),
        Integer.valueOf(SystemStatusActivity.getFeedbackCode(activity)));
    activity.finish();
  }
}
