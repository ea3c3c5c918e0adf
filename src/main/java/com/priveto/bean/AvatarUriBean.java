/*
 * Pairs a user id with its avatar URI and an integer gen value.
 */
package com.priveto.bean;

public class AvatarUriBean {
    public int gen;
    public String userId;
    public String avatarUri;
}
