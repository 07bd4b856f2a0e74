package com.studio.tool.data.apione.model;

/**
 * Envelope of the backend services: {"success": true, "data": {...}}.
 */
public class WrapData<T> {

  private boolean success;
  private T data;

  public boolean isSuccessed() {
    return success;
  }

  public T getData() {
    return data;
  }
}
