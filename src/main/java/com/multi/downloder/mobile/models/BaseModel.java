/*
 * Empty abstract base class with no fields or methods.
 */
package com.multi.downloder.mobile.models;

public abstract class BaseModel {
}
