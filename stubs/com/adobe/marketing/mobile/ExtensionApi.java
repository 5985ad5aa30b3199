// Stand-in for Adobe's Mobile Core (not served by any registry here): only what this library calls.
package com.adobe.marketing.mobile;

import java.lang.reflect.Constructor;
import java.util.Map;

public class ExtensionApi {

    /** The extension this API serves; set by MobileCore once it has created it. */
    Extension extension;

    ExtensionApi() {
    }

    public void registerEventListener(String type, String source, ExtensionEventListener listener) {
        MobileCore.listeners.add(event -> {
            if (type.equals(event.getType()) && source.equals(event.getSource())) {
                listener.hear(event);
            }
        });
    }

    public void registerWildcardListener(Class<? extends ExtensionListener> listenerClass,
                                         ExtensionErrorCallback<ExtensionError> errorCallback) {
        try {
            Constructor<? extends ExtensionListener> constructor =
                    listenerClass.getDeclaredConstructor(ExtensionApi.class, String.class, String.class);
            constructor.setAccessible(true);
            MobileCore.listeners.add(constructor.newInstance(this, "*", "*")::hear);
        } catch (ReflectiveOperationException e) {
            errorCallback.error(new ExtensionError(e.toString()));
        }
    }

    public void createSharedState(Map<String, Object> state, Event event) {
        MobileCore.sharedStates.put(extension.getName(), state);
    }

    public SharedStateResult getSharedState(String extensionName, Event event, boolean barrier,
                                            SharedStateResolution resolution) {
        // This stub ignores the event, barrier and resolution arguments and always returns the
        // latest state, whereas Adobe's Mobile Core versions shared states by event.
        Map<String, Object> state = MobileCore.sharedStates.get(extensionName);
        return new SharedStateResult(state == null ? SharedStateStatus.NONE : SharedStateStatus.SET, state);
    }

    public void dispatch(Event event) {
        MobileCore.dispatchEvent(event);
    }
}
