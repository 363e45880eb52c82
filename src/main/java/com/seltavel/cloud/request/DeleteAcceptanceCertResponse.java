/*
 * Response type for REQ_DELETE_ACCEPTANCE_CERT that adds nothing to BaseResponse.
 */
package com.seltavel.cloud.request;

public class DeleteAcceptanceCertResponse extends BaseResponse {
}
