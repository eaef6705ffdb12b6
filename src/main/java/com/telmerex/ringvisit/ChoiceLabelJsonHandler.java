package com.telmerex.ringvisit;

import org.json.JSONObject;

class ChoiceLabelJsonHandler extends com.a.a.a.g
{

    final ChoiceLabelActivity activity;

    ChoiceLabelJsonHandler(ChoiceLabelActivity activity)
    {
        super();
        this.activity = activity;
    }

    /**
     * A non-200 status shows a load error with retry. For 200, the "data" array goes to availableLabels
     * and message 0 is posted. Content without "data", or that fails to parse, triggers neither.
     */
    public void a(int statusCode, String content)
    {
        super.a(statusCode, content);
        if (statusCode != 200)
        {
            RetryOnCodeFailure callback = new RetryOnCodeFailure(this);
            activity.showLoadError(null, callback);
        } else
        {
            try
            {
                JSONObject obj = new JSONObject(content);
                if (obj != null && obj.has("data"))
                {
                    activity.availableLabels = obj.getJSONArray("data");
                    activity.handler.sendEmptyMessage(0);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * A thrown failure also offers the same retry.
     */
    public void a(Throwable t, String content)
    {
        super.a(t, content);
        RetryOnThrowable callback = new RetryOnThrowable(this);
        activity.showLoadError(null, callback);
    }
}
