/*
 * Matches a product's selected key values to its usable skus through one string form of a choice.
 * parseData turns each sku's keyValJson into that form and indexes the skus by it, and initData
 * checks the values that one keyValJson names. checkedKey builds the same form from the current
 * checks, so the caller can look it up in the map from parseData. Both sides go through choiceKey,
 * which orders values by the product's key list, so JSON key order does not matter.
 */
package com.bellevex.jpktapp.utils;

import com.bellevex.jpktapp.entity.RespProductBean;
import com.bellevex.jpktapp.entity.RespProductUseBean;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SKU choice over a product's keys (e.g. subject) and their values. A keyValJson names one value per key:
 * {"keyId":"valId",...}. A choice is written as its valIds in the product's key order, joined by ";".
 */
public class SkuFilterUtil {

    private static final String SEPARATOR = ";";

    /** The usable skus by the choice each one stands for. */
    public static HashMap<String, RespProductUseBean.DataBean> parseData(List<RespProductUseBean.DataBean> useList,
                                                                         List<RespProductBean.DataBean> productBean) {
        HashMap<String, RespProductUseBean.DataBean> dataSet = new HashMap<>();
        if (useList == null) {
            return dataSet;
        }
        for (RespProductUseBean.DataBean use : useList) {
            if (use != null) {
                // Skus whose JSON gives the same choice overwrite each other; the last one in
                // useList stays.
                dataSet.put(choiceKey(productBean, parse(use.getKeyValJson())), use);
            }
        }
        return dataSet;
    }

    /** Checks, for each key of the product, the value keyValJson names, and unchecks the others. */
    public static void initData(List<RespProductBean.DataBean> productBean, String keyValJson) {
        Map<String, String> named = parse(keyValJson);
        if (productBean == null) {
            return;
        }
        for (RespProductBean.DataBean key : productBean) {
            if (key == null || key.getValList() == null) {
                continue;
            }
            // A key missing from keyValJson leaves every value of that key unchecked.
            String valId = named.get(key.getKeyId());
            for (RespProductBean.DataBean.ValListBean val : key.getValList()) {
                if (val != null) {
                    val.setCheck(valId != null && valId.equals(val.getValId()));
                }
            }
        }
    }

    /** The choice made by the checked values. */
    public static String checkedKey(List<RespProductBean.DataBean> productBean) {
        Map<String, String> checked = new HashMap<>();
        if (productBean != null) {
            for (RespProductBean.DataBean key : productBean) {
                if (key == null || key.getValList() == null) {
                    continue;
                }
                for (RespProductBean.DataBean.ValListBean val : key.getValList()) {
                    if (val != null && val.isCheck()) {
                        // If several values of one key are checked, the last one in valList wins.
                        checked.put(key.getKeyId(), val.getValId());
                    }
                }
            }
        }
        return choiceKey(productBean, checked);
    }

    private static String choiceKey(List<RespProductBean.DataBean> productBean, Map<String, String> valIds) {
        StringBuilder choice = new StringBuilder();
        if (productBean != null) {
            for (RespProductBean.DataBean key : productBean) {
                // Example: with keys subject then level, {"level":"b","subject":"a"} gives "a;b".
                // {"level":"b"} alone gives "b", and key ids not in the product are dropped.
                String valId = key == null ? null : valIds.get(key.getKeyId());
                if (valId != null) {
                    if (choice.length() > 0) {
                        choice.append(SEPARATOR);
                    }
                    choice.append(valId);
                }
            }
        }
        return choice.toString();
    }

    private static Map<String, String> parse(String keyValJson) {
        Map<String, String> named = new HashMap<>();
        // Null or blank input gives an empty map, and so an empty choice.
        if (keyValJson == null || keyValJson.trim().isEmpty()) {
            return named;
        }
        try {
            JsonElement json = new JsonParser().parse(keyValJson);
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                named.put(entry.getKey(), entry.getValue().getAsString());
            }
        } catch (RuntimeException e) {
            // Malformed text, a non-object document or a value with no string form ends the
            // reading. Entries read before that stay in the map, and the text is logged.
            ToolUtils.recordLog("keyValJson unreadable: " + keyValJson);
        }
        return named;
    }
}
