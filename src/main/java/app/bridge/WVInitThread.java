/*
 * Background thread that marks the WVClientManager session started on unsupported devices. It then
 * initialises the shared ExecutorHolder when one is present and sends message 1000 to the
 * manager's handler.
 */
package app.bridge;

import com.norsania.mi.ocr.DeviceInfoUtils;
import com.norsania.mi.ocr.ExecutorHolder;
import com.norsania.mi.ocr.WVClientManager;

public class WVInitThread extends Thread {
    public final WVClientManager manager;

    private WVInitThread(WVClientManager wVClientManager) {
        this.manager = wVClientManager;
    }

    @Override
    public void run() {
        if (DeviceInfoUtils.checkUnSupportDevice()) {
            WVClientManager.setSessionStarted(this.manager, true);
        }
        ExecutorHolder holder = ExecutorHolder.getInstance();
        if (holder != null) {
            holder.init();
        }
        // Message 1000 is sent on every run after the setup steps, whether or not the device was
        // unsupported or the holder was null.
        WVClientManager.getHandler(this.manager).sendEmptyMessage(1000);
    }

    public WVInitThread(WVClientManager wVClientManager, LauncherMessageHandler launcherMessageHandler) {
        this(wVClientManager);
    }
}
