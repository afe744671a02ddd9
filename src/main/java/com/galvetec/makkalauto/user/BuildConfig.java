package com.galvetec.makkalauto.user;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
