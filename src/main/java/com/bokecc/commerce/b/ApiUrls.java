/*
 * Endpoint addresses for product requests, each built by appending a path to BASE_URL.
 */
package com.bokecc.commerce.b;

public class ApiUrls {
    public static final String BASE_URL = "https://commerce-api.example";
    public static final String ROOM_PRODUCTS_URL = BASE_URL + "/room/products";
    public static final String PRODUCT_URL = BASE_URL + "/product";
    public static final String PRODUCT_LINK_URL = BASE_URL + "/product/link";
}
