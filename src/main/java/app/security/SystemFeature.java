/*
 * Each constant carries a fixed map key; for example, SELINUX_MODE stores its value under
 * "selinux_mode".
 */
package app.security;

/** Device features a collector reports, each under its key in the collected map. */
enum SystemFeature {
    SELINUX_MODE("selinux_mode");

    private final String key;

    SystemFeature(String key) {
        this.key = key;
    }

    String getKey() {
        return key;
    }
}
