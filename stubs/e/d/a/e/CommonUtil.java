package e.d.a.e;

/**
 * Stand-in for the recognition engine's common helper (of the vendor's native recognition SDK,
 * which is not here).
 */
public class CommonUtil {
    private static final String[] REGIONS = {"서울", "부산", "경기", "강원", "충북", "충남", "전북", "전남", "경북",
            "경남", "제주", "대구", "인천", "광주", "대전", "울산"};

    public static void log(String level, String msg) {
        c_2.log(level, msg);
    }

    public static void clearByteArray(byte[] data) {
        if (data != null)
            java.util.Arrays.fill(data, (byte) 0);
    }

    /**
     * A driving-licence number whose region is written as a name ("서울 12-...") with the region's
     * two-digit code in its place ("11-12-..."); other numbers as they are.
     */
    public static String convertRegionCode(String licenseNumber) {
        if (licenseNumber == null)
            return "";
        String s = licenseNumber.trim();
        for (int i = 0; i < REGIONS.length; i++)
            if (s.startsWith(REGIONS[i])) {
                String rest = s.substring(REGIONS[i].length()).trim();
                return (11 + i) + (rest.startsWith("-") ? "" : "-") + rest;
            }
        return s;
    }
}
