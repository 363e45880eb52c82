/*
 * Lets the user reorder accounts and choose which ones are shown, in a grid filled from
 * AccountManager during onInitialUpdate. On the confirm button, at least one row must be checked;
 * the grid's order and visibility are then applied to AccountManager, written to a file,
 * optionally sent to the account cloud, and the form closes. reorderAccountList must run before
 * writeAccountOrderList, because the file is written from AccountManager rather than from the
 * grid.
 */
package com.cyvera.mainlib.form;

import android.app.Activity;
import android.util.Log;

import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.AccountManager;
import com.norsania.mi.ocr.Account;
import com.norsania.mi.ocr.AccountCloudClient;
import com.norsania.mi.ocr.AppConfig;
import com.norsania.mi.ocr.AppUtil2;
import com.norsania.mi.ocr.SecureChannelManager;
import com.norsania.mi.ocr.SessionInfo2;
import com.norsania.mi.ocr.StorageManager;
import com.cyvera.corelib.control.CtlGrid;
import com.cyvera.corelib.form.FormManager;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public class FormAccountOrder extends FormManager
{
	//화면 구성 객체
	CtlGrid mAccGrid;

	private void applyAccountOrder()
	{
		//리오더링 계좌 리스트
		reorderAccountList();

		//수정 순서,숨김 계좌 리스트 저장
		writeAccountOrderList();

		if(AppConfig.isAccountCloudUse())
		{
			//서버로 순서, 숨김 전송
			AccountCloudClient client = new AccountCloudClient(getActivity());
			client.SendAccountCloudToServer();
		}
	}

	//표시될 계좌의 갯수 리턴
	private int checkAccVisibleCount()
	{
		int result = 0;

		// Only the exact string "1" counts as visible; any other value counts as hidden.
		int accountCount = Integer.valueOf(mAccGrid.getRowCount());
		for (int pos = 0; pos < accountCount; pos++)
		{
			String isVisible = mAccGrid.getCellValue("check", pos);
			if (isVisible.equals("1"))
			{
				result++;
			}
		}

		return result;
	}

	private void reorderAccountList()
	{
		//계좌매니져 획득
		AccountManager accMgr = AccountManager.getInstance();

		//사용자가 설졍한 순서대로 계좌매니져 순서 변경
		int accountCount = Integer.valueOf(mAccGrid.getRowCount());
		// Each account that is found is moved to newPosition, and the returned value becomes the
		// next target. A negative result stops the loop, so the remaining rows are not applied.
		int newPosition = 0;
		for (int i = 0; i < accountCount; i++)
		{
			// The grid shows account numbers with hyphens, which are removed for the lookup. A row
			// whose number is not found is skipped and takes no position.
			String accountNo = mAccGrid.getCellValue("account", i).replace("-", "");
			Account acc = accMgr.getAccount(accountNo);
			if (acc == null) continue;

			String isVisible = mAccGrid.getCellValue("check", i);
			acc.setAccVisible(isVisible.equals("1"));

			newPosition = accMgr.moveAccountAt(newPosition, acc.m_strAccountNo, acc.m_isVisible);
			if (newPosition < 0) return;
		}
	}

	//수정 순서,숨김 계좌 리스트 저장
	private void writeAccountOrderList()
	{
		StorageManager sm = StorageManager.getInstance(getActivity());
		if (sm == null) return;
		// The file is written in euc-kr: an encrypted user ID on the first line, then one
		// "encryptedAccountNo:1|0" line per account in AccountManager order. Without storage or a
		// stream, nothing is written.
		OutputStream fos = sm.getOutputStreamFromSD("user/AccountOrder2.dat");
		if (fos == null) return;

		AccountManager am = AccountManager.getInstance();

		try
		{
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(fos, "euc-kr"));
			String userID = SecureChannelManager.encryptSelf_new(SessionInfo2.getUserID());
			writer.write(userID);
			writer.newLine();

			int accountCount = am.getAccountCount();
			for (int pos = 0; pos < accountCount; pos++)
			{
				Account acc = am.getAccount(pos);
				String accountNo = SecureChannelManager.encryptSelf_new(acc.getAccountNo());
				String isVisible = acc.isVisible() ? "1" : "0";
				writer.write(String.format("%s:%s", accountNo, isVisible));
				writer.newLine();
			}

			writer.close();
		}
		catch (UnsupportedEncodingException e)
		{

		}
		catch (IOException e)
		{

		}
		finally
		{
			try
			{
				// The stream is closed in finally, so it is released even when a write throws;
				// write errors are ignored.
				fos.close();
			}
			catch (IOException e)
			{

			}
		}
	}


	///////////////////////////////////////////////////////////////////////////
	//생성자
    public FormAccountOrder(Activity activity, FormManager parent, TBXML tbxml)
	{
    	super(activity, parent, tbxml);
	}

	///////////////////////////////////////////////////////////////////////////
    //EVENT 처리
	@Override
	public void fireEvent(String ctrlID, String eventName, String strObject, String strParam)
	{
		super.fireEvent(ctrlID, eventName, strObject, strParam);

		try
		{   
			AppUtil2.getScriptParamList(strParam);
			if(ctrlID.equalsIgnoreCase("C0_btnConfirm"))
			{
				// If no account is checked, a message box explains that at least one account must
				// be selected, and the form stays open.
				if (checkAccVisibleCount() > 0)
				{
					applyAccountOrder();

					//화면 종료
					closeForm();
				}
				else
				{
					String title = "알림";
					String message = "정상적인 서비스 이용을 위해 계좌 리스트 내 최소 1개의 계좌를 선택해주시기 바랍니다.";
					String cmds = "";
					MsgBox(title, message, cmds, 3);
				}
			}
		}
		catch(Exception e)
		{
			Log.e(this.getClass().toString(),String.valueOf(e.getMessage()), e);
		}
	}

     
	///////////////////////////////////////////////////////////////////////////
    //폼 생성시 객체얻기    
    @Override
    public void onCreateControl()
    {
        super.onCreateControl();
    	mAccGrid = (CtlGrid)getControlObject("C0.Grid0");
    }

    ///////////////////////////////////////////////////////////////////////////
    //폼 표시 직전에 모든 Control이 생성된 상태에서 최초 데이터 처리
    @Override
    public void onInitialUpdate()
	{
    	super.onInitialUpdate();
        // Enables row dragging in the grid so that the user can change the order.
        mAccGrid.setRowMove("1");
    	AccountManager am = AccountManager.getInstance();
    	if (am == null) return;

    	// The row count is set before any cell is filled; if there is no AccountManager, the grid
    	// is left unfilled.
    	mAccGrid.setRowCount(String.valueOf(am.getAccountCount()));

    	for (int index = 0; index < am.getAccountCount(); index++)
    	{
    		Account acc = am.getAccount(index);
    		mAccGrid.setCellValue("account", index, acc.getAccountNoText());
    		mAccGrid.setCellValue("name", index, acc.getAccountName());

    		String isVisible = acc.isVisible() ? "1" : "0";
    		mAccGrid.setCellValue("check", index, isVisible);
    	}
	}
}
