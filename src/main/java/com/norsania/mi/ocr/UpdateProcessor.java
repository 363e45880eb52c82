/*
 * Runs a resource update against a server in stages: version check, master-file hash check, list
 * download, file download, then promotion of version files. The update runs through callbacks:
 * procStartUpdate asks for version info, and procCheckVersion takes the versions and may show an
 * app-update dialog. The flow then checks master hashes and calls checkUpdateNeeded, which
 * requests the screen, main and master lists. Each procDownloadFileList_* callback diffs a
 * received list into downloadList, and procStartDownload hands that list to UpdateDownloader,
 * which feeds each file to procFileDownload. The three state fields share a bit scheme: bit 1
 * means the part needs updating, and bit 2 means its list arrived and nothing has failed since;
 * procFinishUpdate promotes a version file only when both bits are set.
 */
package com.norsania.mi.ocr;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.cyvera.corelib.baseintrf.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class UpdateProcessor {
	/**
	 * Base names of master files checked by SHA-256 hash in procMasterHashInfo, which appends
	 * ".mst" to each before looking it up in the server's hash table.
	 */
	public static final String[] DOWNLOAD_MASTER_LIST = {
		"m_new_stock",
		"m_stkdecimal",
		"m_new_upjong",
		"m_new_xfuture",
		"fucode_m_new",
		"opcode_m_new",
		"foitem_m_new",
		"fucode_fhke_m",
		"opcode_ohke_m",
		"opcode_ocme_m",
		"night_fut_mts",
		"night_opt_mts",
		"mtssearch_j",
		"mtsmenu_j",
		"day_opt_mts",
	};

	/**
	 * Process-wide singleton; the first activity passed to getInstance is kept until
	 * releaseInstance clears it.
	 */
	private static UpdateProcessor 		instance = null;

	private UpdateDownloader 	requestHandler = null;
	private boolean 					isBackground = false;
	/**
	 * masterState, screenState and mainState use bit 1 for "needs update and list requested" and
	 * bit 2 for "list received and no download failure", so 3 means ready to promote.
	 */
	private int 						masterState = 0;
	private int 						screenState = 0;
	private int 						mainState = 0;
	/**
	 * Set to 1 when a hash-checked master file is queued; checkUpdateNeeded then forces
	 * masterState to 1 so the master list is fetched even if the data version matches.
	 */
	private int 						masterChanged = 0;
	private ArrayList<DownloadItem> downloadList = null;

	/**
	 * When set, progress and completion go to this listener as 302/305 instead of to the activity
	 * as messages.
	 */
	private UpdateStatusListener		listener = null;

	private String						dataVersion = "";
	private String						screenVersion = "";
	private String						mainVersion = "";

	/**
	 * 수신한 내용의 압축을 풀기 위한 버퍼
	 */
	protected byte[]					decompressBuffer = null;

	private BaseActivity activity = null;

	public interface UpdateStatusListener {
		public void onUpdateStatus(int cmd, String paramStr);
	}

	public UpdateProcessor( BaseActivity inputActivity ) {
		activity = inputActivity;
	}

	/**
	 * 서비스서버와의 송수신을 위한 TransactionProcessor 객체를 생성한다.
	 */
	private void initTransactionProc() {
		requestHandler = new UpdateDownloader();
		requestHandler.initTranProc( activity, this );
	}

	/**
	 * UpdateProcessor 객체 생성한다.
	 */
	public static UpdateProcessor getInstance( BaseActivity activity ) {
		// Later calls return the existing instance and ignore their argument, so the activity
		// given first stays in use until releaseInstance.
		if( instance != null ) return instance;

		instance = new UpdateProcessor( activity );
		return instance;
	}

	/**
	 * Treats a zero-length file the same as an absent one, so a truncated earlier download is
	 * fetched again.
	 */
	private boolean isLocalFileMissing(String fileName) {
		String filePath = StorageManager.getInstance(activity).getDefaultUPDateSDPath(fileName);
		File file = new File( filePath );
		return !file.exists() || (file.length() <= 0);
	}

	/**
	 * CRC 차이비교를 한다.  다운로드할 파일 리스트를 관리한다.
	 * 
	 * @param newCRCListPath
	 * @param oldCRCListPath
	 */
	private void compareCrcLists( String newCRCListPath, String oldCRCListPath ) {
		// The map named mapNewFiles is loaded from oldCRCListPath, and mapOldFiles is loaded from
		// newCRCListPath. Each entry of the list at newCRCListPath is queued when its name is
		// absent from the other list or its fileVersion string differs. Entries only in the list
		// at oldCRCListPath are ignored, so nothing is deleted here.
		HashMap<String, CrcFileEntry> mapNewFiles = new HashMap<String, CrcFileEntry>();
		HashMap<String, CrcFileEntry> mapOldFiles = new HashMap<String, CrcFileEntry>();

		CrcFileEntry modelNewFile = null;
		CrcFileEntry modelOldFile = null;
		UpdateFileManager.getCRCFileList( activity, oldCRCListPath, true, mapNewFiles );
		UpdateFileManager.getCRCFileList( activity, newCRCListPath, false, mapOldFiles );

		Iterator<String> iterator = mapOldFiles.keySet().iterator();

		while( iterator.hasNext() ) {
			String strFileName = iterator.next().toString();
			modelOldFile = mapOldFiles.get( strFileName );

			// 로컬파일 리스트에 없는 파일일 경우 다운로드
			if( mapNewFiles.containsKey( strFileName ) ) {
				modelNewFile = mapNewFiles.get( strFileName );

				if( !modelNewFile.fileVersion.equals( modelOldFile.fileVersion ) ) {
					queueCrcFile( modelOldFile );
				}
			} else {
				queueCrcFile( modelOldFile );
			}
		}

		mapNewFiles.clear();
		mapOldFiles.clear();
	}

	/**
	 * 마스터 파일 리스트 차이비교를 한다.  다운로드할 파일 리스트를 관리한다.
	 *
	 * @param newListPath
	 * @param oldListPath
	 */
	private void compareMasterLists( String newListPath, String oldListPath ) {
		// Iterates the list at newListPath and skips a file only when the list at oldListPath has
		// the same date and size and master/<name> exists with data. For example, a file whose
		// size changes from 1200 to 1300 is queued, and so is one whose local copy is missing.
		// queueMasterFile then filters by name.
		HashMap<String, MasterFileInfo> mapOldFiles = new HashMap<String, MasterFileInfo>();
		HashMap<String, MasterFileInfo> mapNewFiles = new HashMap<String, MasterFileInfo>();

		UpdateFileManager.getMasterFileList( activity, oldListPath, mapOldFiles );
		UpdateFileManager.getMasterFileList( activity, newListPath, mapNewFiles );

		Iterator<String> iterator = mapNewFiles.keySet().iterator();

		while( iterator.hasNext() ) {
			String strFileName = iterator.next();
			MasterFileInfo modelNewFile = mapNewFiles.get( strFileName );
			String.format( "makeMasterDiff[%s]", modelNewFile.fileName );

			if( mapOldFiles.containsKey( strFileName ) ) {
				MasterFileInfo modelOldFile = mapOldFiles.get( strFileName );
				String localPath = "master/" + modelNewFile.fileName;

				// 날짜와 크기가 같고 로컬 파일이 있으면 다운로드하지 않는다
				if( modelOldFile.fileDate.equals( modelNewFile.fileDate )
						&& modelOldFile.fileSize.equals( modelNewFile.fileSize )
						&& !isLocalFileMissing( localPath ) ) {
					continue;
				}
			}
			queueMasterFile( modelNewFile );
		}

		mapOldFiles.clear();
		mapNewFiles.clear();
	}

	/**
	 * Accepts only non-empty relative paths with no ".." segment under either separator. So
	 * "res/a.xmf" passes, while "/a", "a\\..\\b" and "../x" are rejected.
	 */
	private static boolean isContainedRelativePath( String path ) {
		if( TextUtils.isEmpty( path ) ) return false;
		if( path.startsWith( "/" ) || path.startsWith( "\\" ) || new File( path ).isAbsolute() ) return false;
		for( String part : path.split( "[/\\\\]" ) ) {
			if( "..".equals( part ) ) return false;
		}
		return true;
	}

	/**
	 * Entries whose path could escape the update folder are logged and dropped. The path is used
	 * unchanged as the local path and is appended to the update server path after a slash.
	 */
	private void queueCrcFile( CrcFileEntry model ) {
		if( !isContainedRelativePath( model.filePath ) ) {
			AppLogger.w( "UpdateProcessor", "=== queueCrcFile invalid path [" + model.filePath + "]" );
			return;
		}
		boolean compressed = model.isCompressed;
		String localPath = model.filePath;
		String serverPath = SystemUtil.getUpdateSeverPath() + "/" + model.filePath;
		addDownloadItem( false, model.filePath, serverPath, localPath, model.compressedSize, compressed, false );
	}

	/**
	 * Only the master file names listed here are queued; any other name from the master list is
	 * silently skipped.
	 */
	private void queueMasterFile( MasterFileInfo model ) {
		if( model.fileName.equalsIgnoreCase("m_new_stock.mst")
				|| model.fileName.equalsIgnoreCase("m_elw.mst")
				|| model.fileName.equalsIgnoreCase("m_new_upjong.mst")
				|| model.fileName.equalsIgnoreCase("m_future.mst")
				|| model.fileName.equalsIgnoreCase("m_optksp.mst")
				|| model.fileName.equalsIgnoreCase("m_mfuture.mst")
				|| model.fileName.equalsIgnoreCase("m_moption.mst")
				|| model.fileName.equalsIgnoreCase("m_starfut.mst")
				|| model.fileName.equalsIgnoreCase("m_soption.mst")
				|| model.fileName.equalsIgnoreCase("m_woption.mst")
				|| model.fileName.equalsIgnoreCase("m_konex.mst")
				|| model.fileName.equalsIgnoreCase("m_otcbb.mst")
				|| model.fileName.equalsIgnoreCase("m_stkfut.mst")
				|| model.fileName.equalsIgnoreCase("m_optstp.mst")
				|| model.fileName.equalsIgnoreCase("m_new_xfuture.mst")
				|| model.fileName.equalsIgnoreCase("m_gtsstock_m.mst")
				|| model.fileName.equalsIgnoreCase("m_gtsindustry.mst")
				|| model.fileName.equalsIgnoreCase("m_gtsnation.mst")
				|| model.fileName.equalsIgnoreCase("m_gtseqnm.mst")
				|| model.fileName.equalsIgnoreCase("m_stkdecimal.mst")
				|| model.fileName.equalsIgnoreCase("m_gtsgrpcd.mst")
				) {
			// Only m_elw.mst is flagged isFakeMaster. Every file queued here goes in as an
			// uncompressed diff item, and its size string is parsed with Long.parseLong, so a
			// non-numeric size throws.
			boolean isMasterFile = (model.fileName.equalsIgnoreCase("m_elw.mst")) ? true : false;
			String localPath = "master/" + model.fileName;
			String serverPath = "/windows/wmv/" + model.fileName;
			addDownloadItem( isMasterFile, model.fileName, serverPath, localPath, Long.parseLong(model.fileSize), false, true );
		}
	}

	/**
	 * addDownloadItem needs a non-null list, so this must run before any diff; clearDownloadList
	 * alone leaves downloadList null.
	 */
	private void resetDownloadList()
	{
		clearDownloadList();
		downloadList = new ArrayList<DownloadItem>();
	}

	/**
	 * isMasterFile is stored as isFakeMaster and isDiff as isMaster; isMaster later selects the
	 * decompress buffer size, halves the progress size and routes failures to masterState.
	 */
	private void addDownloadItem( boolean isMasterFile, String fileName, String serverPath, String localPath,
								  long fileSize, boolean isCompressed, boolean isDiff )
	{
		DownloadItem downloadItem = new DownloadItem();

		downloadItem.isFakeMaster = isMasterFile;
		downloadItem.fileName = fileName;
		downloadItem.fileSize = fileSize;
		// Compressed items get ".zip" on both paths; procFileDownload strips those four characters
		// again after the file arrives.
		downloadItem.serverPath = isCompressed ? serverPath + ".zip" : serverPath;
		downloadItem.localPath = isCompressed ? localPath + ".zip" : localPath;
		downloadItem.isCompressed = isCompressed;
		downloadItem.isMaster = isDiff;

		downloadList.add( downloadItem );
	}

	/**
	 * Calls clearData on each item before dropping the list, then leaves the field null.
	 */
	private void clearDownloadList()
	{
		if( downloadList != null )
		{
			for( int i = 0; i < downloadList.size(); i++ )
			{
				downloadList.get( i ).clearData();
			}
			downloadList.clear();
			downloadList = null;
		}
	}

	/**
	 * 완료된 TransactionProcessor 객체를 삭제한다.
	 */
	private void releaseTransactionProc() {
		// Safe to call repeatedly; the handler is released only once and then nulled.
		if( requestHandler == null ) return;

		requestHandler.releaseTranProc();
		requestHandler = null;
	}

	/**
	 * Decides which parts need updating, sets bit 1 in their states and requests their lists. When
	 * no state ends with bit 1, the update finishes at once; otherwise procFinishUpdate waits for
	 * the list callbacks. When storage is not read/writable, none of the checks runs and the
	 * states keep their previous values.
	 */
	private void checkUpdateNeeded( String strDataVersion, String strScreenVersion, String strMainVersion ) {
		UpdateFileManager.CrcVersionInfo fileInfo = new UpdateFileManager.CrcVersionInfo();
		StorageManager sManager = StorageManager.getInstance( activity );
		if(sManager != null && sManager.isSDCardReadWritable()){

			//마스터 파일 버전 체크
			if(!isBackground) {
				masterState = 1;
				boolean bResult = false;
				String strCRCVer = "";
				long crcFileSize = 0;
				if( !TextUtils.isEmpty( strDataVersion ) ) {
					try {
						// Expects at least 14 version characters, one separator character and a
						// numeric size. For "ABCDEFGHIJKLMN 5120" the version is "ABCDEFGHIJKLMN"
						// and the size is 5120. When parsing fails, whatever was already parsed is
						// kept and the rest stays at "" or 0.
						strCRCVer = strDataVersion.substring( 0, 14 );
						crcFileSize = Long.parseLong( strDataVersion.substring( 15 ) );
					} catch( Exception e ) {
						// pass
					}
				}
				bResult = UpdateFileManager.getMasterCRCFileInfo(sManager, "version/dataver.lst", fileInfo);
				if (bResult) {
					// No master update is needed when the local dataver.lst version sorts at or
					// after the server's as a string and the sizes are equal. When the local file
					// cannot be read, masterState stays 1.
					if( (fileInfo.m_strFileVersion.compareTo(strCRCVer) >= 0) && fileInfo.m_nFileSize == crcFileSize)
						masterState = 0;

					// A hash mismatch found in procMasterHashInfo overrides the version match
					// above.
					if(masterChanged == 1){
						masterState = 1;
					}
				}
			}

			//업무 CRC 버전 체크
			if( !isBackground || NetSession.ms_isFormdeTest ) {
				mainState = 1;
				if(UpdateFileManager.getMainCRCVersion(sManager, "version/main.ver", true, fileInfo)){
					if( fileInfo.m_strFileVersion.equals(strMainVersion))
						mainState = 0;
				}

				// Reinitialises menus right away when main files are current, since no main
				// download will follow.
				if(mainState == 0){
					MenuManager.underInit( activity );
				}
			}

			// Starts as needed, and only an exact string match with the local screen.ver clears
			// it.
			screenState = 1;
			//화면 CRC 버전 체크
			if(UpdateFileManager.getMainCRCVersion(sManager, "version/screen.ver", true, fileInfo)){
				if( fileInfo.m_strFileVersion.equals( strScreenVersion ) )
					screenState = 0;
			}

		}

		//백그라운드 업데이트에서는 마스터 파일과 (모의투자 테스트가 아니면) 업무 파일을 받지 않는다.
		if(isBackground){

			// Done after the checks so that background runs never fetch master files, and fetch
			// main files only in the test mode flag.
			if(!NetSession.ms_isFormdeTest)
				mainState = 0;

			masterState = 0;
		}

		//-----------------------------------------------------------------------------------------
		if( 1 == (screenState & 1))
			reqCRCListFile(1); //화면정보

		if( 1 == ( mainState & 1 ) )
			reqCRCListFile( 2 );	//처리구분 (1:화면정보, 2:업무정보)

		if( 1 == ( masterState & 1 ) )
			reqMasterListFile();

		// Only bit 1 is tested here; once any list is requested, finishing is left to
		// procDownloadFileList.
		int updateState = screenState | mainState | masterState;
		if ( !BitUtil.and(updateState,1) )
			procFinishUpdate();
	}

	/**
	 * Only clears bit 2 of one state, so the update goes on and procFinishUpdate keeps that part's
	 * old version file, forcing a retry next run. Items with no local path are ignored.
	 */
	private void markDownloadFailed( String reason, DownloadItem downloadItem )
	{
		if( downloadItem == null ) return;

		if( TextUtils.isEmpty( downloadItem.localPath ) ) return;

		// xmf 리소스 파일이면 화면 상태, 아니면 업무 상태를 변경한다
		boolean isXmfFile = downloadItem.localPath.matches(".*.xmf.*");
		if( downloadItem.isMaster )
		{
			// Clears bit 2. With bit 2 already set after the list arrived, procFinishUpdate then
			// leaves that version file unmoved.
			masterState &= ~2;
		}
		else
		{
			if (isXmfFile)
				screenState &= ~2;
			else
				mainState &= ~2;
		}

		AppLogger.e("UpdateProcessor", "=== procFailDownloadFile("+reason+") : fileName["+downloadItem.fileName+"] isMaster["+downloadItem.isMaster+"] serverPath["+downloadItem.serverPath+"]" );

		ResizeUtil.sendEventToGA("업데이트 실패", "파일 다운로드", downloadItem.fileName, null );
	}

	/**
	 * Resets all state bits and the master-changed flag, creates a new downloader and an empty
	 * download list, and prepares folders; it must run before startUpdate.
	 */
	public void initUpdateProcessor() {
		masterState = 0;
		screenState = 0;
		mainState = 0;
		masterChanged = 0;

		initTransactionProc();

		resetDownloadList();

		UpdateFileManager.initFolder(activity);
	}

	/**
	 * The background flag chosen here changes which parts are checked, whether dialogs show and
	 * which finish message is sent.
	 */
	public void startUpdate( boolean isBg ) {
		isBackground = isBg;

		procStartUpdate();
	}

	/**
	 * Skips the version and hash checks and requests only the master list; the listener then gets
	 * 302 on progress and 305 on finish. isBackground keeps its previous value.
	 */
	public void startUpdateNoUI(UpdateStatusListener listener) {
		this.listener = listener;

		masterState = 0;
		screenState = 0;
		mainState = 0;
		masterChanged = 0;

		initTransactionProc();
		resetDownloadList();

		// Setting bit 1 makes procDownloadFileList wait for the master list before downloading.
		masterState = 1;
		reqMasterListFile();
	}

	public void stopUpdate() {
	}

	// --------------------------------------------------------------------------------------------
	// Procedures Methods
	// --------------------------------------------------------------------------------------------
	public void procStartUpdate() {
		// Clears state left by an earlier run before the version request goes out.
		masterChanged = 0;
		mainState = 0;
		screenState = 0;
		masterState = 0;
		// On success the flow continues when version info arrives in procCheckVersion; on failure
		// the update is cancelled with a notice.
		boolean bSended = requestHandler.requestCRCVersionInfo( "01" );
		if( bSended == true ) 
		{
			if( activity != null ) 
			{
				if( !isBackground ) {
					// Message 302 with arg1 0 marks the start of version checking; 302 with arg1 1
					// and 2 marks download progress.
					activity.sendMessage( 302, 0, 0 );
				}
			}
		} else {
			String strNotice = "버전 정보 요청 실패";
			procCancelUpdate( strNotice );
		}
	}

	/**
	 * Requests only the master list, using the versions already stored; mainState and screenState
	 * stay 0, so the CRC request and the finish call are not reached here.
	 */
	public void procStartUpdateTest(){

		masterState = 1;    // 마스터받기 1
		screenState = 0;
		mainState = 0;

		if( 1 == ( mainState & 1 ) ) {
			reqCRCListFile( 2 );    //처리구분 (1:화면정보, 2:업무정보)
		}

		if( 1 == ( masterState & 1 ) )
			reqMasterListFile();

		int updateState = screenState | mainState | masterState;
		if ( !BitUtil.and(updateState,1) ) {
			procFinishUpdate();
		}
	}

	/**
	 * Versions are "major.minor" strings compared field by field with the app's version. A force
	 * version above the app blocks with a single button, a normal update version above it offers
	 * download or continue, and otherwise the flow continues at once.
	 */
	public void procCheckVersion( String strServerUpdateVersion,
								  String strDataVersion, String strNewVersScreen, String strNewVersMain, String strServerMessage,
								  String strServerForceUpdateVersion, String strMarketVersion )
	{
		Log.d( "업데이트", "버전 확인: 데이터 [" + strDataVersion + "] 화면 [" + strNewVersScreen + "] 업무 [" + strNewVersMain + "]" );
		// 서버 업데이트 버전
		int nUpdateMajorVer 	= 0;
		int nUpdateMinorVer 	= 0;
		if( !strServerUpdateVersion.equals("") ) {
			try {
				// For "3.5", major is 3 and minor is 5. Without a dot, arr[1] throws after the
				// major is set, so the minor stays 0.
				String[] arr = strServerUpdateVersion.split("\\.");
				nUpdateMajorVer = ResizeUtil.getSafeInt(arr[0]);
				nUpdateMinorVer = ResizeUtil.getSafeInt(arr[1]);
			} catch(Exception e) {
				AppLogger.w("UpdateProcessor", "=== procCheckVersion updateVersionApp Exception ["+e.getMessage()+"]");
			}
		}

		// 강제 업데이트 버전
		int nForceUpdateMajorVer 	= 0;
		int nForceUpdateMinorVer 	= 0;
		if( !strServerForceUpdateVersion.equals("") ) {
			try {
				String[] arr = strServerForceUpdateVersion.split("\\.");
				nForceUpdateMajorVer = ResizeUtil.getSafeInt(arr[0]);
				nForceUpdateMinorVer = ResizeUtil.getSafeInt(arr[1]);
			} catch(Exception e) {
				AppLogger.w("UpdateProcessor", "=== procCheckVersion forceUpdateVersion Exception ["+e.getMessage()+"]");
			}
		}

		// 마켓 최신 버전 저장
		if( !strMarketVersion.equals("") ) {
			try {
				String[] arr = strMarketVersion.split("\\.");
				// Stores the minor version padded to two digits, so a market version "3.5" is
				// saved as "3.05".
				AppConfig.setString("&APP_VERSION_SERVER", String.format("%d.%02d", Integer.valueOf(ResizeUtil.getSafeInt(arr[0])), Integer.valueOf(ResizeUtil.getSafeInt(arr[1]))) );
			} catch(Exception e) {
				AppLogger.w("UpdateProcessor", "=== procCheckVersion marketVersion Exception ["+e.getMessage()+"]");
			}
		}

		// Background runs skip the dialogs, the stored versions and the master hash step, and pass
		// the versions straight to checkUpdateNeeded.
		if( isBackground ) {
			checkUpdateNeeded( strDataVersion, strNewVersScreen, strNewVersMain );
			return;
		}

		//-------------------------------------------------------------------------------
		// 현재 앱 버전이 강제 업데이트 버전보다 낮으면 [확인] 팝업만 노출한다.
		// 현재 앱 버전이 서버 업데이트 버전보다 낮으면 [지금 다운로드]/[계속] 팝업을 노출한다.
		// 그 외에는 업데이트 처리를 계속한다.
		if( (nForceUpdateMajorVer > SystemUtil.ms_nAppMajorVersion)
				|| ((nForceUpdateMajorVer == SystemUtil.ms_nAppMajorVersion) && (nForceUpdateMinorVer > SystemUtil.ms_nAppMinorVersion)) ) {
			MessageDialog dialog = new MessageDialog( activity );
			dialog.setMessageTextSize( 2 );
			dialog.setTitle( SystemUtil.getAppName() );
			dialog.setMessage( strServerMessage );

			// Both paths of the forced dialog end the update: confirm sends 303 and cancel sends
			// 304, and neither calls checkUpdateNeeded.
			dialog.setNeutralButton( "확인", new DialogInterface.OnClickListener() {
				@Override
				public void onClick( DialogInterface dialog, int which ) {
					if( dialog != null ) {
						dialog.dismiss();
					}

					if( activity != null ) {
						activity.sendMessage( 303, 0, 0 );
					}
				}
			} );
			dialog.setOnCancelListener( new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel( DialogInterface dialog ) {
					if( dialog != null ) {
						dialog.dismiss();
					}

					if( activity != null ) {
						activity.sendMessage( 304, 0, 0 );
					}
				}
			} );
			dialog.show();
		} else if( (nUpdateMajorVer > SystemUtil.ms_nAppMajorVersion)
				|| ((nUpdateMajorVer == SystemUtil.ms_nAppMajorVersion) && (nUpdateMinorVer > SystemUtil.ms_nAppMinorVersion)) ) {
			MessageDialog dialog = new MessageDialog( activity );
			dialog.setMessageTextSize( 2 );
			dialog.setTitle( SystemUtil.getAppName() );
			dialog.setMessage( strServerMessage );

			dialog.setPositiveButton( "지금 다운로드", new DialogInterface.OnClickListener() {
				@Override
				public void onClick( DialogInterface dialog, int which ) {
					if( dialog != null ) {
						dialog.dismiss();
					}

					if( activity != null ) {
						activity.sendMessage( 303, 0, 0 );
					}
				}
			} );
			dialog.setNegativeButton( "계속", new DialogInterface.OnClickListener() {
				@Override
				public void onClick( DialogInterface dialog, int which ) {
					if( dialog != null ) {
						dialog.dismiss();
					}

					// The versions must be stored before continueAfterMasterHash, because every
					// later checkUpdateNeeded call reads them from the fields.
					setVersionInfo( strDataVersion, strNewVersScreen, strNewVersMain );

					continueAfterMasterHash();
				}
			} );
			dialog.setOnCancelListener( new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel( DialogInterface dialog ) {
					if( dialog != null ) {
						dialog.dismiss();
					}
					setVersionInfo( strDataVersion, strNewVersScreen, strNewVersMain );

					continueAfterMasterHash();
				}
			} );
			dialog.show();
		} else {
			setVersionInfo( strDataVersion, strNewVersScreen, strNewVersMain );

			continueAfterMasterHash();
		}
	}

	/**
	 * arg1 is 1 here and 0 in procFinishUpdate, marking failure against success for the same
	 * message codes 305 and 307.
	 */
	public void procCancelUpdate( String strNotice ) {
		if( activity != null ) {
			if( isBackground ) {
				activity.sendMessage( 307, 1, 0 );
			} else {
				activity.sendMessage( 305, 1, 0, strNotice );
				MenuManager.underInit( activity );
			}
		}

		Log.e( "업데이트", "*** 버전처리 오류 " + strNotice );
	}

	/**
	 * Sends the file count rather than bytes, with arg1 2, to a foreground activity.
	 */
	public void procPacketDownload( int nTotalFileCount ) {
		if( listener != null ) {
			listener.onUpdateStatus( 302, "" );
		} else if( activity != null && !isBackground ) {
			activity.sendMessage( 302, 2, nTotalFileCount );
		}
	}

	/**
	 * Acts as a barrier: it returns while any part has requested its list (bit 1) but not received
	 * it (bit 2), so downloading starts only after the last list arrives.
	 */
	public void procDownloadFileList() {
		if( ( BitUtil.and(masterState, 1)  && !BitUtil.and(masterState, 2) )
				|| ( BitUtil.and(screenState, 1)  && !BitUtil.and(screenState, 2) )
				|| ( BitUtil.and(mainState, 1) && !BitUtil.and(mainState, 2) ) ) {
			return;
		}

		procStartDownload();
	}

	/**
	 * processType 1 is the screen list and 2 is the main list. The zipped list is saved to
	 * temp/ver, unzipped beside it and diffed against the copy in version/.
	 */
	public void procDownloadFileList_CRC( int processType, byte[] cmnData, int cmnLen ) {
		//------------------------------
		// 파일이름 생성
		//------------------------------
		String strTargetFile = UpdateFileManager.getCRCFileName( processType );

		// With no file name or no data the diff is skipped, but the state bit below is still set
		// so the barrier can open.
		if( !strTargetFile.equals("") ) {
			if( cmnData != null ) {
				//------------------------------
				// 서버에서 온 압축파일을 기기의 임시폴더에 저장
				//------------------------------
				String fileName = "temp/ver/" + strTargetFile + ".zip";
				String unzippedFileName = "temp/ver/" + strTargetFile;
				UpdateFileManager.saveFile( activity, fileName, cmnData, 0, cmnLen );

				//------------------------------
				// 임시 폴더에 저장된 압축파일 풀기
				//------------------------------
				boolean retZip = UpdateFileManager.unzipFile( activity, unzippedFileName );

				//------------------------------
				// 데이터 처리 !!!
				//------------------------------
				String strOldCRCListPath = "version/" + strTargetFile;
				compareCrcLists( unzippedFileName, strOldCRCListPath );
			}
		}

		//---------------------------------------
		// 전송 완료된 것을 체크
		//---------------------------------------
		if( 2 == processType ) {
			// Setting bit 2 even for an empty list lets procFileDownload failures later clear it.
			mainState |= 2;
		} else if( 1 == processType ) {
			screenState |= 2;
		}

		procDownloadFileList();
	}

	/**
	 * The master list arrives unzipped and is diffed against version/dataver.lst; the new copy
	 * stays in temp/ver until procFinishUpdate moves it.
	 */
	public void procDownloadFileList_Master( byte[] cmnData, int cmnLen ) {
		//------------------------------
		// 서버에서 온 버전파일을 기기의 임시폴더에 저장
		//------------------------------
		String fileName 		= "temp/ver/dataver.lst";   // 서버가 받아오는 새로운 버전파일이 저장될 경로와 이름
		String fileName2 		= "version/dataver.lst";    // 기기에 있는 기존 버전파일
		UpdateFileManager.saveFile(activity, fileName, cmnData, 0, cmnLen);

		//------------------------------
		// 데이터 처리 !!!
		//------------------------------
		String strOldCRCListPath = fileName2;
		compareMasterLists(fileName, strOldCRCListPath);

		// 전송 완료된 것을 체크
		masterState |= 2;

		procDownloadFileList();
	}

	/**
	 * 다운로드한 리소스 파일을 저장하기 위한 핸들링
	 *
	 * @param downloadItem
	 * @param isLzoCompFile
	 * @param rcvData
	 * @param rcvpos
	 * @param rcvlen
	 */
	public void procFileDownload( DownloadItem downloadItem, boolean isLzoCompFile, byte[] rcvData, int rcvpos, int rcvlen )
	{
		// fileSize is narrowed to int here; it sizes the decompress buffer only for master items.
		int originLen 	= (int)downloadItem.fileSize;

		String tempFilePath = "temp/ver/" + downloadItem.localPath;
		if( isLzoCompFile )
		{
			// 압축해제를 위한 버퍼 생성
			// 마스터 파일이 아니거나 파일 크기를 모르는 경우(0)에는 2MB를 확보한다.
			int bufSize = 1024*2000;
			// A master item of size 0 also gets the 2,048,000-byte default; otherwise the buffer
			// is exactly its declared size, and the existing buffer is reused only if it is at
			// least that large.
			if(downloadItem.isMaster)
				bufSize = (originLen == 0) ? 1024*2000 : originLen;
			if(decompressBuffer == null || bufSize > decompressBuffer.length)
				decompressBuffer = new byte[bufSize];

			IntHolder resultLen = new IntHolder();
			try
			{
				LzoCodec.lzo1x_decompress(rcvData, rcvpos, rcvlen, decompressBuffer, resultLen);
			}
			catch (Exception e)
			{
				markDownloadFailed("lzo1x_decompress", downloadItem);
				return;
			}

			boolean retSaveTemp = UpdateFileManager.saveFile(activity, tempFilePath, decompressBuffer, 0, resultLen.intValue() );
			// 압축해제된 파일을 임시 폴더에 생성
			if( !retSaveTemp )
			{
				markDownloadFailed("saveFile", downloadItem);
				return;
			}

			// Dropped after every saved file, so each LZO file allocates its buffer again.
			decompressBuffer = null; // 사용한 버퍼는 null로 비워준다.
		}
		else
		{
			// 다운로드한 파일을 임시 폴더에 생성
			boolean retSaveTemp = UpdateFileManager.saveFile(activity, tempFilePath, rcvData, rcvpos, rcvlen);
			if( !retSaveTemp )
			{
				markDownloadFailed("saveFile", downloadItem);
				return;
			}
		}

		// 최종 이동 경로
		String localPath = downloadItem.localPath;
		// 현재 받은 리소스 파일이 xmf 파일인지 체크
		boolean isXmfFile = localPath.matches(".*.xmf.*");
		// 파일이 압축되어 있는 경우 압축을 풀어줌
		if( downloadItem.isCompressed )
		{
			// For "res/a.xmf.zip" this gives "res/a.xmf", the name the downloader saved under
			// apart from the trailing .zip.
			downloadItem.localPath = downloadItem.localPath.substring( 0, downloadItem.localPath.length()-4 );	// 파일명에서 .zip 제거
			tempFilePath = "temp/ver/" + downloadItem.localPath;
			
			// xmf 리소스 파일은 압축을 풀지 않고 앞 5바이트를 변환하여 .xms로 저장한다
			if (isXmfFile)
			{
				// 1. 다운로드한 파일을 읽어온다
				StorageManager manager = StorageManager.getInstance(activity);
				if (manager == null)
					return;

				byte[] tempBytes = null;
				try {
					String fileFullPath = manager.getFilePathOnSD(tempFilePath+".zip");
					tempBytes = StorageManager.GetBytesFromFile(fileFullPath);
					if(tempBytes == null){
						markDownloadFailed("GetBytesFromFile", downloadItem);
						return;
					}

					StorageManager.getInstance(activity).removeFileFromSD(tempFilePath+".zip");

					// These regex replacements turn "res/a.xmf.zip" into "res/a.xms", and the temp
					// path gets the same .xms ending.
					localPath = localPath.replaceAll(".zip", "");
					localPath = localPath.replaceAll(".xmf", ".xms");
					tempFilePath = tempFilePath.replaceAll(".xmf", ".xms");
					
					// 2. xor 5바이트 연산
					for (int i = 0; i < 5; i++) {
						// Inverts each of the first five bytes, so 0x41 becomes 0xBE.
						tempBytes[i] = (byte)(tempBytes[i] ^ 0xff);
					}

					// 3. 파일 저장
					if( !UpdateFileManager.saveFile(activity, tempFilePath, tempBytes, 0, tempBytes.length) ) {
						markDownloadFailed("saveFile", downloadItem);
						return;
					}
				} catch (IOException e) {
					e.getMessage();
					markDownloadFailed("IOException", downloadItem);
				}
			}
			else
			{
				//-----------------------------------------------------------------
				// 임시 폴더에 저장된 압축파일 풀기
				//-----------------------------------------------------------------

				boolean retUnzip = UpdateFileManager.unzipFile(activity, tempFilePath);
				if( !retUnzip ) {
					markDownloadFailed("unzipFile", downloadItem);
					return;
				}
				// Drops ".zip" from the destination after unzipping; the unzipped file is expected
				// at tempFilePath.
				localPath = localPath.substring( 0, localPath.length()-4 );
			}
		}
		
		// 모든 파일은 임시 저장파일 폴더에서 지정된 폴더로 이동한다.
		boolean retMove = UpdateFileManager.moveFile(activity, tempFilePath, localPath);
		if( !retMove ) {
			markDownloadFailed("moveFile", downloadItem);
		}

		Log.d( "업데이트", "파일 수신: " + localPath );
		// 메모리 해제
		downloadItem.clearData();
	} 

	public void procFinishUpdate() {
		boolean bResult = false;

		// A version file is promoted from temp/ver to version only when its update was needed and
		// its list was received without a later failure clearing it. This keeps the old version in
		// place so the next run retries.
		if ( BitUtil.and(masterState, 1) && BitUtil.and(masterState, 2) ) {
			UpdateFileManager.moveFile(activity, "temp/ver/dataver.lst", "version/dataver.lst");
		}

		if ( BitUtil.and(screenState, 1) && BitUtil.and(screenState, 2) ) {
			UpdateFileManager.moveFile( activity, "temp/ver/screen.ver", "version/screen.ver" );
		}

		if ( BitUtil.and(mainState, 1) && BitUtil.and(mainState, 2)) {
			UpdateFileManager.moveFile(activity, "temp/ver/main.ver", "version/main.ver");
			// Colors are reloaded only when main.ver was promoted.
			bResult = true;
		}

		// Menus are reinitialised on every finish, whether or not any file changed.
		MenuManager.underInit( activity );
		if (bResult)
			ResourceManager.loadColor(activity);

		if( listener != null ) {
			listener.onUpdateStatus( 305, "" );
		} else if( activity != null ) {
			if( isBackground ) {
				activity.sendMessage( 307, 0, 0 );
			} else {
				activity.sendMessage( 305, 0, 0 );
			}
		}
	}

	/**
	 * With no list or an empty list the update finishes at once, because nothing will call
	 * procFileDownload.
	 */
	public void procStartDownload() {
		if( downloadList == null ) {
			procFinishUpdate();
			return;
		}

		if( downloadList.size() <= 0 ) {
			procFinishUpdate();
			return;
		}

		long nTotalFileSize = 0;
		for( int i = 0; i < downloadList.size(); i++ ) {
			// Master items count half their size, so a 1000-byte master item and a 400-byte other
			// item give 500 + 400 = 900.
			nTotalFileSize += ( downloadList.get( i ).isMaster ) ? downloadList.get( i ).fileSize/2 : downloadList.get( i ).fileSize;
		}

		if( listener != null ) {
			listener.onUpdateStatus( 302, "" );
		} else if( activity != null && !isBackground ) {
			// The byte total is cast to int for the message argument, and the item count travels
			// as the object.
			activity.sendMessage( 302, 1, (int)nTotalFileSize, Integer.valueOf(downloadList.size()) );
		}

		requestHandler.requestDownloadFiles(downloadList);
	}
	
	
	/**
	 * For each listed master file present in the server table, the file is queued when
	 * master/<name> is missing or its SHA-256 differs from the server hash. Queuing also sets
	 * masterChanged. Every path ends in checkUpdateNeeded, including the early returns.
	 */
	public void procMasterHashInfo( HashMap<String, Object> hashTable ) {
		if (hashTable != null && hashTable.size() > 0) {
			for (int i = 0; i < DOWNLOAD_MASTER_LIST.length; i++) {
				String fileName = DOWNLOAD_MASTER_LIST[i] + ".mst";

				// Entries whose value is not a map are skipped without being queued or recorded.
				if (hashTable.containsKey(fileName) && hashTable.get(fileName) instanceof HashMap) {
					HashMap<String, String> dataTable = (HashMap<String, String>)hashTable.get(fileName);
					String hashValue = dataTable.get("hashValue");
					int fileSize = ResizeUtil.getSafeInt(dataTable.get("fileSize"));

					String serverPath = "/windows/wmv/" + fileName;
					String localPath = "master/" + fileName;
					// Only these three master files are fetched with .zip appended to their paths.
					boolean isCompressed = ("opcode_ocme_m".equals(DOWNLOAD_MASTER_LIST[i])
							|| "opcode_m_new".equals(DOWNLOAD_MASTER_LIST[i])
							|| "opcode_ohke_m".equals(DOWNLOAD_MASTER_LIST[i]));

					String localHashValue;
					// A missing or empty local file is queued without hashing.
					if (isLocalFileMissing(localPath)) {
						addDownloadItem(false, fileName, serverPath, localPath, fileSize, isCompressed, true);
						masterChanged = 1;
					} else {
						localHashValue = "";
						try {
							StorageManager manager = StorageManager.getInstance(activity);
							// When storage or the file bytes are unavailable, the rest of the list
							// is abandoned and the update goes straight to checkUpdateNeeded.
							if (manager == null) {
								checkUpdateNeeded( dataVersion, screenVersion, mainVersion );
								return;
							}

							String strFileFullPath = manager.getFilePathOnSD( localPath );
							byte[] strFileData = StorageManager.GetBytesFromFile( strFileFullPath );
							if( strFileData == null ){
								checkUpdateNeeded( dataVersion, screenVersion, mainVersion );
								return;
							}else{
								localHashValue = SecureChannel.getSha256HashValue(strFileData);
							}
						} catch (IOException exception) {
							exception.getMessage();
						}

						// An IOException while reading leaves localHashValue at its initial value,
						// and it is still compared with the server hash.
						if( !localHashValue.equals( hashValue ) ) {
							addDownloadItem(false, fileName, serverPath, localPath, fileSize, isCompressed, true);
							masterChanged = 1;
						}
					}

					// The server hash is recorded whether or not the file was queued.
					ItemMaster.updateMasterFileHash( fileName, hashValue );
				}
			}
		}
		// Also reached when the table is null or empty, so the update still moves on without hash
		// checks.
		checkUpdateNeeded( dataVersion, screenVersion, mainVersion );
	}

	/**
	 * When the hash request cannot be sent, the update skips the hash step and goes on to
	 * checkUpdateNeeded; otherwise procMasterHashInfo continues the flow.
	 */
	private void continueAfterMasterHash() {
		if (!requestHandler.requestMasterHashInfo()) {
			checkUpdateNeeded( dataVersion, screenVersion, mainVersion );
		}
	}

	/**
	 * Lets the next getInstance call build a new processor bound to a new activity.
	 */
	public static void releaseInstance() {
		if( instance == null ) return;

		instance.releaseUpdateProcessor();
		instance = null;
	}
	
	// --------------------------------------------------------------------------------------------
	// Request Method 
	// --------------------------------------------------------------------------------------------
	public void reqCRCListFile( int processType ) {
		requestHandler.requestCRCListFile(processType);
	}
	
	public void reqMasterListFile() {
		requestHandler.requestMasterListFile();
	}
	
	// --------------------------------------------------------------------------------------------
	// Clear Method 
	// --------------------------------------------------------------------------------------------
	public void releaseUpdateProcessor() {
		// After this the activity and downloader are gone, so initUpdateProcessor must run again
		// before another update.
		releaseTransactionProc();
		
		clearDownloadList();
		
		isBackground = false;
		activity = null;
		
		// 사용한 버퍼는 null로 비워준다.
		decompressBuffer = null;
	}

	/**
	 * Positions map to data, screen and main versions whatever the parameter names say;
	 * procCheckVersion passes them in that order.
	 */
	public void setVersionInfo( String strVersionInfo_Stock, String strVersionInfo_Obk_Domestic, String strVersionInfo_Obk_OverS ) {
		dataVersion = strVersionInfo_Stock;
		screenVersion = strVersionInfo_Obk_Domestic;
		mainVersion = strVersionInfo_Obk_OverS;
	}
}
