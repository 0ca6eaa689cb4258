/*
 * Shows CategoryList items in a spinner by writing each item's category_name into the text1 view
 * of the given row layout. The closed view and the drop-down rows both pass through name, which
 * overwrites the text that ArrayAdapter would have set from toString.
 */
package com.talteren.triumptech.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talteren.triumptech.Response.CategoryList;

import java.util.ArrayList;

/**
 * Spinner of restaurant types, showing each type's name in the given row layout.
 */
public class CatSpinnerAdapter extends ArrayAdapter<CategoryList> {

    public CatSpinnerAdapter(Context context, int resource, ArrayList<CategoryList> categories) {
        super(context, resource, android.R.id.text1, categories);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        return name(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return name(super.getDropDownView(position, convertView, parent), position);
    }

    /**
     * The row layout given to the constructor must contain a TextView with id android.R.id.text1,
     * the same id the constructor passes to the superclass.
     */
    private View name(View view, int position) {
        ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getCategory_name());
        return view;
    }
}
