/*
 * Keeps one process-wide category selection in static fields: name, category, checked flag and
 * show type, with static getters and setters.
 */
package com.priveto.bean;

public class CategoryBean {
    
     /**
      * All fields are static, so every use of CategoryBean reads and overwrites the same values.
      * Only category is private, and it is reached solely through its accessors.
      */
     public static String categoryName;
     private static String category;
     public static boolean isChecked;
     public static String showType;
	public static String getCategoryName() {
		return categoryName;
	}
	public static void setCategoryName(String categoryName) {
		CategoryBean.categoryName = categoryName;
	}
	public static boolean isChecked() {
		return isChecked;
	}
	public static void setChecked(boolean isChecked) {
		CategoryBean.isChecked = isChecked;
	}
	public static String getShowType() {
		return showType;
	}
	public static void setShowType(String showType) {
		CategoryBean.showType = showType;
	}
	public static String getCategory() {
		return category;
	}
	public static void setCategory(String category) {
		CategoryBean.category = category;
	}
     
     
}
