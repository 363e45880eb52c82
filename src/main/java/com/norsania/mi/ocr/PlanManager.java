/*
 * Keeps an in-memory registry of plan records behind a lazily created shared instance, plus a
 * separate history map. Records are keyed by their act_noz11 value in insertion order. Incoming
 * key-value maps are merged into existing records or create new ones, and lookups by index rely on
 * the maps' iteration order. The manager also reads a termination flag from app configuration and,
 * when it applies, shows a notice whose dismissal opens a fixed link and ends the app. Only
 * addPlanStateInfo is synchronized; every other method reads and writes the maps without locking.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class PlanManager {
    /**
     * Shared instance, created on the first getInstance call and replaced outright by initManager.
     */
    private static PlanManager instance;

    /**
     * Keyed by each record's act_noz11. Its insertion order is what getPlan(int) and getPlanIndex
     * count positions by, so addPlan moving a key to the end changes those positions.
     */
    private LinkedHashMap<String, PlanInfo> plans = new LinkedHashMap<String, PlanInfo>();
    /**
     * Filled only through addPlanHistory and read by position or count; of the clearing methods,
     * only resetManager empties it.
     */
    private LinkedHashMap<String, PlanInfo> planHistory = new LinkedHashMap<String, PlanInfo>();

    /**
     * Opens the fixed link in a viewer, dismisses the dialog if one is given, then terminates
     * through the main activity. The link and terminate steps each check the main activity and are
     * skipped when it is null. A null dialog is accepted for the path where no dialog was shown.
     */
    private void openUpdatePageAndExit(DialogInterface dialog) {
        if (ResizeUtil.getMainActivity() != null) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("https://applink.example/xZ5d"));
            ResizeUtil.getMainActivity().startActivity(intent);
        }

        if (dialog != null) {
            dialog.dismiss();
        }

        if (ResizeUtil.getMainActivity() != null) {
            ResizeUtil.getMainActivity().terminateApp();
            return;
        }
    }

    public static PlanManager getInstance() {
        if (instance == null) {
            instance = new PlanManager();
        }
        return instance;
    }

    /**
     * Clears the old instance's maps before dropping it, so a caller still holding a map from
     * getPlanList sees it emptied rather than keeping stale records.
     */
    public static void initManager(Context context) {
        if (instance != null) {
            instance.resetManager();
            instance = null;
        }
        instance = new PlanManager();
    }

    /**
     * Builds an unregistered record; it enters the registry only through addPlan or
     * setPlanArrayList.
     */
    public static PlanInfo newPlan() {
        return new PlanInfo();
    }

    /**
     * Removing before put moves an existing key to the end, because a LinkedHashMap put on a
     * present key keeps its old position: with keys A, B, C, adding a new record for A leaves B,
     * C, A, with the new object stored under A. A null record is ignored.
     */
    public void addPlan(PlanInfo info) {
        if (info != null) {
            if (plans != null && plans.containsKey(info.act_noz11)) {
                plans.remove(info.act_noz11);
            }
            if (plans == null) {
                plans = new LinkedHashMap<String, PlanInfo>();
            }
            plans.put(info.act_noz11, info);
        }
    }

    /**
     * If the record's act_noz11 is already present, that entry is removed rather than replaced,
     * and nothing is stored in that call; otherwise the record is added at the end.
     */
    public void addPlanHistory(PlanInfo info) {
        if (planHistory != null && planHistory.containsKey(info.act_noz11)) {
            planHistory.remove(info.act_noz11);
        } else {
            planHistory.put(info.act_noz11, info);
        }
    }

    /**
     * Merges one key-value map into the record with the same act_noz11, creating that record when
     * absent. Each recognised key overwrites its field with the value's toString, and unrecognised
     * keys are ignored. Any exception is printed and swallowed, so fields set before it stay
     * changed.
     */
    public void addPlanInfo(HashMap<String, Object> planInfo) {
        try {
            PlanInfo info;
            // A present act_noz11 mapped to null throws on toString here and is caught below, so
            // such input changes nothing; an empty act_noz11 also stops the merge.
            if (planInfo != null && planInfo.keySet() != null && !planInfo.keySet().isEmpty() && planInfo.containsKey("act_noz11") && !TextUtils.isEmpty(planInfo.get("act_noz11").toString())) {
                boolean isNew = false;
                // An existing record is edited in place, so it keeps its position in the map and
                // needs no re-adding.
                info = getPlan(planInfo.get("act_noz11").toString());

                if (info == null) {
                    info = PlanManager.newPlan();
                    isNew = true;
                }

                for (String key : planInfo.keySet()) {
                    if (planInfo.get(key) == null) {
                        continue;
                    }
                    switch (key) {
                        case "mir_ynz1":
                            // containsKey is always true while iterating keySet, so the value is
                            // always taken; keys with a null value are skipped above and keep
                            // the plan's existing field.
                            info.mir_ynz1 = planInfo.containsKey(key) ? planInfo.get(key).toString() : info.mir_ynz1;
                            break;
                        case "pns_oum_ynz1":
                            info.pns_oum_ynz1 = planInfo.containsKey(key) ? planInfo.get(key).toString() : info.pns_oum_ynz1;
                            break;
                        case "pln_ctn_ynz1":
                            info.pln_ctn_ynz1 = planInfo.containsKey(key) ? planInfo.get(key).toString() : info.pln_ctn_ynz1;
                            break;
                        case "jin_dtz8":
                            info.jin_dtz8 = planInfo.containsKey(key) ? planInfo.get(key).toString() : info.jin_dtz8;
                            break;
                        case "biz_reg_noz10":
                            info.biz_reg_noz10 = planInfo.containsKey(key) ? planInfo.get(key).toString() : info.biz_reg_noz10;
                            break;
                        case "cus_agez3":
                            info.cus_agez3 = planInfo.containsKey(key) ? planInfo.get(key).toString() : info.cus_agez3;
                            break;
                        case "epr_nmz60":
                            info.epr_nmz60 = planInfo.containsKey(key) ? planInfo.get(key).toString() : info.epr_nmz60;
                            break;
                        case "rtp_sbr_sts_dit_cdz2":
                            info.rtp_sbr_sts_dit_cdz2 = planInfo.containsKey(key) ? planInfo.get(key).toString() : info.rtp_sbr_sts_dit_cdz2;
                            break;
                        case "pln_sts_dit_cd_nmz20":
                            info.pln_sts_dit_cd_nmz20 = planInfo.containsKey(key) ? planInfo.get(key).toString() : info.pln_sts_dit_cd_nmz20;
                            break;
                        case "lmt_amtz18":
                            info.lmt_amtz18 = planInfo.containsKey(key) ? planInfo.get(key).toString() : info.lmt_amtz18;
                            break;
                        case "cus_fnmz40":
                            info.cus_fnmz40 = planInfo.containsKey(key) ? planInfo.get(key).toString() : info.cus_fnmz40;
                            break;
                        case "smrt_ctc_ynz1":
                            info.smrt_ctc_ynz1 = planInfo.containsKey(key) ? planInfo.get(key).toString() : info.smrt_ctc_ynz1;
                            break;
                        case "rgm_dit_cd_nmz20":
                            info.rgm_dit_cd_nmz20 = planInfo.containsKey(key) ? planInfo.get(key).toString() : info.rgm_dit_cd_nmz20;
                            break;
                        case "rtp_usr_dit_cdz1":
                            info.rtp_usr_dit_cdz1 = planInfo.containsKey(key) ? planInfo.get(key).toString() : info.rtp_usr_dit_cdz1;
                            break;
                        case "syn_act_noz11":
                            info.syn_act_noz11 = planInfo.containsKey(key) ? planInfo.get(key).toString() : info.syn_act_noz11;
                            break;
                        case "pln_sts_dit_cdz2":
                            info.pln_sts_dit_cdz2 = planInfo.containsKey(key) ? planInfo.get(key).toString() : info.pln_sts_dit_cdz2;
                            break;
                        case "rtp_sbr_sts_dit_cd_nmz20":
                            info.rtp_sbr_sts_dit_cd_nmz20 = planInfo.containsKey(key) ? planInfo.get(key).toString() : info.rtp_sbr_sts_dit_cd_nmz20;
                            break;
                        case "hts_ctc_ynz1":
                            info.hts_ctc_ynz1 = planInfo.containsKey(key) ? planInfo.get(key).toString() : info.hts_ctc_ynz1;
                            break;
                        case "agm_dtz8":
                            info.agm_dtz8 = planInfo.containsKey(key) ? planInfo.get(key).toString() : info.agm_dtz8;
                            break;
                        case "usr_act_noz11":
                            info.usr_act_noz11 = planInfo.containsKey(key) ? planInfo.get(key).toString() : info.usr_act_noz11;
                            break;
                        case "rgm_dit_cdz1":
                            info.rgm_dit_cdz1 = planInfo.containsKey(key) ? planInfo.get(key).toString() : info.rgm_dit_cdz1;
                            break;
                        case "act_atv_tp_cdz1":
                            info.act_atv_tp_cdz1 = planInfo.containsKey(key) ? planInfo.get(key).toString() : info.act_atv_tp_cdz1;
                            break;
                        // For a new record, this case is the only place act_noz11 gets set, and
                        // addPlan below uses that field as the map key. The value equals the
                        // lookup key, so an existing record's key does not change.
                        case "act_noz11":
                            info.act_noz11 = planInfo.containsKey(key) ? planInfo.get(key).toString() : info.act_noz11;
                            break;
                        case "pln_noz14":
                            info.pln_noz14 = planInfo.containsKey(key) ? planInfo.get(key).toString() : info.pln_noz14;
                            break;
                        case "FILLERz637":
                            info.FILLERz637 = planInfo.containsKey(key) ? planInfo.get(key).toString() : info.FILLERz637;
                            break;
                        case "pln_nmz50":
                            info.pln_nmz50 = planInfo.containsKey(key) ? planInfo.get(key).toString() : info.pln_nmz50;
                            break;
                        case "cus_noz9":
                            info.cus_noz9 = planInfo.containsKey(key) ? planInfo.get(key).toString() : info.cus_noz9;
                            break;
                        case "act_pdt_plt_ifoz2":
                            info.act_pdt_plt_ifoz2 = planInfo.containsKey(key) ? planInfo.get(key).toString() : info.act_pdt_plt_ifoz2;
                            break;
                    }
                }
                // Added only after every field is filled, so a new record appears at the end of
                // the order already fully populated.
                if (isNew) {
                    addPlan(info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A narrower merge that updates only status and contact fields. syn_act_noz11 and rgm_dit_cdz1
     * are taken only when the record is new, so an existing record keeps its values for them. The
     * same act_noz11 checks and exception swallowing apply as in addPlanInfo.
     */
    public synchronized void addPlanStateInfo(HashMap<String, Object> planInfo) {
        try {
            PlanInfo info;
            if (planInfo != null && planInfo.keySet() != null && !planInfo.keySet().isEmpty() && planInfo.containsKey("act_noz11") && !TextUtils.isEmpty(planInfo.get("act_noz11").toString())) {
                boolean isNew = false;
                info = getPlan(planInfo.get("act_noz11").toString());

                if (info == null) {
                    info = PlanManager.newPlan();
                    isNew = true;
                }

                for (String key : planInfo.keySet()) {
                    if (planInfo.get(key) == null) {
                        continue;
                    }
                    switch (key) {
                        case "pln_sts_dit_cd_nmz20":
                            info.pln_sts_dit_cd_nmz20 = planInfo.containsKey(key) ? planInfo.get(key).toString() : info.pln_sts_dit_cd_nmz20;
                            break;
                        case "pln_sts_dit_cdz2":
                            info.pln_sts_dit_cdz2 = planInfo.containsKey(key) ? planInfo.get(key).toString() : info.pln_sts_dit_cdz2;
                            break;
                        case "pln_ctn_ynz1":
                            info.pln_ctn_ynz1 = planInfo.containsKey(key) ? planInfo.get(key).toString() : info.pln_ctn_ynz1;
                            break;
                        case "hts_ctc_ynz1":
                            info.hts_ctc_ynz1 = planInfo.containsKey(key) ? planInfo.get(key).toString() : info.hts_ctc_ynz1;
                            break;
                        case "smrt_ctc_ynz1":
                            info.smrt_ctc_ynz1 = planInfo.containsKey(key) ? planInfo.get(key).toString() : info.smrt_ctc_ynz1;
                            break;
                        case "syn_act_noz11":
                            info.syn_act_noz11 = isNew && planInfo.containsKey(key) ? planInfo.get(key).toString() : info.syn_act_noz11;
                            break;
                        case "rgm_dit_cdz1":
                            info.rgm_dit_cdz1 = isNew && planInfo.containsKey(key) ? planInfo.get(key).toString() : info.rgm_dit_cdz1;
                            break;
                    }
                }
                if (isNew) {
                    addPlan(info);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the TERMINATE_SP setting, where only the exact string "1" counts as terminated, and
     * returns that flag whether or not a dialog is shown. The notice appears only when
     * SystemUtil.isPension() is true and a main activity exists.
     */
    public boolean checkTerminatePensionASIS() {
        boolean isTerminate;
        String isStatus = AppConfig.getMainConfig("TERMINATE_SP", "");

        if (TextUtils.isEmpty(isStatus) || !"1".equals(isStatus)) {
            isTerminate = false;
        } else {
            isTerminate = true;
        }

        if (SystemUtil.isPension() && isTerminate && ResizeUtil.getMainActivity() != null) {
            MessageDialog dialog = new MessageDialog(ResizeUtil.getMainActivity());
            dialog.setTitle("알림");
            dialog.setMessage(SystemUtil.getAppName() + " 앱 서비스가 종료되었습니다\n" + "N2 MTS를 통해 더욱 다양한 연금 상품들을 만나보실 수 있습니다.");

            // The button only dismisses the dialog; the dismiss listener below then runs the exit
            // path, so any way of closing the dialog ends the app.
            dialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    openUpdatePageAndExit(dialog);
                }
            });
            // If show throws, a warning is logged and the exit path runs without a dialog, so a
            // terminated setting still ends the app.
            try {
                dialog.show();
            } catch (Exception e) {
                AppLogger.warn("플랜관리자", "=== 연금 종료 팝업 못띄움\n" + e.getLocalizedMessage());
                if (isTerminate) {
                    openUpdatePageAndExit(null);
                }
            }
        }
        return isTerminate;
    }

    /**
     * Clears only the current plans; the history map is left as it is.
     */
    public void clearAccountList() {
        if (plans != null) {
            plans.clear();
        }
    }

    public int getHistoryCount() {
        if (planHistory != null) {
            return planHistory.size();
        }
        return 0;
    }

    public PlanInfo getPlan(String planNo) {
        if (!TextUtils.isEmpty(planNo) && plans != null && plans.containsKey(planNo)) {
            return plans.get(planNo);
        }
        return null;
    }

    /**
     * Builds a fresh list in insertion order on each call. The list holds the same record objects
     * as the map, so editing an element changes the stored record.
     */
    public ArrayList<PlanInfo> getPlanArrayList() {
        ArrayList<PlanInfo> planArrayList = new ArrayList<PlanInfo>();
        if (plans != null) {
            for (Map.Entry<String, PlanInfo> plan : plans.entrySet()) {
                planArrayList.add(plan.getValue());
            }
        }
        return planArrayList;
    }

    public int getPlanCount() {
        if (plans != null) {
            return plans.size();
        }
        return 0;
    }

    /**
     * Position follows the history map's insertion order, and the keys are copied to an array on
     * every call. An empty map or an out-of-range index gives null.
     */
    public PlanInfo getPlanInHistory(int index) {
        PlanInfo info;
        try {
            if (planHistory != null && planHistory.size() != 0) {
                Object[] keyArr = planHistory.keySet().toArray();
                if (index >= 0 && index < keyArr.length) {
                    info = planHistory.get(keyArr[index]);
                    return info;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the key's zero-based position in insertion order: with keys A, B, C, "C" gives 2. An
     * empty, null or unknown key gives -1.
     */
    public int getPlanIndex(String planNo) {
        if (!TextUtils.isEmpty(planNo) && plans != null && plans.containsKey(planNo)) {
            Object[] keyArr = plans.keySet().toArray();
            for (int i = 0; i < keyArr.length; i++) {
                if (planNo.equals(keyArr[i])) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the live map itself, not a copy, so a caller's changes alter the registry.
     * setPlanArrayList swaps in a new map, after which a held reference no longer tracks the
     * registry.
     */
    public LinkedHashMap<String, PlanInfo> getPlanList() {
        return plans;
    }

    /**
     * Gives an empty string when the plan is absent; otherwise the stored name is returned as is,
     * which can be null.
     */
    public String getPlanName(String planNo) {
        if (!TextUtils.isEmpty(planNo) && plans != null && plans.containsKey(planNo)) {
            return plans.get(planNo).pln_nmz50;
        }
        return "";
    }

    /**
     * Joins all keys in order with no separator: keys "A1" and "B2" give "A1B2".
     */
    public String getPlanStrList() {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            if (plans != null) {
                for (Map.Entry<String, PlanInfo> plan : plans.entrySet()) {
                    stringBuilder.append(plan.getKey());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    public boolean isPlanExist(String planNo) {
        if (!TextUtils.isEmpty(planNo) && plans != null && plans.containsKey(planNo)) {
            return true;
        }
        return false;
    }

    public void removePlan(String planNo) {
        if (!TextUtils.isEmpty(planNo) && plans != null && plans.containsKey(planNo)) {
            plans.remove(planNo);
        }
    }

    /**
     * Clears both maps in place and keeps the map objects, so references from getPlanList stay
     * live and become empty.
     */
    public void resetManager() {
        try {
            if (plans != null) {
                plans.clear();
            }
            if (planHistory != null) {
                planHistory.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the registry from the list in list order, skipping null elements; planArrayList
     * must not be null. The old map is cleared first, so any reference to it held by callers
     * empties. When records share an act_noz11, the later one is stored at the earlier one's
     * position.
     */
    public void setPlanArrayList(ArrayList<PlanInfo> planArrayList) {
        if (plans != null) {
            plans.clear();
            plans = null;
        }
        plans = new LinkedHashMap<String, PlanInfo>();
        for (int i = 0; i < planArrayList.size(); i++) {
            PlanInfo info = planArrayList.get(i);
            if (info != null) {
                plans.put(info.act_noz11, info);
            }
        }
    }

    public void writeLog() {
        if (plans != null) {
            int size = plans.size();
        }

        if (plans != null) {
            for (String key : plans.keySet()) {
            }
        }
    }

    /**
     * Same lookup by position as getPlanInHistory, but over the current plans.
     */
    public PlanInfo getPlan(int index) {
        PlanInfo info;
        try {
            if (plans != null && plans.size() != 0) {
                Object[] keyArr = plans.keySet().toArray();

                if (index >= 0 && index < keyArr.length) {
                    info = plans.get(keyArr[index]);
                    return info;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
