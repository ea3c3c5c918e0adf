/*
 * Holds a customer's account details: grade, member type, scores, real name, account numbers,
 * identity confirmation flags for each channel, balance, inviter and creation and last-edit
 * fields. createTime and lastEditTime use java.sql.Date, a subclass of java.util.Date. The balance
 * is a BigDecimal, which keeps decimal amounts exact.
 */
package com.priveto.bean;

import java.math.BigDecimal;
import java.sql.Date;

/**
 * 消费者资料详情
 */
public class CustomerAttachBean {

    /**
     * Numeric fields are boxed types, so any of them may be null when no value was given.
     */
    public Long id;
    public Long customerId;
    /**
     * 等级
     */
    public Integer grade;
    public Integer flant;
    /**
     * 会员类型
     */
    public Integer type;
    /**
     * 总积分
     */
    public Integer totalScore;
    /**
     * 可用积分
     */
    public Integer validScore;
    /**
     * 真实姓名
     */
    public String realName;
    /**
     * 微信号
     */
    public String weixinNo;
    /**
     * 支付宝号
     */
    public String alipayNo;
    /**
     * 邮箱号
     */
    public String emailNo;
    /**
     * 身份证号
     */
    public String identityNo;
    /**
     * 手机号
     */
    public String mobileNo;
    /**
     * 银行卡号
     */
    public String bankNo;
    /**
     * 是否手机实名认证
     */
    public Integer isPhoneConfirmed;
    /**
     * 是否支付宝实名认证
     */
    public Integer isAlipayConfirmed;
    /**
     * 是否微信实名认证
     */
    public Integer isWeixinConfirmed;
    /**
     * 是否邮箱实名认证
     */
    public Integer isEmailConfirmed;
    /**
     * 是否身份证实名认证
     */
    public Integer isIdentityConfirmed;
    /**
     * 是否银行卡实名认证
     */
    public Integer isBankConfirmed;
    /**
     * 支付帐户余额
     */
    public BigDecimal customerBalance;
    /**
     * 推荐人
     */
    public String invitor;
    /**
     * 微信ID
     */
    public String weixinUserId;
    /**
     * 创建人
     */
    public String createBy;
    /**
     * 创建时间
     */
    public Date createTime;
    /**
     * 最后更新人
     */
    public String lastEditBy;
    /**
     * 最后更新时间
     */
    public Date lastEditTime;
    /**
     * 支付方式
     */
    public Integer payType;
}
