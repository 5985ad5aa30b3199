// Stand-in for Adobe's Mobile Core (not served by any registry here): only what this library calls.
package com.adobe.marketing.mobile;

public abstract class Extension {

    private final ExtensionApi api;

    protected Extension(ExtensionApi api) {
        this.api = api;
    }

    protected abstract String getName();

    protected void onRegistered() {
    }

    public final ExtensionApi getApi() {
        return api;
    }
}
