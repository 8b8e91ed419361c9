/*
 * Empty model class; it holds no fields or behavior.
 */
package com.wellaza.apzone.singleting.model.personal_info;

public class LoginInfoModel {
}
