/*
 * City bean that supplies its list index and display name through Indexable and sorts by its
 * chinese_spell field.
 */
package com.albetia.micro.doctorbusiness.model;

import com.albetia.utils.imp.Indexable;

/**
 * 城市列表
 */
public class CityListModel implements Indexable, Comparable<CityListModel> {
    private String city_id;
    private String city_name;
    private String chinese_spell;
    private String telphone;

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getChinese_spell() {
        return chinese_spell;
    }

    public void setChinese_spell(String chinese_spell) {
        this.chinese_spell = chinese_spell;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    /**
     * 索引为拼音首字母
     */
    @Override
    public String getIndex() {
        // substring(0, 1) takes the first character, so "beijing" gives "b". An empty or null
        // chinese_spell throws here, so every city needs a non-empty spelling.
        return chinese_spell.substring(0, 1);
    }

    @Override
    public String getIndexName() {
        return city_name;
    }

    /**
     * 按拼音排序，同一首字母的城市排在一起
     */
    @Override
    public int compareTo(CityListModel another) {
        // String.compareTo compares char codes and is case-sensitive, so "Beijing" sorts before
        // "anqing". A null spelling on either side throws.
        return chinese_spell.compareTo(another.chinese_spell);
    }
}
