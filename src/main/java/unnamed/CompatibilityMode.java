/*
 * Enumerates two compatibility modes as constants: strict and browser-compatible.
 */
package unnamed;

public enum CompatibilityMode {
    STRICT,
    BROWSER_COMPATIBLE;
}
