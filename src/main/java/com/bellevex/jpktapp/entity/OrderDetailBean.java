/*
 * Models a response with an int code, a message and a Data payload for one order. The payload
 * holds amounts, state and audit values as text, an optional remittance voucher and the list of
 * order items. Each level is a plain mutable bean whose accessors store and return references
 * unchanged, so nested objects and lists are shared with whoever holds them.
 */
package com.bellevex.jpktapp.entity;

import java.util.List;

public class OrderDetailBean {
    /**
     * code is a primitive int, so an unset code reads 0 and cannot be told apart from a real code
     * of 0.
     */
    private int code;
    private String message;
    private Data data;

    public int getCode() {
        return code;
    }
    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }

    public Data getData() {
        return data;
    }
    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be built on its own without an OrderDetailBean instance.
     * Every field stays null until set.
     */
    public static class Data {
        private String productSkuId;
        /**
         * payAmt is a string, so any sum or comparison of amounts needs parsing first, and null
         * must be handled.
         */
        private String payAmt;
        private String orderState;
        private String auditStatus;
        private String auditId;
        private String addressId;
        /**
         * remitVoucher is null until set, so callers reading remitterName or remitterVoucher must
         * check it first.
         */
        private RemitVoucher remitVoucher;
        /**
         * orderItemList is returned as the same list object, not a copy. It is null until set, so
         * iterating over it needs a null check.
         */
        private List<OrderItemList> orderItemList;

        public String getProductSkuId() {
            return productSkuId;
        }
        public void setProductSkuId(String productSkuId) {
            this.productSkuId = productSkuId;
        }

        public String getPayAmt() {
            return payAmt;
        }
        public void setPayAmt(String payAmt) {
            this.payAmt = payAmt;
        }

        public String getOrderState() {
            return orderState;
        }
        public void setOrderState(String orderState) {
            this.orderState = orderState;
        }

        public String getAuditStatus() {
            return auditStatus;
        }
        public void setAuditStatus(String auditStatus) {
            this.auditStatus = auditStatus;
        }

        public String getAuditId() {
            return auditId;
        }
        public void setAuditId(String auditId) {
            this.auditId = auditId;
        }

        public String getAddressId() {
            return addressId;
        }
        public void setAddressId(String addressId) {
            this.addressId = addressId;
        }

        public RemitVoucher getRemitVoucher() {
            return remitVoucher;
        }
        public void setRemitVoucher(RemitVoucher remitVoucher) {
            this.remitVoucher = remitVoucher;
        }

        public List<OrderItemList> getOrderItemList() {
            return orderItemList;
        }
        public void setOrderItemList(List<OrderItemList> orderItemList) {
            this.orderItemList = orderItemList;
        }

        public static class RemitVoucher {
            private String remitterName;
            private String remitterVoucher;

            public String getRemitterName() {
                return remitterName;
            }
            public void setRemitterName(String remitterName) {
                this.remitterName = remitterName;
            }

            public String getRemitterVoucher() {
                return remitterVoucher;
            }
            public void setRemitterVoucher(String remitterVoucher) {
                this.remitterVoucher = remitterVoucher;
            }
        }

        /**
         * Despite its name, OrderItemList describes a single item. The list itself is the
         * orderItemList field of Data.
         */
        public static class OrderItemList {
            private String spuId;
            /**
             * keyValJson is kept as a plain string and is never parsed here, so reading its parts
             * is left to the caller.
             */
            private String keyValJson;
            private String skuName;
            private String valText;
            /**
             * isHide is false until set. Because the accessors are isHide() and setHide(),
             * JavaBean naming makes the property hide, while the field is named isHide.
             */
            private boolean isHide;

            public String getSpuId() {
                return spuId;
            }
            public void setSpuId(String spuId) {
                this.spuId = spuId;
            }

            public String getKeyValJson() {
                return keyValJson;
            }
            public void setKeyValJson(String keyValJson) {
                this.keyValJson = keyValJson;
            }

            public String getSkuName() {
                return skuName;
            }
            public void setSkuName(String skuName) {
                this.skuName = skuName;
            }

            public String getValText() {
                return valText;
            }
            public void setValText(String valText) {
                this.valText = valText;
            }

            public boolean isHide() {
                return isHide;
            }
            public void setHide(boolean isHide) {
                this.isHide = isHide;
            }
        }
    }
}
