package com.sb.inapputils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a query of the billing service found: the owned purchases and their products' details.
 */
public class Inventory {
    Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
    // A list, not a map by SKU: the callers read the purchases in the order the service gave them.
    List<Purchase> mPurchases = new ArrayList<Purchase>();

    Inventory() {
    }

    /** Details by SKU, for the owned products only. */
    public Map<String, SkuDetails> getSkuMap() {
        return mSkuMap;
    }

    public List<Purchase> getAllPurchases() {
        return new ArrayList<Purchase>(mPurchases);
    }

    List<String> getOwnedSkus(String itemType) {
        List<String> skus = new ArrayList<String>();
        for (Purchase p : mPurchases) {
            if (p.getItemType().equals(itemType)) skus.add(p.getSku());
        }
        return skus;
    }

    void addPurchase(Purchase p) {
        mPurchases.add(p);
    }

    void addSkuDetails(SkuDetails d) {
        mSkuMap.put(d.getSku(), d);
    }
}
