/*
 * Stand-in for com.acachetran.bean.TranObjectType, which no registry serves: the kinds of
 * message that MyMessage broadcasts.
 */
package com.acachetran.bean;

public enum TranObjectType {
	LOGIN_OUT
}
