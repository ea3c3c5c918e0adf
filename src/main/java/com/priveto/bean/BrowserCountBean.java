/*
 * Holds an order id with its browse, praise and tread counts, all kept as strings.
 */
package com.priveto.bean;

public class BrowserCountBean {
    public String browseCount;
    public String orderId;
    public String praise;
    public String tread;
}
