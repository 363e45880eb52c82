/*
 * Hosts the main screen: onCreate inflates the layout, hands the activity and root layout to
 * ViewUtils, and builds the CondTabBarController that onBackPressed then drives. Back first closes
 * an open menu, then returns to tab 0, and exits only on a second press within two seconds.
 */
package kr.co.velrorel.conds.intro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.norsania.mi.ocr.LayoutIds;
import com.norsania.mi.ocr.ViewIds3;
import com.norsania.mi.ocr.ViewUtils;

import kr.co.velrorel.conds.view.CondTabBarController;

@SuppressLint("ShowToast")
public class MainActivity extends Activity {
    private final static String logTag = "MainActivity";
    RelativeLayout mainLayout;
    CondTabBarController condTabBarController;//Conds 탭 제어
    /**
     * Set by the first back press on tab 0 and cleared by a delayed task 2000 ms later; a second
     * press while it is true exits.
     */
    boolean backPressedOnce = false;
    @Override
    public void onBackPressed() {
        Log.e(logTag, "onBackPressed");
        // The controller is created in onCreate, so this branch needs onCreate to have finished.
        if (condTabBarController.nSelectedMenu != CondTabBarController.MENU_NONE) {
            condTabBarController.backMenu();
        } else if (condTabBarController.nSelectedTab != 0) {
            condTabBarController.selectTab(0);
        } else if (backPressedOnce) {
            super.onBackPressed();
        } else {
            backPressedOnce = true;
            Toast.makeText(this, "뒤로 버튼을 한번 더 터치하시면 종료됩니다.", Toast.LENGTH_SHORT).show();
            // The Handler binds to the calling thread's Looper, here the main thread, so the reset
            // runs there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.main_layout);

        mainLayout = (RelativeLayout)findViewById(ViewIds3.rl_main_layout);
        // ViewUtils receives the activity and layout before the controller is created.
        ViewUtils.setActivity(this);
        ViewUtils.setMainLayout(mainLayout);
        condTabBarController = new CondTabBarController(getApplication(), mainLayout);
    }
}
