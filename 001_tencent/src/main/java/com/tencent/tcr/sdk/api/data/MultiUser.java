/*
 * Describes one multi-user mode participant by user ID, seat index and microphone status, and
 * implements Parcelable so instances can pass through an Android Parcel. The Parcel constructor
 * and writeToParcel must keep the same field order: user ID string, then seat index, then mic
 * status; CREATOR rebuilds instances through that constructor. A nested Role enum labels a
 * participant as viewer or player, and its toString gives lowercase names.
 */
package com.tencent.tcr.sdk.api.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * <h3>本类的主要功能：多人模式参与者参数信息。</h3>
 */
public class MultiUser implements Parcelable {
    /**
     * Values meant for micStatus; the field itself is a plain int, and nothing here rejects other
     * values.
     */
    public static final int MIC_STATUS_DISABLE = 0;
    public static final int MIC_STATUS_OFF = 1;
    public static final int MIC_STATUS_ON = 2;

    public int seatIndex;
    public String userID;
    public int micStatus;

    public MultiUser(Parcel in) {
        userID = in.readString();
        seatIndex = in.readInt();
        micStatus = in.readInt();
    }

    public static final Creator<MultiUser> CREATOR = new Creator<MultiUser>() {
        @Override
        public MultiUser createFromParcel(Parcel in) {
            return new MultiUser(in);
        }

        @Override
        public MultiUser[] newArray(int size) {
            return new MultiUser[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userID);
        dest.writeInt(seatIndex);
        dest.writeInt(micStatus);
    }

    @NonNull
    @Override
    public String toString() {
        return "user:" + userID + " seat:" + seatIndex + " mic:" + micStatus;
    }

    /**
     * <h3>本枚举的主要功能：多人模式参与者的身份。</h3>
     */
    public enum Role {
        /** 观众 */
        VIEWER {
            @NonNull
            @Override
            public String toString() {
                return "viewer";
            }
        },
        /** 游戏者 */
        PLAYER {
            @NonNull
            @Override
            public String toString() {
                return "player";
            }
        };
    }
}
