/*
 * Declares an empty activity that adds no members and takes all behaviour from BaseActivity.
 */
package com.priveto.zhand;

import com.priveto.base.BaseActivity;

public class ActivityApplyCustomer extends BaseActivity {

}
