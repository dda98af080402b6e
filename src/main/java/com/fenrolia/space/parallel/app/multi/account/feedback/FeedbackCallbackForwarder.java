/*
 * Relays a server reply to whatever the activity's responseCallback holds at that moment, casting
 * it to JSONObject; once onDestroy nulls that field the reply is dropped.
 */
package com.fenrolia.space.parallel.app.multi.account.feedback;

import com.ludashi.framework.utils.callback.ValueProcessor;

import org.json.JSONObject;

final class FeedbackCallbackForwarder implements ValueProcessor {
    final FeedbackActivity activity;

    FeedbackCallbackForwarder(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object onResponse(Object value) {
        JSONObject response = (JSONObject) value;
        if (activity.responseCallback != null) {
            activity.responseCallback.onResponse(response);
        }
        return null;
    }
}
