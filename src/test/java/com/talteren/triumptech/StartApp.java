package com.talteren.triumptech;

import android.support.design.widget.BottomNavigationView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talteren.triumptech.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import restserver.RestServer;

/**
 * The README's start command (not one of the tests): starts the REST stand-in, launches
 * MainActivity under Robolectric, opens each tab in turn and prints the texts its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        RestServer server = TestSupport.startStandIn();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        for (int i = 0; i < navigation.getMenu().size(); i++) {
            MenuItem tab = navigation.getMenu().getItem(i);
            navigation.setSelectedItemId(tab.getItemId());
            TestSupport.settle();
            View root = activity.getWindow().getDecorView();
            // An explicit measure and layout at 1080 by 1920 after the tab switch gives the new
            // screen's views their sizes before the tree is read.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            System.out.println("==== " + tab.getTitle() + " ====");
            print(activity.findViewById(R.id.container));
        }
        server.stop();
    }

    private static void print(View view) {
        // A view that is invisible or gone is skipped together with its whole subtree, because
        // none of its children can be shown either.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
