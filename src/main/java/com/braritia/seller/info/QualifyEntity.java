/*
 * Holds a URL with two flags marking it as added or deleted.
 */
package com.braritia.seller.info;

public class QualifyEntity {
    public boolean isDelete;
    public boolean isAdd;
    public String url;
}
