package com.priveto.bean;

/**
 * 客户流水表
 */
public class AccountWater {

    /**
     * ID
     */
    public Long id;
    /**
     * 业务订单号
     */
    public Long bussinessOrder;
    /**
     * 流水流向(资金流入or流出)
     */
    public Integer type;
    /**
     * 业务类型
     */
    public Integer bussinessType;
    /**
     * 金额
     */
    public String amount;
    /**
     * 创建人
     */
    public String createBy;
    /**
     * 创建时间
     */
    public String createTime;
    /**
     * 会员ID
     */
    public Long customerId;

    /**
     * 支付订单号
     */
    public String orderId;
    
    
}
