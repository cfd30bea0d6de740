/*
 * Models an order list response: an int code, a message, a timestamp string and a data object
 * holding a list of order records. Each RecordsBean keeps one order's ids, amounts, type and
 * status codes, time windows and flags as strings. It also holds an optional advance order, a list
 * of refund work-form groups (each with its own refund list) and a list of order items. Every
 * class is a plain mutable bean; no value is parsed, checked or derived, and getters return the
 * stored references, so lists and nested beans are shared with the caller.
 */
package com.bellevex.jpktapp.entity;

import java.util.List;

public class RespOrderListBean {
    private int code;
    private String message;
    /**
     * timestamp is a string and is never parsed here, so callers convert it as their own use
     * needs.
     */
    private String timestamp;
    private DataBean data;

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

    public String getTimestamp() {
        return timestamp;
    }
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public DataBean getData() {
        return data;
    }
    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * records is null until set and is returned as the same list object, so a caller that adds
         * to or removes from it changes this bean.
         */
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }
        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        /**
         * One order. Every field is a reference type, so each starts as null, and no setter checks
         * its argument.
         */
        public static class RecordsBean {
            /**
             * id, productSkuId and spocOrderNumber are separate strings, and nothing in this class
             * ties one to another.
             */
            private String id;
            private String productSkuId;
            private String spocOrderNumber;
            /**
             * payAmt and paidSum are amounts held as text. Any sum, difference or comparison needs
             * parsing first, and a null or non-numeric value fails at that step.
             */
            private String payAmt;
            private String paidSum;
            private String addressId;
            /**
             * sarsType through actType are codes held as strings with no allowed values defined
             * here, so comparisons must match the exact text, including case.
             */
            private String sarsType;
            private String linkType;
            private String operationType;
            /**
             * changeFlag and chooseGiftFlag are strings, not booleans. A yes or no decision means
             * comparing text and treating null as its own case.
             */
            private String changeFlag;
            private String auditStatus;
            private String auditId;
            private String orderState;
            /**
             * orderModel and orderState are independent strings, and no rule for moving between
             * states is enforced here.
             */
            private String orderModel;
            private String chooseGiftFlag;
            private String chooseGiveaway;
            private String sendType;
            private String signType;
            private String productType;
            private String actType;
            private String actId;
            /**
             * Two time windows, advance and payment, are stored as start and end strings. This
             * class does not check that a start comes before its end.
             */
            private String advanceStartTime;
            private String advanceEndTime;
            private String paymentStartTime;
            private String paymentEndTime;
            /**
             * paymentTimeStatus is the only boxed Integer in this record. It is null until set,
             * and unboxing it in an int comparison throws NullPointerException.
             */
            private Integer paymentTimeStatus;
            /**
             * userPayEndTime is stored separately from paymentEndTime and is not derived from it.
             */
            private String userPayEndTime;
            /**
             * advanceOrder is null until set, so reading its payAmt needs a null check on the
             * nested bean first.
             */
            private AdvanceOrderBean advanceOrder;
            /**
             * workformRefundMaps is a list of groups, each with a status and its own refundList.
             * Either list level may be null.
             */
            private List<WorkformRefundMapsBean> workformRefundMaps;
            /**
             * workFormRefundStatus is a single string kept beside the list above. Nothing here
             * derives it from the statuses in workformRefundMaps, so the two can disagree.
             */
            private String workFormRefundStatus;
            /**
             * orderItemList holds this order's items. It is null until set and is returned without
             * copying.
             */
            private List<OrderItemListBean> orderItemList;

            public String getId() {
                return id;
            }
            /**
             * Setters replace the value outright, including with null, and never merge with the
             * old value.
             */
            public void setId(String id) {
                this.id = id;
            }

            public String getProductSkuId() {
                return productSkuId;
            }
            public void setProductSkuId(String productSkuId) {
                this.productSkuId = productSkuId;
            }

            public String getSpocOrderNumber() {
                return spocOrderNumber;
            }
            public void setSpocOrderNumber(String spocOrderNumber) {
                this.spocOrderNumber = spocOrderNumber;
            }

            public String getPayAmt() {
                return payAmt;
            }
            public void setPayAmt(String payAmt) {
                this.payAmt = payAmt;
            }

            public String getPaidSum() {
                return paidSum;
            }
            public void setPaidSum(String paidSum) {
                this.paidSum = paidSum;
            }

            public String getAddressId() {
                return addressId;
            }
            public void setAddressId(String addressId) {
                this.addressId = addressId;
            }

            public String getSarsType() {
                return sarsType;
            }
            public void setSarsType(String sarsType) {
                this.sarsType = sarsType;
            }

            public String getLinkType() {
                return linkType;
            }
            public void setLinkType(String linkType) {
                this.linkType = linkType;
            }

            public String getOperationType() {
                return operationType;
            }
            public void setOperationType(String operationType) {
                this.operationType = operationType;
            }

            public String getChangeFlag() {
                return changeFlag;
            }
            public void setChangeFlag(String changeFlag) {
                this.changeFlag = changeFlag;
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

            public String getOrderState() {
                return orderState;
            }
            public void setOrderState(String orderState) {
                this.orderState = orderState;
            }

            public String getOrderModel() {
                return orderModel;
            }
            public void setOrderModel(String orderModel) {
                this.orderModel = orderModel;
            }

            public String getChooseGiftFlag() {
                return chooseGiftFlag;
            }
            public void setChooseGiftFlag(String chooseGiftFlag) {
                this.chooseGiftFlag = chooseGiftFlag;
            }

            public String getChooseGiveaway() {
                return chooseGiveaway;
            }
            public void setChooseGiveaway(String chooseGiveaway) {
                this.chooseGiveaway = chooseGiveaway;
            }

            public String getSendType() {
                return sendType;
            }
            public void setSendType(String sendType) {
                this.sendType = sendType;
            }

            public String getSignType() {
                return signType;
            }
            public void setSignType(String signType) {
                this.signType = signType;
            }

            public String getProductType() {
                return productType;
            }
            public void setProductType(String productType) {
                this.productType = productType;
            }

            public String getActType() {
                return actType;
            }
            public void setActType(String actType) {
                this.actType = actType;
            }

            public String getActId() {
                return actId;
            }
            public void setActId(String actId) {
                this.actId = actId;
            }

            public String getAdvanceStartTime() {
                return advanceStartTime;
            }
            public void setAdvanceStartTime(String advanceStartTime) {
                this.advanceStartTime = advanceStartTime;
            }

            public String getAdvanceEndTime() {
                return advanceEndTime;
            }
            public void setAdvanceEndTime(String advanceEndTime) {
                this.advanceEndTime = advanceEndTime;
            }

            public String getPaymentStartTime() {
                return paymentStartTime;
            }
            public void setPaymentStartTime(String paymentStartTime) {
                this.paymentStartTime = paymentStartTime;
            }

            public String getPaymentEndTime() {
                return paymentEndTime;
            }
            public void setPaymentEndTime(String paymentEndTime) {
                this.paymentEndTime = paymentEndTime;
            }

            public Integer getPaymentTimeStatus() {
                return paymentTimeStatus;
            }
            public void setPaymentTimeStatus(Integer paymentTimeStatus) {
                this.paymentTimeStatus = paymentTimeStatus;
            }

            public String getUserPayEndTime() {
                return userPayEndTime;
            }
            public void setUserPayEndTime(String userPayEndTime) {
                this.userPayEndTime = userPayEndTime;
            }

            public AdvanceOrderBean getAdvanceOrder() {
                return advanceOrder;
            }
            /**
             * Replacing advanceOrder swaps the reference. The previous nested bean is left as it
             * was.
             */
            public void setAdvanceOrder(AdvanceOrderBean advanceOrder) {
                this.advanceOrder = advanceOrder;
            }

            public List<WorkformRefundMapsBean> getWorkformRefundMaps() {
                return workformRefundMaps;
            }
            public void setWorkformRefundMaps(List<WorkformRefundMapsBean> workformRefundMaps) {
                this.workformRefundMaps = workformRefundMaps;
            }

            public String getWorkFormRefundStatus() {
                return workFormRefundStatus;
            }
            public void setWorkFormRefundStatus(String workFormRefundStatus) {
                this.workFormRefundStatus = workFormRefundStatus;
            }

            public List<OrderItemListBean> getOrderItemList() {
                return orderItemList;
            }
            public void setOrderItemList(List<OrderItemListBean> orderItemList) {
                this.orderItemList = orderItemList;
            }

            /**
             * Static nested class holding only a payAmt string. It is separate from the enclosing
             * record's payAmt, and nothing links their values.
             */
            public static class AdvanceOrderBean {
                private String payAmt;

                public String getPayAmt() {
                    return payAmt;
                }
                public void setPayAmt(String payAmt) {
                    this.payAmt = payAmt;
                }
            }

            /**
             * One refund group: a status string and the list of refund entries under it.
             */
            public static class WorkformRefundMapsBean {
                private String status;
                private List<RefundListBean> refundList;

                public String getStatus() {
                    return status;
                }
                public void setStatus(String status) {
                    this.status = status;
                }

                public List<RefundListBean> getRefundList() {
                    return refundList;
                }
                public void setRefundList(List<RefundListBean> refundList) {
                    this.refundList = refundList;
                }

                /**
                 * Each refund entry holds only a workFormId string.
                 */
                public static class RefundListBean {
                    private String workFormId;

                    public String getWorkFormId() {
                        return workFormId;
                    }
                    public void setWorkFormId(String workFormId) {
                        this.workFormId = workFormId;
                    }
                }
            }

            /**
             * One item in an order: picture, item type, name and value text, all strings. itemType
             * has no allowed values defined here.
             */
            public static class OrderItemListBean {
                /**
                 * productSkuPicture is kept exactly as given; this class neither loads nor checks
                 * it.
                 */
                private String productSkuPicture;
                private String itemType;
                private String skuName;
                private String valText;

                public String getProductSkuPicture() {
                    return productSkuPicture;
                }
                public void setProductSkuPicture(String productSkuPicture) {
                    this.productSkuPicture = productSkuPicture;
                }

                public String getItemType() {
                    return itemType;
                }
                public void setItemType(String itemType) {
                    this.itemType = itemType;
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
            }
        }
    }
}
