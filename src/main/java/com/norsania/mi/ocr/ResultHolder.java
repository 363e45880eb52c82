/*
 * Pairs a fixed ResultOwner with a TaskSource the holder creates itself, exposing both through
 * getters.
 */
package com.norsania.mi.ocr;

final class ResultHolder {
  private final ResultOwner owner;
  private final TaskSource results = new TaskSource<>();

  public ResultHolder(ResultOwner owner) {
    this.owner = owner;
  }

  public final ResultOwner getOwner() {
    return owner;
  }

  public final TaskSource getResults() {
    return results;
  }
}
