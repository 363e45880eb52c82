/*
 * Reuses KakaopayCertActivity's behavior unchanged under this app's own class name.
 */
package com.cyvera.mugsmart;

import com.cyvera.mainlib.kakaopay_cert.KakaopayCertActivity;

public class KakaopayQVActivity  extends KakaopayCertActivity {
	// Kakaopay 본인인증
}
