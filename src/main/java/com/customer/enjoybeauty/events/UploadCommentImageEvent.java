/*
 * Result event for a comment image upload, with only a success flag and error message.
 */
package com.customer.enjoybeauty.events;

public class UploadCommentImageEvent extends BaseEvent {

    public UploadCommentImageEvent(boolean isSuccess, String errMsg) {
        super(isSuccess, errMsg);
    }
}
