/*
 * Stores the list of certificate descriptions in its own encrypted JSON file, separate from the
 * certificate cache. saveCertificateInfos stamps each entry with the current time and overwrites
 * the file. loadCertificateInfos rereads and decrypts the file on every call and keeps no copy in
 * memory. It returns an empty array when the file is missing or cannot be read, decrypted or
 * parsed, or when any entry has outlived the configured number of days. The acceptance getters
 * filter the loaded list.
 */
package com.seltavel.cloud;

import com.seltavel.cloud.converter.JsonMapper;
import com.seltavel.cloud.models.CertificateInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.json.JSONArray;
import org.json.JSONException;

public class CertificateInfoCache {

    /**
     * Each call reads and decrypts the file again, so results reflect the latest save.
     */
    public static synchronized CertificateInfo[] getNonAcceptanceCertificates(){
        return  Arrays.stream(loadCertificateInfos()).filter((o)-> !o.isAcceptance()).toArray(CertificateInfo[]::new);
    }

    public static synchronized CertificateInfo[] getAcceptanceCertificates(){
        return  Arrays.stream(loadCertificateInfos()).filter((o)-> o.isAcceptance()).toArray(CertificateInfo[]::new);
    }

    /**
     * Synchronized, like the readers. It stamps every entry with the current time as its
     * download date, so the list expires as a whole.
     */
    public static synchronized void   saveCertificateInfos(CertificateInfo[] certificateInfos){
        // The old file is removed before writing. If encryption then fails, no list remains on
        // disk.
        File file = new File(Config.getInstance().cacheDir, "Cloud_NPKI_Cached_Certificates_List_Info.json");
        if (file.exists()) {
            file.delete();
        }

        for (CertificateInfo certificateInfo : certificateInfos) {
            // Changes the caller's objects as well as what gets written.
            certificateInfo.setDownloadDate(new Date());
        }

       JsonMapper mapper = new JsonMapper();
       // An empty input array still produces a file, holding an encrypted empty JSON array.
       byte[] certificateInfosBytes = mapper.toJsonArray(certificateInfos).toString().getBytes(StandardCharsets.UTF_8);
       byte[] encrypted = KeyStoreCipher.getInstance().encrypt(certificateInfosBytes);
       try(FileOutputStream os = new FileOutputStream(file, false)){
           os.write(encrypted);
       }catch(IOException e){
           throw new RuntimeException(e);
       }
    }

    public static synchronized CertificateInfo[] loadCertificateInfos(){
        // Keyed by id, so duplicate ids keep the last entry. The order of the returned array is
        // not defined.
        Map<String, CertificateInfo> cachedCertificateInfos = new HashMap<String, CertificateInfo>();

        File file = new File(Config.getInstance().cacheDir, "Cloud_NPKI_Cached_Certificates_List_Info.json");

        if(file.exists() && file.length() > 0){
            byte[] encrypted;
            try(FileInputStream fs = new FileInputStream(file)) {
                encrypted = new byte[(int)file.length()];
                fs.read(encrypted);
            }catch(IOException e){
                // an unreadable cache file is treated as empty
                encrypted = null;
            }

            Optional.ofNullable(encrypted)
                    .flatMap((data) -> {
                        try{
                            return Optional.ofNullable(KeyStoreCipher.getInstance().decrypt(data));
                        }catch(Exception e){
                            return Optional.empty();
                        }
                    }).map(buffer-> new String(buffer, StandardCharsets.UTF_8))
                    .flatMap((data) -> {
                        try{
                            return Optional.of(new JSONArray(data));

                        }catch(JSONException e){
                            return Optional.empty();
                        }
                    }).ifPresent(jsonArray -> {
                       // A number of days added to each entry's download date.
                       int lifeCycle = Config.getInstance().cacheCertificateListLifeCycle;
                        JsonMapper mapper = new JsonMapper();
                        for (CertificateInfo certificateInfo : mapper.toArray(jsonArray, CertificateInfo.class)) {
                            if(certificateInfo.getDownloadDate()!=null){
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(certificateInfo.getDownloadDate());
                                // Example: with a lifeCycle of 7 and a download at day 1 10:00,
                                // the entry expires at day 8 10:00. A load at day 8 10:01 finds
                                // that time before now and clears the list.
                                calendar.add(Calendar.DATE,lifeCycle);
                                if(calendar.getTime().before(new Date())){
                                    // an expired entry invalidates the whole cached list
                                    cachedCertificateInfos.clear();
                                    Objects.toString(calendar.getTime());
                                    // Leaves the lambda, so later entries are never added. Entries
                                    // added earlier were already cleared, and the method returns
                                    // an empty array.
                                    return;
                                }

                            }

                            // Entries with no download date never expire.
                            cachedCertificateInfos.put(certificateInfo.getId(),certificateInfo);
                        }

                    });
        }

        return cachedCertificateInfos.values().toArray(new CertificateInfo[0]);
    }
}
