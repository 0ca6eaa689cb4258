package com.talteren.triumptech.Response;

import java.util.ArrayList;

/**
 * Answer of categoryList: the status and the restaurant types.
 */
public class CategoryResponse extends BasicResponse {
    private ArrayList<CategoryList> categoryList;

    public ArrayList<CategoryList> getCategoryList() {
        return categoryList;
    }
}
