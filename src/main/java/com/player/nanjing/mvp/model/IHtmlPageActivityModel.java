/*
 * Contract for supplying the path string of a page to load.
 */
package com.player.nanjing.mvp.model;

public interface IHtmlPageActivityModel {

    String getPath();
}
