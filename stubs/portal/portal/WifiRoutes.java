/*
 * Stand-in for the portal's wifi endpoints, seeded from wifi.json.
 */
package portal;

final class WifiRoutes {

    private final PortalServer portal;

    WifiRoutes(PortalServer portal) {
        this.portal = portal;
    }
}
