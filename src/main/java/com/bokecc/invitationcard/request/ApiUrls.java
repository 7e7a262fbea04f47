/*
 * Fixed endpoint addresses of the invitation-card service; each API constant spells out BASE_URL's
 * value followed by a path, and the request classes pass them to onGet.
 */
package com.bokecc.invitationcard.request;

public class ApiUrls {
    public static final String BASE_URL = "https://invite-api.example";
    public static final String SHORT_URL_API = "https://invite-api.example/invite/view/shortUrl";
    public static final String RANK_API = "https://invite-api.example/invite/view/rank";
    public static final String CARD_LIST_API = "https://invite-api.example/invite/view/invitationCard/list";
    public static final String CONFIG_API = "https://invite-api.example/invite/view/config";
}
