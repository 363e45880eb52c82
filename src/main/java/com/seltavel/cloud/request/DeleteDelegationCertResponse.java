/*
 * Reply type for DeleteDelegationCertRequest that adds no fields to BaseResponse.
 */
package com.seltavel.cloud.request;

public class DeleteDelegationCertResponse extends BaseResponse {
}
