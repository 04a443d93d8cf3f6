/*
 * Holds a list of search history entries, each a key with a long time and an int count.
 */
package com.braritia.seller.info;

import java.util.List;

public class SearchHistoryInfo {
    public List<SearchHistory> searchHistoryList;

    public static class SearchHistory {
        public String key;
        public long time;
        public int count;
    }
}
