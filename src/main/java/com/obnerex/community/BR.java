package com.obnerex.community;

/**
 * The ids of the layouts' bound variables.
 */
public class BR {
  public static final int _all = 0;

  public static final int activity = 1;

  public static final int menuItem = 3;

  public static final int viewModel = 6;
}
