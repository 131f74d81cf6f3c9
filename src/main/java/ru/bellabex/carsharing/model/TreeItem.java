/*
 * Tree row for a multi-level RecyclerView list, adding an id and question text to
 * RecyclerViewItem.
 */
package ru.bellabex.carsharing.model;

import com.multilevelview.models.RecyclerViewItem;

public class TreeItem extends RecyclerViewItem {
    private String question = "";
    private String id = "";
    private int level = 0;

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * The level goes only to the superclass. This class's own level field stays 0 until setLevel
     * is called, and getLevel reads that field.
     */
    public TreeItem(int level) {
        super(level);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
