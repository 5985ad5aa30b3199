// Stand-in for Adobe's Mobile Core (not served by any registry here): only what this library calls.
package com.adobe.marketing.mobile;

public class ExtensionError {

    private final String errorName;

    ExtensionError(String errorName) {
        this.errorName = errorName;
    }

    public String getErrorName() {
        return errorName;
    }
}
