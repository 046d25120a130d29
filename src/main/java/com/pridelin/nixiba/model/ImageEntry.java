/*
 * Serializable record of string attributes for one image entry, with no logic.
 */
package com.pridelin.nixiba.model;

import java.io.Serializable;

public final class ImageEntry
  implements Serializable
{
  public String name;
  public String cssClass;
  public String uri;
  public String id;
  public String value;
}
