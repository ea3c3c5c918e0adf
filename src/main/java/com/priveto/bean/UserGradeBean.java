/*
 * Record of a customer's grade, identity and payment-account confirmation flags, scores, balance
 * and audit fields.
 */
package com.priveto.bean;

import java.math.BigDecimal;
import java.sql.Date;

public class UserGradeBean {
    /**
     * Boxed types allow null for any value that is absent.
     */
    public Integer id;

    public Long customerId;

    public Integer parentId;

    public Integer type;

    public Integer grade;

    public String gradeName;
    
    public String gradePic;

    public Integer status;

    public String invitor;

    public String identityNo;

    public Integer isIdentityConfirmed;

    public String alipayNo;

    public Integer isAlipayConfirmed;

    public String weixinNo;

    public String weixinUserId;

    public Integer isWeixinConfirmed;

    public String bankNo;

    public Integer isBankConfirmed;

    public String realName;

    public String emailNo;

    public Integer isEmailConfirmed;

    public String mobileNo;

    public Integer isPhoneConfirmed;

    public Integer flant;

    /**
     * Uses java.sql.Date, not java.util.Date.
     */
    public Date createTime;

    public String createBy;

    public Date lastEditTime;

    public String lastEditBy;

    public Integer totalScore;

    public Integer validScore;

    public Integer gradeType;

    public BigDecimal customerBalance;

    public Integer payType;

    // customer_id的别名
    public Long customer_id;
}
