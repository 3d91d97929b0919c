/*
 * Public image URL and name fields, with no accessors or logic.
 */
package com.customer.enjoybeauty.entity;

/**
 * 服务项目
 */
public class Server {

    public String imgUrl;
    public String name;
}
