package com.cyvera.mugsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.cyvera.corelib.form.FormManager;
import com.cyvera.mainlib.branch.BranchManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tradeserver.TradeServer;

/**
 * The branch finder from the program's start: a form asks for FIND_BRANCH (GM.RequestOCRCommand), the
 * branch list comes through the session from the stand-in trading server (E7639, two pages), the
 * device's position comes, and the nearest branch goes back to the form (its OnOCRComplete event).
 */
@RunWith(RobolectricTestRunner.class)
public class BranchFinderTest {

    @Test
    public void nearestBranchOfTheSessionsListReachesTheForm() throws Exception {
        TradeServer server = StandIn.start(new File("src/main/assets"));
        MugSmartActivity activity = Robolectric.buildActivity(MugSmartActivity.class).setup().get();
        StandIn.runUntil(() -> activity.getMainView() != null, 120);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        List<String> events = new ArrayList<>();
        FormManager form = new FormManager() {
            @Override
            public void fireEvent(String name, String event, String type, String data) {
                events.add(name + "." + event + " " + data);
            }
        };
        form.setCurrentScriptForm();
        // What GM.RequestOCRCommand("FIND_BRANCH") does for the form (GM itself needs the script engine).
        form.RequestOCRCommand("FIND_BRANCH", "", "");

        // The list is in once the device's position is asked for; then the position comes, near
        // the Yeouido branch (the second page holds the rest of the list).
        assertTrue(StandIn.runUntil(() -> !shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty(), 30));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(37.5250);
        here.setLongitude(126.9245);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(here);
        assertTrue(StandIn.runUntil(() -> !events.isEmpty(), 30));
        server.close();

        assertEquals("[Form.OnOCRComplete <<FIND_BRANCH>><<OK>>]", events.toString());
        // The winner is the Yeouido branch, about 344 m away (LinkData keeps its values encrypted
        // with the app's own key, which the tree hides, so they read back empty here).
        BranchManager branches = BranchManager.getInstance(activity, null);
        assertEquals(5, branches.getBranchListCount());
        assertEquals("여의도지점", branches.getBranchName(1));
        assertEquals(344, (int) branches.getBranchInfo(1).m_fDistance);
    }
}
