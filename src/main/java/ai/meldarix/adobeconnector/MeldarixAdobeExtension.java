package ai.meldarix.adobeconnector;

import ai.meldarix.sdk.internal.LMeldarixClientInternal;
import ai.meldarix.sdk.internal.interfaces.IMeldarixDSConnector;
import ai.meldarix.sdk.internal.models.enums.MobileParameterLocations;

import android.util.Log;

import androidx.annotation.NonNull;

import com.adobe.marketing.mobile.Event;
import com.adobe.marketing.mobile.Extension;
import com.adobe.marketing.mobile.ExtensionApi;
import com.adobe.marketing.mobile.MobileCore;
import com.adobe.marketing.mobile.SharedStateResolution;
import com.adobe.marketing.mobile.SharedStateResult;
import com.adobe.marketing.mobile.SharedStateStatus;

import java.util.HashMap;
import java.util.Map;

public class MeldarixAdobeExtension extends Extension implements IMeldarixDSConnector {

    protected MeldarixAdobeExtension(ExtensionApi extensionApi) {
        super(extensionApi);
        // Registers this instance so Meldarix can read and write Adobe shared state and dispatch
        // Analytics events through getData, setData and reportEvent.
        LMeldarixClientInternal.getInstance().addDSConnector(MobileParameterLocations.adobe, this);
    }

    @NonNull
    @Override
    protected String getName() {
        return "ai.meldarix.adobeconnector";
    }

    @Override
    protected void onRegistered() {
        // register listener for Analytics request content event
        getApi().registerEventListener("com.adobe.eventType.analytics", "com.adobe.eventSource.requestContent", this::handleAnalyticsEvent);

        // register wildcard listener
        getApi().registerWildcardListener(WildcardListener.class, error -> {
            Log.e("MyExtension", "Wildcard listener registration error: " + error.getErrorName());
        });
    }

    /**
     * Receives events dispatched by Analytics, and reports the event name and data to Meldarix.
     * @param event the event dispatched by Analytics
     */
    private void handleAnalyticsEvent(final Event event) {
        Map<String, Object> data = event.getEventData();
        String eventName = event.getName();
        // An "action" key in the event data marks a track-action call; without it the event is
        // treated as a screen view.
        if(event.getEventData()!=null && event.getEventData().containsKey("action")) {
            // use generic event when called through track action

            LMeldarixClientInternal.getInstance().reportEvent( eventName, data);
        }
        else{

            // screen entered event

            String subCategory = null;

            if(data!=null && data.containsKey("screen_subcategory")) {
                // Throws ClassCastException if the value is present but is not a String.
                subCategory = (String) data.get("screen_subcategory");
            }

            LMeldarixClientInternal.getInstance().reportScreenEnteredEvent( eventName, subCategory, LMeldarixClientInternal.getInstance().getCurrentVisibleActivity());
        }
    }

    /**
     * Get shared state value
     * @param key key of the value in the shared state
     * @param dataSource owner of the shared state
     * @return value or null
     */
    @Override
    public Object getData(String key, String dataType, String dataSource, Boolean isPersistent) throws Exception {
        // Reads the owner's most recent state without waiting. Pending or missing state yields
        // null, the same as an absent key.
        SharedStateResult result = getApi().getSharedState(dataSource, null, false, SharedStateResolution.LAST_SET);

        if(result == null || result.getStatus() != SharedStateStatus.SET){
            return null;
        }

        if(result.getValue()!=null && result.getValue().containsKey(key)){
            return result.getValue().get(key);
        }

        return null;
    }

    /***
     * set shared state value, or update the configuration when dataDestination is the configuration module
     * @param key key of the value
     * @param value value to set
     * @param dataDestination target of the value
     * @throws Exception
     */
    @Override
    public void setData(String key, Object value, String dataDestination, Boolean isPersistent) throws Exception {

        HashMap<String, Object> data = new HashMap<>();
        data.put(key, value);

        // The configuration module is updated through MobileCore.updateConfiguration. Any other
        // dataDestination is ignored: the state is published under this extension's own name, and each
        // call publishes a state holding only this one key.
        if(dataDestination!=null && dataDestination.equalsIgnoreCase("com.adobe.module.configuration")){
            MobileCore.updateConfiguration(data);

        }else {
            getApi().createSharedState(data, null);
        }
    }

    /***
     * dispatch event to adobe analytics
     * @param eventName name of the event
     * @param data event data
     * @throws Exception
     */
    @Override
    public void reportEvent(String eventName, HashMap<String, Object> data, String dataDestination) throws Exception {

        // Uses the same event type and source that onRegistered listens for, so events dispatched
        // here also reach handleAnalyticsEvent.
        final Event trackEvent = new Event.Builder(eventName, "com.adobe.eventType.analytics", "com.adobe.eventSource.requestContent")
                .setEventData(data)
                .build();
        getApi().dispatch(trackEvent);

    }
}
