/*
 * Describes a file by name, size, read rights and write rights, and carries that description
 * across an Android Parcel. writeToParcel and readFromParcel handle the four fields in one fixed
 * order: the string first, then size, read rights and write rights. The CREATOR builds instances
 * through the Parcel constructor, so a field added to one method must go at the same position in
 * the other. A new instance starts with an empty name and zeros.
 */
package com.melvinix.securecore.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName FileAttribute
 * @Description 文件属性结构
 */
public  class FileAttribute implements Parcelable {

    private String    mFileName;
    private int       mFileSize;
    private int       mReadRights;
    private int       mWriteRights;

    public FileAttribute() {
        mFileName = "";
        mFileSize = 0;
        mReadRights = 0;
        mWriteRights = 0;
    }

    public FileAttribute(Parcel in) {
        mFileName = "";
        mFileSize = 0;
        mReadRights = 0;
        mWriteRights = 0;
        // The defaults set above are all overwritten here. If the parcel holds a null string,
        // mFileName becomes null rather than empty.
        readFromParcel(in);
    }

    public final void readFromParcel(Parcel in) {
        mFileName = in.readString();
        mFileSize = in.readInt();
        mReadRights = in.readInt();
        mWriteRights = in.readInt();
    }

    @Override
    public  final String toString() {
        // Yields for example "FileName:a.txt, FileSize:10, ReadRight:1, WriteRight:2. ", ending
        // with a period and a space rather than a separator.
        final StringBuilder sb = new StringBuilder("");
        String Spliter = ", ";

        sb.append("FileName:").append(mFileName);
        sb.append(Spliter);

        sb.append("FileSize:").append(mFileSize);
        sb.append(Spliter);

        sb.append("ReadRight:").append(mReadRights);
        sb.append(Spliter);

        sb.append("WriteRight:").append(mWriteRights);
        sb.append(". ");

        return sb.toString();
    }
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mFileName);
        dest.writeInt(mFileSize);
        dest.writeInt(mReadRights);
        dest.writeInt(mWriteRights);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public final String getFileName() {
        return mFileName;
    }

    public final int getFileSize() {
        return mFileSize;
    }

    public final int getReadRights() {
        return mReadRights;
    }

    public final int getWriteRights() {
        return mWriteRights;
    }

    public final void setFileName(String fileName) {
        mFileName = fileName;
    }

    public final void setFileSize(int fileSize) {
        mFileSize = fileSize;
    }

    public final void setReadRights(int readRights) {
        mReadRights = readRights;
    }

    public final void setWriteRights(int writeRights) {
        mWriteRights = writeRights;
    }

    public static final Creator<FileAttribute> CREATOR = new Creator<FileAttribute>() {
        @Override
        public FileAttribute createFromParcel(Parcel source) {
            return new FileAttribute(source);
        }

        @Override
        public FileAttribute[] newArray(int size) {
            return new FileAttribute[size];
        }
    };

}
