package com.cyvera.mugsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import com.cyvera.corelib.form.FormManager;
import com.cyvera.mainlib.WMBranchMapActivity;
import com.cyvera.mainlib.branch.BranchManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import mapserver.MapServer;
import tradeserver.TradeServer;

/**
 * The branch map from the program's start: a form's BRANCH_MAP opens WMBranchMapActivity, which
 * asks the session for the branch list (the stand-in trading server's E7639) and draws the map
 * service's tiles (stubs/mapserver). Writes target/branch-map.png. A form's FIND_BRANCH then gets
 * the branch nearest to the device's position.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BranchMapTest {

    @Test
    public void mapListsTheSessionsBranchesOverTiles() throws Exception {
        TradeServer server = StandIn.start(new File("src/main/assets"));
        MapServer map = new MapServer(443);
        try {
            MugSmartActivity activity = Robolectric.buildActivity(MugSmartActivity.class).setup().get();
            StandIn.runUntil(() -> activity.getMainView() != null, 120);
            new FormManager().RequestOCRCommand("BRANCH_MAP", "", "");
            Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
            WMBranchMapActivity mapScreen = Robolectric.buildActivity(WMBranchMapActivity.class, intent).setup().get();
            BranchManager branches = BranchManager.getInstance(mapScreen, null);
            StandIn.runUntil(() -> branches.getBranchListCount() == 5, 30);
            StandIn.runUntil(() -> false, 3);
            // The map asks for the tiles it draws; a second frame shows those that came.
            View root = mapScreen.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            StandIn.runUntil(() -> map.tiles.size() >= 4, 30);
            StandIn.runUntil(() -> false, 3);
            System.out.println("tiles asked: " + map.tiles);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/branch-map.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            assertTrue(map.tiles.size() >= 4);

            // The list button lists the branches the map shows, nearest first.
            mapScreen.findViewById(101).performClick();
            StandIn.runUntil(() -> false, 1);
            ListView list = StandIn.find(root, ListView.class);
            assertEquals(1, list.getAdapter().getCount());
            assertEquals("상암지점", ((BranchManager.BranchInfo) list.getAdapter().getItem(0)).m_strName);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/branch-list.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }

            // FIND_BRANCH: the list comes again, then the device's position near the Yeouido branch;
            // the nearest branch goes back to the form (its OnOCRComplete event), about 344 m away.
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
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
            // A position outside the map's area answers FAIL at once; the next FIND_BRANCH asks again.
            form.RequestOCRCommand("FIND_BRANCH", "", "");
            assertTrue(StandIn.runUntil(() -> !shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty(), 30));
            Location abroad = new Location(LocationManager.GPS_PROVIDER);
            abroad.setLatitude(35.6895);
            abroad.setLongitude(139.6917);
            abroad.setTime(System.currentTimeMillis());
            shadowOf(lm).simulateLocation(abroad);
            assertTrue(StandIn.runUntil(() -> !events.isEmpty(), 10));
            assertEquals("[Form.OnOCRComplete <<FIND_BRANCH>><<FAIL>>]", events.toString());
            events.clear();
            form.RequestOCRCommand("FIND_BRANCH", "", "");
            assertTrue(StandIn.runUntil(() -> !shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty(), 30));
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(37.5250);
            here.setLongitude(126.9245);
            here.setTime(System.currentTimeMillis());
            shadowOf(lm).simulateLocation(here);
            assertTrue(StandIn.runUntil(() -> !events.isEmpty(), 30));
            assertEquals("[Form.OnOCRComplete <<FIND_BRANCH>><<OK>>]", events.toString());
            assertEquals("여의도지점", branches.getBranchName(1));
            assertEquals(344, (int) branches.getBranchInfo(1).m_fDistance);
        } finally {
            map.stop();
            server.close();
        }
    }
}
