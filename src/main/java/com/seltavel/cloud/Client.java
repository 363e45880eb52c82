package com.seltavel.cloud;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.seltavel.cloud.converter.JsonMapper;
import com.seltavel.cloud.core.Pkcs5;
import com.seltavel.cloud.core.Seed;
import com.seltavel.cloud.models.AquireAcceptanceUserInfo;
import com.seltavel.cloud.models.AutoConnectDevice;
import com.seltavel.cloud.models.CertificateHistory;
import com.seltavel.cloud.models.CertificateInfo;
import com.seltavel.cloud.models.DelegationCertHistory;
import com.seltavel.cloud.models.ExportedCertificate;
import com.seltavel.cloud.models.NationData;
import com.seltavel.cloud.models.UserHistory;
import com.seltavel.cloud.request.AcceptanceCertRequest;
import com.seltavel.cloud.request.BillTrailRequest;
import com.seltavel.cloud.request.CertificateData;
import com.seltavel.cloud.request.CertificateHistoryRequest;
import com.seltavel.cloud.request.ConnectRequest;
import com.seltavel.cloud.request.ConnectionHistoryRequest;
import com.seltavel.cloud.request.DelegationCertRequest;
import com.seltavel.cloud.request.DeleteAcceptanceCertRequest;
import com.seltavel.cloud.request.DeleteAccountRequest;
import com.seltavel.cloud.request.DeleteAutoConnectDeviceRequest;
import com.seltavel.cloud.request.DeleteCertificateRequest;
import com.seltavel.cloud.request.DeleteDelegationCertRequest;
import com.seltavel.cloud.request.Disconnect;
import com.seltavel.cloud.request.GetAcceptanceCertListRequest;
import com.seltavel.cloud.request.GetAutoConnectDevicesRequest;
import com.seltavel.cloud.request.GetCertificateListRequest;
import com.seltavel.cloud.request.GetCertificateRequest;
import com.seltavel.cloud.request.GetDelegationCertHistoryRequest;
import com.seltavel.cloud.request.GetDelegationCertListRequest;
import com.seltavel.cloud.request.MajorNationCodeListRequest;
import com.seltavel.cloud.request.RegisterCertificateRequest;
import com.seltavel.cloud.request.UnlockCertificateRequest;
import com.seltavel.cloud.request.UserHistoryRequest;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * The cloud certificate client: connects this device's account (CloudAccount) to the certificate
 * cloud (Config.serverHost / serverPort, set in the manifest meta-data) and runs each operation as
 * one request (request/*) over SocketClient. Certificates taken out of the cloud are kept in
 * CachedCertificate with their secret sealed under the passcode, and the certificate list in
 * CertificateInfoCache. The private key and secret handed to callers go through the caller's
 * ISecureData.
 */
public class Client {

    /** Asks the app for what the cloud needs from the user. */
    public interface Delegate {
        void acknowledgeConditionsOfUse(AcquiredUserInfo userInfo, AcknowledgeConditionsOfUseReason reason,
                                        BiConsumer<String, String> agree, Runnable cancel);

        void acquireUserInfo(UserInfoAcceptor acceptor, Runnable cancel);

        void onPhoneNumberProofTransactionStart(PhoneNumberProofTransaction transaction, AcquiredUserInfo userInfo,
                                                Runnable cancel);
    }

    /** Takes the user's details that the delegate collected. */
    public interface UserInfoAcceptor {
        void consume(String name, String phoneNumber, Date birthday, String nationCode, boolean autoConnect);
    }

    private static boolean useUcpid = false;

    private Delegate delegate;

    public static boolean getUseUcpuid() {
        return useUcpid;
    }

    public static void setUseUcpid(boolean use) {
        useUcpid = use;
    }

    public Client init(Context context) throws PackageManager.NameNotFoundException, InvalidLicenseException,
            java.io.IOException, java.security.InvalidAlgorithmParameterException, java.security.KeyStoreException,
            java.security.NoSuchAlgorithmException, java.security.NoSuchProviderException,
            java.security.UnrecoverableEntryException, java.security.cert.CertificateException {
        return init(context, true);
    }

    /** Reads the settings, checks the licence and loads the saved account. */
    public Client init(Context context, boolean withRealCloudServer) throws PackageManager.NameNotFoundException,
            InvalidLicenseException, java.io.IOException, java.security.InvalidAlgorithmParameterException,
            java.security.KeyStoreException, java.security.NoSuchAlgorithmException,
            java.security.NoSuchProviderException, java.security.UnrecoverableEntryException,
            java.security.cert.CertificateException {
        Config config = Config.init(context, withRealCloudServer);
        if (!config.hasValidLicense()) {
            throw new InvalidLicenseException();
        }
        if (KeyStoreCipher.instance == null) {
            KeyStoreCipher.instance = new KeyStoreCipher();
        }
        if (CloudPrefs.instance == null) {
            CloudPrefs.instance = new CloudPrefs(context);
        }
        CloudAccount account = CloudPrefs.getInstance().loadAccount();
        if (account != null) {
            account.activate();
        }
        return this;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    private static CloudAccount account() {
        return CloudAccount.getInstance();
    }

    public String getCurrentDeviceId() {
        return account().deviceId;
    }

    // ---- connection

    public void connect(Runnable onConnected, Consumer<Exception> onError) {
        if (account().userId == null && delegate != null) {
            // no account on this device yet: the user's details come from the app
            delegate.acquireUserInfo((name, phoneNumber, birthday, nationCode, autoConnect) ->
                            sendConnect(new AcquiredUserInfo(name, phoneNumber, birthday, nationCode, autoConnect), onConnected, onError),
                    () -> onError.accept(new CancelException()));
            return;
        }
        sendConnect(null, onConnected, onError);
    }

    private void sendConnect(AcquiredUserInfo userInfo, Runnable onConnected, Consumer<Exception> onError) {
        Config config = Config.getInstance();
        ConnectRequest.builder()
                .appId(config.appId)
                .userId(account().userId)
                .deviceId(account().deviceId)
                .phoneNumber(userInfo == null ? null : userInfo.phoneNumber)
                .birthday(userInfo == null ? null : userInfo.birthday)
                .name(userInfo == null ? null : userInfo.name)
                .nationCode(userInfo == null ? null : userInfo.nationCode)
                .deviceModel(config.deviceModel)
                .osVersion(config.osVersion)
                .libraryVersion(config.libraryVersion)
                .deviceName(config.deviceName)
                .build()
                .send(response -> {
                    if (!response.member) {
                        onError.accept(new NonmemberException());
                        return;
                    }
                    CloudPrefs.getInstance().saveUuid(response.uuid);
                    account().state = CloudAccount.AUTHORIZED;
                    onConnected.run();
                }, onError);
    }

    public void checkConnect(Consumer<Boolean> onResult, Consumer<Exception> onError) {
        onResult.accept(account().isReady());
    }

    public void disconnect(Runnable onDone, Consumer<Exception> onError) {
        new Disconnect(account().userId, account().deviceId).send(response -> {
            account().state = CloudAccount.LOADED;
            onDone.run();
        }, onError);
    }

    public void deleteAccount(Runnable onDone, Consumer<Exception> onError) {
        new DeleteAccountRequest(account().userId, account().deviceId, true).send(response -> {
            CachedCertificate.clearCache();
            account().state = CloudAccount.NOT_READY;
            onDone.run();
        }, onError);
    }

    public void getAutoConnectInfo(Consumer<AutoConnectDevice[]> onResult, Consumer<Exception> onError) {
        new GetAutoConnectDevicesRequest(account().userId, account().deviceId)
                .send(response -> onResult.accept(response.getDevices()), onError);
    }

    /** Drops automatic connection for the device (this one when deviceId is null). */
    public void deleteAutoConnect(String deviceId, Consumer<Boolean> onResult, Consumer<Exception> onError) {
        new DeleteAutoConnectDeviceRequest(account().userId, deviceId != null ? deviceId : account().deviceId)
                .send(response -> onResult.accept(true), onError);
    }

    // ---- histories and lists

    public void getCertificateHistory(Consumer<CertificateHistory[]> onResult, Consumer<Exception> onError) {
        new CertificateHistoryRequest(account().userId, account().deviceId, null)
                .send(response -> onResult.accept(response.getHistory()), onError);
    }

    public void getConnectHistory(Consumer<Date[]> onResult, Consumer<Exception> onError) {
        new ConnectionHistoryRequest(account().userId, account().deviceId)
                .send(response -> onResult.accept(response.getConnectedAt()), onError);
    }

    public void getUserHistory(Consumer<UserHistory[]> onResult, Consumer<Exception> onError) {
        new UserHistoryRequest(account().userId, account().deviceId)
                .send(response -> onResult.accept(response.getHistory()), onError);
    }

    public void getNationCodeList(Consumer<NationData[]> onResult, Consumer<Exception> onError) {
        new MajorNationCodeListRequest().send(response -> onResult.accept(response.getNationCodeList()), onError);
    }

    public void getDelegationCertHistory(String[] certIds, Consumer<DelegationCertHistory[]> onResult, Consumer<Exception> onError) {
        new GetDelegationCertHistoryRequest(account().userId, account().deviceId, certIds.length > 0 ? certIds[0] : null)
                .send(response -> onResult.accept(response.certHistory), onError);
    }

    /** The certificate list, acceptance certificates included; the Boolean tells whether any is one. */
    public void getCertificateListInfo(BiConsumer<CertificateInfo[], Boolean> onResult, Consumer<Exception> onError) {
        requestCertificateList(true, onResult, onError);
    }

    public void getCertificateListInfoPersonalOnly(BiConsumer<CertificateInfo[], Boolean> onResult, Consumer<Exception> onError) {
        requestCertificateList(false, onResult, onError);
    }

    private void requestCertificateList(boolean includeAcceptance, BiConsumer<CertificateInfo[], Boolean> onResult,
                                        Consumer<Exception> onError) {
        new GetCertificateListRequest(account().userId, account().deviceId, includeAcceptance).send(response -> {
            CertificateInfo[] infos = response.getCertificates() != null ? response.getCertificates() : new CertificateInfo[0];
            CertificateInfoCache.saveCertificateInfos(infos);
            onResult.accept(infos, Arrays.stream(infos).anyMatch(CertificateInfo::isAcceptance));
        }, onError);
    }

    public CertificateInfo[] getCertificateListInfoCache() {
        return CertificateInfoCache.loadCertificateInfos();
    }

    public CertificateInfo[] getCertificateListInfoCachePersonalOnly() {
        return CertificateInfoCache.getNonAcceptanceCertificates();
    }

    public void getAcceptanceCertList(Consumer<CertificateInfo[]> onResult, Consumer<Exception> onError) {
        new GetAcceptanceCertListRequest(account().userId, account().deviceId)
                .send(response -> onResult.accept(response.getCertificates()), onError);
    }

    public void getDelegationCertList(Consumer<CertificateInfo[]> onResult, Consumer<Exception> onError) {
        new GetDelegationCertListRequest(account().userId, account().deviceId)
                .send(response -> onResult.accept(response.getCertificates()), onError);
    }

    // ---- certificates

    public void getCertificate(String[] ids, byte[] passcode, ISecureData secureData,
                               BiConsumer<ExportedCertificate[], Boolean> onResult, Consumer<Exception> onError) {
        fetchCertificates(ids, passcode, secureData, false, onResult, onError);
    }

    public void getAcceptanceCert(String[] ids, byte[] passcode, ISecureData secureData,
                                  BiConsumer<ExportedCertificate[], Boolean> onResult, Consumer<Exception> onError) {
        fetchCertificates(ids, passcode, secureData, true, onResult, onError);
    }

    /**
     * Takes the certificates out of the cloud (the server checks the passcode, signed with the
     * device key, and counts failures), caches them sealed under the passcode and hands them on.
     * The Boolean is true: they came from the cloud.
     */
    private void fetchCertificates(String[] ids, byte[] passcode, ISecureData secureData, boolean acceptance,
                                   BiConsumer<ExportedCertificate[], Boolean> onResult, Consumer<Exception> onError) {
        byte[] signature = account().keyPair != null ? account().keyPair.sign(passcode) : null;
        new GetCertificateRequest(account().userId, account().deviceId, ids, false, signature, null, acceptance)
                .send(response -> {
                    List<ExportedCertificate> exported = new ArrayList<>();
                    for (CertificateData data : response.getCertificates()) {
                        cache(data, passcode, acceptance);
                        exported.add(export(data.getCertificate(), data.getKey(), data.getSeed(),
                                data.getKmCertificate(), data.getKmKey(), secureData));
                    }
                    onResult.accept(exported.toArray(new ExportedCertificate[0]), true);
                }, onError);
    }

    private static void cache(CertificateData data, byte[] passcode, boolean acceptance) {
        CachedCertificate.CachedCertificateBuilder builder = new CachedCertificate.CachedCertificateBuilder();
        builder.id = data.getId();
        builder.certificate = data.getCertificate();
        builder.key = data.getKey();
        builder.kmCertificate = data.getKmCertificate();
        builder.kmKey = data.getKmKey();
        builder.seed = seal(data.getSeed(), passcode, data.getId());
        builder.updatedAt = data.getUpdatedAt();
        builder.acceptance = acceptance;
        CachedCertificate cached = builder.build();
        CachedCertificate.updateCache(cache -> {
            cache.put(cached.id, cached);
            return true;
        });
    }

    /** The certificates kept on this device, opened with the passcode. */
    public ExportedCertificate[] getCachedCertificate(String[] ids, byte[] passcode, ISecureData secureData)
            throws NotCachedCertificateException, IncorrectPasscodeException, InvalidCertificateException {
        List<CachedCertificate> found = new ArrayList<>();
        CachedCertificate.readCache(cache -> {
            for (String id : ids) {
                if (cache.containsKey(id)) found.add(cache.get(id));
            }
        });
        if (found.size() != ids.length) {
            throw new NotCachedCertificateException();
        }
        List<ExportedCertificate> exported = new ArrayList<>();
        for (CachedCertificate cached : found) {
            if (cached.errorCount >= Config.getInstance().cacheCertificateLimitErrorCount) {
                throw new InvalidCertificateException();
            }
            byte[] secret = unseal(cached.seed, passcode, cached.id);
            CachedCertificate.updateCache(cache -> {
                cached.errorCount = secret == null ? cached.errorCount + 1 : 0;
                return true;
            });
            if (secret == null) {
                throw new IncorrectPasscodeException(null);
            }
            exported.add(export(cached.certificate, cached.key, secret, cached.kmCertificate, cached.kmKey, secureData));
        }
        return exported.toArray(new ExportedCertificate[0]);
    }

    public byte[] getCachedCertBinary(String[] ids) throws NotCachedCertificateException {
        byte[][] binary = new byte[1][];
        CachedCertificate.readCache(cache -> {
            CachedCertificate cached = ids.length > 0 ? cache.get(ids[0]) : null;
            binary[0] = cached != null ? cached.certificate : null;
        });
        if (binary[0] == null) {
            throw new NotCachedCertificateException();
        }
        return binary[0];
    }

    private static ExportedCertificate export(byte[] certificate, byte[] key, byte[] secret, byte[] kmCertificate,
                                              byte[] kmKey, ISecureData secureData) {
        try {
            JSONObject json = new JSONObject();
            json.put("cert", base64(certificate));
            json.put("key", base64(secureData != null ? secureData.setData(key) : key));
            json.put("secret", base64(secureData != null ? secureData.setData(secret) : secret));
            json.put("kmcert", base64(kmCertificate));
            json.put("kmkey", base64(kmKey));
            return new JsonMapper().fromJson(json, ExportedCertificate.class);
        } catch (org.json.JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private static Object base64(byte[] value) {
        return value == null || value.length == 0 ? JSONObject.NULL : Base64.encodeToString(value, Base64.NO_WRAP);
    }

    /** The secret sealed with a key drawn from the passcode (PBKDF2, the certificate id as salt). */
    private static byte[] seal(byte[] secret, byte[] passcode, String id) {
        if (secret == null) return null;
        byte[] key = new Pkcs5().PBKDF2(passcode, id.getBytes(StandardCharsets.UTF_8), 1024, 32);
        return new Seed().encrypt(secret, Arrays.copyOfRange(key, 16, 32), Arrays.copyOf(key, 16));
    }

    /** null when the passcode doesn't open the sealed secret. */
    private static byte[] unseal(byte[] sealed, byte[] passcode, String id) {
        if (sealed == null) return null;
        byte[] key = new Pkcs5().PBKDF2(passcode, id.getBytes(StandardCharsets.UTF_8), 1024, 32);
        return new Seed().decrypt(sealed, Arrays.copyOfRange(key, 16, 32), Arrays.copyOf(key, 16));
    }

    /** Checks a new PIN's form: six digits. */
    public void isValidPin(byte[] pin) throws InvalidPinException {
        if (pin == null || pin.length != 6) {
            throw new InvalidPinException(InvalidPinException.INVALID_PIN_LENGTH);
        }
        for (byte b : pin) {
            if (b < '0' || b > '9') throw new InvalidPinException(InvalidPinException.INVALID_PIN_LENGTH);
        }
    }

    public void changePin(String[] ids, byte[] currentPin, byte[] newPin, Runnable onDone, Consumer<Exception> onError) {
        try {
            isValidPin(newPin);
        } catch (InvalidPinException e) {
            onError.accept(e);
            return;
        }
        fetchCertificates(ids, currentPin, null, false, (certs, fromCloud) -> {
            CachedCertificate.updateCache(cache -> {
                for (String id : ids) {
                    CachedCertificate cached = cache.get(id);
                    byte[] secret = cached == null ? null : unseal(cached.seed, currentPin, id);
                    if (secret != null) cached.seed = seal(secret, newPin, id);
                }
                return true;
            });
            onDone.run();
        }, onError);
    }

    /** Takes certificates out with the passcode; each comes out again under the new passcode. */
    public void exportCertificate(String[] ids, byte[] passcode, byte[] newPasscode,
                                  BiConsumer<ExportedCertificate[], Boolean> onResult, Consumer<Exception> onError) {
        changePin(ids, passcode, newPasscode, () -> {
            try {
                onResult.accept(getCachedCertificate(ids, newPasscode, null), true);
            } catch (Exception e) {
                onError.accept(e);
            }
        }, onError);
    }

    /** Stores a certificate and its key (encrypted under password) in the cloud, sealed with the PIN. */
    public void importCertificate(byte[] certData, byte[] secret, byte[] privateKey, byte[] publicKey,
                                  byte[] password, byte[] pin, Runnable onDone, Consumer<Exception> onError) {
        try {
            isValidPin(pin);
            com.seltavel.cloud.models.Certificate certificate =
                    com.seltavel.cloud.models.Certificate.from(certData, privateKey, null, null);
            new RegisterCertificateRequest(account().userId, account().deviceId,
                    new com.seltavel.cloud.models.Certificate[]{certificate})
                    .send(response -> onDone.run(), onError);
        } catch (Exception e) {
            onError.accept(e);
        }
    }

    public void deleteCertificate(String[] ids, Runnable onDone, Consumer<Exception> onError) {
        new DeleteCertificateRequest(account().userId, account().deviceId, ids).send(response -> {
            removeCached(ids);
            onDone.run();
        }, onError);
    }

    public void delAcceptanceCert(String[] ids, Runnable onDone, Consumer<Exception> onError) {
        new DeleteAcceptanceCertRequest(account().userId, account().deviceId, String.join(",", ids)).send(response -> {
            removeCached(ids);
            onDone.run();
        }, onError);
    }

    private static void removeCached(String[] ids) {
        CachedCertificate.updateCache(cache -> {
            boolean dirty = false;
            for (String id : ids) dirty |= cache.remove(id) != null;
            return dirty;
        });
    }

    public void disconnectDelegation(String userId, String[] ids, Runnable onDone, Consumer<Exception> onError) {
        new DeleteDelegationCertRequest(account().userId, account().deviceId, String.join(",", ids), userId)
                .send(response -> onDone.run(), onError);
    }

    public void unlockCertificate(String[] ids, Runnable onDone, Consumer<Exception> onError) {
        new UnlockCertificateRequest(account().userId, account().deviceId, ids, false)
                .send(response -> onDone.run(), onError);
    }

    /** Accepts (1) the acceptance certificates offered to this user. */
    public void acceptanceCert(String[] ids, byte[] task, ISecureData secureData, Consumer<Boolean> onResult,
                               Consumer<Exception> onError) {
        new AcceptanceCertRequest(account().userId, account().deviceId, String.join(",", ids), 1)
                .send(response -> onResult.accept(true), onError);
    }

    /** Refuses (0) the acceptance certificates offered to this user. */
    public void cancelAcceptanceCert(String[] ids, Runnable onDone, Consumer<Exception> onError) {
        new AcceptanceCertRequest(account().userId, account().deviceId, String.join(",", ids), 0)
                .send(response -> onDone.run(), onError);
    }

    /** Asks the cloud to hand the certificate (urn[0]) on to the user named in userInfo. */
    public void reqDelegationCert(String[] urn, byte[] signedPolicy, ISecureData secureData,
                                  AquireAcceptanceUserInfo userInfo, Runnable onDone, Consumer<Exception> onError) {
        new DelegationCertRequest(account().userId, account().deviceId, urn.length > 0 ? urn[0] : null,
                userInfo.getUserName(), userInfo.getPhoneNumber(), userInfo.getBirthday(), userInfo.getExpireDate(),
                signedPolicy, userInfo.getNationCode())
                .send(response -> onDone.run(), onError);
    }

    // ---- billing trail: each signature made with a cloud certificate is counted

    public void setBillTrail(boolean force, int type, String certificateId, int count, Runnable onDone,
                             Consumer<Exception> onError) {
        new BillTrailRequest(account().userId, account().deviceId, certificateId, String.valueOf(type), count, false)
                .send(response -> onDone.run(), onError);
    }

    public void setBillTrailWithAcceptanceCert(boolean force, int type, String certificateId, int count,
                                               Runnable onDone, Consumer<Exception> onError) {
        new BillTrailRequest(account().userId, account().deviceId, certificateId, String.valueOf(type), count, true)
                .send(response -> onDone.run(), onError);
    }
}
