/*
 * Stand-in for the portal's card endpoints, seeded from card.json.
 */
package portal;

final class CardRoutes {

    private final PortalServer portal;

    CardRoutes(PortalServer portal) {
        this.portal = portal;
    }
}
