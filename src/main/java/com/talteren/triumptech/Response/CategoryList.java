package com.talteren.triumptech.Response;

/**
 * One restaurant type of the categoryList answer.
 */
public class CategoryList {
    private String id;
    private String category_name;

    public String getCategory_name() {
        return category_name;
    }
}
