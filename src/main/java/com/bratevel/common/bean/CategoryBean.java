/*
 * Category with id, name, count, bannerMode and raw items and children lists.
 */
package com.bratevel.common.bean;

import java.util.List;

public final class CategoryBean {
    public int id;
    public String name;
    public List items;
    public List children;
    public int count;
    public int bannerMode;
}
