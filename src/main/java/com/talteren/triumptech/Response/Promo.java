package com.talteren.triumptech.Response;

/**
 * Answer of getPromo: the status and the promotion text.
 */
public class Promo extends BasicResponse {
    private String promo;
}
