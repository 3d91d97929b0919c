/*
 * Result event that adds one User object to the shared success flag and error message.
 */
package com.customer.enjoybeauty.events;

import com.customer.enjoybeauty.entity.User;

public class GetOtherUserInfoEvent extends BaseEvent {
    public User user;

    public GetOtherUserInfoEvent(boolean isSuccess, String errMsg, User user) {
        super(isSuccess, errMsg);
        this.user=user;
    }
}
