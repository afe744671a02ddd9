package com.galvetec.makkalauto.user;

/** Manifest class is used for GCM purpose*/
public final class Manifest
{
  public static final class permission
  {
    public static final String C2D_MESSAGE = "com.galvetec.makkalauto.user.permission.C2D_MESSAGE";
  }
}
