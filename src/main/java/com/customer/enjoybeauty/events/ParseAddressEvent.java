/*
 * Result event carrying an AddressParse value alongside the inherited success flag and error
 * message.
 */
package com.customer.enjoybeauty.events;

import com.customer.enjoybeauty.entity.AddressParse;

public class ParseAddressEvent extends BaseEvent {

    public AddressParse address;

    public ParseAddressEvent(boolean isSuccess, String errMsg, AddressParse address) {
        super(isSuccess, errMsg);
        this.address = address;
    }
}
