/*
 * Holds the server's JSON response envelope: a success flag, a numeric code, a message, a data
 * payload kept as raw JSON text, and a total count. fastjson fills it using the JSONField names
 * "success", "code", "msg" and "data". It can also be sent through an Android Parcel.
 * writeToParcel and the Parcel constructor read and write the same five fields in the same order.
 */
package com.telrovex.common.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class HttpEntity implements Parcelable {

    /**
     * JsonConverter overwrites this value after parsing, based on whether code is 0. Whatever the
     * server sent as "success" is therefore replaced.
     */
    @JSONField(name = "success")
    private boolean mSucceed;
    @JSONField(name = "code")
    private int mCode;
    @JSONField(name = "msg")
    private String mMessage;
    /**
     * Kept as a String so that the converter can parse it later against whatever type the caller
     * asked for.
     */
    @JSONField(name = "data")
    private String mData;
    /**
     * Has no JSONField, so fastjson maps it by the property name "total" through setTotal.
     */
    private int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }


    public boolean isSucceed() {
        return mSucceed;
    }

    public void setSucceed(boolean mSucceed) {
        this.mSucceed = mSucceed;
    }

    public int getCode() {
        return mCode;
    }

    public void setCode(int mCode) {
        this.mCode = mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    /**
     * The annotation is repeated on the setter so that "msg" also binds when fastjson deserializes
     * through setters.
     */
    @JSONField(name = "msg")
    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public String getData() {
        return mData;
    }

    public void setData(String mData) {
        this.mData = mData;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in HttpEntity(Parcel). Swapping any two writes
     * would put values into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel has no boolean writer here, so the flag is stored as one byte: 1 for true, 0 for
        // false.
        dest.writeByte(this.mSucceed ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mCode);
        dest.writeString(this.mMessage);
        dest.writeString(this.mData);
        dest.writeInt(this.total);
    }

    public HttpEntity() {
    }

    protected HttpEntity(Parcel in) {
        // Any nonzero byte reads as true.
        this.mSucceed = in.readByte() != 0;
        this.mCode = in.readInt();
        this.mMessage = in.readString();
        this.mData = in.readString();
        this.total = in.readInt();
    }

    /**
     * Required by the Parcelable contract. Android uses it to rebuild instances, and arrays of
     * them, from a Parcel.
     */
    public static final Parcelable.Creator<HttpEntity> CREATOR = new Parcelable.Creator<HttpEntity>() {
        @Override
        public HttpEntity createFromParcel(Parcel source) {
            return new HttpEntity(source);
        }

        @Override
        public HttpEntity[] newArray(int size) {
            return new HttpEntity[size];
        }
    };
}
