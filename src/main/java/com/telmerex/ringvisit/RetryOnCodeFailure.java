/*
 * Retry action used after a non-200 label response: it posts message 2 on the label activity's
 * handler, which shows loading and requests the labels again.
 */
package com.telmerex.ringvisit;

import com.telmerex.ringvisit.view.listener.ActionCallback;

class RetryOnCodeFailure implements ActionCallback
{

    RetryOnCodeFailure(ChoiceLabelJsonHandler choiceLabelJsonHandler)
    {
        super();
        owner = choiceLabelJsonHandler;
    }

    public void onAction()
    {
        owner.activity.handler.sendEmptyMessage(2);
    }

    final ChoiceLabelJsonHandler owner;
}
