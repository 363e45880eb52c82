/*
 * Lists camera ids from the camera manager, narrowed by a selector config when one is given. With
 * no config every id is returned in manager order. With a config, one of ids "0" and "1" may be
 * set aside when the other already has the requested facing. The rest become info items, pass
 * through selectorConfig.filter, and the ids of the items that pass are returned. Camera access
 * errors are rethrown as InitializationException.
 */
package com.norsania.mi.ocr;

import android.hardware.camera2.CameraCharacteristics;

import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraUnavailableException;
import androidx.camera.core.InitializationException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 摄像头id工具类，返回cameraId
 */
class CameraIdResolver{

    /**
     * 根据camera信息及筛选器，得到指定的摄像头id（cameraId)
     */
    static List<String> getCameraIdsFiltered(CameraContext cameraContext, CameraSelectorConfig selectorConfig) throws InitializationException {
        try {
            List<String> resultCameraIds = new ArrayList<>();
            List<String> cameraIds = Arrays.asList(cameraContext.getCameraManager().getCameraIdList());
            if (selectorConfig == null) {
                for (String cameraId : cameraIds) {
                    resultCameraIds.add(cameraId);
                }
            } else {
                String cameraIdMatchedFacing = null;
                try {
                    // An IllegalStateException from the lookup is ignored, so no id is skipped.
                    cameraIdMatchedFacing = findCameraIdByFacing(cameraContext.getCameraManager(),
                            selectorConfig.getLensFacing(),
                            cameraIds);
                } catch (IllegalStateException e) { /* Ignore */ }
                List<ConfigSource2> cameraInfoList = new ArrayList<>();
                for (String cameraId : cameraIds) {
                    // cameraIdMatchedFacing is skipped before the selectorConfig filter runs.
                    if (cameraId.equals(cameraIdMatchedFacing)) {
                        continue;
                    }
                    cameraInfoList.add(cameraContext.getCameraInfoItem(cameraId));
                }
                // The output keeps the order and content that the filter returns.
                List<ConfigSource2> filteredCameraInfos = selectorConfig.filter(cameraInfoList);

                for (ConfigSource2 info : filteredCameraInfos) {
                    // Expects every item the filter returns to be a CameraInfoImpl.
                    resultCameraIds.add(((CameraInfoImpl) info).getCameraId());
                }
            }
            return resultCameraIds;
        } catch (CameraAccessExceptionCompat e) {
            throw new InitializationException(ExceptionMapper.createFrom(e));
        } catch (CameraUnavailableException e) {
            throw new InitializationException(e);
        }
    }

    /**
     * 根据摄像头朝向，找到需要跳过的摄像头id
     */
    private static String findCameraIdByFacing(CameraInfoProvider cameraInfoProvider, Integer lensFacing, List<String> cameraIds)
            throws CameraAccessExceptionCompat {
        // With no requested facing, no id is skipped.
        if (lensFacing == null) {
            return null;
        }
        // When both "0" and "1" exist: for a back-facing request, "1" is skipped if "0" faces back;
        // for a front-facing request, "0" is skipped if "1" faces front.
        if (cameraIds.contains("0") && cameraIds.contains("1")) {
            // E.g. a back request where "0" reports back returns "1", so "1" never reaches the
            // filter.
            if (lensFacing == CameraSelector.LENS_FACING_BACK) {
                if (cameraInfoProvider.getCameraCharacteristicsCompat("0").get(CameraCharacteristics.LENS_FACING) == CameraSelector.LENS_FACING_BACK) {
                    return "1";
                }
            } else if (lensFacing == CameraSelector.LENS_FACING_FRONT) {
                if (cameraInfoProvider.getCameraCharacteristicsCompat("1").get(CameraCharacteristics.LENS_FACING) == CameraSelector.LENS_FACING_FRONT) {
                    return "0";
                }
            }
        }
        // With only one of "0" and "1", or when the facing check fails, nothing is skipped.
        return null;
    }
}
