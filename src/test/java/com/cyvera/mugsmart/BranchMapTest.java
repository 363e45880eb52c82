package com.cyvera.mugsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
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

import mapserver.MapServer;
import tradeserver.TradeServer;

/**
 * The branch map from the program's start: a form's BRANCH_MAP opens WMBranchMapActivity, which
 * asks the session for the branch list (the stand-in trading server's E7639) and draws the map
 * service's tiles (stubs/mapserver). Writes target/branch-map.png.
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
            ListView list = find(root, ListView.class);
            assertEquals(1, list.getAdapter().getCount());
            assertEquals("상암지점", ((BranchManager.BranchInfo) list.getAdapter().getItem(0)).m_strName);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/branch-list.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            map.stop();
            server.close();
        }
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view))
            return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null)
                return found;
        }
        return null;
    }
}
