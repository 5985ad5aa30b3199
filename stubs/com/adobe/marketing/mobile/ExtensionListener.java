// Stand-in for Adobe's Mobile Core (not served by any registry here): only what this library calls.
package com.adobe.marketing.mobile;

public abstract class ExtensionListener {

    protected ExtensionListener(ExtensionApi extensionApi, String type, String source) {
    }

    public abstract void hear(Event event);
}
