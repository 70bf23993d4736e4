/*
 * Stand-in for the portal's merchant endpoints, seeded from merchant.json.
 */
package portal;

final class MerchantRoutes {

    private final PortalServer portal;

    MerchantRoutes(PortalServer portal) {
        this.portal = portal;
    }
}
