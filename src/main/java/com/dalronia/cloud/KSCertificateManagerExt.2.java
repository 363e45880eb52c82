package com.dalronia.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.selvetra.ks.KSCertificate;
import com.selvetra.ks.KSCertificateManager;
import com.selvetra.ks.KSException;
import com.selvetra.ks.KSNative;
import com.selvetra.ks.KSPkcs8Util;
import com.selvetra.ks.KSUtil;
import com.dalronia.securedata.ProtectedData;
import com.seltavel.cloud.Client;
import com.seltavel.cloud.models.ExportedCertificate;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public class KSCertificateManagerExt {
  public final Client client = new Client();

  SecureDataImpl secureData = new SecureDataImpl();

  private Context c = null;
  private String opp = null;

  AtomicReference<String> opcParam = new AtomicReference<>(null);

  private Delegate delegateRef = null;

  /**
   * Returns null when the password decrypts and passes KSUtil.isValidPasswordEx; otherwise returns
   * a table with CODE "CC305" and a MESSAGE. A null result from getData and a KSException get the
   * same fixed message, while a validation failure passes on the exception's message.
   */
  private Hashtable<String, Object> checkValidPwd(ProtectedData pwdBox) {
    byte[] pwd = null;
    Hashtable<String, Object> retVal = new Hashtable<>();
    try {
      pwd = pwdBox.getData();
      if (pwd == null) {
        retVal.put("CODE", "CC305");
        retVal.put("MESSAGE", "비밀번호 복호화에 실패했습니다.");
        return retVal;
      }
    } catch (KSException e) {
      retVal.put("CODE", "CC305");
      retVal.put("MESSAGE", "비밀번호 복호화에 실패했습니다.");
      return retVal;
    }

    try {
      KSUtil.isValidPasswordEx(pwd);
    } catch (KSException kse) {
      retVal.put("CODE", "CC305");
      retVal.put("MESSAGE", kse.getMessage());
      return retVal;
    }

    return null;
  }

  /**
   * An empty or null name returns the input list itself, not a copy, so no filtering is applied.
   * Names are separated by "|" and compared to the issuer CN ignoring case. A certificate matching
   * two listed names is added twice.
   */
  public static List<KSCertificateExt> cnCertFilter(
      List<KSCertificateExt> orgCerts,
      String cNName) {

    List<KSCertificateExt> certs = new ArrayList<>();

    if (cNName == null || cNName.equals("")) {
      return orgCerts;
    }

    // String.split never returns null, and it returns an empty array only when the input holds
    // nothing but separators, e.g. "||".
    final String[] cNNames = cNName.split("\\|");
    if (cNNames == null || cNNames.length == 0) {
      return certs;
    }

    for (int i = 0; i < orgCerts.size(); i++) {
      KSCertificateExt cert = orgCerts.get(i);
      for (int j = 0; j < cNNames.length; j++) {
        if (cert.getIssuerCn().equalsIgnoreCase(cNNames[j])) {
          certs.add(cert);
        }
      }
    }
    return certs;
  }

  /**
   * Returns null when KSPkcs8Util throws, so callers can tell a wrong secret apart from a
   * successful decryption by checking for null.
   */
  private byte[] decryptPriKey(byte[] priKey, byte[] secret) {
    KSPkcs8Util pkcs8Util = new KSPkcs8Util();
    byte[] priKeyDec = null;
    try {
      priKeyDec = pkcs8Util.getDecryptedPrivateKey(priKey, secret);
    } catch (KSException pkcs8Exception) {
      return null;
    }
    return priKeyDec;
  }

  public static void batchCmsSignWithSigningTime(KSCertificateManagerExt self,
      ProtectedData pb, Consumer sc, Vector hashs, String signFlag, boolean isCert,
      String taskId,
      BiConsumer callback, ExportedCertificate[] certs, Boolean toClient) {

    Vector cmss = new Vector();
    pb.clear(); // 비밀번호를 파기한다.

    // Key and secret are read from secureData, not from the password box, which has already been
    // cleared; the password is never used on this path.
    byte[] priKey = self.decryptPriKey(self.secureData.getData(certs[0].getKey()),
        self.secureData.getData(certs[0].getSecret()));
    if (priKey == null) {
      runOnUiThread(() -> sc.accept(new KSException(-1001)));
      return;
    }

    // If parsing the certificate fails, -213 is reported but execution continues, and ksCert stays
    // null until getIssuerOrg() is called after the loop.
    KSCertificate ksCert = null;
    try {
      ksCert = new KSCertificate(certs[0].getCertificate(), "");
    } catch (Exception e) {
      e.printStackTrace();
      runOnUiThread(() -> sc.accept(new KSException(-213)));
    }

    for (Object s : hashs) {
      byte[] b = (byte[]) s;

      if (b == null) {
        runOnUiThread(() -> sc.accept(new KSException(-4001)));
      }

      // The output buffer is the input length plus 4096 bytes of headroom for the signature,
      // certificate and CMS structure; a 32-byte hash gets a 4128-byte buffer. A null entry
      // reports -4001 above but still reaches this line and throws on b.length.
      byte[] signedData = new byte[b.length + 4096];
      // A negative return is an error code from the native signer; a non-negative value is the
      // number of bytes written to signedData.
      int k = KSNative.getInstance().CMSSignWithSigningTime(signedData, b,
          certs[0].getCertificate(), priKey,
          signFlag.getBytes());
      // A failed item reports -1101 and is skipped, so cmss can end up shorter than hashs while
      // the billing count below still uses hashs.size().
      if (k < 0) {
        runOnUiThread(() -> sc.accept(new KSException(-1101)));
        continue;
      }
      // Only the first k bytes are meaningful; copying them out drops the unused headroom. With k
      // = 1500, result holds bytes 0 to 1499 of signedData.
      byte[] result = new byte[k];
      System.arraycopy(signedData, 0, result, 0, k);
      cmss.add(result);
    }

    // The billing trail is recorded with the number of requested items, after every item has been
    // tried. Its success and error callbacks are empty, so the outcome never reaches the caller.
    if (!isCert)
      self.client.setBillTrail(false, 0, taskId, hashs.size(), () -> {
      }, error -> {
      });
    else
      self.client.setBillTrailWithAcceptanceCert(false, 0, taskId, hashs.size(),
          () -> {
          }, error -> {
          });

    // The issuer organisation is read on this thread and captured before posting, so the UI
    // callback does not touch ksCert.
    String userName = ksCert.getIssuerOrg();

    runOnUiThread(() -> callback.accept(userName, cmss));
  }

  public static void briefSignSingle(KSCertificateManagerExt self,
      ProtectedData pwdBox, Consumer sc, byte[] data,
      Consumer callback, boolean isCert, String taskId, ExportedCertificate[] certs,
      Boolean toClient) {
    pwdBox.clear(); // 비밀번호를 파기한다.

    byte[] priKey = self.decryptPriKey(self.secureData.getData(certs[0].getKey()),
        self.secureData.getData(certs[0].getSecret()));
    if (priKey == null) {
      runOnUiThread(() -> sc.accept(new KSException(-1001)));
      return;
    }

    // Single-item variant: any native failure returns right away, so no result is delivered and no
    // billing is recorded.
    byte[] signedData = new byte[data.length + 4096];
    int k = KSNative.getInstance().KoscomBriefSign(signedData, data,
        certs[0].getCertificate(), priKey);
    if (k < 0) {
      runOnUiThread(() -> sc.accept(new KSException(-1101)));
      return;
    }
    byte[] result = new byte[k];
    System.arraycopy(signedData, 0, result, 0, k);
    // The result is posted before billing is recorded, so the caller can receive it even if the
    // billing call later fails.
    runOnUiThread(() -> callback.accept(result));

    if (!isCert)
      self.client.setBillTrail(false, 0, taskId, 1, () -> {
      }, error -> {
      });
    else
      self.client.setBillTrailWithAcceptanceCert(false, 0, taskId, 1,
          () -> {
          }, error -> {
          });
  }

  /**
   * Unlike cnCertFilter, an empty or null issuer name yields an empty list, so every certificate
   * is filtered out. The empty-string check comes first on purpose, because "".equals(null) is
   * false and cannot throw.
   */
  public static Iterable<KSCertificateExt> issuerCertFilter(
      Iterable<KSCertificateExt> orgCerts,
      String issuerName) {
    List<KSCertificateExt> certs = new ArrayList<>();

    if ("".equals(issuerName) || issuerName == null) {
      return certs;
    }

    final String[] issuerNames = issuerName
        .split("\\|");
    if (issuerNames == null || issuerNames.length == 0) {
      return certs;
    }

    for (KSCertificateExt cert : orgCerts) {
      for (String s : issuerNames) {
        if (cert.getIssuer().equalsIgnoreCase(s)) {
          certs.add(cert);
        }
      }
    }
    return certs;
  }

  /**
   * cmss is supplied by the caller, and results are appended to whatever it already holds.
   */
  public static void batchCmsSignHashWithSigningTime(KSCertificateManagerExt self,
      ProtectedData pb, Consumer sc, Vector hashs, Vector cmss, boolean isCert, String taskId,
      BiConsumer callback, ExportedCertificate[] certs, Boolean toClient) {

    pb.clear(); // 비밀번호를 파기한다.

    byte[] priKey = self.decryptPriKey(self.secureData.getData(certs[0].getKey()),
        self.secureData.getData(certs[0].getSecret()));
    if (priKey == null) {
      runOnUiThread(() -> sc.accept(new KSException(-1001)));
      return;
    }

    KSCertificate ksCert = null;
    try {
      ksCert = new KSCertificate(certs[0].getCertificate(), "");
    } catch (Exception e) {
      e.printStackTrace();
      runOnUiThread(() -> sc.accept(new KSException(-213)));
    }

    for (Object s : hashs) {
      byte[] b = (byte[]) s;
      if (b == null) {
        runOnUiThread(() -> sc.accept(new KSException(-4001)));
      }

      byte[] signedData = new byte[b.length + 4096];
      int k = KSNative.getInstance().CMSSignHashWithSigningTime(signedData, b,
          certs[0].getCertificate(),
          priKey);
      if (k < 0) {
        runOnUiThread(() -> sc.accept(new KSException(-1101)));
        continue;
      }
      byte[] result = new byte[k];
      System.arraycopy(signedData, 0, result, 0, k);
      cmss.add(result);
    }

    if (!isCert)
      self.client.setBillTrail(false, 0, taskId, hashs.size(), () -> {
      }, error -> {
      });
    else
      self.client.setBillTrailWithAcceptanceCert(false, 0, taskId, hashs.size(),
          () -> {
          }, error -> {
          });

    String userName = ksCert.getIssuerOrg();
    runOnUiThread(() -> callback.accept(userName, cmss));
  }

  /**
   * The verification code k is passed through as the KSException code, so the caller sees the
   * verifier's own error value. Billing happens only when k is 0.
   */
  public static void verifySelfUser(KSCertificateManagerExt self,
      ProtectedData pwdBoxTo, ProtectedData pwdBoxSub, byte[] certDn, Runnable callback,
      boolean isCert,
      String taskId, Consumer sc, ExportedCertificate[] certs, Boolean toClient) {
    pwdBoxTo.clear();// 비밀번호를 파기한다.
    pwdBoxSub.clear();// 비밀번호를 파기한다.

    KSPkcs8Util pkcs8Util = new KSPkcs8Util();

    int k;
    k = pkcs8Util.selfUserByteVerify(
        certs[0].getCertificate(),
        self.secureData.getData(certs[0].getKey()),
        certDn,
        self.secureData.getData(certs[0].getSecret()));

    // certDn is wiped after it is used, so the caller must not read the array again.
    KSUtil.removeBytes(certDn);

    if (k != 0) {
      runOnUiThread(() -> sc.accept(new KSException(k)));
    } else {
      runOnUiThread(() -> callback.run());

      if (!isCert)
        self.client.setBillTrail(false, 0, taskId, 1, () -> {
        }, error -> {
        });
      else
        self.client.setBillTrailWithAcceptanceCert(false, 0, taskId, 1,
            () -> {
            }, error -> {
            });
    }

  }

  /**
   * target is handed to the native signer unchanged for every item in the batch.
   */
  public static void batchKoscomSignHash(KSCertificateManagerExt self,
      ProtectedData pwdBoxTo, Consumer sc, Vector hashs, byte[] target, Vector cmss,
      boolean isCert,
      String taskId, BiConsumer callback, ExportedCertificate[] certs, Boolean toClient) {

    pwdBoxTo.clear();// 비밀번호를 파기한다.

    byte[] priKey = self.decryptPriKey(self.secureData.getData(certs[0].getKey()),
        self.secureData.getData(certs[0].getSecret()));
    if (priKey == null) {
      runOnUiThread(() -> sc.accept(new KSException(-1001)));
      return;
    }

    KSCertificate ksCert = null;
    try {
      ksCert = new KSCertificate(certs[0].getCertificate(), "");
    } catch (Exception e) {
      e.printStackTrace();
      runOnUiThread(() -> sc.accept(new KSException(-213)));
    }

    for (Object s : hashs) {
      byte[] b = (byte[]) s;

      if (b == null) {
        runOnUiThread(() -> sc.accept(new KSException(-4001)));
      }

      byte[] signedData = new byte[b.length + 4096];
      int k = KSNative.getInstance().KoscomSignHash(signedData, b, target,
          certs[0].getCertificate(),
          priKey);
      if (k < 0) {
        runOnUiThread(() -> sc.accept(new KSException(-1101)));
        continue;
      }
      byte[] result = new byte[k];
      System.arraycopy(signedData, 0, result, 0, k);
      cmss.add(result);
    }

    if (!isCert)
      self.client.setBillTrail(false, 0, taskId, hashs.size(), () -> {
      }, error -> {
      });
    else
      self.client.setBillTrailWithAcceptanceCert(false, 0, taskId, hashs.size(),
          () -> {
          }, error -> {
          });

    String userName = ksCert.getIssuerOrg();
    runOnUiThread(() -> callback.accept(userName, cmss));
  }

  /**
   * Matches the certificate object id against "|"-separated OIDs, ignoring case. An empty or null
   * policy returns an empty list.
   */
  public static Iterable<KSCertificateExt> policyOidCertFilter(
      Iterable<KSCertificateExt> orgCerts,
      String policyOid) {
    List<KSCertificateExt> certs = new ArrayList<>();

    if ("".equals(policyOid) || policyOid == null) {
      return certs;
    }

    final String[] policyOids = policyOid.split("\\|");
    if (policyOids == null || policyOids.length == 0) {
      return certs;
    }

    for (KSCertificateExt cert : orgCerts) {
      for (String s : policyOids) {
        if (cert.getObjectId().equalsIgnoreCase(s)) {
          certs.add(cert);
        }
      }
    }
    return certs;
  }

  /**
   * Only CODE "-4100" with a MESSAGE starting SKM_CA_0001 or SKM_CA_0002 leads to billing; every
   * other result is passed straight to sc on the calling thread. CODE and MESSAGE must be non-null
   * Strings, or the cast or call throws.
   */
  final void procCMPResult(Hashtable<String, Object> data, boolean isCert,
      String taskId, Runnable cb, Consumer<Hashtable<String, Object>> sc) {

    if (((String) data.get("CODE")).equalsIgnoreCase("-4100")) {
      if (((String) data.get("MESSAGE")).startsWith("SKM_CA_0001") ||
          ((String) data.get("MESSAGE")).startsWith("SKM_CA_0002")) {
        // opp is set only when the message contains SK_MC and is never reset here, so a value from
        // an earlier call carries over to later ones.
        if (((String) data.get("MESSAGE")).contains("SK_MC"))
          this.opp = "SK_MC";

        // doBill runs on the main thread because delegateRef is expected to show UI. If billing is
        // declined, the result is CC303.
        runOnUiThread(() -> {
          delegateRef.doBill(new BillInfo(isCert, this.opcParam.get(),
              taskId,
              this.opp,
              ""),
              () -> {
                cb.run();
              }, () -> {// 빌링실패시
                Hashtable<String, Object> retVal1 = new Hashtable<>();
                retVal1.put("CODE", "CC303");
                retVal1.put("MESSAGE", "빌링을 취소하였습니다.");
                runOnUiThread(() -> sc.accept(retVal1));
              },
              this.isRealServer());
        });

      } else
        sc.accept(data);
    } else
      sc.accept(data);
  }

  public static void batchCmsSign(KSCertificateManagerExt self,
      ProtectedData pb, Consumer sc, Vector hashs, Vector cmss, boolean isCert, String taskId,
      BiConsumer callback, ExportedCertificate[] certs, Boolean toClient) {
    pb.clear(); // 비밀번호를 파기한다.

    byte[] priKey = self.decryptPriKey(self.secureData.getData(certs[0].getKey()),
        self.secureData.getData(certs[0].getSecret()));
    if (priKey == null) {
      runOnUiThread(() -> sc.accept(new KSException(-1001)));
      return;
    }

    KSCertificate ksCert = null;
    try {
      ksCert = new KSCertificate(certs[0].getCertificate(), "");
    } catch (Exception e) {
      e.printStackTrace();
      runOnUiThread(() -> sc.accept(new KSException(-213)));
    }

    for (Object s : hashs) {
      byte[] b = (byte[]) s;

      if (b == null) {
        runOnUiThread(() -> sc.accept(new KSException(-4001)));
      }

      byte[] signedData = new byte[b.length + 4096];
      int k = KSNative.getInstance().CMSSign(signedData, b, certs[0].getCertificate(), priKey);
      if (k < 0) {
        runOnUiThread(() -> sc
            .accept(new KSException(-1101)));
        continue;
      }
      byte[] result = new byte[k];
      System.arraycopy(signedData, 0, result, 0, k);
      cmss.add(result);
    }

    if (!isCert)
      self.client.setBillTrail(false, 0, taskId, hashs.size(), () -> {
      }, error -> {
      });
    else
      self.client.setBillTrailWithAcceptanceCert(false, 0, taskId, hashs.size(),
          () -> {
          }, error -> {
          });

    String userName = ksCert.getIssuerOrg();

    runOnUiThread(() -> callback.accept(userName, cmss));
  }

  public static void cmsSignHashWithSigningTimeSingle(KSCertificateManagerExt self,
      ProtectedData pwdBox, Consumer sc, byte[] hash, Consumer callback, boolean isCert,
      String taskId,
      ExportedCertificate[] certs,
      Boolean toClient) {
    pwdBox.clear(); // 비밀번호를 파기한다.

    byte[] priKey = self.decryptPriKey(self.secureData.getData(certs[0].getKey()),
        self.secureData.getData(certs[0].getSecret()));
    if (priKey == null) {
      runOnUiThread(() -> sc.accept(new KSException(-1001)));
      return;
    }

    byte[] signedData = new byte[hash.length + 4096];
    int k = KSNative.getInstance().CMSSignHashWithSigningTime(signedData, hash,
        certs[0].getCertificate(), priKey);
    if (k < 0) {
      runOnUiThread(
          () -> sc.accept(new KSException(-1101)));
      return;
    }

    byte[] result = new byte[k];
    System.arraycopy(signedData, 0, result, 0, k);
    runOnUiThread(() -> callback.accept(result));

    if (!isCert)
      self.client.setBillTrail(false, 0, taskId, 1, () -> {
      }, error -> {
      });
    else
      self.client.setBillTrailWithAcceptanceCert(false, 0, taskId, 1,
          () -> {
          }, error -> {
          });
  }

  /**
   * getRandom returns null on a bad key or secret, which is reported as -1001, the same code as a
   * failed key decryption.
   */
  public static void fetchRandomBytes(KSCertificateManagerExt self,
      ProtectedData pwdBox, Consumer sc, Consumer callback, boolean isCert, String taskId,
      ExportedCertificate[] certs, Boolean toClient) {
    pwdBox.clear();// 비밀번호를 파기한다.

    KSPkcs8Util pkcs8Util = new KSPkcs8Util();

    byte[] signedData = pkcs8Util.getRandom(
        self.secureData.getData(certs[0].getKey()),
        self.secureData.getData(certs[0].getSecret()));

    if (signedData == null) {
      runOnUiThread(() -> sc.accept(new KSException(-1001)));
      return;
    }

    // The clone and the arraycopy each make an independent copy, so result shares no storage with
    // signedData.
    byte[] cloned = ((byte[]) signedData.clone());
    byte[] result = new byte[cloned.length];
    System.arraycopy(cloned, 0, result, 0, cloned.length);

    runOnUiThread(() -> callback.accept(result));

    if (!isCert)
      self.client.setBillTrail(false, 0, taskId, 1, () -> {
      }, error -> {
      });
    else
      self.client.setBillTrailWithAcceptanceCert(false, 0, taskId, 1,
          () -> {
          }, error -> {
          });

  }

  /**
   * Creates a Handler on the main Looper for each call. Runnables posted from one thread run in
   * the order they were posted, which is why a result posted first reaches the UI before any later
   * error callbacks.
   */
  static void runOnUiThread(Runnable r) {
    new Handler(Looper.getMainLooper()).post(r);
  }

  /**
   * The variant with audit keys is used only when both audit keys are non-null. If just one is
   * present, it is ignored.
   */
  private boolean saveLocal(byte[] pubKey, byte[] priKey, byte[] audPubKey, byte[] audPriKey) {
    if (audPubKey != null && audPriKey != null) {
      return KSCertificateManager.saveCertAndKey(pubKey, priKey, audPubKey, audPriKey, c);
    } else {
      return KSCertificateManager.saveCertAndKey(pubKey, priKey, c);
    }
  }

  public static void batchBriefSign(KSCertificateManagerExt self,
      ProtectedData pwdBoxTo, Consumer sc, Vector hashs, Vector cmss,
      boolean isCert,
      String taskId,
      BiConsumer callback, ExportedCertificate[] certs, Boolean toClient) {

    pwdBoxTo.clear();// 비밀번호를 파기한다.

    byte[] priKey = self.decryptPriKey(self.secureData.getData(certs[0].getKey()),
        self.secureData.getData(certs[0].getSecret()));
    if (priKey == null) {
      runOnUiThread(() -> sc.accept(new KSException(-1001)));
      return;
    }

    KSCertificate ksCert = null;
    try {
      ksCert = new KSCertificate(certs[0].getCertificate(), "");
    } catch (Exception e) {
      e.printStackTrace();
      runOnUiThread(() -> sc.accept(new KSException(-213)));
    }

    for (Object s : hashs) {
      byte[] b = (byte[]) s;

      if (b == null) {
        runOnUiThread(() -> sc.accept(new KSException(-4001)));
      }

      byte[] signedData = new byte[b.length + 4096];
      int k = KSNative.getInstance().KoscomBriefSign(signedData, b, certs[0].getCertificate(),
          priKey);
      if (k < 0) {
        runOnUiThread(() -> sc.accept(new KSException(-1101)));
        continue;
      }
      byte[] result = new byte[k];
      System.arraycopy(signedData, 0, result, 0, k);
      cmss.add(result);
    }

    if (!isCert)
      self.client.setBillTrail(false, 0, taskId, hashs.size(), () -> {
      }, error -> {
      });
    else
      self.client.setBillTrailWithAcceptanceCert(false, 0, taskId, hashs.size(),
          () -> {
          }, error -> {
          });

    String userName = ksCert.getIssuerOrg();
    runOnUiThread(() -> callback.accept(userName, cmss));
  }

  public static void batchCmsSignHash(KSCertificateManagerExt self,
      ProtectedData pwdBoxTo, Consumer sc, Vector hashs, byte[] target, Vector cmss, boolean isCert,
      String taskId,
      BiConsumer callback, ExportedCertificate[] certs, Boolean toClient) {

    pwdBoxTo.clear();// 비밀번호를 파기한다.

    byte[] priKey = self.decryptPriKey(self.secureData.getData(certs[0].getKey()),
        self.secureData.getData(certs[0].getSecret()));
    if (priKey == null) {
      runOnUiThread(() -> sc.accept(new KSException(-1001)));
      return;
    }

    KSCertificate ksCert = null;
    try {
      ksCert = new KSCertificate(certs[0].getCertificate(), "");
    } catch (Exception e) {
      e.printStackTrace();
      runOnUiThread(() -> sc.accept(new KSException(-213)));
    }

    for (Object s : hashs) {
      byte[] b = (byte[]) s;

      if (b == null) {
        runOnUiThread(() -> sc.accept(new KSException(-4001)));
      }

      byte[] signedData = new byte[b.length + 4096];
      int k = KSNative.getInstance().CMSSignHash(signedData, b, target,
          certs[0].getCertificate(),
          priKey);
      if (k < 0) {
        runOnUiThread(() -> sc.accept(new KSException(-1101)));
        continue;
      }
      byte[] result = new byte[k];
      System.arraycopy(signedData, 0, result, 0, k);
      cmss.add(result);
    }

    if (!isCert)
      self.client.setBillTrail(false, 0, taskId, hashs.size(), () -> {
      }, error -> {
      });
    else
      self.client.setBillTrailWithAcceptanceCert(false, 0, taskId, hashs.size(),
          () -> {
          }, error -> {
          });

    String userName = ksCert.getIssuerOrg();
    runOnUiThread(() -> callback.accept(userName, cmss));

  }

}
