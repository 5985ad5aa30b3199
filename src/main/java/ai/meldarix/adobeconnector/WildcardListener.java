/*
 * Receives every event on the Adobe hub and forwards generic track request-content events to the
 * Meldarix client, once per event identifier. The "action" value in the event data becomes a
 * tracked event name; failing that, the "state" value becomes a screen-view name. In both cases
 * only the nested "contextdata" map is sent as the payload.
 */
package ai.meldarix.adobeconnector;

import ai.meldarix.sdk.internal.LMeldarixClientInternal;
import ai.meldarix.sdk.internal.models.enums.MobileParameterLocations;

import androidx.annotation.NonNull;

import com.adobe.marketing.mobile.Event;
import com.adobe.marketing.mobile.ExtensionApi;
import com.adobe.marketing.mobile.ExtensionListener;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class WildcardListener extends ExtensionListener {

    private static final int MAX_FIRED_EVENTS = 100;

    // Identifiers of the most recent events handled, so each is tracked only once. The oldest
    // is dropped past MAX_FIRED_EVENTS, so the set does not grow for the whole session.
    private final Set<String> firedEvents = Collections.newSetFromMap(new LinkedHashMap<String, Boolean>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Boolean> eldest) {
            return size() > MAX_FIRED_EVENTS;
        }
    });

    protected WildcardListener(@NonNull ExtensionApi extensionApi, @NonNull String type, @NonNull String source) {
        super(extensionApi, type, source);
    }

    @Override
    public void hear(Event event) {
        if ("com.adobe.eventType.generic.track".equals(event.getType()) && "com.adobe.eventSource.requestContent".equals(event.getSource())) {
            if(!firedEvents.contains(event.getUniqueIdentifier())) {
                // The identifier is recorded before the data is checked, so an event carrying
                // neither key is still marked as handled. With the cap of 100, the 101st new
                // identifier evicts the oldest one, which would then be tracked again if it
                // reappeared.
                firedEvents.add(event.getUniqueIdentifier());
                Map<String, Object> eventData =  event.getEventData();
                Map<String, Object> contextData = null;
                if(eventData != null && eventData.containsKey("contextdata")) {
                    try {
                        // If "contextdata" is not a map the cast throws, the exception is
                        // swallowed, and tracking goes ahead with null context data.
                        contextData = (Map<String,Object>) eventData.get("contextdata");
                    }catch(Exception e){
                    }
                }
                // When both keys are present the action key wins, and each value is turned into a
                // name with toString.
                if(eventData != null && eventData.containsKey(MeldarixAdobeEventsExtension.EVENT_KEY) && eventData.get(MeldarixAdobeEventsExtension.EVENT_KEY) != null) {
                    String eventName = eventData.get(MeldarixAdobeEventsExtension.EVENT_KEY).toString();
                    LMeldarixClientInternal.getInstance().track(eventName, contextData);
                }else if(eventData != null && eventData.containsKey(MeldarixAdobeEventsExtension.SCREEN_VIEW_KEY) && eventData.get(MeldarixAdobeEventsExtension.SCREEN_VIEW_KEY) != null) {
                    String eventName = eventData.get(MeldarixAdobeEventsExtension.SCREEN_VIEW_KEY).toString();
                    LMeldarixClientInternal.getInstance().trackView(eventName, contextData, MobileParameterLocations.adobe);
                }
            }
        }
    }
}
