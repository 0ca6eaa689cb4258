/*
 * Collects a new listing from a form, pictures chosen with an image picker and a place chosen on a
 * map, then sends it all as one multipart request. The category spinner decides which sections
 * show, sets the category code and fills the type spinner, whose selection becomes selectedType.
 * onActivityResult sorts picker results by request code into the photo lists, the menu list or the
 * chosen place, and each adapter draws the same list that its delete tap edits. The create button
 * runs isValid, then createRestaurant reads every field and list to build the request, and the
 * screen closes only when the server reports success.
 */
package com.talteren.triumptech.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.nguyenhoanglam.imagepicker.model.Image;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker;
import com.talteren.triumptech.Activity.Base.BaseActivity;
import com.talteren.triumptech.Adapter.CatSpinnerAdapter;
import com.talteren.triumptech.Adapter.MenuItem;
import com.talteren.triumptech.Adapter.RestaurantImageUploadAdapter;
import com.talteren.triumptech.Adapter.RestaurantMenuUploadAdapter;
import com.talteren.triumptech.Helper.AutofitRecyclerView;
import com.talteren.triumptech.R;
import com.talteren.triumptech.Response.BasicResponse;
import com.talteren.triumptech.Response.CategoryList;
import com.talteren.triumptech.Response.CategoryResponse;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles its own clicks (the location field and the create button) and the type spinner's
 * selections.
 */
public class NewRestaurant extends BaseActivity implements View.OnClickListener,AdapterView.OnItemSelectedListener {

    /**
     * Request code for the place picker, distinct from the 100 and 109 that addImage uses, so
     * onActivityResult can tell the three results apart.
     */
    private static final int PLACE_PICKER_REQ_CODE = 9123;
    private RestaurantImageUploadAdapter adapter;
    AutofitRecyclerView autofitRecyclerView;
    RecyclerView menu_list;
    private RestaurantMenuUploadAdapter menuAdapter;
    private TextInputLayout  typeL, placeL;
    private TextInputEditText  place;
    /**
     * Picked restaurant photos, each sent as a "rest[]" file part; index i here matches index i in
     * imagesNames and imagesPaths.
     */
    private ArrayList<Image> images = new ArrayList<>();
    private ArrayList<Image> menuimages = new ArrayList<>();
    private TextInputLayout  restName, addressL, facebookL,restDesc,locationL;
    private TextInputEditText  restaurantName, address, facebook,restaurantDesc,location;
    /**
     * Empty until the type spinner reports a selection or the local attraction case sets it, and
     * isValid refuses an empty value.
     */
    private String selectedType = "";
    /**
     * Category code sent to the server: "1" for position 0, "2" for position 1 and "3" for
     * position 2 of the category spinner, so the default matches position 0.
     */
    private String category = "1";
    private AppCompatButton createRest;
    /**
     * File names sent as a JSON array, and the paths the photo adapter draws; both are appended
     * and removed together with images.
     */
    private ArrayList<String> imagesNames = new ArrayList<>();
    private ArrayList<String> imagesPaths = new ArrayList<>();
    /**
     * Shared with menuAdapter; each entry sends a "menus[]" file part plus its name and menu text.
     */
    private ArrayList<MenuItem> menuItems = new ArrayList<>();
    private boolean valid;
    ArrayList<String> menuNames = new ArrayList<>();
    private String TAG = "New Rest ";
    private View moreDetailsLayout, menuLayout;
    private TextInputEditText moreDetails;
    private TextInputLayout moreDetailsL;
    private AppCompatSpinner cat;
    private TextInputLayout catL;
    private AppCompatSpinner type;
    /**
     * Null until the place picker returns; isValid requires it, so createRestaurant can read its
     * coordinates.
     */
    Place placeSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_restaurant);
        //Initialize views
        autofitRecyclerView = findViewById(R.id.list);
        menu_list = findViewById(R.id.menu_list);
        createRest = findViewById(R.id.createRest);
        moreDetailsLayout = findViewById(R.id.moreDetailsLayout);
        moreDetailsL = findViewById(R.id.moreDetailsL);
        moreDetails = findViewById(R.id.moreDetails);
        restaurantName = findViewById(R.id.restaurantName);
        restName = findViewById(R.id.restaurantNameL);
        type = findViewById(R.id.type);
        typeL = findViewById(R.id.typeL);
        cat = findViewById(R.id.cat);
        catL = findViewById(R.id.catL);
        menuLayout = findViewById(R.id.menuLayout);

        // The type spinner reports to this activity's own onItemSelected, which sets selectedType.
        type.setOnItemSelectedListener(this);

        address = findViewById(R.id.address);
        addressL = findViewById(R.id.addressL);
        restaurantDesc = findViewById(R.id.restaurantDesc);
        restDesc = findViewById(R.id.restaurantDescL);
        facebook = findViewById(R.id.facebook);
        facebookL = findViewById(R.id.facebookL);
        location = findViewById(R.id.location);
        locationL = findViewById(R.id.locationL);

        autofitRecyclerView.setNestedScrollingEnabled(false);
        menu_list.setNestedScrollingEnabled(false);

        //images to adapter
        adapter = new RestaurantImageUploadAdapter(this, imagesPaths, v -> {
            int position=Integer.parseInt(v.getTag().toString());
            if(position<images.size()){
                images.remove(position);
            }
            if(imagesNames.size()>=position)
                imagesNames.remove(position);
            if(imagesPaths.size()>=position)
                imagesPaths.remove(position);
            // The range change rebinds the rows after the removed one so their tags get the
            // shifted index; deleting tag 1 of 3 photos leaves the former row 2 carrying tag 1.
            adapter.notifyItemRemoved(position);
            adapter.notifyItemRangeChanged(position, adapter.getItemCount());
        });
        autofitRecyclerView.setAdapter(adapter);
        menu_list.setLayoutManager(new LinearLayoutManager(this));
        // Delete handler for a menu row: first takes focus off the menuName field through the
        // row's grandparent view, then removes the entry at the tag index from menuItems.
        menuAdapter = new RestaurantMenuUploadAdapter(this, menuItems, (View view) -> {
            view.getParent().getParent().clearChildFocus(findViewById(R.id.menuName));
            int position=Integer.parseInt(view.getTag().toString());
            if(position<menuimages.size()){
                menuimages.remove(position);
            }


            if(menuItems.size()>=position)
                menuItems.remove(position);

                    Log.e("pos","is "+position);
                    Log.e("count","is "+menuItems.size());

            // As with photos, the range change renumbers the tags of the rows that follow.
            menuAdapter.notifyItemRemoved(position);
            menuAdapter.notifyItemRangeChanged(position, menuAdapter.getItemCount());



        for (String item : menuNames) {

            Log.e("name", "is " + item);
        }

        });
        menu_list.setAdapter(menuAdapter);

        // Same view as location; place is used for the click and for showing the coordinates,
        // location for the empty check in isValid.
        place = findViewById(R.id.location);
        placeL = findViewById(R.id.locationL);
        place.setOnClickListener(this);
        createRest.setOnClickListener(this);
        setActionbar();
        setTitle(R.string.new_restaurant);
        // Each pick swaps which sections show and refills the type spinner, so the choices always
        // match the chosen category.
        cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                // 0 is a restaurant with a menu section, 1 is a hotel and 2 is a local attraction.
                // Each case swaps the type spinner's adapter, and onItemSelected reads
                // selectedType from that adapter.
                switch (position) {
                    case 0:
                        menuLayout.setVisibility(View.VISIBLE);
                        moreDetailsLayout.setVisibility(View.GONE);
                        typeL.setVisibility(View.VISIBLE);
                        facebookL.setVisibility(View.VISIBLE);
                        category = "1";
                        createRest.setText(R.string.create_restaurant);
                        // Asynchronous: the type spinner keeps its old adapter until the server
                        // list arrives.
                        getCategoryList();
                        break;
                    case 1:
                        menuLayout.setVisibility(View.GONE);
                        moreDetailsLayout.setVisibility(View.GONE);
                        typeL.setVisibility(View.VISIBLE);
                        facebookL.setVisibility(View.VISIBLE);
                        category = "2";
                        createRest.setText(R.string.create_hotel);
                        getCategoryListHotel();
                        break;
                    case 2:
                        // Set directly because the type field is hidden for this category, so the
                        // user cannot pick a type.
                        selectedType = getString(R.string.local_att);
                        menuLayout.setVisibility(View.GONE);
                        moreDetailsLayout.setVisibility(View.VISIBLE);
                        facebookL.setVisibility(View.GONE);
                        category = "3";
                        createRest.setText(R.string.create);
                        typeL.setVisibility(View.GONE);
                        getCategoryListHospitals();
                        break;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    /**
     * Asks the server for categories with the user id; only a 200 reply with a body replaces the
     * type adapter with a CatSpinnerAdapter. Other codes and failures leave the spinner as it was.
     */
    private void getCategoryList() {
        apiInterface.getCategoryResponse(getUserID()).enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(Call<CategoryResponse> call, final Response<CategoryResponse> response) {
                if (response.code() == 200) {
                    CategoryResponse categoryResponse = response.body();
                    if (categoryResponse != null) {
                        ArrayList<CategoryList> categoryList = categoryResponse.getCategoryList();
                        CatSpinnerAdapter adapter = new CatSpinnerAdapter(NewRestaurant.this, R.layout.spinner_rows, categoryList);
                        NewRestaurant.this.type.setAdapter(adapter);
                    }

                }
            }

            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {

            }
        });
    }

    //hotels
    private void getCategoryListHotel() {
        List<String> hotels = new ArrayList<String>();
        hotels.add(getString(R.string.resort));
        hotels.add(getString(R.string.motel));
        hotels.add(getString(R.string.hotel));

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, hotels);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //adding the adapter to spinner
        type.setAdapter(dataAdapter);
    }

    /**
     * Two fixed entries, read through toString like the hotel choices.
     */
    private void getCategoryListHospitals() {
        List<String> cats = new ArrayList<String>();
        cats.add("Hospital");
        cats.add("Clinic");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, cats);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //adding the adapter to spinner

        type.setAdapter(dataAdapter);
    }


    /**
     * The window token comes from the focused view, so nothing is hidden when no view has focus.
     */
    public void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();

        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Called with the tapped view; the addMenu button uses request code 109 and any other caller
     * 100, which routes the result in onActivityResult. Each pick allows up to 10 images, and
     * later picks append, so the totals can exceed 10.
     */
    public void addImage(View v) {
        // For example, a tap on addMenu starts the picker with 109, and its images become menu
        // entries rather than photos.
        int id = R.id.addMenu == v.getId() ? 109 : 100;
        ImagePicker.with(this)                         //  Initialize ImagePicker with activity or fragment context
                .setToolbarColor("#FFFFFF")         //  Toolbar color
                .setStatusBarColor("#A8A8A8")       //  StatusBar color
                .setToolbarTextColor("#000000")     //  Toolbar text color
                .setToolbarIconColor("#000000")     //  Toolbar icon color
                .setProgressBarColor("#E31B23")     //  ProgressBar color
                .setBackgroundColor("#DADADA")      //  Background color
                .setCameraOnly(false)               //  Camera mode
                .setMultipleMode(true)              //  Select multiple images or single image
                .setFolderMode(true)                //  Folder mode
                .setShowCamera(true)                //  Show camera button
                .setFolderTitle(getString(R.string.album))               //  Folder title
                .setImageTitle(getString(R.string.gallery))              //  Image title
                .setDoneTitle("Done")               //  Done button title
                .setLimitMessage("You have reached selection limit")    // Selection limit message
                .setMaxSize(10)                     //  Max images can be selected
                .setSavePath("vshare")         //  Image capture folder name
                .setAlwaysShowDoneButton(true)      //  Set always show done button in multiple mode
                .setKeepScreenOn(true)              //  Keep screen on when selecting images
                .start(id);
    }


    @SuppressLint("SetTextI18n")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100 && data != null) {
                // Appended, so photos picked earlier stay in the upload beside their rows.
                ArrayList<Image> picked = data.getParcelableArrayListExtra("ImagePickerImages");
                images.addAll(picked);

                // Names and paths are appended in the same order as images, which keeps the three
                // lists aligned for deletes and uploads.
                for (Image img : picked) {
                    imagesNames.add(img.getName());
                    imagesPaths.add(img.getPath());
                }
                adapter.notifyDataSetChanged();
            }
            //  else if menu
            else if (requestCode == 109 && data != null) {

                ArrayList<Image> picked = data.getParcelableArrayListExtra("ImagePickerImages");

                for (Image img : picked) {
                    // Each menu image becomes an entry with its name, its path and empty menu
                    // text.
                    menuItems.add(new MenuItem(img.getName(), img.getPath(), ""));
                }

                menuAdapter.notifyDataSetChanged();
            } else if (requestCode == PLACE_PICKER_REQ_CODE && data != null) {
                placeSelected = PlacePicker.getPlace(this, data);
                double lat=placeSelected.getLatLng().latitude;
                double longi=placeSelected.getLatLng().longitude;
                // The field shows "lat, lng", e.g. "30.05, 31.23". isValid accepts the form once
                // this field is non-empty and a place is picked, and createRestaurant then reads
                // placeSelected's coordinates.
                place.setText(lat+", "+ longi);
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id; other ids fall through and do nothing.
        switch (v.getId()) {
            case R.id.createRest:
                createRestaurant();
                break;
            case R.id.location:
                // Any exception while building or starting the picker is only logged, and the
                // location field stays as it was.
                PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                try {
                    startActivityForResult(builder.build(this), PLACE_PICKER_REQ_CODE);
                } catch (Exception e) {
                    Log.e(TAG, e.getStackTrace().toString());
                }
                break;
        }
    }

    /**
     * Invalid input shows a field error and sends nothing; otherwise the progress view shows and,
     * for a logged-in user, every form value becomes a text part.
     */
    private void createRestaurant() {
        if (isValid()) {
            showProgress(true);
            if (sessionManager.isLoggedIn()) {
                ArrayList<String> menu = new ArrayList<>();
                ArrayList<String> mname = new ArrayList<>();

                RequestBody userId = createPartFromString(getUserID());
                RequestBody nameReq = createPartFromString(restaurantName.getText().toString());
                RequestBody typeReq = createPartFromString(selectedType);

                RequestBody catReq = createPartFromString(category);
                // Sent with whatever text they hold, even when their sections are hidden for the
                // chosen category.
                RequestBody moreDetailsReq = createPartFromString(moreDetails.getText().toString());
                RequestBody restaurantDescReq = createPartFromString(restaurantDesc.getText( ).toString());
                RequestBody addressReq = createPartFromString(address.getText( ).toString());
                RequestBody facebookReq = createPartFromString(facebook.getText( ).toString());
                // placeSelected is non-null here because isValid checked it.
                double lat=placeSelected.getLatLng().latitude;
                double longi=placeSelected.getLatLng().longitude;
                RequestBody latReq = createPartFromString(String.valueOf(lat));
                RequestBody lngReq = createPartFromString(String.valueOf(longi));
                RequestBody restIdReq = createPartFromString("");
                List<MultipartBody.Part> parts = new ArrayList<>();
                // Null entries are skipped, so the file parts can be fewer than the names in
                // imagesNames.
                for (Image imageBean : images) {
                    if (imageBean != null) {
                        parts.add(prepareFilePart("rest[]", imageBean.getPath()));
                    }
                }

                List<MultipartBody.Part> partsMenus = new ArrayList<>();
                // File part, name and menu text are added together, so index i in partsMenus,
                // mname and menu describes the same entry.
                for (MenuItem menuItem : menuItems) {
                    if (menuItem != null) {
                        partsMenus.add(prepareFilePart("menus[]", menuItem.getPath()));
                        menu.add(menuItem.getMenu());
                        mname.add(menuItem.getName());
                    }
                }

                // The restaurant photo names, JSON-encoded, e.g. ["a.jpg","b.jpg"]. menuImgsReq
                // holds the menu image names and menuReq the menu texts, in the order of partsMenus.
                RequestBody restImgsReq = createPartFromString(new JSONArray(imagesNames).toString());
                RequestBody menuImgsReq = createPartFromString(new JSONArray(mname).toString());
                RequestBody menuReq = createPartFromString(new JSONArray(menu).toString());


                // Arguments are positional, so their order must match the addNewRestaurant
                // declaration exactly. The empty restIdReq fills the second slot.
                apiInterface.addNewRestaurant(userId, restIdReq, nameReq, restaurantDescReq, typeReq, addressReq, facebookReq, latReq, lngReq, restImgsReq, menuImgsReq, menuReq, parts, partsMenus, catReq, moreDetailsReq).enqueue(new Callback<BasicResponse>() {
                    @Override
                    public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                        // Progress is hidden for every reply, whatever its code.
                        showProgress(false);
                        // Only a 200 reply with status true shows success and closes the screen;
                        // status false shows the not-created message.
                        if (response.code() == 200) {
                            if (response.body().isStatus())
                            {
                                showToast(getString(R.string.rest_crearted));
                                NewRestaurant.this.finish();
                            }

                        else
                                showToast(getString(R.string.rest_not_created));
                        }
                    }

                    @Override
                    public void onFailure(Call<BasicResponse> call, Throwable t) {
                        showProgress(false);
                        Log.e("see",""+t.getLocalizedMessage());
                        showToast(getString(R.string.serverError));
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation through exitConfirm instead of closing at once.
        exitConfirm(getString(R.string.exit_text_aler));
    }


    /**
     * Clears every error, then checks name, type, address and location in that order and stops at
     * the first failure, so at most one error shows at a time. Description and Facebook are not
     * checked.
     */
    public boolean isValid() {
        valid = false;
        restName.setError("");
        typeL.setError("");
        addressL.setError("");
        facebookL.setError("");
        locationL.setError("");

        if (restaurantName.getText().toString().isEmpty()) {
            restName.setError(getString(R.string.enter_rest_name));

        } else if (selectedType.isEmpty()) {
            typeL.setError(getString(R.string.enter_type));

        } else if (address.getText().toString().isEmpty()) {
            addressL.setError(getString(R.string.enter_address));

        } else if (location.getText().toString().isEmpty() || placeSelected == null) {
            locationL.setError(getString(R.string.enter_location));

        }

        else {
            valid = true;
        }

        return valid;
    }
    /**
     * Server categories are CatSpinnerAdapter items whose category name is taken; hotel and
     * attraction entries are plain strings read with toString.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getItemAtPosition(position) instanceof CategoryList) {
            selectedType = ((CategoryList) parent.getItemAtPosition(position)).getCategory_name();
        } else {
            selectedType = parent.getItemAtPosition(position).toString();
        }
        Log.e("type is", "" + selectedType);

    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        selectedType = "";
    }
}
