/*
 * Wraps the RECORDS list of address items. Each item gives city, province and district names and
 * ids, an order number, a status and a domain, all as strings.
 */
package com.priveto.bean;

import java.util.List;

public class AddressBean {
	public List<AddressItem> RECORDS;

	/**
	 * This is a non-static inner class, so creating one needs an enclosing AddressBean.
	 */
	public class AddressItem {
		 public String Id			;
		 public String EID        ;	
         public String City_Id    ;       
         public String City_Name ;        
         public String Province_Name   ;   
         public String Province_Id     ; 
         public String District_Name   ;   
         public String Is_Local  ;      
         public String Order_Number ;     
         public String ifdoor;
         public String Status;
         public String domain;
	}
}
