/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.calvafen.common_base.bean;

public class ProjectResult {

}
