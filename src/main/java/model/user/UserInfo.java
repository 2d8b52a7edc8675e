/*
 * Carries a user's token, id, name and email, and can be passed between Android components in a
 * Parcel.
 */
package model.user;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.ParamUtils;

public class UserInfo implements Parcelable {

    /**
     * The Parcelable framework looks up this static field to rebuild instances; createFromParcel
     * delegates to the Parcel constructor.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }

        @Override
        public UserInfo createFromParcel(Parcel parcel) {
            return new UserInfo(parcel);
        }
    };
    public String userToken;
    public String userId;
    public String userName;
    public String userEmail;

    /**
     * Reads in the same order that writeToParcel writes (token, id, name, email); changing one
     * order without the other would put values into the wrong fields.
     */
    public UserInfo(Parcel parcel) {
        this.userToken = parcel.readString();
        this.userId = parcel.readString();
        this.userName = parcel.readString();
        this.userEmail = parcel.readString();
    }

    public UserInfo(String userToken, String userId, String userName, String userEmail) {
        this.userToken = userToken;
        this.userId = userId;
        this.userName = userName;
        this.userEmail = userEmail;
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public String toString() {
        return ParamUtils.newBuilder("UserId:").append(this.userId).append("\nUserToken:").append(this.userToken).append("\nUserName:").append(this.userName).append("\nUserEmail:").append(this.userEmail).toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.userToken);
        parcel.writeString(this.userId);
        parcel.writeString(this.userName);
        parcel.writeString(this.userEmail);
    }
}
