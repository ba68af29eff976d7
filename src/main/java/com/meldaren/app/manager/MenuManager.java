package com.meldaren.app.manager;

public class MenuManager {

    private static final String HOST = "https://www.app-host.example";

    /**
     * 0 no right button, 1 the cart (lease and shop detail pages), 2 customer service (services page).
     */
    public static int menuType(String url) {
        String path = url.toLowerCase();
        if (path.startsWith(HOST + "/lease/") || path.startsWith(HOST + "/shop/shopdetail")) {
            return 1;
        } else if (path.startsWith(HOST + "/person/services")) {
            return 2;
        }
        return 0;
    }
}
