package com.norsania.mi.ocr;

/**
 * Returning the input itself means no rewrite applied.
 */
public interface UrlRewriter {

  /**
   * 파라미터로 입력된 url이 변경되어야 하는 값이라면 implementor내에서 변경한 다음 변경된 값을 리턴하도록 한다.
   *
   * @param url 입력받은 url
   * @return 변경된 값이 있다면 변경된 값을, 없다면 입력 파라미터에 있는 그대로 리턴하도록 한다.
   */
  String rewriteUrl(String url);
}
