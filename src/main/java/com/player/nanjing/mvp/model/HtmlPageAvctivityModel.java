/*
 * Supplies a fixed web address as the page path to load.
 */
package com.player.nanjing.mvp.model;

public class HtmlPageAvctivityModel implements IHtmlPageActivityModel {

    @Override
    public String getPath() {
        return "http://www.baidu.com";
    }
}
