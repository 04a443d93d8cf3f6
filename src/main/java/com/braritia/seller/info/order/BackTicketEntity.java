/*
 * Plain holder of a merchId, price text, productId and count.
 */
package com.braritia.seller.info.order;

public class BackTicketEntity {
    public String merchId;
    public String merchPrice;
    public String productId;
    public int productNum;
}
