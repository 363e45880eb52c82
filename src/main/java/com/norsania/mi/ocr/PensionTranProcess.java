package com.norsania.mi.ocr;

import android.os.Handler;

import com.cyvera.corelib.data.tr.base.Transaction;
import com.cyvera.corelib.data.transaction.M0599;
import com.cyvera.corelib.data.transaction.M0604;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

/**
 * The retirement-pension requests of the login: the member's plans (M0599) and their states
 * (M0604), asked by the session's real-name number, go into PlanManager. When the plan list has
 * come the login handler gets message 503 (ask the states), when the states have come 504 (finish
 * the login); an error answer sends the same message, so the login goes on without plans.
 */
public class PensionTranProcess {
    public static final int MSG_PLAN_LIST_DONE = 503;
    public static final int MSG_PLAN_STATE_DONE = 504;

    private final int processId;
    private Handler procHandler;

    public PensionTranProcess(int processId) {
        this.processId = processId;
    }

    public void setProcHandler(Handler handler) {
        this.procHandler = handler;
    }

    public void requestPlanList() {
        final M0599 tr = new M0599();
        M0599.INPUT in = (M0599.INPUT) tr.input;
        in.reg_no_engbz1 = "S";
        in.rnm_cfm_noz560 = AppConfig.getSessionJuminEnc();
        tr.requestData(new Transaction.OnReceivedListener() {
            @Override
            public void onReceived(boolean isError) {
                if (!isError) {
                    for (M0599.OUTPUT_0 row : ((M0599.OUTPUT) tr.output).block0) {
                        PlanManager.getInstance().addPlanInfo(toMap(row));
                    }
                }
                send(MSG_PLAN_LIST_DONE);
            }
        });
    }

    public void requestPlanState() {
        final M0604 tr = new M0604();
        M0604.INPUT in = (M0604.INPUT) tr.input;
        in.reg_no_engbz1 = "S";
        in.rnm_cfm_noz560 = AppConfig.getSessionJuminEnc();
        tr.requestData(new Transaction.OnReceivedListener() {
            @Override
            public void onReceived(boolean isError) {
                if (!isError) {
                    for (M0604.OUTPUT_0 row : ((M0604.OUTPUT) tr.output).block0) {
                        PlanManager.getInstance().addPlanStateInfo(toMap(row));
                    }
                }
                send(MSG_PLAN_STATE_DONE);
            }
        });
    }

    private void send(int what) {
        if (procHandler != null) {
            procHandler.sendMessage(procHandler.obtainMessage(what, processId, 0));
        }
    }

    /** The row's text fields by name (PlanManager takes the fields it knows by these names). */
    private static HashMap<String, Object> toMap(Object row) {
        HashMap<String, Object> map = new HashMap<>();
        for (Field field : row.getClass().getFields()) {
            if (field.getType() != String.class || Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                Object value = field.get(row);
                if (value != null) {
                    map.put(field.getName(), value);
                }
            } catch (IllegalAccessException e) {
                // public fields only
            }
        }
        return map;
    }
}
