/*
 * Holds one entry: its id, like value, language number, title and content, all set by the
 * constructor. Only like can change afterwards, through setLike; the other fields are read-only.
 */
package com.talvavel.ependininshortasozleri;

public class Model {
    private int id, like, language;
    private String title, content;

    public Model(int id, int like, int language, String title, String content) {
        this.id = id;
        this.like = like;
        this.language = language;
        this.title = title;
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public int getLike() {
        return like;
    }

    public int getLanguage() {
        return language;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setLike(int like) {
        this.like = like;
    }
}
