/*
 * Bean for one order review, holding nickname, time, score, text and avatar image as Strings.
 */
package com.albetia.micro.doctorbusiness.model;

/**
 * 订单评价
 */
public class CommentModel {
    private String nick_name;
    private String add_time;
    /**
     * The score is text, so it must be parsed before any numeric use, and a null or non-numeric
     * value has to be handled there.
     */
    private String score;
    private String comment;
    private String head_img;

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }
}
