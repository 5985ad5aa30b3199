/*
 * Checks under Robolectric how each extension set routes Adobe Mobile Core events and shared state
 * to the Meldarix client and its adobe connector. Each test registers a set through MobileCore,
 * which clears earlier listeners and shared states, and then looks up the connector stored for the
 * adobe location. Dispatch runs synchronously, so each client call has already been written as a
 * log line under the Meldarix tag by the time dispatch returns. Expectations are therefore exact
 * strings in call order. Most tests rely on that log starting empty for each test.
 */
package ai.meldarix.adobeconnector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdobeConnectorTest {

    private static final String ANALYTICS = "com.adobe.eventType.analytics";
    private static final String GENERIC_TRACK = "com.adobe.eventType.generic.track";
    private static final String CONFIGURATION = "com.adobe.module.configuration";

    /**
     * The client singleton keeps its connector map across registrations and tests, so this returns
     * whichever connector was stored under adobe last.
     */
    @SafeVarargs
    private static IMeldarixDSConnector register(Class<? extends Extension>... extensions) {
        MobileCore.registerExtensions(Arrays.asList(extensions));
        return LMeldarixClientInternal.getInstance().getDSConnector(MobileParameterLocations.adobe);
    }

    /**
     * This set pairs the events extension with the data layer extension; the first test expects
     * the data layer one to become the connector.
     */
    private static IMeldarixDSConnector registerEventsSet() {
        return register(MeldarixAdobeEventsExtension.class, MeldarixAdobeDataLayerExtension.class);
    }

    /**
     * Returns the built event so that a caller can dispatch the same instance again.
     */
    private static Event dispatch(String name, String type, Map<String, Object> data) {
        Event event = new Event.Builder(name, type, "com.adobe.eventSource.requestContent").setEventData(data).build();
        MobileCore.dispatchEvent(event);
        return event;
    }

    /**
     * Collects the message of every Meldarix log line in the order written, for example
     * track(purchase, {action=buy}), so the result can be compared with a list of expected
     * strings.
     */
    private static List<String> meldarixCalls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Meldarix")) {
            calls.add(item.msg);
        }
        return calls;
    }

    @Test
    public void eachExtensionSetBecomesTheAdobeConnector() {
        assertTrue(registerEventsSet() instanceof MeldarixAdobeDataLayerExtension);
        assertTrue(register(MeldarixAdobeExtension.class) instanceof MeldarixAdobeExtension);
    }

    @Test
    public void eventsExtensionTracksActionsAndViews() {
        registerEventsSet();
        // An analytics event with an action key is expected to become track with its data. Without
        // an action, it becomes trackView of the event name with the whole data and the adobe
        // location, and null data prints as null.
        dispatch("purchase", ANALYTICS, Map.of("action", "buy"));
        dispatch("home", ANALYTICS, Map.of("page", "main"));
        dispatch("empty", ANALYTICS, null);
        assertEquals(List.of("track(purchase, {action=buy})", "trackView(home, {page=main}, adobe)",
                "trackView(empty, null, adobe)"), meldarixCalls());
    }

    @Test
    public void combinedExtensionReportsEventsAndScreens() {
        // Registering callbacks before setup lets the resumed activity become the client's visible
        // activity, and the activity's toString is part of each expected screen line.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(LMeldarixClientInternal.getInstance());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        register(MeldarixAdobeExtension.class);
        dispatch("purchase", ANALYTICS, Map.of("action", "buy"));
        // The screen_subcategory value is expected as the subcategory argument; with null data,
        // the subcategory is null.
        dispatch("home", ANALYTICS, Map.of("screen_subcategory", "main"));
        dispatch("about", ANALYTICS, null);
        assertEquals(List.of("reportEvent(purchase, {action=buy})", "reportScreenEnteredEvent(home, main, " + activity + ")",
                "reportScreenEnteredEvent(about, null, " + activity + ")"), meldarixCalls());
    }

    @Test
    public void bothSetsTrackEachGenericTrackCallOnce() {
        // Both single extensions must give the same two lines, so one expected list serves both
        // rounds, and the log is cleared so each round compares only its own calls.
        List<String> expected = List.of("track(buy, {sku=42})", "trackView(cart, {sku=42}, adobe)");
        for (Class<? extends Extension> extension : List.of(MeldarixAdobeEventsExtension.class, MeldarixAdobeExtension.class)) {
            ShadowLog.clear();
            register(extension);
            Map<String, Object> context = Map.of("sku", "42");
            // This event is delivered twice, once inside dispatch and once here, yet only one
            // track line is expected for it. With both action and state present, only the action
            // is expected to count.
            MobileCore.dispatchEvent(dispatch("a", GENERIC_TRACK, Map.of("action", "buy", "state", "home", "contextdata", context)));
            dispatch("s", GENERIC_TRACK, Map.of("state", "cart", "contextdata", context));
            // An event carrying only contextdata is expected to produce no call at all.
            dispatch("n", GENERIC_TRACK, Map.of("contextdata", context));
            assertEquals(expected, meldarixCalls());
        }
    }

    @Test
    public void bothConnectorsReadAndWriteAdobeSharedState() throws Exception {
        checkSharedState(registerEventsSet(), "ai.meldarix.adobeconnector.datalayer");
        checkSharedState(register(MeldarixAdobeExtension.class), "ai.meldarix.adobeconnector");
    }

    private static void checkSharedState(IMeldarixDSConnector connector, String ownState) throws Exception {
        // Registration just cleared all shared states, so nothing has written configuration yet.
        assertNull(connector.getData("theme", null, CONFIGURATION, false));
        // The destination is written in mixed case but read under the lowercase name, so
        // configuration writes are expected to match the name case-insensitively.
        connector.setData("theme", "dark", "COM.Adobe.Module.Configuration", false);
        assertEquals("dark", connector.getData("theme", null, CONFIGURATION, false));
        assertNull(connector.getData("missing", null, CONFIGURATION, false));
        // A second write to profile is expected to replace the first rather than merge with it:
        // user is gone, plan is found under the extension's own state name, and nothing is found
        // under profile itself.
        connector.setData("user", "ann", "profile", false);
        connector.setData("plan", "pro", "profile", false);
        assertEquals("pro", connector.getData("plan", null, ownState, false));
        assertNull(connector.getData("user", null, ownState, false));
        assertNull(connector.getData("plan", null, "profile", false));
    }

    @Test
    public void bothConnectorsReportEventsIntoAdobe() throws Exception {
        // One map serves both connectors; the events set is expected to report it as track and the
        // combined extension as reportEvent.
        HashMap<String, Object> data = new HashMap<>(Map.of("action", "signup"));
        registerEventsSet().reportEvent("signup", data, null);
        register(MeldarixAdobeExtension.class).reportEvent("signup", data, null);
        assertEquals(List.of("track(signup, {action=signup})", "reportEvent(signup, {action=signup})"), meldarixCalls());
    }
}
