// Stand-in for the Meldarix SDK (not served by any registry here): only what this library calls.
package ai.meldarix.sdk.internal.models.enums;

public enum MobileParameterLocations {
    adobe
}
