/*
 * Layout resource ids used by the share, login and loading screens.
 */
package com.android.resids;

public final class LayoutIds {
  public static final int shareEditLayout = 2130903257;
  public static final int loginLayout = 2130903258;
  public static final int loadingLayout = 2130903261;
}
