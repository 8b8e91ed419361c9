/*
 * Empty subclass of BaseFragmentActivity that the setting and sound screens extend.
 */
package com.wellaza.apzone.singleting.activity;

public class BaseActivity extends BaseFragmentActivity {
}
