/*
 * Holds one row of a phone contact list, either a group header or a contact, and derives a pinyin
 * form and an index letter from the name. setName is the only place that sets pinyin and letter,
 * so getPinyin and getLetter return null until it has run. toPinyin splits the name into tokens
 * through PinyinUtils and joins them.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.widget;

import android.text.TextUtils;

import java.util.ArrayList;

public class ContactItem {
    private int type; // 1：分组 0：联系人
    private String name;
    private String letter;
    private String phone;
    private String remark;
    /** 联系人名称 拼音**/
    private String pinyin;

    public String getLetter() {
        return letter;
    }

    public String getName() {
        return name;
    }

    public String getPinyin(){
        return pinyin;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
        pinyin = toPinyin(name);
        pinyin = pinyin.toUpperCase();
        // letter becomes the first character of the upper-cased pinyin when that character is A to
        // Z, and "#" otherwise; for example, text starting with '7' gives "#". When pinyin is
        // empty, letter keeps its previous value.
        if(!TextUtils.isEmpty(pinyin)){
            char head = pinyin.charAt(0);
            if( head >= 'A' && head <= 'Z'){
                letter = head+"";
            }else{
                letter = "#";
            }
        }
    }

    /**
     * PINYIN tokens contribute their converted target and other tokens their source text. The
     * result is lower-cased, and setName then upper-cases it.
     */
    public String toPinyin(String text){
        ArrayList<PinyinUtils.PinyinToken> list = PinyinUtils.getInstance().tokenize(text);
        StringBuilder builder = new StringBuilder();
         if(list != null && list.size() > 0){
             for(PinyinUtils.PinyinToken token : list){
                 if(token.type == PinyinUtils.PinyinToken.PINYIN){
                     builder.append(token.target);
                 }else{
                     builder.append(token.source);
                 }
             }
         }

        return builder.toString().toLowerCase();
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
