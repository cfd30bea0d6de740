/*
 * Holds a url and a title and can be passed either as an Android Parcel or through Java
 * serialization.
 */
package com.bellevex.jpktapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class QualityBean implements Parcelable, Serializable {
    private String url;
    private String title;

    public QualityBean() {
    }

    /**
     * Reads url and then title, the same order writeToParcel writes them. Changing one order
     * without the other swaps or misreads the two fields.
     */
    protected QualityBean(Parcel in) {
        url = in.readString();
        title = in.readString();
    }

    /**
     * Android rebuilds this type from a Parcel through this static CREATOR field. newArray only
     * allocates an array whose slots are all null.
     */
    public static final Creator<QualityBean> CREATOR = new Creator<QualityBean>() {
        @Override
        public QualityBean createFromParcel(Parcel in) {
            return new QualityBean(in);
        }

        @Override
        public QualityBean[] newArray(int size) {
            return new QualityBean[size];
        }
    };

    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(title);
    }
}
