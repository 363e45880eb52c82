/*
 * Request with only the shared ApiRequest header, answered by NationCodeResponse.
 */
package com.seltavel.cloud.request;

@RequestType("REQ_MAJOR_NATION_CODE_LIST")
public class MajorNationCodeListRequest extends ApiRequest<NationCodeResponse> {
}
