package com.studio.tool.data.apithree.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.lang.reflect.Array;

/**
 * Parcels a Gson model as its JSON text, so the nested beans need no parcel code of their own.
 */
public abstract class JsonParcelable implements Parcelable {

  public static final Gson GSON = new Gson();

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(GSON.toJson(this));
  }

  public static <T> Creator<T> creator(final Class<T> type) {
    return new Creator<T>() {
      @Override public T createFromParcel(Parcel source) {
        return GSON.fromJson(source.readString(), type);
      }

      @SuppressWarnings("unchecked")
      @Override public T[] newArray(int size) {
        return (T[]) Array.newInstance(type, size);
      }
    };
  }
}
