package com.quanotor;

/**
 * Keys and addresses of outside services.
 * The services can't be reached from here: the setting quanotor.services.url (a system property,
 * default this machine) points them at a local server.
 */
public final class BillingKeys {
    private static final String services = System.getProperty("quanotor.services.url", "http://localhost");

    // the billing service's public key is not in this tree: with none, no purchase signature verifies (unpaid)
    public static final String publicKey = "";
    // the key of the message store cipher is not in this tree
    public static final String cipherKey = "";

    public static final String connectivityCheckUrl = services + "/generate_204";
    public static final String GOOGLE_PLACES_URL = services + "/places/search?";
    public static final String GOOGLE_PLACE_DETAILS_URL = services + "/places/details?";
    public static final String FOURSQUARE_URL = services + "/foursquare/search?";
    public static final String FACEBOOK_URL = services + "/facebook/";
    public static final String FACEBOOK_QUERY_PREFIX = "?";
    public static final String logUploadUrl = services + "/logs";
    public static final String imageSearchUrl = services + "/images/search?";
}
