/*
 * Abstract lookup that maps an int id to a title.
 */
package com.calvera.news.repository;

public abstract class ScopeTitleResolver {

  public abstract String getTitle(int id);
}
