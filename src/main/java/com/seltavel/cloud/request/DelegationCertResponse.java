/*
 * Response type for REQ_DELEGATION that adds no fields to BaseResponse.
 */
package com.seltavel.cloud.request;

public class DelegationCertResponse extends BaseResponse {
}
