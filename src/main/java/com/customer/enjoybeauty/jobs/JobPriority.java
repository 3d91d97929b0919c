package com.customer.enjoybeauty.jobs;

/**
 * Job priorities; a higher one runs first.
 */
public class JobPriority {
    public static final int HIGH = 1000;
}
