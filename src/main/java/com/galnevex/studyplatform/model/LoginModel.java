/*
 * Empty AbstractModel subclass that adds no fields or methods.
 */
package com.galnevex.studyplatform.model;

public class LoginModel extends AbstractModel {
}
