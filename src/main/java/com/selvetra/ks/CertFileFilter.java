package com.selvetra.ks;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 인증서 폴더에서 지울 항목을 고릅니다: 하위 폴더와 인증서/개인키 파일 (.der, .cer, .key).
 */
public class CertFileFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String name) {
        if (new File(dir, name).isDirectory()) {
            return true;
        }
        String lower = name.toLowerCase();
        return lower.endsWith(".der") || lower.endsWith(".cer") || lower.endsWith(".key");
    }
}
