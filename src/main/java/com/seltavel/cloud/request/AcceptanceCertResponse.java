/*
 * Reply type for AcceptanceCertRequest that adds nothing to BaseResponse's result code and
 * message.
 */
package com.seltavel.cloud.request;

public class AcceptanceCertResponse extends BaseResponse {
}
