package com.quariro.mobile.data.license;

/**
 * Corrects a driving licence's region name as read: the region whose name differs from it in
 * fewest letters (at most one), else a failure.
 */
public class LicenseRegionCorrectManager {
    private static final String[] REGIONS = {"서울", "부산", "경기", "강원", "충북", "충남", "전북", "전남", "경북",
            "경남", "제주", "대구", "인천", "광주", "대전", "울산"};

    public LicenseRegionCorrectionResult correctLicenseRegion(String read) {
        String best = null;
        int bestDiff = 2;
        for (String r : REGIONS) {
            if (read == null || read.length() != r.length())
                continue;
            int diff = 0;
            for (int i = 0; i < r.length(); i++)
                if (r.charAt(i) != read.charAt(i))
                    diff++;
            if (diff < bestDiff) {
                bestDiff = diff;
                best = r;
            }
        }
        return best != null ? new LicenseRegionCorrectionResult(LicenseConstants.CorrectionErr.ERR_CODE_SUCCESS, best)
                : new LicenseRegionCorrectionResult(LicenseConstants.CorrectionErr.ERR_CODE_FAIL, read);
    }
}
