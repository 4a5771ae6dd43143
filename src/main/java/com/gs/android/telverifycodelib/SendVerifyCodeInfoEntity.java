/*
 * Gson fills it from the JSON reply, and screens pass it to each other as a Parcelable. The
 * getters are the only way to read it.
 */
package com.gs.android.telverifycodelib;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the upstream-SMS init: the ticket, the number to text and the text to send.
 */
public class SendVerifyCodeInfoEntity implements Parcelable {
    /**
     * Gson matches these snake_case JSON keys to the private fields.
     */
    @SerializedName("sms_ticket")
    private String smsTicket;
    @SerializedName("target_tel")
    private String targetTel;
    @SerializedName("sms_code")
    private String smsCode;

    /**
     * An empty constructor, for Gson.
     */
    public SendVerifyCodeInfoEntity() {
    }

    /**
     * Reads in the same order that writeToParcel writes: ticket, number, text. Changing one order
     * without the other mixes up the fields.
     */
    protected SendVerifyCodeInfoEntity(Parcel in) {
        smsTicket = in.readString();
        targetTel = in.readString();
        smsCode = in.readString();
    }

    /**
     * Android finds this static field by name when unparceling.
     */
    public static final Creator<SendVerifyCodeInfoEntity> CREATOR = new Creator<SendVerifyCodeInfoEntity>() {
        @Override
        public SendVerifyCodeInfoEntity createFromParcel(Parcel in) {
            return new SendVerifyCodeInfoEntity(in);
        }

        @Override
        public SendVerifyCodeInfoEntity[] newArray(int size) {
            return new SendVerifyCodeInfoEntity[size];
        }
    };

    public String getSmsTicket() {
        return smsTicket;
    }

    public String getTargetTel() {
        return targetTel;
    }

    public String getSmsCode() {
        return smsCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(smsTicket);
        dest.writeString(targetTel);
        dest.writeString(smsCode);
    }
}
