package com.android.share;

import java.io.Serializable;

/**
 * Result of a third-party sign-in: the platform code, the user's id, name and avatar there, and
 * the phone and code the user adds before the account is bound.
 */
public final class AuthResult implements Serializable {
    public int platform;
    public String userId;
    public String name;
    public String iconUrl;
    public String accessToken;
    public int expiresIn;
    public int sex;
    public String phone;
    public String verifyCode;
}
