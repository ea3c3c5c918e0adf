/*
 * Orders contacts by baseInfo.name, with the name "@" placed before every other name and "#" after
 * every other name, while all other names use String.compareTo.
 */
package com.priveto.letterlist;

import com.priveto.bean.ContactBlackBean;

import java.util.Comparator;

public class CPinyinComparator implements Comparator<ContactBlackBean> 
{
	@Override
	public int compare(ContactBlackBean o1, ContactBlackBean o2) 
	{
		if (o1.baseInfo.name.equals(o2.baseInfo.name)) {
			return 0;
		} else if (o1.baseInfo.name.equals("@") || o2.baseInfo.name.equals("#")) {
			return -1;
		} else if (o1.baseInfo.name.equals("#") || o2.baseInfo.name.equals("@")) {
			return 1;
		} else {
			return o1.baseInfo.name.compareTo(o2.baseInfo.name);
		}
	}
}
