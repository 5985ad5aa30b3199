/*
 * Bridges the Meldarix client and the Adobe mobile event hub as a data-source connector.
 * Constructing the extension registers it with the Meldarix client under the adobe location. The
 * client can then read values from another extension's shared state and write values into either
 * the Adobe configuration or this extension's own shared state. It can also report events, which
 * are dispatched onto the hub as analytics request-content events.
 */
package ai.meldarix.adobeconnector;

import ai.meldarix.sdk.internal.LMeldarixClientInternal;
import ai.meldarix.sdk.internal.interfaces.IMeldarixDSConnector;
import ai.meldarix.sdk.internal.models.enums.MobileParameterLocations;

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

public class MeldarixAdobeDataLayerExtension extends Extension implements IMeldarixDSConnector {

    protected MeldarixAdobeDataLayerExtension(@NonNull ExtensionApi extensionApi) {
        super(extensionApi);
        // This runs when the Adobe SDK instantiates the extension, so the connector is available
        // to the client only after the extension has been registered.
        LMeldarixClientInternal.getInstance().addDSConnector(MobileParameterLocations.adobe, this);
    }

    @NonNull
    @Override
    protected String getName() {
        return "ai.meldarix.adobeconnector.datalayer";
    }

    @Override
    protected void onRegistered() {

    }

    @Override
    public Object getData(String dataKey, String dataType, String dataSource, Boolean persist) throws Exception {
        // dataSource names the extension whose state is read. A null event with LAST_SET
        // resolution picks the most recently set state, and a barrier of false means the call does
        // not wait for pending states.
        SharedStateResult res = getApi().getSharedState(dataSource, null, false, SharedStateResolution.LAST_SET);
        if(res != null && res.getStatus() == SharedStateStatus.SET) {
            if(res.getValue() != null && res.getValue().containsKey(dataKey)) {
                return res.getValue().get(dataKey);
            }
        }
        // Reached when no state is set, when the state lacks dataKey, or when the state value is
        // null.
        return  null;
    }

    @Override
    public void setData(String dataKey, Object dataValue, String dataDestination, Boolean persist) throws Exception {
        Map<String, Object> data = new HashMap<>();
        // Each call publishes a map holding only this one key, so a later call replaces what
        // readers see rather than merging with earlier keys.
        data.put(dataKey, dataValue);
        // The configuration destination is matched case-insensitively. Any other destination, or a
        // null one, writes to this extension's shared state instead.
        if(dataDestination != null && dataDestination.equalsIgnoreCase("com.adobe.module.configuration"))
            MobileCore.updateConfiguration(data);
        else
            getApi().createSharedState(data,null);
    }

    @Override
    public void reportEvent(String eventName, HashMap<String, Object> eventData, String dataDestination) throws Exception {
        // This type and source pair is the one MeldarixAdobeEventsExtension listens for, so reported
        // events also reach it.
        Event trackEvent =
                new Event.Builder(eventName,
                        "com.adobe.eventType.analytics",
                        "com.adobe.eventSource.requestContent")
                        .setEventData(eventData)
                        .build();
        getApi().dispatch(trackEvent);
    }
}
