/*
 * Hosts one tab fragment at a time in R.id.container, switched by the bottom navigation. Each
 * selection builds a new fragment and replaces the current one, so a tab keeps no state when it is
 * left and picked again.
 */
package com.talteren.triumptech.Activity;

import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;

import com.talteren.triumptech.Activity.Base.BaseActivity;
import com.talteren.triumptech.Fragment.FavoriteFragment;
import com.talteren.triumptech.Fragment.ForumFragment;
import com.talteren.triumptech.Fragment.HomeFragment;
import com.talteren.triumptech.Fragment.NotificationFragment;
import com.talteren.triumptech.Fragment.ProfileFragment;
import com.talteren.triumptech.Helper.MenuHelper;
import com.talteren.triumptech.R;

/**
 * The launcher screen: a toolbar and the bottom navigation over the five tabs, Home first.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored language is applied before setContentView so the layout inflates with that
        // locale's strings. Passing false matters because recreating here would run onCreate again
        // and repeat the call without end.
        setLocale(false);
        setContentView(R.layout.activity_main);
        setActionbar();
        BottomNavigationView navigation = findViewById(R.id.navigation);
        MenuHelper.removeShiftMode(navigation);
        navigation.setOnNavigationItemSelectedListener(item -> {
            showTab(item.getItemId());
            return true;
        });
        // After a rotation or restore, the fragment manager brings back the fragment that was
        // shown, so Home is added only on a first start.
        if (savedInstanceState == null)
            showTab(R.id.navigation_home);
    }

    private void showTab(int itemId) {
        Fragment fragment;
        switch (itemId) {
            case R.id.navigation_forum:
                fragment = new ForumFragment();
                break;
            case R.id.navigation_notifications:
                fragment = new NotificationFragment();
                break;
            case R.id.navigation_favourites:
                fragment = new FavoriteFragment();
                break;
            case R.id.navigation_profile:
                fragment = new ProfileFragment();
                break;
            default:
                fragment = new HomeFragment();
                break;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
