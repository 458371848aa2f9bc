/*
 * Wraps a single authorization-code string so Android can pass it through a Parcel. writeToParcel
 * writes that one string, and either the Parcel constructor used by CREATOR or readFromParcel
 * reads it back.
 */
package com.velmeria.boluo.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 授权码实体类
 */
public class AuthCode implements Parcelable {

    private String authCode;

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.authCode);
    }

    /**
     * Overwrites the existing value in place instead of building a new object. It reads exactly
     * one string, so the Parcel must be positioned where writeToParcel's string begins.
     */
    public void readFromParcel(Parcel source) {
        this.authCode = source.readString();
    }

    public AuthCode() {
    }

    protected AuthCode(Parcel in) {
        this.authCode = in.readString();
    }

    public static final Parcelable.Creator<AuthCode> CREATOR = new Parcelable.Creator<AuthCode>() {
        @Override
        public AuthCode createFromParcel(Parcel source) {
            return new AuthCode(source);
        }

        @Override
        public AuthCode[] newArray(int size) {
            return new AuthCode[size];
        }
    };
}
