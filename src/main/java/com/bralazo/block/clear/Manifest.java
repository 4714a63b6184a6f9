/*
 * Holds this app's custom broadcast permission name as a constant.
 */
package com.bralazo.block.clear;

public final class Manifest {
  public static final class permission {
    public static final String KW_SDK_BROADCAST="com.bralazo.block.clear.permission.KW_SDK_BROADCAST";
  }
}
