// Stand-in for Adobe's Mobile Core (not served by any registry here): only what this library calls.
// One synchronous event hub: no threads, no persistence.
package com.adobe.marketing.mobile;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MobileCore {

    static final List<ExtensionEventListener> listeners = new ArrayList<>();
    static final Map<String, Map<String, Object>> sharedStates = new HashMap<>();
    private static final Map<String, Object> configuration = new HashMap<>();

    private MobileCore() {
    }

    /** Starts the hub afresh: earlier listeners, shared states and configuration are dropped. */
    public static void registerExtensions(List<Class<? extends Extension>> extensions) {
        listeners.clear();
        sharedStates.clear();
        configuration.clear();
        List<Extension> created = new ArrayList<>();
        for (Class<? extends Extension> extensionClass : extensions) {
            ExtensionApi api = new ExtensionApi();
            try {
                Constructor<? extends Extension> constructor = extensionClass.getDeclaredConstructor(ExtensionApi.class);
                constructor.setAccessible(true);
                api.extension = constructor.newInstance(api);
            } catch (ReflectiveOperationException e) {
                // A class that cannot be built throws here and stops the whole registration;
                // Adobe's Mobile Core reports such a failure without throwing to the caller.
                throw new IllegalArgumentException("Cannot create " + extensionClass.getName(), e);
            }
            created.add(api.extension);
        }
        for (Extension extension : created) {
            extension.onRegistered();
        }
    }

    public static void dispatchEvent(Event event) {
        for (ExtensionEventListener listener : listeners) {
            listener.hear(event);
        }
    }

    public static void updateConfiguration(Map<String, Object> configurationUpdate) {
        configuration.putAll(configurationUpdate);
        sharedStates.put("com.adobe.module.configuration", new HashMap<>(configuration));
    }
}
