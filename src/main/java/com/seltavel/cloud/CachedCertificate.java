/*
 * Describes a stored certificate record and keeps a process-wide map of these records, keyed by
 * id, in an encrypted JSON file in the configured cache directory. updateCache loads the map from
 * that file on first use and passes it to a callback. It writes the map back encrypted only when
 * the callback returns true, and deletes the file when the map is empty. readCache is the variant
 * that never writes, and clearCache drops both the map and the file. All three static methods lock
 * on the class, so callbacks run while holding that lock.
 */
package com.seltavel.cloud;

import com.seltavel.cloud.converter.Base64BytesConverter;
import com.seltavel.cloud.converter.DateTimeConverter;
import com.seltavel.cloud.converter.JsonMapper;
import com.seltavel.cloud.converter.ValueConverter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import lombok.NonNull;

import org.json.JSONArray;
import org.json.JSONException;

public class CachedCertificate {
    public String id;

    @ValueConverter(Base64BytesConverter.class)
    public byte[] certificate;

    @ValueConverter(Base64BytesConverter.class)
    public byte[] key;

    @ValueConverter(Base64BytesConverter.class)
    public byte[] kmCertificate;

    @ValueConverter(Base64BytesConverter.class)
    public byte[] kmKey;

    @ValueConverter(Base64BytesConverter.class)
    public byte[] seed;

    @ValueConverter(DateTimeConverter.class)
    public Date updatedAt;

    public boolean acceptance;

    public CachedCertificate() {
    }

    public CachedCertificate(String id, @NonNull byte[] certificate, @NonNull byte[] key, byte[] kmCertificate, byte[] kmKey, byte[] seed, Date updatedAt, int errorCount, boolean acceptance) {
        this.id = id;
        this.certificate = certificate;
        this.key = key;
        this.kmCertificate = kmCertificate;
        this.kmKey = kmKey;
        this.seed = seed;
        this.updatedAt = updatedAt;
        this.errorCount = errorCount;
        this.acceptance = acceptance;
    }

    /**
     * Set through the constructor or directly; the builder always starts it at 0.
     */
    public int errorCount;

    // Cache Management

    public static Map<String, CachedCertificate> cache;

    /**
     * Also deletes the file, so the next updateCache starts from an empty map. The result of
     * delete is ignored.
     */
    public static synchronized void clearCache() {
        cache = null;

        File file = new File(Config.getInstance().cacheDir, "Cloud_NPKI_Cached_Certificates.json");
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * The callback gets the live map, not a copy. Changes it makes stay in memory but are not
     * saved, because the wrapper always returns false.
     */
    public static synchronized void readCache(Consumer<Map<String, CachedCertificate>> callback) {
        updateCache((cache) -> {
            callback.accept(cache);

            return false;
        });
    }

    /**
     * The callback's return value decides whether the whole map is saved. Return true after any
     * change that must survive a restart.
     */
    public static synchronized void updateCache(Function<Map<String, CachedCertificate>, Boolean> callback) {
        if (CachedCertificate.cache == null) {
            // 캐시가 없을 경우 파일에서 불러오려 시도하다 실패하면 새로 생성
            CachedCertificate.cache = new HashMap<>();

            File file = new File(Config.getInstance().cacheDir, "Cloud_NPKI_Cached_Certificates.json");
            // A missing or zero-length file leaves the new map empty.
            if (file.exists() && file.length() > 0) {
                byte[] encrypted;
                try (FileInputStream is = new FileInputStream(file)) {
                    encrypted = new byte[(int) file.length()];
                    is.read(encrypted);
                } catch (IOException e) {
                    // an unreadable cache file is treated as empty
                    encrypted = null;
                }

                // A failure at any stage leaves the map empty instead of throwing: a read error, a
                // decrypt exception or null result, or text that is not a JSON array.
                Optional.ofNullable(encrypted)
                        .flatMap((data) -> {
                            try {
                                return Optional.ofNullable(KeyStoreCipher.getInstance().decrypt(data));
                            } catch (Exception e) {
                                return Optional.empty();
                            }
                        })
                        .map(b -> new String(b, StandardCharsets.UTF_8))
                        .flatMap((data) -> {
                            try {
                                return Optional.of(new JSONArray(data));
                            } catch (JSONException e) {
                                return Optional.empty();
                            }
                        })
                        .ifPresent((array) -> {
                            JsonMapper mapper = new JsonMapper();
                            for (CachedCertificate cachedCertificate : mapper.toArray(array, CachedCertificate.class)) {
                                // Entries with the same id overwrite one another, so the last one
                                // in the array is kept.
                                CachedCertificate.cache.put(cachedCertificate.id, cachedCertificate);
                            }
                        });
            }
        }

        // callback 호출
        boolean dirty = callback.apply(CachedCertificate.cache);
        if (dirty) {
            // cache 내용이 변경되면 저장
            File file = new File(Config.getInstance().cacheDir, "Cloud_NPKI_Cached_Certificates.json");
            // Serializes all values in the map's iteration order; that order is not defined for a
            // HashMap.
            if (cache != null && !cache.isEmpty()) {
                CachedCertificate[] cachedCertificates = CachedCertificate.cache.values().toArray(new CachedCertificate[0]);

                JsonMapper mapper = new JsonMapper();
                byte[] certificates = mapper.toJsonArray(cachedCertificates).toString().getBytes(StandardCharsets.UTF_8);
                byte[] encrypted = KeyStoreCipher.getInstance().encrypt(certificates);

                // With append set to false the file is truncated, so each save replaces the
                // previous contents.
                try (FileOutputStream os = new FileOutputStream(file, false)) {
                    os.write(encrypted);
                } catch (IOException e) {
                    // The write error reaches the caller as an unchecked exception. The in-memory
                    // map still holds the callback's changes.
                    throw new RuntimeException(e);
                }
            } else {
                // An emptied map is saved by removing the file rather than writing an empty array.
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Has no errorCount field, so every object it builds starts at 0. Leaving certificate or key
     * unset makes build throw through the constructor's null checks.
     */
    public static class CachedCertificateBuilder {
        public String id;

        public byte[] certificate;

        public byte[] key;

        public byte[] kmCertificate;

        public byte[] kmKey;

        public byte[] seed;

        public Date updatedAt;

        public boolean acceptance;

        public CachedCertificate build() {
            return new CachedCertificate(this.id, this.certificate, this.key, this.kmCertificate, this.kmKey, this.seed, this.updatedAt, 0, this.acceptance);
        }

        @Override
        public String toString() {
            // Reports errorCount=0 to match what build passes to the constructor.
            return "CachedCertificate.CachedCertificateBuilder(id=" + id + ", certificate=" + Arrays.toString(certificate)
                    + ", key=" + Arrays.toString(key) + ", kmCertificate=" + Arrays.toString(kmCertificate) + ", kmKey="
                    + Arrays.toString(kmKey) + ", seed=" + Arrays.toString(seed) + ", updatedAt=" + updatedAt
                    + ", errorCount=0, acceptance=" + acceptance + ")";
        }
    }
}
