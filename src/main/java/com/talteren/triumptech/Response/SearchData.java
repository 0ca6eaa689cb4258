package com.talteren.triumptech.Response;

import java.util.ArrayList;

/**
 * Answer of search: the status and the places found.
 */
public class SearchData extends BasicResponse {
    private ArrayList<Restaurant> data;
}
