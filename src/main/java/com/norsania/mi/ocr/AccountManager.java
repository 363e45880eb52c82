/*
 * Keeps the in-memory list of accounts for one shared manager, a second list used as history, and
 * a lookup from product key to product name read from a text file. initManager builds a fresh
 * instance and loads the product names, so addAccount can attach a name to each account as it is
 * added. The display order of accounts can be saved to an order file and restored from it. The
 * first line of that file ties it to a given SCID string; restoring moves listed accounts to the
 * front in file order, then copies the result into the history list. Lookups match account numbers
 * exactly, except where a two-character branch part of "00" matches any branch.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class AccountManager {
    /**
     * Older order file format: one encoded SCID line, then one encoded account number per line; it
     * is read here but never written.
     */
    public static final String ACCOUNT_ORDER_FILENAME = "AccountOrder.dat";
    /**
     * Current order file format, written by saveAccountOrderList: an encrypted SCID line, then one
     * "encryptedAccountNo:flag" line per account, where flag 1 means visible.
     */
    public static final String ACCOUNT_ORDER_FILENAME_NEW = "AccountOrder2.dat";
    public static final int FILEIO_BUFFERSIZE = 8192;
    /**
     * Shared instance; getInstance creates it lazily, initManager replaces it.
     */
    private static AccountManager instance = null;
    /**
     * Display order of accounts; several methods reorder it in place, and getAccountList hands out
     * this same list.
     */
    private ArrayList<Account> accounts = new ArrayList<>();
    /**
     * Holds most-recently-used order (addAccountHistory puts entries at index 0) or a shallow copy
     * of accounts, depending on which method last set it.
     */
    private ArrayList<Account> historyAccounts = new ArrayList<>();
    /**
     * Maps the trimmed first six characters of each product line to the rest of that line.
     */
    private HashMap<String, String> productNames = new HashMap<>();
    /**
     * Set by setRequestFree and cleared only by resetManager.
     */
    private boolean requestFree = false;

    /**
     * Reads product names from the SD copy of system/account2.dat and falls back to the asset; if
     * neither opens, the map stays empty and every product-name lookup returns an empty string.
     */
    private void loadProductNames(Context context){
        StorageManager storageManager = StorageManager.getInstance(context);
        if(storageManager == null)
            return;

        InputStream is = storageManager.getInputStreamFromSD("system/account2.dat");
        if(is == null)
            is = storageManager.getInputStreamFromAsset("system/account2.dat");
        if(is == null)
            return;

        try (InputStream in = is) {
            // For the EUC-KR line "12345 Name", the key is "12345" after trim and the name is
            // "Name"; lines of six characters or fewer carry no name and are skipped.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "euc-kr"), FILEIO_BUFFERSIZE);
            String line;
            while((line = reader.readLine()) != null) {
                if(line.trim().equals(""))
                    continue;
                // first 6 characters are the product key, the rest is the product name
                if(line.length() > 6)
                    productNames.put(line.substring(0, 6).trim(), line.substring(6));
            }
            reader.close();
            is.close();
        } catch (IOException e) {
        }
    }

    /**
     * Gathers every account with the given number into a contiguous block beginning at start,
     * keeps the other accounts in their relative order, and returns the index just past the block.
     * With no match it returns start unchanged; once start has reached the end it returns -1,
     * which callers use to stop.
     */
    private int moveAccountGroup(int start, String accountNo) {
        if (start >= this.accounts.size())
            return -1;

        int new_start = start;
        for (int pos = start; pos < this.accounts.size(); ++pos) {
            if (this.accounts.get(pos).m_strAccountNo.equals(accountNo)) {
                if (pos != new_start) {
                    // Removing at pos and inserting at new_start shifts the skipped accounts right
                    // by one, so the element now at pos was already examined and nothing is
                    // missed. Example: [A,B,A,C] with start 0 and A becomes [A,A,B,C] and returns
                    // 2.
                    this.accounts.add(new_start, this.accounts.remove(pos));
                }
                new_start += 1;
            }
        }
        return new_start;
    }

    /**
     * Hoare-style partition around the history order of the middle element. It returns the first
     * index of the right part: every element left of it has order at most the pivot, and every
     * element from it on has order at least the pivot.
     */
    private int partitionByHistoryOrder(ArrayList<Account> list, int start, int end) {
        int pivot = list.get((start + end) / 2).getHistoryOrder();
        while (start <= end) {
            // These scans need no bounds check, because the pivot value, or a value swapped past
            // it, stops each loop inside the range.
            for (; list.get(start).getHistoryOrder() < pivot; start++) ;
            for (; list.get(end).getHistoryOrder() > pivot; end--) ;
            if (start <= end) {
                Account tmp = list.get(start);
                list.set(start, list.get(end));
                list.set(end, tmp);
                start++;
                end--;
            }
        }
        return start;
    }

    /**
     * Recursive quicksort by ascending getHistoryOrder over the inclusive range start..end; the
     * range must be non-empty because partition reads both ends. Example: orders [3,1,2] partition
     * to [1,3,2] at index 1, then the right part 1..2 sorts to give [1,2,3].
     */
    private void sortByHistoryOrder(ArrayList<Account> list, int start, int end) {
        int index = partitionByHistoryOrder(list, start, end);

        if (start < index - 1) {
            sortByHistoryOrder(list, start, index - 1);
        }
        if (index < end) {
            sortByHistoryOrder(list, index, end);
        }
    }

    /**
     * If initManager has not run, this creates an instance with no product names, so names then
     * resolve to empty strings.
     */
    public static AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /**
     * Clears the old instance's lists before dropping it, so holders of those lists see them
     * empty, then loads product names into the new instance.
     */
    public static void initManager(Context context) {
        if (instance != null) {
            instance.resetManager();
            instance = null;
        }
        instance = new AccountManager();

        instance.loadProductNames(context);
    }

    /**
     * Only constructs the account; it is not added to the list.
     */
    public static Account newAccount() {
        Account account = new Account();
        return account;
    }

    /**
     * Fills in the product name key and name before storing. An existing entry with the same
     * number is replaced in place and keeps its position in the order; otherwise the account goes
     * to the end.
     */
    public void addAccount(Account account) {
        account.setProductNameKey();
        account.setProductName(getAccountProductName(account));

        int index = getAccountIndex(account.m_strAccountNo);
        if (index >= 0) {
            accounts.set(index, account);
        } else {
            accounts.add(account);
        }
    }

    /**
     * Moves an account already in history to the front. Otherwise it inserts at the front a copy
     * of the matching entry from accounts, and drops the copy when its account number is empty.
     */
    public void addAccountHistory(Account account) {
        for (int i = 0; i < historyAccounts.size(); i++) {
            if (historyAccounts.get(i).m_strAccountNo.equals(account.m_strAccountNo)) {
                if (i != 0) {
                    historyAccounts.add(0, historyAccounts.remove(i));
                }
                return;
            }
        }
        Account addAccount = new Account(getAccount(account.m_strAccountNo));
        if(addAccount.m_strAccountNo.length()> 0)
            historyAccounts.add(0, addAccount);
    }

    /**
     * Saves the current order to the new-format file, then rebuilds history as a shallow copy of
     * accounts sorted by history order; the isEmpty guard avoids sorting with end -1.
     */
    public void applyAccountCloud(Context context, String strSCID) {
        saveAccountOrderList(context, strSCID);
        historyAccounts = (ArrayList)accounts.clone();
        if (!historyAccounts.isEmpty())
            sortByHistoryOrder(historyAccounts, 0, historyAccounts.size()-1);
    }

    /**
     * Applies an in-memory list of account numbers with moveAccountGroup and stops once start runs
     * past the end. It returns false only for a null or empty vector, even when no number matched.
     */
    public boolean applyAccountOrder(Vector<String> v) {
        if (v == null)
            return false;
        if (v.size() <= 0)
            return false;

        int start = 0;
        for (int i = 0; i < v.size(); i++) {
            start = moveAccountGroup(start, v.get(i));
            if (start < 0)
                break;
        }

        return true;
    }

    /**
     * Restores display order from the new-format file and falls back to the older file when the
     * new one cannot be opened. Nothing moves unless the decrypted first line equals strSCID, so
     * an order saved for another SCID is ignored.
     */
    public void arrangeAccountOrder(Context context, String strSCID) {
        StorageManager storageManager = StorageManager.getInstance(context);
        if(storageManager == null)
            return;

        InputStream is = storageManager.getInputStreamFromSD("user/" + ACCOUNT_ORDER_FILENAME_NEW);
        if(is == null) {
            arrangeAccountOrder_old(context, strSCID);
            return;
        }

        Vector<String> vecStr = new Vector<String>();
        try (InputStream in = is) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "euc-kr"));
            String line;
            while ((line = reader.readLine()) != null) {
                vecStr.add(line);
            }
            reader.close();
        } catch (IOException e) {
            return;
        }

        if (vecStr.size() > 0) {
            String scid = SecureChannelManager.decryptSelf_new(vecStr.get(0));
            if (scid.equals(strSCID)) {
                String[] tokens;
                String acccountNo;
                int start = 0;
                for (int i = 1; i < vecStr.size(); i++) {
                    // A line with a flag, such as "X:0", moves only the first account with that
                    // number and sets its visibility. A line without a colon groups all matching
                    // accounts, as the older format does.
                    tokens = vecStr.get(i).split(":");
                    acccountNo = SecureChannelManager.decryptSelf_new(tokens[0]);
                    if (tokens.length >= 2) {
                        start = moveAccountAt(start, acccountNo, tokens[1].equals("1"));
                        if (start < 0)
                            break;
                    }
                    else {
                        start = moveAccountGroup(start, acccountNo);
                        if (start < 0)
                            break;
                    }
                }
                // Accounts not named in the file stay after the named ones in their previous
                // relative order. History becomes a shallow copy of this order and shares the same
                // Account objects.
                historyAccounts = (ArrayList) accounts.clone();
            }
        }
    }

    /**
     * Reads the older format, where each line after the SCID line decodes to an account number
     * with no visibility flag, and orders accounts with moveAccountGroup.
     */
    public void arrangeAccountOrder_old(Context context, String strSCID) {
        StorageManager storageManager = StorageManager.getInstance(context);
        if(storageManager == null)
            return;

        InputStream is = storageManager.getInputStreamFromSD("user/" + ACCOUNT_ORDER_FILENAME);
        if(is == null)
            return;

        Vector<String> vecStr = new Vector<String>();
        try (InputStream in = is) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "euc-kr"));
            String line;
            while ((line = reader.readLine()) != null) {
                vecStr.add(line);
            }
            reader.close();
        } catch (IOException e) {
            return;
        }

        if (vecStr.size() > 0) {
            String scid = SecureChannelManager.getDecodeText(vecStr.get(0));
            if (scid.equals(strSCID)) {
                int start = 0;
                for (int i = 1; i < vecStr.size(); i++) {
                    start = moveAccountGroup(start, SecureChannelManager.getDecodeText(vecStr.get(i)));
                    if (start < 0)
                        break;
                }
                historyAccounts = (ArrayList) accounts.clone();
            }
        }
    }

    /**
     * Checks the shared instance, which need not be this object, for any account with product code
     * "014".
     */
    public boolean checkRtpJoinUser() {
        boolean RtpJoinUser = false;
        AccountManager manager =AccountManager.getInstance();
        if (manager != null) {
            if(manager.getAccountCount()>0){
                ArrayList<Account> accountlist = manager.getAccountList();
                if(accountlist != null){
                    for(Account acnt : accountlist){
                        if(!TextUtils.isEmpty(acnt.m_strProductCode) && "014".equals(acnt.m_strProductCode)){
                            RtpJoinUser = true;
                            break;
                        }
                    }
                }
            }
        }
        return RtpJoinUser;
    }

    public void clearAccountList(){ accounts.clear();}

    /**
     * Linear search by exact number; returns the first match or null.
     */
    public Account getAccount(String strAccount) {
        for (int i = 0; i < accounts.size(); i++) {
            if (accounts.get(i).m_strAccountNo.equals(strAccount)) {
                return accounts.get(i);
            }
        }
        return null;
    }

    public int getAccountCount() {
        return accounts.size();
    }

    /**
     * Bounds-checked access by position; returns null for any index outside 0..size-1 instead of
     * throwing.
     */
    public Account getAccount(int number) {

        if (null == accounts)
            return null;
        if ((0 == accounts.size()) || (0 > number) || (number >= accounts.size())) {
            return null;
        }

        return accounts.get(number);
    }

    /**
     * Applies the same bounds rule as getAccount(int) to the history list.
     */
    public Account getAccountInHistory(int number) {

        if (null == historyAccounts)
            return null;
        if ((0 == historyAccounts.size()) || (0 > number) || (number >= historyAccounts.size())) {
            return null;
        }

        return historyAccounts.get(number);
    }

    public int getAccountIndex(String accNum) {
        for (int i = 0; i < accounts.size(); i++) {
            if (accounts.get(i).m_strAccountNo.equals(accNum)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the live list, so changes made by the caller reorder or alter the manager's accounts
     * directly.
     */
    public ArrayList<Account> getAccountList() {
        return accounts;
    }

    /**
     * Returns an empty string, not null, when no account matches.
     */
    public String getAccountName(String strAccount) {
        for (int i = 0; i < accounts.size(); i++) {
            if (accounts.get(i).m_strAccountNo.equals(strAccount)) {
                return accounts.get(i).m_strName;
            }
        }
        return "";
    }

    /**
     * Appends to vecOrder the lines after the SCID line of the older order file, still encoded,
     * and only when the decoded SCID matches; on any failure vecOrder is left as it was.
     */
    public void getAccountOrder(Vector<String> vecOrder, Context context, String strSCID) {
        StorageManager storageManager = StorageManager.getInstance(context);
        if(storageManager == null)
            return;

        InputStream is = storageManager.getInputStreamFromSD("user/" + ACCOUNT_ORDER_FILENAME);
        if(is == null)
            return;

        Vector<String> vecStr = new Vector<String>();
        try (InputStream in = is) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "euc-kr"));
            String line;
            while ((line = reader.readLine()) != null) {
                vecStr.add(line);
            }
            reader.close();
        } catch (IOException e) {
            return;
        }

        if (vecStr.size() > 0) {
            String scid = SecureChannelManager.getDecodeText(vecStr.get(0));
            if (scid.equals(strSCID)) {
                for (int i = 1; i < vecStr.size(); i++) {
                    vecOrder.add(vecStr.get(i));
                }
            }
        }
    }

    /**
     * Looks up the key that addAccount stored through setProductNameKey; a key missing from the
     * map gives an empty string.
     */
    public String getAccountProductName(Account account){
        if(account == null)
            return "";

        String strCode = account.getProductNameKey();
        if(productNames.containsKey(strCode))
            return productNames.get(strCode);
        else
            return "";
    }
    public String getAccountProductName(String strAccount){
        Account account = getAccount(strAccount);
        if(account == null)
            return "";

        return getAccountProductName(account);
    }

    public String getAccountProductNamefromKey(String key){
        if(productNames.containsKey(key))
            return productNames.get(key);
        else
            return "";
    }

    /**
     * Concatenates the account numbers in display order with no separator.
     */
    public String getAccountStrList() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < accounts.size(); i++) {
            sb.append(accounts.get(i).m_strAccountNo);
        }

        return sb.toString();
    }
    /**
     * Returns the first account in display order whose m_isMandate flag is false, or null if there
     * is none.
     */
    public Account getFirstAccount() {

        if (null == accounts)
            return null;
        if (0 == accounts.size()) {
            return null;
        }

        for (int i = 0; i < accounts.size(); i++) {
            if (!accounts.get(i).m_isMandate) {
                return accounts.get(i);
            }
        }

        return null;
    }

    public int getHistoryCount() {
        return historyAccounts.size();
    }

    public ArrayList<Account> getHistoryList() {
        return historyAccounts;
    }

    /**
     * Counts the accounts whose m_isSmart flag is set.
     */
    public int getSmartAccCount() {
        int count = 0;
        for (int i = 0; i < accounts.size(); i++) {
            if (accounts.get(i).m_isSmart)
                count++;
        }
        return count;
    }

    public boolean isAccountExist(String strAccount) {
        for (int i = 0; i < accounts.size(); i++) {
            if (accounts.get(i).m_strAccountNo.equals(strAccount)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A branch part of "00" acts as a wildcard: any stored number with the same first three
     * characters and the same text from index 5 on counts as a match. On that path every stored
     * number must be at least five characters long, or substring throws
     * StringIndexOutOfBoundsException.
     */
    public boolean isAccountExist(String strDepth, String strBranch, String strRemainder) {

        if (!strBranch.equals("00")) {
            return isAccountExist(strDepth + strBranch + strRemainder);
        }

        String strTargetAccountDepth = strDepth;
        String strTargetAccountRemainder = strRemainder;
        String strExistAccountDepth;
        String strExistAccountRemainder;
        for (int i = 0; i < accounts.size(); i++) {
            strExistAccountDepth = accounts.get(i).m_strAccountNo.substring(0, 3);
            strExistAccountRemainder = accounts.get(i).m_strAccountNo.substring(5);
            if (strExistAccountDepth.equals(strTargetAccountDepth) && strExistAccountRemainder.equals(strTargetAccountRemainder)) {
                return true;
            }
        }
        return false;
    }

    public boolean isRequestFree() {
        return requestFree;
    }

    /**
     * Loads accounts from temp/account_test.dat, trying SD first and then the asset. It skips
     * blank lines, lines starting with '#', and lines with fewer than 15 comma-separated fields,
     * and passes each remaining line through addAccount.
     */
    public void loadTestAccountInfo(Context context){
        StorageManager storageManager = StorageManager.getInstance(context);
        if(storageManager == null)
            return;

        InputStream is = storageManager.getInputStreamFromSD("temp/account_test.dat");
        if(is == null)
            is = storageManager.getInputStreamFromAsset("temp/account_test.dat");
        if(is == null)
            return;

        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "euc-kr"), FILEIO_BUFFERSIZE);
            String line;
            while((line = reader.readLine()) != null) {
                if(line.trim().equals(""))
                    continue;
                if(line.charAt(0) == '#')
                    continue;

                String[] tokens = line.split(",");
                if(tokens.length < 15)
                    continue;

                Account acnt = newAccount();
                acnt.setAccountNo(tokens[0]);
                acnt.setAccountPwd(tokens[1]);
                acnt.setAccountName(tokens[2]);
                acnt.setBankTransfer(tokens[3].equals("1"));
                acnt.setAccntTransfer(tokens[4].equals("1"));
                acnt.setAMBAgreement(tokens[5]);
                acnt.setCMAAgreement(tokens[6]);
                acnt.setJonghapGubun(tokens[7]);
                acnt.setWrapAccount(tokens[8].equals("1"));
                acnt.set100AgeAccount(tokens[9].equals("1"));
                // Unlike the other flags, this one is true when the field is "0".
                acnt.setPasswdInit(tokens[10].equals("0"));
                acnt.setTxAccount(tokens[11].equals("1"));
                acnt.setProductCode(tokens[12]);
                acnt.setBranchCode(tokens[13]);
                acnt.setAccountGubun(tokens[14]);
                addAccount(acnt);
            }
            reader.close();
            is.close();
        } catch (IOException e) {
        }
    }

    /**
     * Moves only the first account with the given number to start, sets its visibility, and
     * returns start + 1. With no match it returns start unchanged, and it returns -1 when start is
     * already past the end.
     */
    public int moveAccountAt(int start, String accountNo, boolean isVisible) {
        if (start >= this.accounts.size())
            return -1;

        for (int pos = start; pos < this.accounts.size(); ++pos) {
            if (this.accounts.get(pos).m_strAccountNo.equals(accountNo)) {
                if (pos != start) {
                    this.accounts.add(start, this.accounts.remove(pos));
                    this.accounts.get(start).m_isVisible = isVisible;
                }
                else {
                    this.accounts.get(start).m_isVisible = isVisible;
                }
                return start + 1;
            }
        }
        return start;
    }

    public void removeAccount(String strAccount) {
        for (int i = 0; i < accounts.size(); i++) {
            if (accounts.get(i).m_strAccountNo.equals(strAccount)) {
                accounts.remove(i);
            }
        }
    }

    /**
     * Empties both lists in place, so lists obtained earlier through getAccountList or
     * getHistoryList also become empty; the product name map is kept.
     */
    public void resetManager() {
        accounts.clear();
        historyAccounts.clear();
        requestFree = false;
    }

    /**
     * Writes the new-format order file that arrangeAccountOrder reads back: the encrypted SCID,
     * then each account's encrypted number and visibility flag in display order. Write errors are
     * caught and ignored.
     */
    public void saveAccountOrderList(Context context, String strSCID) {
        StorageManager storageManager = StorageManager.getInstance(context);
        if(storageManager == null)
            return;

        OutputStream os = storageManager.getOutputStreamFromSD("user/" + ACCOUNT_ORDER_FILENAME_NEW);
        if(os == null)
            return;

        try (OutputStream out = os) {
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(os, "euc-kr"));
            bw.write(SecureChannelManager.encryptSelf_new(strSCID));
            bw.newLine();
            for (int i = 0; i < accounts.size(); i++) {
                bw.write(String.format("%s:%s", SecureChannelManager.encryptSelf_new(accounts.get(i).m_strAccountNo), accounts.get(i).isVisible()?"1":"0"));
                bw.newLine();
            }
            bw.close();
        } catch (IOException e) {
        }
    }

    public void setAccountFreeType(String strAccount, int nFreeType){
        Account account = getAccount(strAccount);
        if(account != null)
            account.setAccountFreeType(nFreeType);
    }

    /**
     * Stores the given list itself, not a copy; the setter on the next line does the same for
     * history.
     */
    public void setAccountList(ArrayList<Account> list){ accounts = list;}
    public void setHistoryList(ArrayList<Account> list) { historyAccounts = list;}

    public void setRequestFree() {
        requestFree = true;
    }

    /**
     * "ALL" in any letter case updates every account, and other numbers of six characters or fewer
     * are ignored. Longer numbers split into three characters, two branch characters and the rest.
     * Example: "12300456789" has branch "00", so it updates every account beginning with "123"
     * whose text from index 5 is "456789", whatever its branch.
     */
    public void setSmartFlag(String accountNo, boolean isSmart) {
        if (accountNo.trim().length() <= 0)
            return;

        String branch;
        String remainder;
        if (accountNo.equalsIgnoreCase("ALL")) {
            for (int i = 0; i < accounts.size(); i++) {
                accounts.get(i).setUseSmart(isSmart);
            }
        } else if (accountNo.length()>6) {
            String depth = accountNo.substring(0, 3);
            branch = accountNo.substring(3, 5);
            remainder = accountNo.substring(5);
            if (branch.equals("00")) {
                for (int i = 0; i < accounts.size(); i++) {
                    String thisDepth = accounts.get(i).m_strAccountNo.substring(0, 3);
                    String thisRemainder = accounts.get(i).m_strAccountNo.substring(5);
                    if (thisDepth.equals(depth) && thisRemainder.equals(remainder)) {
                        accounts.get(i).setUseSmart(isSmart);
                    }
                }
            } else {
                Account pAccount = getAccount(accountNo);
                if (pAccount != null)
                    pAccount.setUseSmart(isSmart);
            }
        }
    }
    /**
     * Builds an Account from raw fields, setting most members directly, then passes it to
     * addAccount so it gets a product name and replaces any entry with the same number.
     */
    public void addAccount(String accountNo, String pwd, String name, int gubun, boolean isWrap, boolean isTx, boolean isPwdInit, String prodCode, String branchCode) {
        Account newAccount = new Account();
        newAccount.m_strAccountNo = accountNo;
        newAccount.setAccountPwd(pwd);
        newAccount.m_strName = name;
        newAccount.m_nGubun = gubun;
        newAccount.m_isWrapAccount = isWrap;
        newAccount.m_isTxGubun = isTx;
        newAccount.m_isPwdInit = isPwdInit;
        newAccount.m_strProductCode = prodCode;
        newAccount.m_strBranchCode = branchCode;

        addAccount(newAccount);
    }

    public void writeLog() {
        accounts.size();
        for (int i = 0; i < accounts.size(); i++) {
            accounts.get(i).toString();
        }
    }
}
