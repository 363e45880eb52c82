/*
 * Response whose only added field is an array of NationData entries, read from the JSON key
 * nation_code_list.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.JsonName;
import com.seltavel.cloud.models.NationData;

import lombok.Getter;

public class NationCodeResponse extends BaseResponse {
    @JsonName(value = "nation_code_list")
    @Getter
    private NationData[] nationCodeList;
}
