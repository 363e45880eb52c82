/*
 * Reply whose user_history entries become a UserHistory array; the getter returns that stored
 * array itself.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.JsonName;
import com.seltavel.cloud.models.UserHistory;

public class UserHistoryResponse extends BaseResponse {
    @JsonName("user_history")
    private UserHistory[] history;

    public UserHistory[] getHistory() {
        return history;
    }
}
