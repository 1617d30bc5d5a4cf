/*
 * Describes one local media item by id, uri, name, MIME type, size and duration. It can be passed
 * in a Parcel or as a Serializable. equals and hashCode look only at the uri, which is what
 * MediaAdapter's contains and remove checks rely on.
 */
package com.lannotro.translate.knine.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A local media item (image, video or audio). Two items are equal when their uris are equal.
 */
public class MediaModel implements Parcelable, Serializable {
    /**
     * Fixed serialVersionUID, so Java serialization keeps accepting stored objects while the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private long id;
    private String uri;
    private String name;
    private String mimeType;
    private long size;
    private long duration;

    public MediaModel(long id, String uri, String name, String mimeType, long size, long duration) {
        this.id = id;
        this.uri = uri;
        this.name = name;
        this.mimeType = mimeType;
        this.size = size;
        this.duration = duration;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them: id, uri, name, mimeType,
     * size, duration. Changing one order without the other misreads every later field.
     */
    protected MediaModel(Parcel in) {
        id = in.readLong();
        uri = in.readString();
        name = in.readString();
        mimeType = in.readString();
        size = in.readLong();
        duration = in.readLong();
    }

    public long getId() {
        return id;
    }

    public String getUri() {
        return uri;
    }

    public String getName() {
        return name;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getSize() {
        return size;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(uri);
        dest.writeString(name);
        dest.writeString(mimeType);
        dest.writeLong(size);
        dest.writeLong(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR, which rebuilds items through the Parcel
     * constructor.
     */
    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel in) {
            return new MediaModel(in);
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };

    /**
     * Only the uri is compared: two items with different ids but the same uri are equal, and two
     * items with null uris are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MediaModel)) {
            return false;
        }
        MediaModel other = (MediaModel) o;
        return uri == null ? other.uri == null : uri.equals(other.uri);
    }

    @Override
    public int hashCode() {
        // Uses the same uri as equals, so equal items share a hash code; a null uri hashes to 0.
        return uri == null ? 0 : uri.hashCode();
    }
}
