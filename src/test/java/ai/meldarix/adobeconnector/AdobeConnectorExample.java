/*
 * Runs the Adobe connector end to end under Robolectric and prints what happens instead of
 * asserting it. run hooks the Meldarix client into activity lifecycle callbacks and brings an
 * activity to resumed, then calls runWith once for each extension set. Each runWith re-registers
 * its extensions, which clears the listeners and shared states the previous set left behind, and
 * dispatches four sample events through MobileCore. It then fetches the connector stored for the
 * adobe location and writes, reads and reports through it. Client calls show up as log lines under
 * the Meldarix tag, mixed in with the printed lines.
 */
package ai.meldarix.adobeconnector;

import ai.meldarix.sdk.internal.LMeldarixClientInternal;
import ai.meldarix.sdk.internal.interfaces.IMeldarixDSConnector;
import ai.meldarix.sdk.internal.models.enums.MobileParameterLocations;

import android.app.Activity;

import com.adobe.marketing.mobile.Event;
import com.adobe.marketing.mobile.Extension;
import com.adobe.marketing.mobile.MobileCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Does an app's part: registers the extensions with Adobe's Mobile Core and drives every job once. */
@RunWith(RobolectricTestRunner.class)
public class AdobeConnectorExample {

    @Test
    public void run() throws Exception {
        // Without this stream, the client's log lines would stay in Robolectric's log buffer and
        // would not be printed.
        ShadowLog.stream = System.out;
        // Registration has to come before setup, because setup drives the activity to resumed, and
        // that is when the client records it as the visible activity.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(LMeldarixClientInternal.getInstance());
        Robolectric.buildActivity(Activity.class).setup();
        runWith("ai.meldarix.adobeconnector.datalayer", List.of(MeldarixAdobeEventsExtension.class, MeldarixAdobeDataLayerExtension.class));
        runWith("ai.meldarix.adobeconnector", List.of(MeldarixAdobeExtension.class));
    }

    private static void runWith(String ownState, List<Class<? extends Extension>> extensions) throws Exception {
        System.out.println("== " + extensions);
        MobileCore.registerExtensions(extensions);
        dispatch("purchase", "com.adobe.eventType.analytics", Map.of("action", "buy", "price", 9));
        dispatch("home", "com.adobe.eventType.analytics", Map.of("screen_subcategory", "main"));
        dispatch("add", "com.adobe.eventType.generic.track", Map.of("action", "addToCart", "contextdata", Map.of("sku", "42")));
        dispatch("view", "com.adobe.eventType.generic.track", Map.of("state", "cart", "contextdata", Map.of("items", 1)));

        // This is the connector last stored under adobe, or null if nothing stored one.
        IMeldarixDSConnector connector = LMeldarixClientInternal.getInstance().getDSConnector(MobileParameterLocations.adobe);
        System.out.println("connector: " + connector.getClass().getSimpleName());
        connector.setData("theme", "dark", "com.adobe.module.configuration", false);
        connector.setData("plan", "pro", "profile", false);
        System.out.println("getData theme = " + connector.getData("theme", null, "com.adobe.module.configuration", false));
        System.out.println("getData plan = " + connector.getData("plan", null, ownState, false));
        System.out.println("getData missing = " + connector.getData("missing", null, ownState, false));
        connector.reportEvent("signup", new HashMap<>(Map.of("action", "signup")), null);
    }

    private static void dispatch(String name, String type, Map<String, Object> data) {
        MobileCore.dispatchEvent(new Event.Builder(name, type, "com.adobe.eventSource.requestContent").setEventData(data).build());
    }
}
