/*
 * Empty marker class with no fields and no BaseEvent parent; only its type carries meaning.
 */
package com.customer.enjoybeauty.events;

public class CityChangeEvent {
}
