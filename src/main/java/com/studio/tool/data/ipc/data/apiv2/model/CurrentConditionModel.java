/*
 * Client-facing subclass of the XML current-conditions model. It adds only a CREATOR, so a parcel
 * rebuilds this type, and the Parcel format stays the parent's.
 */
package com.studio.tool.data.ipc.data.apiv2.model;

import android.os.Parcel;

/**
 * Current conditions of the XML data set, as handed to service clients.
 */
public class CurrentConditionModel extends com.studio.tool.data.apitwo.model.CurrentConditionModel {

  public CurrentConditionModel() {
  }

  protected CurrentConditionModel(Parcel in) {
    super(in);
  }

  public static final Creator<CurrentConditionModel> CREATOR = new Creator<CurrentConditionModel>() {
    @Override public CurrentConditionModel createFromParcel(Parcel source) {
      return new CurrentConditionModel(source);
    }

    @Override public CurrentConditionModel[] newArray(int size) {
      return new CurrentConditionModel[size];
    }
  };
}
