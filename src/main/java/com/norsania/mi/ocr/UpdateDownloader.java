/*
 * Drives an update download over NetSession. Separate requests fetch version info, the master
 * list, two CRC lists and master hash data, and queueDownloadFiles splits files into individual
 * requests, a small-file batch and a large-file batch. Every TranCallback method matches the
 * request id against the stored ids and routes the payload to a parser that reports to the
 * UpdateProcessor listener. Large files wait until the individual and small requests are done and
 * then go one request at a time, with procFinishUpdate once every queue is empty. initTranProc
 * must set the listener first, because the handlers call it without a null check.
 */
package com.norsania.mi.ocr;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.cyvera.corelib.baseintrf.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class UpdateDownloader implements TranCallback {
    private UpdateProcessor listener = null;
    /**
     * Each request id field holds the id NetSession returned, or -1 when no such request is
     * outstanding; the callbacks compare incoming ids against these to pick a handler.
     */
    private int versionRequestId = -1;

    private int masterListRequestId = -1;
    private int crcRequestId1 = -1;
    private int crcRequestId2 = -1;
    private int smallBatchRequestId = -1;
    private int largeBatchRequestId = -1;
    private int hashRequestId = -1;
    /**
     * Set when the hash request got a response, a timeout or a system error, so that onReleaseData
     * does not report a second, empty hash result.
     */
    private boolean timedOut = false;

    /**
     * individualRequests maps a request id to its file; smallFiles and largeFiles hold the items
     * still awaited. Delivered items are removed, so an empty list means that phase is done.
     */
    private HashMap<Integer, DownloadItem> individualRequests = null;
    private ArrayList<DownloadItem> smallFiles = null;
    private ArrayList<DownloadItem> largeFiles = null;

    private final int maxBatchSize = 2;
    /**
     * Maps each large-batch request id to whether a response arrived before the request was
     * released. A false entry at release means the head large file is dropped and the queue moves
     * on.
     */
    private HashMap<Integer, Boolean> pendingRequests = null;

    /**
     * Sorts the files into three queues and starts the first requests. Returns false on null or
     * empty input, when nothing was queued, or when a request id is negative; requests that were
     * already sent stay outstanding.
     */
    @SuppressLint("UseSparseArrays")
    private boolean queueDownloadFiles(ArrayList<DownloadItem> files) {
        if (files == null) {
            return false;
        }
        int count = files.size();
        if (count <= 0) {
            return false;
        }
        this.individualRequests = new HashMap<Integer, DownloadItem>();
        this.smallFiles = new ArrayList<DownloadItem>();
        this.smallFiles.ensureCapacity(50);
        this.largeFiles = new ArrayList<DownloadItem>();
        this.largeFiles.ensureCapacity(50);
        this.pendingRequests = new HashMap<Integer, Boolean>();
        // Fake-master items whose local path contains m_elw are requested one by one straight
        // away. Other fake masters and files over 16384 bytes go to largeFiles and the rest to
        // smallFiles, so a 16384-byte file is small and a 16385-byte file is large.
        for (int i = 0; i < count; i++) {
            DownloadItem fileInfo = files.get(i);
            if (fileInfo.isFakeMaster) {
                if (fileInfo.localPath.lastIndexOf("m_elw") >= 0) {
                    int requestId = requestIndivDownloadFile(fileInfo);
                    if (requestId < 0) {
                        return false;
                    }
                    this.individualRequests.put(requestId, fileInfo);
                } else {
                    this.largeFiles.add(fileInfo);
                }
            } else if (fileInfo.fileSize > 16384) {
                this.largeFiles.add(fileInfo);
            } else {
                this.smallFiles.add(fileInfo);
            }
        }
        this.smallFiles.trimToSize();
        this.largeFiles.trimToSize();
        if (this.individualRequests.size() <= 0 && this.smallFiles.size() <= 0 && this.largeFiles.size() <= 0) {
            return false;
        }
        // The small batch starts first. The large batch starts here only when there are neither
        // small files nor individual requests; otherwise checkCompletion starts it once those
        // finish.
        if (this.smallFiles.size() > 0) {
            this.smallBatchRequestId = requestBatch("E0018", this.smallFiles);
            if (this.smallBatchRequestId < 0) {
                return false;
            }
        } else if (this.largeFiles.size() > 0 && this.individualRequests.size() <= 0) {
            this.largeBatchRequestId = requestBatch("E0019", this.largeFiles);
            // The id is recorded as not yet answered before the failure check; onReleaseData uses
            // this entry to detect a large batch that was released without data.
            this.pendingRequests.put(Integer.valueOf(this.largeBatchRequestId), false);
            if (this.largeBatchRequestId < 0) {
                this.pendingRequests.remove(Integer.valueOf(this.largeBatchRequestId));
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the first index whose item name is contained in the received name, so a received
     * /data/a.dat matches an item named a.dat. An empty name or no match gives -1.
     */
    private int findFileIndex(ArrayList<DownloadItem> list, String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            for (int i = 0; i < list.size(); i++) {
                DownloadItem fileInfo = list.get(i);
                if (fileInfo != null && fileName.contains(fileInfo.fileName)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Forwards the CRC list for slot 1 or 2, turning null or empty data into (null, 0); the error
     * text is not passed on.
     */
    private void notifyCrcList(int crcType, byte[] data, int length, String errorMsg) {
        if (data == null || length <= 0) {
            this.listener.procDownloadFileList_CRC(crcType, null, 0);
        } else {
            this.listener.procDownloadFileList_CRC(crcType, data, length);
        }
    }

    /**
     * Parses fixed-width fields of 8, 32, 32, 32, 32, 32, 1024, 8, 8, 8 and 15 bytes, 1231 in all.
     * Two 32-byte fields and one 8-byte field are read only to advance the reader. Missing data
     * cancels the update instead.
     */
    private void handleVersionInfo(byte[] data, int length, String errorMsg) {
        if (data == null || length <= 0) {
            this.listener.procCancelUpdate("버전 정보 조회 오류 (" + errorMsg + ")");
            return;
        }
        PacketReader reader = new PacketReader(data, length);
        reader.setAttrUse(true);
        String appType = reader.getStringNE(8).trim();
        String version = reader.getStringNE(32).trim();
        String date = reader.getStringNE(32).trim();
        String fileType = reader.getStringNE(32).trim();
        reader.getStringNE(32);
        reader.getStringNE(32);
        String notice = reader.getStringNE(1024).trim();
        reader.getStringNE(8).trim();
        String forceUpdate = reader.getStringNE(8).trim();
        String mandatory = reader.getStringNE(8).trim();
        String serverIp = reader.getStringNE(15).trim();
        SystemUtil.setIPAddress(serverIp);
        this.listener.procCheckVersion(appType, version, date, fileType, notice, forceUpdate, mandatory);
    }

    /**
     * Reads 116-byte records (8, 6, 8, 64 and 30 bytes) into a map keyed by trimmed file name; for
     * a length of 350 the loop reads 3 records and ignores the last 2 bytes. A later record with
     * the same name replaces the earlier one, and the size and hash strings keep their padding. An
     * empty result is reported as null.
     */
    private void handleMasterHash(byte[] data, int length, String errorMsg) {
        if (data == null || length <= 0) {
            this.listener.procMasterHashInfo(null);
            return;
        }
        PacketReader reader = new PacketReader(data, length);
        int count = length / 116;
        HashMap<String, Object> result = new HashMap<String, Object>();
        for (int i = 0; i < count; i++) {
            reader.getStringNE(8);
            reader.getStringNE(6);
            String fileSize = reader.getStringNE(8);
            String hashValue = reader.getStringNE(64);
            String fileName = reader.getStringNE(30).trim();
            HashMap<String, String> entry = new HashMap<String, String>();
            entry.put("fileSize", fileSize);
            entry.put("hashValue", hashValue);
            entry.put("fileName", fileName);
            result.put(fileName, entry);
        }
        if (result.size() > 0) {
            this.listener.procMasterHashInfo(result);
        } else {
            this.listener.procMasterHashInfo(null);
        }
    }

    /**
     * Passes the raw master list on unparsed; missing data cancels the update.
     */
    private void handleMasterList(byte[] data, int length, String errorMsg) {
        if (data == null || length <= 0) {
            this.listener.procCancelUpdate("마스터 목록 다운로드 오류 (" + errorMsg + ")");
            return;
        }
        this.listener.procDownloadFileList_Master(data, length);
    }

    /**
     * Single exit for both file payloads and file failures. Null or empty data cancels the update
     * with the error text; otherwise the bytes from offset to offset+length go to the listener
     * together with their item.
     */
    private void handleFileData(DownloadItem fileInfo, boolean isLast, byte[] data, int offset, int length, String errorMsg) {
        if (data == null || length <= 0) {
            this.listener.procCancelUpdate("업데이트 파일 다운로드 오류 (" + errorMsg + ")");
            return;
        }
        this.listener.procFileDownload(fileInfo, isLast, data, offset, length);
    }

    // Response layout: a 3-byte header, then records of a 100-byte file name, an 8-byte length and the file data
    private void splitFileData(ArrayList<DownloadItem> list, byte[] data, int totalLength, boolean isLast) {
        int offset = 3;
        int requested = list.size();
        // Parsing is bounded by both the reported length and the array, so a reported length
        // larger than the buffer cannot read past it.
        int limit = data == null ? 0 : Math.min(totalLength, data.length);
        // Each pass needs a full 108-byte record header. For a 611-byte response holding one
        // record, offset 3 reads the name and offset 103 the length 500, and the data runs from
        // 111 to 611, which ends the loop.
        while (limit > offset) {
            if (limit - offset < 108) {
                break;
            }
            String fileName = TextCodec.toString_trim(data, offset, 100);
            int fileIndex = findFileIndex(list, fileName);
            offset += 100;
            // A record for a name that is not awaited is skipped by its length, unless that length
            // overruns the remaining bytes, which ends parsing.
            if (fileIndex < 0) {
                int fileSize = TextCodec.toint(data, offset, 8);
                offset += 8;
                if (fileSize > limit - offset) {
                    break;
                }
                if (fileSize > 0) {
                    offset += fileSize;
                }
            } else {
                // The length is read at the current offset, just after the name. A record whose
                // data would overrun the response stops parsing before its item is removed, so
                // that item stays queued.
                int fileSize = TextCodec.toint(data, offset + 100 - 100, 8);
                if (fileSize > limit - offset - 8) {
                    break;
                }
                // Removing the matched item marks it delivered, and the phase checks rely on this.
                // A zero-length record removes the item without passing any data on.
                DownloadItem fileInfo = list.remove(fileIndex);
                offset += 8;
                if (fileSize > 0) {
                    handleFileData(fileInfo, isLast, data, offset, fileSize, null);
                    offset += fileSize;
                }
            }
        }
        // Runs after every batch response that delivered a file, so the next phase can start. A
        // response that matched nothing cancels the update instead of asking again.
        if (list.size() == requested) {
            list.clear();
            handleFileData(null, isLast, null, 0, 0, "수신 파일 없음");
            return;
        }
        checkCompletion();
    }

    /**
     * Moves to the next phase. It waits while individual or small requests remain, then asks for
     * the first large file; with every queue empty it reports completion. A failed large request
     * cancels the update, giving the number of large files left.
     */
    private void checkCompletion() {
        if (this.individualRequests != null && this.individualRequests.size() > 0) {
            return;
        }
        if (this.smallFiles != null && this.smallFiles.size() > 0) {
            return;
        }
        if (this.largeFiles != null && this.largeFiles.size() > 0) {
            this.largeBatchRequestId = requestBatch("E0019", this.largeFiles);
            this.pendingRequests.put(Integer.valueOf(this.largeBatchRequestId), false);
            if (this.largeBatchRequestId < 0) {
                this.pendingRequests.remove(Integer.valueOf(this.largeBatchRequestId));
                this.listener.procCancelUpdate("업데이트 파일 요청 오류  (E0019 count=" + this.largeFiles.size() + ")");
            }
        } else {
            this.listener.procFinishUpdate();
        }
    }

    /**
     * Builds a request of a 3-digit count, two spaces and 100-byte server paths, and returns
     * NetSession's request id, or -8 for a null or empty list. At most 2 files are asked for, and
     * E0019 asks for only one; with three small files the header reads 002 and the buffer is 205
     * bytes. Files stay in the list until their data arrives.
     */
    private int requestBatch(String trCode, ArrayList<DownloadItem> list) {
        if (list == null) {
            return -8;
        }
        int fileCount = Math.min(list.size(), 2);
        if (fileCount <= 0) {
            return -8;
        }
        if (trCode.equals("E0019")) {
            fileCount = 1;
        }
        PacketReader reader = new PacketReader(5 + fileCount * 100);
        reader.setStringNE(String.format("%03d", fileCount), 3);
        SystemUtil.isTx();
        reader.setStringNE("  ", 2);
        // The first file is always added whatever its size. After it, a second file is added only
        // while the running total stays within 524288 bytes.
        long totalSize = 0;
        for (int i = 0; i < fileCount; i++) {
            DownloadItem fileInfo = list.get(i);
            if (totalSize > 0) {
                long nextSize = totalSize + fileInfo.fileSize;
                if (524288 < nextSize || i >= 2) {
                    break;
                }
            } else if (i >= 2) {
                break;
            }
            reader.setStringNE(fileInfo.serverPath, 100);
            totalSize += fileInfo.fileSize;
        }
        byte[] requestData = reader.getBuffer();
        TranDataRequest request = new TranDataRequest();
        request.setTranDataLink(this);
        request.setEncrypt(true);
        request.setTrCode(trCode);
        request.setReqData(requestData);
        request.setTimeOut(120);
        return NetSession.requestData(request);
    }

    /**
     * Sets the listener, resets most request ids to -1 and clears the hash flag; it sends nothing.
     */
    public void initTranProc(BaseActivity activity, UpdateProcessor callback) {
        this.listener = callback;
        this.versionRequestId = -1;
        this.crcRequestId1 = -1;
        this.crcRequestId2 = -1;
        this.masterListRequestId = -1;
        this.hashRequestId = -1;
        this.timedOut = false;
        this.smallBatchRequestId = -1;
    }

    @Override
    public void onMessageData(TranMessage message) {
    }

    /**
     * Reports received byte counts as progress only for the file batch requests and the individual
     * file requests; other requests report no progress.
     */
    @Override
    public void onRecvPacket(int requestId, int length) {
        if (requestId == this.smallBatchRequestId || requestId == this.largeBatchRequestId) {
            if (this.listener != null) {
                this.listener.procPacketDownload(length);
            }
            return;
        }
        if (this.individualRequests != null && this.individualRequests.containsKey(requestId) && this.listener != null) {
            this.listener.procPacketDownload(length);
        }
    }

    /**
     * Called when NetSession frees a request; the matching id is cleared so later callbacks no
     * longer route to it.
     */
    @Override
    public void onReleaseData(int requestId) {
        if (requestId == this.versionRequestId) {
            this.versionRequestId = -1;
        } else if (requestId == this.masterListRequestId) {
            this.masterListRequestId = -1;
        } else if (requestId == this.crcRequestId1) {
            this.crcRequestId1 = -1;
        } else if (requestId == this.crcRequestId2) {
            this.crcRequestId2 = -1;
        } else if (requestId == this.smallBatchRequestId) {
            this.smallBatchRequestId = -1;
        } else if (requestId == this.largeBatchRequestId) {
            this.largeBatchRequestId = -1;
        } else if (requestId == this.hashRequestId) {
            this.hashRequestId = -1;
            if (!this.timedOut) {
                handleMasterHash(null, 0, "");
            }
        } else if (this.individualRequests.containsKey(requestId)) {
            this.individualRequests.remove(Integer.valueOf(requestId));
        }
        // A large batch released while it is still marked false never delivered data. Its first
        // large file is dropped with a log line, and checkCompletion then requests the next file
        // or finishes.
        if (this.pendingRequests != null && this.pendingRequests.containsKey(Integer.valueOf(requestId))) {
            boolean flag = this.pendingRequests.remove(Integer.valueOf(requestId));
            if (!flag) {
                if (this.largeFiles != null && this.largeFiles.size() > 0) {
                    Log.e("PKB", "onReleaseData Not recv Data[" + this.largeFiles.get(0).fileName + "]");
                    this.largeFiles.remove(0);
                    checkCompletion();
                } else {
                    checkCompletion();
                }
            }
        }
    }

    /**
     * Routes each response by its request id. response.clearData runs after the handler returns,
     * so each handler consumes the data before then.
     */
    @Override
    public void onRequestData(TranResponse response) {
        int requestId = response.getRqID();
        String trCode = response.getHeaderTR().m_strTrCode;
        if (requestId == this.versionRequestId) {
            handleVersionInfo(response.getData(), response.getDataLength(), "");
        } else if (requestId == this.masterListRequestId) {
            handleMasterList(response.getData(), response.getDataLength(), "");
        } else if (requestId == this.crcRequestId1) {
            notifyCrcList(1, response.getData(), response.getDataLength(), "");
        } else if (requestId == this.crcRequestId2) {
            notifyCrcList(2, response.getData(), response.getDataLength(), "");
        } else if (requestId == this.smallBatchRequestId) {
            splitFileData(this.smallFiles, response.getData(), response.getDataLength(), false);
            // Remaining small files are requested again with the code taken from the response
            // header, in batches of up to 2 until the list is empty. Once the list empties,
            // splitFileData has already started the large phase.
            if (this.smallFiles.size() > 0) {
                this.smallBatchRequestId = requestBatch(trCode, this.smallFiles);
                if (this.smallBatchRequestId < 0) {
                    this.listener.procCancelUpdate("업데이트 파일 요청 오류  (E0018 count=" + this.smallFiles.size() + ")");
                }
            }
        } else if (requestId == this.largeBatchRequestId) {
            // Marked as answered before parsing, so the later release does not drop a large file
            // as missing.
            this.pendingRequests.put(Integer.valueOf(requestId), true);
            splitFileData(this.largeFiles, response.getData(), response.getDataLength(), true);
        } else if (requestId == this.hashRequestId) {
            this.timedOut = true;
            handleMasterHash(response.getData(), response.getDataLength(), "");
        } else if (this.individualRequests.containsKey(requestId)) {
            // The item is removed before checkCompletion runs, so checkCompletion sees this
            // request as finished.
            DownloadItem fileInfo = this.individualRequests.remove(Integer.valueOf(requestId));
            handleFileData(fileInfo, true, response.getData(), 0, response.getDataLength(), null);
            checkCompletion();
        }
        response.clearData();
    }

    /**
     * Reports a timeout through the handler each request normally uses, with null data. Version,
     * master list and file requests then cancel the update, while CRC and hash requests report
     * empty results.
     */
    @Override
    public void onRequestTimeout(int requestId) {
        if (requestId == this.versionRequestId) {
            handleVersionInfo(null, 0, "타임아웃");
        } else if (requestId == this.masterListRequestId) {
            handleMasterList(null, 0, "타임아웃");
        } else if (requestId == this.crcRequestId1) {
            notifyCrcList(1, null, 0, "타임아웃");
        } else if (requestId == this.crcRequestId2) {
            notifyCrcList(2, null, 0, "타임아웃");
        } else if (requestId == this.smallBatchRequestId) {
            handleFileData(null, false, null, 0, 0, "타임아웃");
        } else if (requestId == this.largeBatchRequestId) {
            handleFileData(null, false, null, 0, 0, "타임아웃");
        } else if (requestId == this.hashRequestId) {
            this.timedOut = true;
            handleMasterHash(null, 0, "타임아웃");
        } else if (this.individualRequests.containsKey(requestId)) {
            handleFileData(null, false, null, 0, 0, "타임아웃");
        }
    }

    /**
     * Uses the same routing as a timeout but puts the server message in the error text, and then
     * releases the request through NetSession.
     */
    @Override
    public void onSystemError(TranMessage message) {
        int requestId = message.getRqID();
        String errorMsg = "시스템 오류 : " + message.getMessage();
        if (requestId == this.versionRequestId) {
            handleVersionInfo(null, 0, errorMsg);
        } else if (requestId == this.masterListRequestId) {
            handleMasterList(null, 0, errorMsg);
        } else if (requestId == this.crcRequestId1) {
            notifyCrcList(1, null, 0, errorMsg);
        } else if (requestId == this.crcRequestId2) {
            notifyCrcList(2, null, 0, errorMsg);
        } else if (requestId == this.smallBatchRequestId) {
            handleFileData(null, false, null, 0, 0, errorMsg);
        } else if (requestId == this.largeBatchRequestId) {
            handleFileData(null, false, null, 0, 0, errorMsg);
        } else if (requestId == this.hashRequestId) {
            this.timedOut = true;
            handleMasterHash(null, 0, errorMsg);
        } else if (this.individualRequests.containsKey(requestId)) {
            handleFileData(null, false, null, 0, 0, errorMsg);
        }
        NetSession.releaseRequest(requestId);
    }

    public void releaseTranProc() {
    }

    /**
     * Requests the zip of the CRC file named for crcType under the update server path, in a
     * 100-byte path field. An empty name returns false without sending anything. The id is stored
     * for type 1 or 2; any other type returns false after the request has already been sent.
     */
    public boolean requestCRCListFile(int crcType) {
        String crcFileName = UpdateFileManager.getCRCFileName(crcType);
        if (crcFileName.equals("")) {
            return false;
        }
        String requestFileName = crcFileName + ".zip";
        int packetSize = 2 + 100;
        PacketReader reader = new PacketReader(packetSize);
        reader.setStringNE(SystemUtil.getUpdateSeverPath() + "/" + requestFileName, 100);
        byte[] requestData = reader.getBuffer();
        TranDataRequest request = new TranDataRequest();
        request.setTranDataLink(this);
        request.setEncrypt(true);
        request.setTrCode("E0008");
        request.setReqData(requestData);
        int requestId = NetSession.requestData(request);
        if (requestId < 0) {
            return false;
        }
        if (crcType != 1) {
            if (crcType != 2) {
                return false;
            }
            this.crcRequestId2 = requestId;
        } else {
            this.crcRequestId1 = requestId;
        }
        return true;
    }

    /**
     * Sends three fields of 2, 2 and 10 bytes in a 57-byte buffer; the stored id is what routes
     * the reply to handleVersionInfo.
     */
    public boolean requestCRCVersionInfo(String marketCode) {
        int packetSize = 52 + 1 + 2 + 2;
        PacketReader reader = new PacketReader(packetSize);
        reader.setAttrUse(true);
        reader.setStringNE(SystemUtil.getConnMediaCode(), 2);
        reader.setStringNE(marketCode, 2);
        reader.setStringNE("mobile4", 10);
        byte[] requestData = reader.getBuffer();
        TranDataRequest request = new TranDataRequest();
        request.setTranDataLink(this);
        request.setEncrypt(true);
        request.setTrCode("E0021");
        request.setReqData(requestData);
        this.versionRequestId = NetSession.requestData(request);
        return this.versionRequestId >= 0;
    }

    /**
     * Returns false when nothing could be queued or started; results then arrive through the
     * callbacks.
     */
    public boolean requestDownloadFiles(ArrayList<DownloadItem> files) {
        return queueDownloadFiles(files);
    }

    /**
     * Picks the transaction code by item: fake masters use E0012, other files over 10240 bytes use
     * E0009 and the rest E0008, so a 12000-byte file goes as E0009. Returns NetSession's id, which
     * is negative on failure.
     */
    public int requestIndivDownloadFile(DownloadItem fileInfo) {
        int packetSize = 2 + 100;
        PacketReader reader = new PacketReader(packetSize);
        reader.setStringNE(fileInfo.serverPath, 100);
        byte[] requestData = reader.getBuffer();
        TranDataRequest request = new TranDataRequest();
        request.setTranDataLink(this);
        request.setEncrypt(true);
        request.setTrCode(fileInfo.isFakeMaster ? "E0012" : fileInfo.fileSize > 10240 ? "E0009" : "E0008");
        request.setReqData(requestData);
        request.setTimeOut(120);
        return NetSession.requestData(request);
    }

    /**
     * Sends an empty body. Clearing timedOut first lets onReleaseData report a null hash if this
     * request is released without an answer.
     */
    public boolean requestMasterHashInfo() {
        int packetSize = 2 + 0;
        PacketReader reader = new PacketReader(packetSize);
        byte[] requestData = reader.getBuffer();
        TranDataRequest request = new TranDataRequest();
        request.setTranDataLink(this);
        request.setEncrypt(true);
        request.setTrCode("E0102");
        request.setReqData(requestData);
        this.timedOut = false;
        this.hashRequestId = NetSession.requestData(request);
        return this.hashRequestId >= 0;
    }

    /**
     * Fetches the master list from a fixed path; its reply goes to handleMasterList.
     */
    public boolean requestMasterListFile() {
        int packetSize = 2 + 100;
        PacketReader reader = new PacketReader(packetSize);
        reader.setStringNE("/windows/wmv/dataver.lst", 100);
        byte[] requestData = reader.getBuffer();
        TranDataRequest request = new TranDataRequest();
        request.setTranDataLink(this);
        request.setEncrypt(true);
        request.setTrCode("E0008");
        request.setReqData(requestData);
        this.masterListRequestId = NetSession.requestData(request);
        return this.masterListRequestId >= 0;
    }
}
