/*
 * Holds a contact's profile: uid, modify sequence, names, avatar, birth year, month and day, ngen,
 * age, and country, district and city.
 */
package com.priveto.bean;

public class ContactInfo {
     public int uid;
     public int modifysqe;
     public String name;
     public String nickname;
     public String avatar;
     public int biryear;
     public int birmonth;
     public int birday;
     public int ngen;
     public int age;
     public String country;
     public String district;
     public String city;
}
