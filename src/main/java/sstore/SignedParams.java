/*
 * Holds a request's signature, timestamp, method name and parameters, with no logic of its own.
 * The parameters sit in a raw TreeMap, which keeps its keys in sorted order.
 */
package sstore;

import java.util.TreeMap;

public class SignedParams {
  private String signature;
  private String timestamp;
  private String method;
  private TreeMap params;

  public String getSignature() {
    return signature;
  }

  public void setSignature(String signature) {
    this.signature = signature;
  }

  public String getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(String timestamp) {
    this.timestamp = timestamp;
  }

  public String getMethod() {
    return method;
  }

  public void setMethod(String method) {
    this.method = method;
  }

  public TreeMap getParams() {
    return params;
  }

  public void setParams(TreeMap params) {
    this.params = params;
  }
}
