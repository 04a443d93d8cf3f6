/*
 * Holds the seats chosen for one SKU, together with its ronda and region strings.
 */
package com.braritia.seller.info;

import java.util.List;

public class WeidianSeatResultInfo {
    public String skuId;
    public String ronda;
    public String region;
    public List<Seat> seats;

    /**
     * Returns 0 when seats is null instead of throwing.
     */
    public int getSeatCount() {
        return seats == null ? 0 : seats.size();
    }

    public static class Seat {
        public String id;
        public String num;
    }
}
