package com.seltavel.cloud;

/**
 * {@link com.seltavel.cloud.models.CmsSignContentInfo#getCmsSign()} 과정 중 오류 발생 시
 */
public class CmsSignExeption extends Exception {

}
