/*
 * Listens on the Adobe event hub and forwards analytics request-content events to the Meldarix
 * client. Whether an event is sent as an event track or a screen-view track depends on whether its
 * data holds an "action" key. Registration also attaches WildcardListener, which handles generic
 * track events, and logs any error from that registration.
 */
package ai.meldarix.adobeconnector;

import ai.meldarix.sdk.internal.LMeldarixClientInternal;
import ai.meldarix.sdk.internal.models.enums.MobileParameterLocations;

import android.util.Log;

import androidx.annotation.NonNull;

import com.adobe.marketing.mobile.Event;
import com.adobe.marketing.mobile.Extension;
import com.adobe.marketing.mobile.ExtensionApi;
import com.adobe.marketing.mobile.ExtensionError;

import java.util.Map;

/**
 * Sends Adobe analytics events to Meldarix. A wildcard listener also catches generic track calls.
 */
public class MeldarixAdobeEventsExtension extends Extension {

    static final String EVENT_KEY = "action";
    /**
     * These keys are read from event data: WildcardListener uses both, while this class checks
     * only the action key.
     */
    static final String SCREEN_VIEW_KEY = "state";

    protected MeldarixAdobeEventsExtension(@NonNull ExtensionApi extensionApi) {
        super(extensionApi);
    }

    @NonNull
    @Override
    protected String getName() {
        return "ai.meldarix.adobeconnector.events";
    }

    @Override
    protected void onRegistered() {
        getApi().registerEventListener("com.adobe.eventType.analytics",
                "com.adobe.eventSource.requestContent",
                this::handleAnalyticsEvent);

        getApi().registerWildcardListener(WildcardListener.class, error -> {
            Log.e("MyExtension", "Wildcard listener registration error: " + error.getErrorName());
        });
    }

    private void handleAnalyticsEvent(Event trackEvent) {
        Map<String, Object> eventData = trackEvent.getEventData();
        String eventName = trackEvent.getName();

        // For example, data {"action": "buy"} is sent to track under the Adobe event's name. Data
        // without that key, or no data at all, is reported as a view with the adobe location.
        if (trackEvent.getEventData() != null && trackEvent.getEventData().containsKey(EVENT_KEY)) {
            LMeldarixClientInternal.getInstance().track(eventName, eventData);
        } else {
            LMeldarixClientInternal.getInstance().trackView(eventName, eventData, MobileParameterLocations.adobe);
        }
    }
}
