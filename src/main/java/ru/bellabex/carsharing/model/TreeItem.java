package ru.bellabex.carsharing.model;

import com.multilevelview.models.RecyclerViewItem;

/**
 * Keeps its own level field separate from the value passed to the superclass.
 */
public class TreeItem extends RecyclerViewItem {
    private String question = "";
    private String title = "";
    private int level = 0;

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Only super receives level. getLevel returns 0 until setLevel is called.
     */
    public TreeItem(int level) {
        super(level);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
