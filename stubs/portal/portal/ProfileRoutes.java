/*
 * Stand-in for the portal's profile endpoints, seeded from profile.json.
 */
package portal;

final class ProfileRoutes {

    private final PortalServer portal;

    ProfileRoutes(PortalServer portal) {
        this.portal = portal;
    }
}
