/*
 * Has no fields, so an instance carries nothing except its type.
 */
package com.velmeria.boluo.fragment;

public class RefreshEvent {
}
