/*
 * Orders contacts by their letter field so "@" sorts before every other letter, "#" after every
 * other, and the rest by String.compareTo.
 */
package com.priveto.letterlist;

import com.priveto.bean.ContactMember;

import java.util.Comparator;

/**
 * string排序
 */
public class MailListComparator  implements Comparator<ContactMember> {
    @Override
    public int compare(ContactMember lhs, ContactMember rhs) {
        if (lhs.letter.equals(rhs.letter)) {
            return 0;
        }
        // Example: "#" against "A" reaches the inner test and returns 1.
        if (!lhs.letter.equals("@") && !rhs.letter.equals("#")) {
            if (lhs.letter.equals("#") || rhs.letter.equals("@")) {
                return 1;
            } else {
                return lhs.letter.compareTo(rhs.letter);
            }
        } else {
            return -1;
        }
    }
}
