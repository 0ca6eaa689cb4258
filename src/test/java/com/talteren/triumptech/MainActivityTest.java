/*
 * Robolectric tests of MainActivity's bottom navigation and its start-up language. One test walks
 * the tabs in order and checks the fragment class in R.id.container after each switch. The other
 * stores "my" through SessionManager before the activity starts, then checks that both the
 * configuration and the menu titles use that language.
 */
package com.talteren.triumptech;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.BottomNavigationView;

import com.talteren.triumptech.Activity.MainActivity;
import com.talteren.triumptech.Fragment.FavoriteFragment;
import com.talteren.triumptech.Fragment.ForumFragment;
import com.talteren.triumptech.Fragment.HomeFragment;
import com.talteren.triumptech.Fragment.NotificationFragment;
import com.talteren.triumptech.Fragment.ProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void homeComesFirstAndEachTabShowsItsFragment() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        assertEquals(HomeFragment.class, shown(activity));

        // tabs and fragments pair up by index; ending on home checks that returning to the first
        // tab shows HomeFragment again.
        int[] tabs = {R.id.navigation_forum, R.id.navigation_notifications, R.id.navigation_favourites, R.id.navigation_profile, R.id.navigation_home};
        Class<?>[] fragments = {ForumFragment.class, NotificationFragment.class, FavoriteFragment.class, ProfileFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            navigation.setSelectedItemId(tabs[i]);
            // Idling the main looper lets the fragment transaction commit before the container is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(fragments[i], shown(activity));
        }
    }

    @Test
    public void theStoredLanguageIsAppliedAtStart() {
        // The language is stored before setupActivity because the test checks what the activity
        // applies at start.
        new SessionManager(org.robolectric.RuntimeEnvironment.getApplication()).setLang("my");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertEquals("my", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        // Checks that the home title comes from the "my" resources, so the strings were reloaded
        // and not only the locale changed.
        assertEquals("ပင်မ", navigation.getMenu().findItem(R.id.navigation_home).getTitle().toString());
    }

    private static Class<?> shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container).getClass();
    }
}
